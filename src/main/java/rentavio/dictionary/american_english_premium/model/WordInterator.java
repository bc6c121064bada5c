/*
 * Lists and updates dictionary words kept in a local SQLite database, and fetches the home page's
 * HTML content from a remote API. Each list method opens the database through DatabaseHelper with
 * a do-nothing copy listener, runs one raw query, builds Word or Record objects row by row, and
 * passes the list to the caller's LoadCallBackListenerOut on the calling thread. Text columns
 * other than the word, and the id, are stored encrypted and decoded with AES256Cipher using the
 * shared Contants.KEY_CIPHER. A dictionary name equal to "american-oxford" selects the ES tables,
 * and any other name selects the SE ones. Some writes go through DatabaseHelper directly, and
 * others go through the repo inherited from Interator.
 */
package rentavio.dictionary.american_english_premium.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.model.database.DatabaseHelper;
import rentavio.dictionary.american_english_premium.model.entity.Record;
import rentavio.dictionary.american_english_premium.model.entity.Topic;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.utils.AES256Cipher;
import rentavio.dictionary.american_english_premium.utils.App;
import rentavio.dictionary.american_english_premium.utils.Contants;
import rentavio.dictionary.american_english_premium.utils.NetworkUtils;
import rentavio.dictionary.american_english_premium.utils.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class WordInterator extends Interator {
    /**
     * Kept for the DatabaseHelper lookups, string resources and Session token reads done by the
     * methods below.
     */
    private Context context;

    public WordInterator(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * Only the favourite_es table is joined, so the dictionary argument does not change the
     * result.
     */
    public void GetListFavourite(String dictionary,final LoadCallBackListenerOut<ArrayList<Word>> listener) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void finished() {

            }

            @Override
            public void copying(int position) {

            }
        }).getWritableDatabase();

        ArrayList<Word> arrayList = new ArrayList<Word>();

        // Favourites come back newest first because the join is ordered by the favourite row's id
        // descending, not by the word's id.
        String sql = "SELECT w.id,word,spelling,bre,ame,status,code,type" +
                "  FROM " + "word" + "" +
                " w JOIN " + "favourite_es" + " f ON w.id = f.word_id ORDER BY f.id DESC";

        Cursor cursor = db.rawQuery(sql, null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is delivered.
        cursor.moveToFirst();

        // Any exception inside the loop stops it, for example Integer.parseInt on a null or
        // non-numeric id or status, or a decode failure. Words already added are kept, and the
        // partial list is still passed to onSuccess below.
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String spelling = cursor.getString(2);
                String bre = cursor.getString(3);

                String ame = cursor.getString(4);
                int status = Integer.parseInt(cursor.getString(5));

                String code = cursor.getString(6);
                String type = cursor.getString(7);

                // Spelling, bre, ame, code and type are decoded here.
                String sp = AES256Cipher.AES_Decode(spelling, Contants.KEY_CIPHER);
                String b = AES256Cipher.AES_Decode(bre, Contants.KEY_CIPHER);
                String a = AES256Cipher.AES_Decode(ame, Contants.KEY_CIPHER);
                String co = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                String ty = AES256Cipher.AES_Decode(type, Contants.KEY_CIPHER);

                // Decoded code and type fill the third and fourth Word arguments, spelling the
                // sixth, and bre and ame the seventh and eighth. The word text and id are used as
                // stored, and the remaining text slots are left empty.
                arrayList.add(new Word(id, word, co, ty, "", sp, b, a, "", "", "", "", "", "", status));

                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cursor is closed before the database, and both are closed before the callback runs.
        cursor.close();
        db.close();
        listener.onSuccess(arrayList);
    }

    /**
     * With a connection it sends an authenticated POST and delivers the response's data.content
     * through onSuccess. Without one it delivers a ready-made HTML paragraph through
     * onErrorNoNetwork instead.
     */
    public void GetHomeServer(final LoadCallBackListenerOut<String> listener) {

        if (NetworkUtils.hasNetWork(context)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://v2.api-host.example/api/dictionaries/oxford-learners-american/home", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The result starts empty, so a false success flag or a JSON parse error still
                    // calls onSuccess, just with "".
                    String th = "";
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // success is read as a string and passed through Boolean.parseBoolean.
                        // Only "true" in any letter case counts; for example "false", "1" or "yes"
                        // all give false.
                        boolean success = Boolean.parseBoolean(jsonObject.getString("success"));
                        if (success) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            th = data.getString("content");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    listener.onSuccess(th);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // The POST carries an empty form body.
                    return new HashMap<>();
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> header = new HashMap<>();
                    header.put("Content-Type", "application/x-www-form-urlencoded");
                    // The token is read from Session each time Volley asks for headers, not when
                    // the request object is built.
                    header.put("Authorization", "Bearer " + Session.getToken(WordInterator.this.context));
                    return header;
                }
            };
            // The request runs asynchronously on the app-wide queue, so this method returns before
            // any callback fires.
            App.getInstance().addToRequestQueue(stringRequest);
        } else {
            // The no-network text joins fixed markup with the localized no_network string and is
            // handed to the caller instead of server content.
            String th = "<p class=\"network\">Word of the day not load content because  </br>" + context.getResources().getString(R.string.no_network) + "</p>";
            listener.onErrorNoNetwork(th);

        }

    }

    /**
     * Lists recently viewed words, newest first, by joining word with the dictionary's recent table,
     * the one SaveRecentSearchWord writes.
     */
    public void GetListHistory(String di,final LoadCallBackListenerOut<ArrayList<Word>> listener) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void finished() {

            }

            @Override
            public void copying(int position) {

            }
        }).getWritableDatabase();

        ArrayList<Word> arrayList = new ArrayList<Word>();

        // For example, di "american-oxford" joins recent_es, and any other value, including a
        // different letter case, joins recent_se. di must be non-null because equals is called on
        // it.
        String sql = "SELECT w.id,word,spelling,bre,ame,status,code,type FROM " + "word" + " w" +
                " JOIN " + (di.equals("american-oxford") ? "recent_es" : "recent_se") + " f ON w.id = f.word_id ORDER BY f.id DESC";

        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();

        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String spelling = cursor.getString(2);
                String bre = cursor.getString(3);

                String ame = cursor.getString(4);
                int status = Integer.parseInt(cursor.getString(5));

                String code = cursor.getString(6);
                String type = cursor.getString(7);

                String sp = AES256Cipher.AES_Decode(spelling, Contants.KEY_CIPHER);
                String b = AES256Cipher.AES_Decode(bre, Contants.KEY_CIPHER);
                String a = AES256Cipher.AES_Decode(ame, Contants.KEY_CIPHER);
                String co = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                String ty = AES256Cipher.AES_Decode(type, Contants.KEY_CIPHER);

                arrayList.add(new Word(id, word, co, ty, "", sp, b, a, "", "", "", "", "", "", status));

                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        listener.onSuccess(arrayList);
    }

    /**
     * Lists every word linked to the topic through topic_word. The rows are decoded the same way
     * as the favourites.
     */
    public void GetListWordTopic(Topic topic, LoadCallBackListenerOut<ArrayList<Word>> listener) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void finished() {

            }

            @Override
            public void copying(int position) {

            }
        }).getWritableDatabase();

        ArrayList<Word> arrayList = new ArrayList<Word>();
        // The topic id is concatenated straight into the SQL. Results are ordered by word id
        // ascending, so this list is in word order, not in the order the links were added.
        String sql = "SELECT w.id,w.word,w.spelling,w.bre,w.ame,w.status,w.code,w.type FROM topic_word tw JOIN word w ON tw.word_id = w.id WHERE tw.topic_id = " + topic.getId() + " ORDER BY w.id ASC";

        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();

        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String spelling = cursor.getString(2);
                String bre = cursor.getString(3);

                String ame = cursor.getString(4);
                int status = Integer.parseInt(cursor.getString(5));

                String code = cursor.getString(6);
                String type = cursor.getString(7);

                String sp = AES256Cipher.AES_Decode(spelling, Contants.KEY_CIPHER);
                String b = AES256Cipher.AES_Decode(bre, Contants.KEY_CIPHER);
                String a = AES256Cipher.AES_Decode(ame, Contants.KEY_CIPHER);
                String co = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                String ty = AES256Cipher.AES_Decode(type, Contants.KEY_CIPHER);

                arrayList.add(new Word(id, word, co, ty, "", sp, b, a, "", "", "", "", "", "", status));

                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        listener.onSuccess(arrayList);
    }

    /**
     * Adds the id to history through the inherited repo and does not touch the database itself.
     */
    public void SaveHistorySearchWord(int id, final LoadCallBackListenerOut<Boolean> listener) {
        repo.addHistory(id);
    }

    /**
     * Routes the id to the ES recent list for "american-oxford" and to the SE recent list for any
     * other name. dictionary must not be null.
     */
    public void SaveRecentSearchWord(String dictionary,int id) {
        DatabaseHelper openHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void finished() {

            }

            @Override
            public void copying(int position) {

            }
        });
        if (dictionary.equals("american-oxford")) {
            openHelper.addRecentES(id);
        } else {
            openHelper.addRecentSE(id);
        }
    }

    /**
     * Unlike GetListHistory, this reads from per-language tables with a different column set.
     * english is paired with recent_es, and thai with recent_se.
     */
    public void GetListRecent(String dictionaryName,final LoadCallBackListenerOut<ArrayList<Word>> listener) {
        ArrayList<Word> arrayList = new ArrayList<Word>();

        SQLiteDatabase db = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void finished() {

            }

            @Override
            public void copying(int position) {

            }
        }).getWritableDatabase();


        String table_word;
        String table_recent;
        if (dictionaryName.equals("american-oxford")) {
            table_word = "english";
            table_recent = "recent_es";
        }else{
            table_word = "thai";
            table_recent = "recent_se";
        }

        // Eight columns are selected. Only cna, mps and destination are decoded below, while
        // synonym and more are read but not passed to the Word.
        String sql = "SELECT w.id,w.word,w.cna,w.mps,w.destination,w.synonym,w.more,w.status" +
                " FROM " + table_word + " w JOIN " + table_recent + " r ON w.id = r.word_id ORDER BY r.id DESC";

        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();

        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String cna = cursor.getString(2);
                String mps = cursor.getString(3);

                String des = cursor.getString(4);

                String synonym = cursor.getString(5);

                String more = cursor.getString(6);

                int status = Integer.parseInt(cursor.getString(7));

                String c = AES256Cipher.AES_Decode(cna, Contants.KEY_CIPHER);
                String m = AES256Cipher.AES_Decode(mps, Contants.KEY_CIPHER);
                String d = AES256Cipher.AES_Decode(des, Contants.KEY_CIPHER);
                // Decoded mps fills the fourth Word argument, cna the sixth and destination the
                // twelfth. This layout differs from the one GetListFavourite builds.
                arrayList.add(new Word(id, word, "", m, "", c, "", "", "", "", "", d, "", "", status));

                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        listener.onSuccess(arrayList);
    }

    public void DeleteAllFavorites(String dictionaryName) {
        // Favourites are kept in favourite_es whatever the dictionary (SetFavourite,
        // GetListFavourite), so that is the table to clear.
        repo.DeleteAllFavoritesES();

    }

    /**
     * For example, "american-oxford" clears the ES history, and any other name clears the SE
     * history.
     */
    public void DeleteAllHistory(String dictionaryName) {
        if (dictionaryName.equals("american-oxford")) {
            repo.DeleteAllHistoryES();
        } else {
            repo.DeleteAllHistorySE();
        }

    }

    /**
     * Returns whatever the inherited repo gives, synchronously, without a callback.
     */
    public ArrayList<Word> ListWordNoStatus() {
        return repo.ListWordNoStatus();
    }

    /**
     * Reads saved records from a new DatabaseHelper instance rather than the shared getInstance
     * one.
     */
    public void GetListRecord(final LoadCallBackListenerOut<ArrayList<Record>> listener) {
        ArrayList<Record> arrayList = new ArrayList<Record>();

        DatabaseHelper openHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void finished() {

            }

            @Override
            public void copying(int position) {

            }
        });

        SQLiteDatabase db = openHelper.getWritableDatabase();

        // Only rows with status 1 are listed, newest id first.
        String sql = "SELECT id,name,path,created FROM " + "record" + " WHERE status = 1 ORDER BY id DESC";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                String path = cursor.getString(2);
                String created = cursor.getString(3);

                // The fourth and fifth Record arguments are always "" and 0, since the query does
                // not select those fields.
                arrayList.add(new Record(id, name, path, "", 0, created));

                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        listener.onSuccess(arrayList);
    }

    /**
     * Looks for the word with this id whose status is still 0. If one is found, it writes
     * word_context to it through UpdateContent with "1" and returns the updated Word; if not, it
     * returns null.
     */
    public void ID(int word_id, String word_context, LoadCallBackListenerOut<Word> listener) {
        DatabaseHelper openHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void finished() {

            }

            @Override
            public void copying(int position) {

            }
        });
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // word_id is concatenated into the SQL, and LIMIT 1 caps the result at one row.
        String sql = "SELECT id FROM " + "word" + " WHERE id = " + word_id + " AND status = 0 LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            if (cursor.getCount() != 0) {
                // The Word handed to UpdateContent and the listener carries only the id and
                // context. Its other fields keep whatever the no-argument constructor sets.
                Word word = new Word();
                word.setId(word_id);
                word.setContext(word_context);
                openHelper.UpdateContent("word", word, "1");
                openHelper.close();
                db.close();
                cursor.close();
                listener.onSuccess(word);
            } else {
                listener.onSuccess(null);
                openHelper.close();
                db.close();
                cursor.close();
            }
        } else {
            // Reached when no row matches, for example an unknown id or a word whose status is no
            // longer 0. Unlike the success path, onSuccess(null) runs before the helper, database
            // and cursor are closed.
            listener.onSuccess(null);
            openHelper.close();
            db.close();
            cursor.close();
        }
    }
}
