/*
 * Serves the word side of the dictionary: a version check against the remote service and local
 * searches of the word table. CheckVersion queues a GET on the app's shared Volley queue and
 * passes the raw reply on. SearchWord and SearchWordTab query SQLite synchronously, decode the
 * encrypted columns with AES256Cipher and Contants.KEY_CIPHER, and return Word lists.
 * SearchWordTab also builds a tab list of the distinct word types among the matches, headed by an
 * "All matches" entry, and returns it alongside the words.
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

import rentavio.dictionary.american_english_premium.model.database.DatabaseHelper;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.utils.AES256Cipher;
import rentavio.dictionary.american_english_premium.utils.App;
import rentavio.dictionary.american_english_premium.utils.Contants;
import rentavio.dictionary.american_english_premium.utils.Session;

public class MainInterator {
    private Context context;

    public MainInterator(Context context) {
        this.context = context;
    }

    /**
     * The raw response body goes to onSuccess unparsed. On a Volley error nothing is called, so
     * the caller gets no reply at all.
     */
    public void CheckVersion(String version,LoadCallBackListenerOut<String> listener) {
        // version is appended to the query string exactly as given.
        String url = "https://v2.dictionary-service.example/api/dictionaries/oxford-learners-american/version-premium?os_version=android&app_version="+version;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // The token is read from Session when Volley builds the request headers.
                String token = Session.getToken(context);
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("Authorization", "Bearer " + token);
                return params;
            }

        };
        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Works like CultureInterator.SearchWord but on the word table. "search" returns up to 50 LIKE
     * matches, as a prefix for type "start" and a substring otherwise, and "top" returns 30 random
     * rows. Any other ac sets no query.
     */
    public void SearchWord(String key, String ac, String type,LoadCallBackListenerOut<ArrayList<Word>> listener) {
        ArrayList<Word> list = new ArrayList<>();
        DatabaseHelper repo = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {

            }
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int process) {

            }
        });
        
        SQLiteDatabase db = repo.getWritableDatabase();
        
        String Sql = "";
        String[] args = null;
        if (ac.equals("search")){
            if (type.equals("start")) {
                Sql = "SELECT id,word,spelling,bre,ame,status,code,type FROM word WHERE word LIKE ? LIMIT 50";
                args = new String[]{key + "%"};
            }else{
                Sql = "SELECT id,word,spelling,bre,ame,status,code,type FROM word WHERE word LIKE ? LIMIT 50";
                args = new String[]{"%" + key + "%"};
            }
        }
        else if (ac.equals("top")){
            // Filters on the imgs column, keeping rows whose stored value differs from one fixed
            // encoded string. The comparison is made on ciphertext, not on decoded text.
            Sql = "SELECT id,word,spelling,bre,ame,status,code,type FROM word WHERE imgs != 'xYAofUYuVdWAHmMYqW1ufg==' ORDER BY RANDOM() LIMIT 30";
        }
        Cursor cursor = db.rawQuery(Sql, args);
        // On an empty result isAfterLast is true at once, so an empty list goes to onSuccess.
        cursor.moveToFirst();
        // Any exception while reading or decoding a row stops the loop, and earlier rows stay in
        // the list.
        try {
            while (!cursor.isAfterLast()) {
                // The column indexes follow this query's order (id, word, spelling, bre, ame,
                // status, code, type), which differs from the culture queries. A change to the
                // SELECT list must change these indexes too.
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String encode_spelling = cursor.getString(2);

                String encode_bre = cursor.getString(3);
                String encode_ame = cursor.getString(4);
                int status = Integer.parseInt(cursor.getString(5));
                String encode_code = cursor.getString(6);
                String encode_type = cursor.getString(7);

                String spelling = AES256Cipher.AES_Decode(encode_spelling, Contants.KEY_CIPHER);
                String bre = AES256Cipher.AES_Decode(encode_bre, Contants.KEY_CIPHER);
                String ame = AES256Cipher.AES_Decode(encode_ame, Contants.KEY_CIPHER);
                String code = AES256Cipher.AES_Decode(encode_code, Contants.KEY_CIPHER);
                String type_decode = AES256Cipher.AES_Decode(encode_type, Contants.KEY_CIPHER);
                // Constructor arguments are positional, with every encoded field decoded.
                Word bean = new Word(id,word, code, type_decode,"", spelling,bre, ame,"","","","","","",status);
                list.add(bean);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        listener.onSuccess(list);
    }
    /**
     * Returns up to 250 words matching key plus a tab list of their types. Type "start" makes both
     * queries prefix matches, and any other value makes them substring matches; the two branches
     * differ only in that pattern. The listener gets the tab list first and the word list second.
     */
    public void SearchWordTab(String key,String type,LoadCallBackListener2P<ArrayList<Word>,ArrayList<Word>> listener) {
        ArrayList<Word> list = new ArrayList<>();
        ArrayList<Word> list_tab = new ArrayList<>();
        
        DatabaseHelper repo = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {

            }
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int process) {

            }
        });
        
        SQLiteDatabase db = repo.getWritableDatabase();
        
        if (type.equals("start")) {
            // The word list stops at 250 rows, but the tab query below has no limit. A tab can
            // therefore name a type whose words all fall beyond the first 250.
            String Sql = "SELECT id,word,spelling,bre,ame,status,code,type FROM word WHERE word LIKE ?  LIMIT 250";
            Cursor cursor = db.rawQuery(Sql, new String[]{key + "%"});
            cursor.moveToFirst();
            try {
                while (!cursor.isAfterLast()) {
                    int id = Integer.parseInt(cursor.getString(0));
                    String word = cursor.getString(1);
                    String encode_spelling = cursor.getString(2);

                    String encode_bre = cursor.getString(3);
                    String encode_ame = cursor.getString(4);
                    int status = Integer.parseInt(cursor.getString(5));
                    String encode_code = cursor.getString(6);
                    String encode_type = cursor.getString(7);

                    String spelling = AES256Cipher.AES_Decode(encode_spelling, Contants.KEY_CIPHER);
                    String bre = AES256Cipher.AES_Decode(encode_bre, Contants.KEY_CIPHER);
                    String ame = AES256Cipher.AES_Decode(encode_ame, Contants.KEY_CIPHER);
                    String code = AES256Cipher.AES_Decode(encode_code, Contants.KEY_CIPHER);
                    String type_decode = AES256Cipher.AES_Decode(encode_type, Contants.KEY_CIPHER);
                    Word bean = new Word(id,word, code, type_decode,"", spelling,bre, ame,"","","","","","",status);
                    list.add(bean);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns one row per distinct stored type. Grouping and the descending order work on
            // encrypted values, so the tabs need not follow the alphabetical order of the decoded
            // types. Each id comes from one row of its group.
            String Sql_tab = "SELECT id,type FROM word WHERE word LIKE ? GROUP BY type ORDER BY type DESC";
            Cursor cursor1 = db.rawQuery(Sql_tab, new String[]{key + "%"});
            cursor1.moveToFirst();

            // The first tab is "All matches" in both branches and is added even when nothing
            // matches, so list_tab is never empty.
            Word bean_tab_first = new Word();
            bean_tab_first.setWord("All matches");
            bean_tab_first.setType("All matches");
            list_tab.add(bean_tab_first);
            try {
                while (!cursor1.isAfterLast()) {
                    int id = Integer.parseInt(cursor1.getString(0));
                    String type_encode = cursor1.getString(1);
                    String type_decode = AES256Cipher.AES_Decode(type_encode, Contants.KEY_CIPHER);
                    // Types that decode to an empty string get no tab. A null decode throws inside
                    // this check and ends the tab loop through the catch.
                    if(!type_decode.equals("") && type_decode != null){
                        Word bean_tab = new Word();
                        bean_tab.setId(id);
                        bean_tab.setType(type_decode);
                        list_tab.add(bean_tab);
                    }
                    cursor1.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
            cursor1.close();
        }
        else{
            // Same as the start branch but with "%key%", so key "ca" also matches words such as
            // "scan".
            String Sql = "SELECT id,word,spelling,bre,ame,status,code,type FROM word WHERE word LIKE ?  LIMIT 250";
            Cursor cursor = db.rawQuery(Sql, new String[]{"%" + key + "%"});
            cursor.moveToFirst();
            try {
                while (!cursor.isAfterLast()) {
                    int id = Integer.parseInt(cursor.getString(0));
                    String word = cursor.getString(1);
                    String encode_spelling = cursor.getString(2);

                    String encode_bre = cursor.getString(3);
                    String encode_ame = cursor.getString(4);
                    int status = Integer.parseInt(cursor.getString(5));
                    String encode_code = cursor.getString(6);
                    String encode_type = cursor.getString(7);

                    String spelling = AES256Cipher.AES_Decode(encode_spelling, Contants.KEY_CIPHER);
                    String bre = AES256Cipher.AES_Decode(encode_bre, Contants.KEY_CIPHER);
                    String ame = AES256Cipher.AES_Decode(encode_ame, Contants.KEY_CIPHER);
                    String code = AES256Cipher.AES_Decode(encode_code, Contants.KEY_CIPHER);
                    String type_decode = AES256Cipher.AES_Decode(encode_type, Contants.KEY_CIPHER);
                    Word bean = new Word(id,word, code, type_decode,"", spelling,bre, ame,"","","","","","",status);
                    list.add(bean);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String Sql_tab = "SELECT id,type FROM word WHERE word LIKE ? GROUP BY type ORDER BY type DESC";
            Cursor cursor1 = db.rawQuery(Sql_tab, new String[]{"%" + key + "%"});
            cursor1.moveToFirst();

            Word bean_tab_first = new Word();
            bean_tab_first.setWord("All matches");
            bean_tab_first.setType("All matches");
            list_tab.add(bean_tab_first);
            try {
                while (!cursor1.isAfterLast()) {
                    int id = Integer.parseInt(cursor1.getString(0));
                    String type_encode = cursor1.getString(1);
                    String type_decode = AES256Cipher.AES_Decode(type_encode, Contants.KEY_CIPHER);
                    if(!type_decode.equals("") && type_decode != null){
                        Word bean_tab = new Word();
                        bean_tab.setId(id);
                        bean_tab.setType(type_decode);
                        list_tab.add(bean_tab);
                    }
                    cursor1.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            cursor.close();
            cursor1.close();
        }

        // Each branch closes both of its cursors before the database is closed here, and only
        // after that is the listener called.
        db.close();

        listener.onSuccess(list_tab,list);
    }
}
