/*
 * Serves word, topic, favourite and recording data, mostly by querying SQLite through a
 * DatabaseHelper and passing results to a LoadCallBackListenerOut. Text columns are held
 * enciphered: lookups by code encipher the argument with AES256Cipher before querying, and the
 * columns that are read are deciphered afterwards. Word content is resolved in tiers: a bundled
 * JSON text file found by GetContextFileTxt, then the local word row, then a POST to a remote
 * endpoint whose answer is written back to the row. Each method builds its own helper except
 * CheckFavourite, which uses DatabaseHelper.getInstance. The favourite toggle and the
 * single-record delete go through repo, inherited from Interator.
 */
package rentavio.dictionary.american_english_premium.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.model.database.DatabaseHelper;
import rentavio.dictionary.american_english_premium.model.entity.Record;
import rentavio.dictionary.american_english_premium.model.entity.Topic;
import rentavio.dictionary.american_english_premium.model.entity.TopicWord;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.utils.AES256Cipher;
import rentavio.dictionary.american_english_premium.utils.App;
import rentavio.dictionary.american_english_premium.utils.Contants;
import rentavio.dictionary.american_english_premium.utils.FileHelper;
import rentavio.dictionary.american_english_premium.utils.NetworkUtils;
import rentavio.dictionary.american_english_premium.utils.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordDetailInterator extends Interator {

    private Context context;

    public WordDetailInterator(Context mContext) {
        super(mContext);
        this.context = mContext;
    }

    /**
     * Fills in the content of the passed Word and delivers that same object. When the text file
     * has it, the callback runs at once. Otherwise a matching row is used. Failing both, a request
     * is queued and the callback fires later from Volley. With no network only a toast is shown
     * and mOut is not called at all.
     */
    public void WordDetail(final Word word, final LoadCallBackListenerOut<Word> mOut) {
        // Declared final because the response listener uses this helper later to write fetched
        // content back to the row.
        final DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void finished() {

            }

            @Override
            public void copying(int copied) {

            }
        });
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();

        // This check runs before the database query, so file content takes precedence over
        // whatever the row holds. A null return means neither the per-id file nor the range file
        // had an entry.
        String stringfileTxt = GetContextFileTxt(word);

        if (stringfileTxt != null) {
            word.setContext(stringfileTxt);
            mOut.onSuccess(word);
        } else {

            // Only rows with status 1 count as filled, which is the status passed to UpdateContent
            // below once a fetch returns text.
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT context FROM word WHERE id = " + word.getId() + " AND status = 1 LIMIT 1", null);
            if (cursor.moveToFirst() && cursor.getCount() != 0) {

                word.setContext(cursor.getString(0));
                mOut.onSuccess(word);
            } else {
                // Connectivity is checked only before queuing. A request that still fails reaches
                // the error listener instead.
                if (NetworkUtils.hasNetWork(context)) {

                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.dictionary.example/api/dictionaries/oxford-learners-american/content", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String sContext = "";
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // success arrives as text, and Boolean.parseBoolean is true only
                                // for "true" in any letter case, so a value such as "1" counts as
                                // failure.
                                boolean success = Boolean.parseBoolean(jsonObject.getString("success"));
                                if (success) {
                                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                    sContext = jsonObjectData.getString("context");

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // A missing field or a false success flag still reaches this point
                            // with an empty string. The caller gets "", and only fetched text is
                            // stored as status 1.
                            word.setContext(sContext);
                            // The callback runs before the write-back, so the caller receives the
                            // text whether or not storing it succeeds.
                            mOut.onSuccess(word);
                            if (!sContext.isEmpty()) databaseHelper.UpdateContent("word", word, "1");

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every Volley error, such as a timeout or an HTTP error status, is
                            // reported as no network, with the word left unchanged.
                            mOut.onErrorNoNetwork(word);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();

                            // Sent as form fields in the POST body. The code is word.getCode() as
                            // the object holds it, with no enciphering here.
                            params.put("code", word.getCode());
                            params.put("lang", "american-oxford");
                            return params;
                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<>();

                            headers.put("Content-Type", "application/x-www-form-urlencoded");
                            // The bearer token is read from Session each time Volley asks for
                            // headers, not once when the request is built.
                            headers.put("Authorization", "Bearer " + Session.getToken(context));
                            return headers;
                        }
                    };
                    App.getInstance().addToRequestQueue(stringRequest);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Same tiering as WordDetail but without the file step, filling the word's oxford field
     * instead of its context. With no network it likewise shows a toast and never calls mOut.
     */
    public void WordDetailOxford(final Word word, final LoadCallBackListenerOut<Word> mOut) {
        final DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void finished() {

            }

            @Override
            public void copying(int copied) {

            }
        });
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();

        // Unlike WordDetail there is no status filter: any row whose dict is 'oxford' is taken,
        // and its oxford column is delivered as stored.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT oxford FROM word WHERE id = " + word.getId() + " AND dict = 'oxford' LIMIT 1", null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {

            word.setOxford(cursor.getString(0));
            mOut.onSuccess(word);
        } else {
            if (NetworkUtils.hasNetWork(context)) {
                StringRequest stringRequest = new StringRequest(Request.Method.POST, Contants.API_WORD_DETAIL_OXFORD, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String sOxford = "";
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Unlike the other endpoint, success here is a "code" field equal to
                            // 1. Any other value leaves sOxford empty, which is delivered but not
                            // stored.
                            int istatus = Integer.parseInt(jsonObject.getString("code"));
                            if (istatus == 1) {
                                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                sOxford = jsonObjectData.getString("oxford");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        word.setOxford(sOxford);
                        // The callback runs before the write-back here as well, and an empty
                        // result is delivered but not stored.
                        mOut.onSuccess(word);
                        if (!sOxford.isEmpty()) databaseHelper.UpdateContentOxford("word", word, "1");

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mOut.onErrorNoNetwork(word);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();

                        params.put("code", word.getCode());
                        params.put("lang", "american-oxford");
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // No Content-Type header is set, so the body type comes from Volley's
                        // default for form parameters.
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Authorization", "Bearer " + Session.getToken(context));

                        return headers;
                    }

                };
                App.getInstance().addToRequestQueue(stringRequest);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Finds one word by code. The plain code is enciphered and trimmed first because the code
     * column is compared against enciphered text. If enciphering throws, the unchanged argument is
     * queried instead. No match delivers null, so callers must check for it.
     */
    public void GetWordCode(String sCode, final LoadCallBackListenerOut<Word> mOut) {
        try {
            sCode = AES256Cipher.AES_Encode(sCode, Contants.KEY_CIPHER).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void finished() {

            }

            @Override
            public void copying(int copied) {

            }
        });
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();

        // The code is bound as a parameter, and LIMIT 1 keeps only the first match if codes
        // repeat.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT id,word,spelling,bre,ame,status,code,type FROM word WHERE code = ? LIMIT 1", new String[]{String.valueOf(sCode)});
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            // The id and status columns must hold integer text, since both are read as strings and
            // parsed.
            int id = Integer.parseInt(cursor.getString(0));
            String word = cursor.getString(1);
            String spelling = cursor.getString(2);
            String bre = cursor.getString(3);
            String ame = cursor.getString(4);
            int status = Integer.parseInt(cursor.getString(5));
            String code = cursor.getString(6);
            String type = cursor.getString(7);


            // The word text is not decoded here and is passed to Word as stored.
            try {
                // All five decodes share one try. If one throws, the earlier fields are already
                // deciphered, the later ones stay as read, and the Word is still built and
                // delivered.
                spelling = AES256Cipher.AES_Decode(spelling, Contants.KEY_CIPHER);
                bre = AES256Cipher.AES_Decode(bre, Contants.KEY_CIPHER);
                ame = AES256Cipher.AES_Decode(ame, Contants.KEY_CIPHER);
                code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                type = AES256Cipher.AES_Decode(type, Contants.KEY_CIPHER);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("T1","C:"+code);
            // The empty strings fill slots this lookup does not read. Compared with GetOneWord,
            // the two after ame are where brex and amex go, so here they stay empty.
            Word objWord = new Word(id, word, code, type, "", spelling, bre, ame, "", "", "", "", "","", status);

            mOut.onSuccess(objWord);
        } else {
            mOut.onSuccess(null);
        }
    }
    /**
     * Finds a word by its word column and also reads brex and amex. sWord is matched as given,
     * with no enciphering, unlike the code lookups, and the word column is handed to Word without
     * deciphering. No row delivers null.
     */
    public void GetOneWord(String sWord, final LoadCallBackListenerOut<Word> mOut) {

        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void finished() {

            }

            @Override
            public void copying(int copied) {

            }
        });
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT id,word,spelling,bre,ame,status,code,type,brex,amex FROM word WHERE word = ? LIMIT 1", new String[]{String.valueOf(sWord)});
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            int id = Integer.parseInt(cursor.getString(0));
            String word = cursor.getString(1);
            String spelling = cursor.getString(2);
            String bre = cursor.getString(3);
            String ame = cursor.getString(4);
            int status = Integer.parseInt(cursor.getString(5));
            String code = cursor.getString(6);
            String type = cursor.getString(7);
            String brex = cursor.getString(8);
            String amex = cursor.getString(9);


            try {
                // One try covers all seven decodes, so a failure part-way leaves the later fields
                // as read while the Word is still delivered.
                spelling = AES256Cipher.AES_Decode(spelling, Contants.KEY_CIPHER);
                bre = AES256Cipher.AES_Decode(bre, Contants.KEY_CIPHER);
                ame = AES256Cipher.AES_Decode(ame, Contants.KEY_CIPHER);
                code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                type = AES256Cipher.AES_Decode(type, Contants.KEY_CIPHER);
                brex = AES256Cipher.AES_Decode(brex, Contants.KEY_CIPHER);
                amex = AES256Cipher.AES_Decode(amex, Contants.KEY_CIPHER);
            } catch (Exception e) {
                e.printStackTrace();
            }


            Word objWord = new Word(id, word, code, type, "", spelling, bre, ame, brex, amex, "", "", "","", status);

            mOut.onSuccess(objWord);
        } else {
            mOut.onSuccess(null);

        }
    }

    /**
     * Looks up a topic by code the same way GetWordCode looks up a word. It enciphers and trims
     * the argument, matches the code column, deciphers name, code and word, and delivers null when
     * nothing matches.
     */
    public void GetOneTopic(String sTopic, final LoadCallBackListenerOut<Topic> mOut) {
        try {
            sTopic = AES256Cipher.AES_Encode(sTopic, Contants.KEY_CIPHER).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void finished() {

            }

            @Override
            public void copying(int copied) {

            }
        });
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT id,name,code,word,status FROM topic WHERE code = ? LIMIT 1", new String[]{String.valueOf(sTopic)});
        Topic objTopic;
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            int id = Integer.parseInt(cursor.getString(0));
            String name = cursor.getString(1);
            String code = cursor.getString(2);
            String word = cursor.getString(3);
            int status = Integer.parseInt(cursor.getString(4));

            try {
                name = AES256Cipher.AES_Decode(name, Contants.KEY_CIPHER);
                code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                word = AES256Cipher.AES_Decode(word, Contants.KEY_CIPHER);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Unlike the full topic list in TopicInterator, status here is read from the row.
            objTopic = new Topic(id, name, code, word, status);
            mOut.onSuccess(objTopic);
        } else {
            mOut.onSuccess(null);

        }
    }

    /**
     * Lists the words linked to a topic by matching topic_id to objTopic.getId(), so objTopic must
     * not be null. A limit of 0 omits the LIMIT clause; any other value is appended, and SQLite
     * treats a negative LIMIT as no bound. With no ORDER BY, the order, and which rows a limit
     * keeps, are whatever SQLite returns.
     */
    public void GetListTopicWord(Topic objTopic, int limit, final LoadCallBackListenerOut<ArrayList<TopicWord>> mOut) {

        ArrayList<TopicWord> arrTopicWord = new ArrayList<>();
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void finished() {

            }

            @Override
            public void copying(int copied) {

            }
        });
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        Cursor cursor;
        if (limit != 0) {
            cursor = sqLiteDatabase.rawQuery("SELECT id,word_id,topic_id,topic_name,word,code,status FROM topic_word WHERE topic_id = " + objTopic.getId() + " LIMIT " + limit, null);
        } else {
            cursor = sqLiteDatabase.rawQuery("SELECT id,word_id,topic_id,topic_name,word,code,status FROM topic_word WHERE topic_id = " + objTopic.getId(), null);
        }

        // On an empty result the loop is skipped and an empty list is delivered.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int id = Integer.parseInt(cursor.getString(0));
            int idword = Integer.parseInt(cursor.getString(1));
            int idtopic = Integer.parseInt(cursor.getString(2));
            String topicname = cursor.getString(3);
            String word = cursor.getString(4);
            String code = cursor.getString(5);
            int status = Integer.parseInt(cursor.getString(6));

            try {
                // A decode that throws leaves that field and the ones after it as read, and the
                // entry is still added.
                topicname = AES256Cipher.AES_Decode(topicname, Contants.KEY_CIPHER);
                word = AES256Cipher.AES_Decode(word, Contants.KEY_CIPHER);
                code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TopicWord topicword = new TopicWord(id, idword, idtopic, topicname, word, code, status);
            arrTopicWord.add(topicword);

            cursor.moveToNext();
        }
        mOut.onSuccess(arrTopicWord);
    }

    /**
     * Reports whether favourite_es holds any row for wordid. This is the one method that uses the
     * shared DatabaseHelper.getInstance instead of a new helper.
     */
    public void CheckFavourite(int wordid, final LoadCallBackListenerOut<Boolean> mOut) {


        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void finished() {

            }

            @Override
            public void copying(int copied) {

            }
        });
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT id,word_id FROM favourite_es WHERE word_id = " + wordid + " LIMIT 1", null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            mOut.onSuccess(true);
        } else {
            mOut.onSuccess(false);
        }

    }
    /**
     * favourite selects the action: 1 goes to repo.deleteFavouriteES and 0 to repo.addFavouriteES,
     * each reporting a Boolean derived from the returned count. Any other value runs neither call
     * and never invokes mOut.
     */
    public void SetFavourite(int wordid,int favourite,final LoadCallBackListenerOut<Boolean> mOut) {
        if (favourite == 1){
            if (repo.deleteFavouriteES(wordid) <= 0){
                mOut.onSuccess(true);
            }else {
                mOut.onSuccess(false);

            }
        }else
        if (favourite ==0){
            if (repo.addFavouriteES(wordid)>0){
                mOut.onSuccess(true);
            }else {
                mOut.onSuccess(false);
            }
        }

    }

    /**
     * Inserts a recording row and sets the Record's id from AddRecord's result, cast from long to
     * int. The passed object is changed in place, so the return value is the caller's own Record.
     */
    public Record AddGhiAm(Record record){
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void finished() {

            }

            @Override
            public void copying(int copied) {

            }
        });
        databaseHelper.getWritableDatabase();
        int maxgrec = (int) databaseHelper.AddRecord(record);
        record.setId(maxgrec);
        Log.d("T1","R:"+maxgrec);
        return record;
    }
    /**
     * Updates the row for record and returns UpdateRecord's result cast to int.
     */
    public int UpdateGhiAm(Record record){
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void finished() {

            }

            @Override
            public void copying(int copied) {

            }
        });
        databaseHelper.getWritableDatabase();
        return (int) databaseHelper.UpdateRecord(record);
    }
    /**
     * Removes records with the given status and their audio files, one row at a time by id, so
     * each row's file goes with it.
     */
    public void DeleteGhiAmByStatus(int status){
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void finished() {

            }

            @Override
            public void copying(int copied) {

            }
        });
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        // All matching rows are read first and then deleted one id at a time through the helper.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT id,name,path FROM record WHERE status = " + status,null);
        cursor.moveToFirst();
        // One try wraps the whole loop, so an exception, for example a null path reaching new
        // File, ends the pass; rows and files removed before it stay removed.
        try {
            while (!cursor.isAfterLast()){
                int id = Integer.parseInt(cursor.getString(0));
                cursor.getString(1);
                String path = cursor.getString(2);
                // The file goes only when the delete reports at least one row, so no file is
                // removed for a row that was kept.
                if (databaseHelper.DeleteRecordById(id) > 0){
                    File file = new File(path);
                    // A missing file is skipped, and the row is already gone by this point.
                    if (file.exists()){
                        file.delete();
                    }
                }

                cursor.moveToNext();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Deletes through repo by the record's id, then removes the file at record.getPath() only when
     * at least one row went. The path comes from the passed Record, not from the deleted row.
     */
    public void DeleteGhiAmById (Record record){
        if (repo.DeleteRecordById(record.getId()) > 0){
            File file = new File(record.getPath());
            if (file.exists()){
                file.delete();
            }
        }
    }

    /**
     * Looks up a word's content in bundled text files under media/dictionary. The per-id file
     * dictionary_<id>.txt is tried first. Otherwise the name uses the next multiple of 100 above
     * the id, and the search fails if that file is missing too. Each file is a JSON array of
     * objects with id and context. The entry whose id equals the word id enciphered under the
     * literal key below, not Contants.KEY_CIPHER, wins, and its context is returned as stored. A
     * missing file, no matching entry or any exception gives null.
     */
    public String GetContextFileTxt(Word word){
        // Decimal digits of the id used to build the range name; for 12345 they are one 5, ten 4,
        // hundred 3, thousand 2 and tenthousand 1.
        int one = word.getId() % 10;
        int ten = (word.getId() / 10) % 10;
        int hundred = (word.getId() / 100) % 10;
        int thousand = (word.getId() / 1000) % 10;
        int tenthousand = (word.getId() / 10000) % 10;
        try {
            boolean isFindFile = true;

            File file = FileHelper.getFile(context,"media/dictionary/dictionary_" + word.getId() +".txt");
            if (!file.exists()){


                Log.d("T11","ID:"+word.getId());

                String sID = "" + word.getId();
                int lengthid = sID.length();
                Log.d("T11","L:"+lengthid);

                // Fall back to the bundle file named after the next round id
                String strID = null;
                // One- and two-digit ids all share one file (examples: 7 gives dictionary_100.txt,
                // 42 gives dictionary_100.txt).
                if (lengthid <= 2){
                    strID = "100";
                }else {
                    strID = "";
                }


                // Three digits: 345 gives 400, and 950 gives 1000, because hundred + 1 = 10 prints
                // as two digits and so needs no carry branch.
                if (lengthid == 3){

                    strID = "" + (hundred + 1) + "0" + "0";
                }
                if (lengthid == 4){

                    // A 9 in the hundreds carries into the thousands (example: 1950 -> 2000,
                    // 9123 -> 9200, 9950 -> 10000).
                    if (hundred == 9){
                        strID = "" + (thousand + 1) + "0" + "0" + "0";
                    }else {
                        strID = "" + Integer.toString(thousand) + (hundred + 1) + "0" + "0";
                    }

                }
                if (lengthid == 5){


                    // Five-digit carries: 12345 -> 12400, 19123 -> 19200, 12950 -> 13000, 19950 ->
                    // 20000, 99950 -> 100000. An id of six or more digits keeps strID as "" and
                    // looks for dictionary_.txt.
                    if (hundred != 9){
                        strID = "" + Integer.toString(tenthousand) + Integer.toString(thousand) + (hundred + 1) + "0" + "0";
                    }else
                    if (hundred == 9 && thousand != 9) {
                        strID = "" + Integer.toString(tenthousand) + (thousand + 1) + "0" + "0" + "0";
                    }else if (thousand == 9 && tenthousand != 9){
                        strID = "" + (tenthousand + 1) + "0" + "0" + "0" + "0";
                    }else if (thousand == 9 && tenthousand == 9){
                        strID = "" + (tenthousand + 1) + "0" + "0" + "0" + "0";
                    }

                }

                String sFile = "dictionary_" + strID + ".txt";
                Log.d("T11","F:"+ strID);
                Log.d("T11",sFile);
                file = FileHelper.getFile(context,"media/dictionary/" + sFile);
                if (!file.exists()){
                    Log.d("T11","NONO");

                    isFindFile = false;
                }
            }
            Log.d("T11",""+isFindFile);
            if (isFindFile){
                try {
                    // The key is the id as text, enciphered and trimmed. Entries are compared as
                    // exact strings, so each file's id field must match this cipher output
                    // character for character.
                    String id1 = AES256Cipher.AES_Encode("" + word.getId(), "FILE_CIPHER_KEY_PLACEHOLDER").trim();


                    // Lines are joined with no separator, which valid JSON tolerates, since raw
                    // line breaks can only fall between tokens.
                    FileInputStream is = new FileInputStream(file);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                    String line ;
                    String data = "";
                    while ((line=reader.readLine()) != null){
                        data = data + line;
                    }


                    JSONArray jsonArray = new JSONArray(data);
                    // A linear scan that returns the first match, so a later entry with the same
                    // id is never reached.
                    for (int i = 0;i<jsonArray.length() ;i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("id");

                        if (id.equals(id1)){
                            return jsonObject.getString("context");
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
