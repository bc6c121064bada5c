/*
 * Reads Culture entries from the local database for search, random browsing and the favourites
 * list, and stores downloaded note text for a single entry. Rows keep code, type, bre and ame
 * encrypted. SearchWord and GetListFavourite decode each of these with AES256Cipher and
 * Contants.KEY_CIPHER before building Culture objects with an empty context. Every method answers
 * synchronously through LoadCallBackListenerOut.onSuccess, even with an empty list or null, and
 * closes its cursor and database around that call.
 */
package rentavio.dictionary.american_english_premium.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.database.DatabaseHelper;
import rentavio.dictionary.american_english_premium.model.entity.Culture;
import rentavio.dictionary.american_english_premium.utils.AES256Cipher;
import rentavio.dictionary.american_english_premium.utils.Contants;

public class CultureInterator {
    private Context context;

    public CultureInterator(Context context) {
        this.context = context;
    }

    /**
     * ac chooses the query: "search" matches word with LIKE, and "top" picks up to 100 random
     * rows. With type "start" the match is a prefix; any other type makes it a substring. Example:
     * key "ca" gives "ca%" under start, which matches "cat" but not "scan", and "%ca%" otherwise,
     * which matches both. A % or _ inside key acts as a LIKE wildcard.
     */
    public void SearchWord(String key, String ac, String type,LoadCallBackListenerOut<ArrayList<Culture>> listener) {
        ArrayList<Culture> list = new ArrayList<>();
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
        // Only "search" and "top" set a query; any other ac leaves Sql empty and args null.
        if (ac.equals("search")){
            if (type.equals("start")) {
                Sql = "SELECT id,word,code,type,bre,ame,status FROM culture WHERE word LIKE ?  LIMIT 100";
                args = new String[]{key + "%"};
            }else{
                Sql = "SELECT id,word,code,type,bre,ame,status FROM culture WHERE word LIKE ?  LIMIT 100";
                args = new String[]{"%" + key + "%"};
            }
        }
        else if (ac.equals("top")){
            // Keeps rows whose bre column differs from one fixed encoded value, so the comparison
            // is made on stored ciphertext, not on decoded text.
            Sql = "SELECT id,word,code,type,bre,ame,status FROM culture WHERE bre != 'xYAofUYuVdWAHmMYqW1ufg==' ORDER BY RANDOM() LIMIT 100";
        }
        Cursor cursor = db.rawQuery(Sql, args);
        // On an empty result isAfterLast is true at once, so the loop runs zero times and an empty
        // list is delivered.
        cursor.moveToFirst();
        // Any exception, such as a non-numeric id or status or one thrown while decoding, stops
        // reading. Rows already added are still returned.
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String encode_code = cursor.getString(2);
                String encode_type = cursor.getString(3);

                String encode_bre = cursor.getString(4);
                String encode_ame = cursor.getString(5);
                int status = Integer.parseInt(cursor.getString(6));

                String bre = AES256Cipher.AES_Decode(encode_bre, Contants.KEY_CIPHER);
                String ame = AES256Cipher.AES_Decode(encode_ame, Contants.KEY_CIPHER);
                String code = AES256Cipher.AES_Decode(encode_code, Contants.KEY_CIPHER);
                String type_decode = AES256Cipher.AES_Decode(encode_type, Contants.KEY_CIPHER);
                // The column indexes above follow this query's SELECT order: id, word, code, type,
                // bre, ame, status.
                Culture culture = new Culture(id,word, code, type_decode, bre, ame,"",status);
                list.add(culture);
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
     * Returns every culture that has a favourite_culture row, with the highest favourite row id
     * first, decoded the same way as SearchWord.
     */
    public void GetListFavourite(String key,LoadCallBackListenerOut<ArrayList<Culture>> listener) {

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

        ArrayList<Culture> list = new ArrayList<>();
        // The join yields one Culture per favourite row, so two favourite rows for the same
        // culture list it twice.
        String selectQuery = "SELECT w.id,w.word,w.code,w.type,w.bre,w.ame,w.status "
                + "FROM " + "culture" + " w"
                + " JOIN " + "favourite_culture" + " f"
                + " ON w.id = f.culture_id"
                + " ORDER BY f.id DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String encode_code = cursor.getString(2);
                String encode_type = cursor.getString(3);

                String encode_bre = cursor.getString(4);
                String encode_ame = cursor.getString(5);
                int status = Integer.parseInt(cursor.getString(6));

                String bre = AES256Cipher.AES_Decode(encode_bre, Contants.KEY_CIPHER);
                String ame = AES256Cipher.AES_Decode(encode_ame, Contants.KEY_CIPHER);
                String code = AES256Cipher.AES_Decode(encode_code, Contants.KEY_CIPHER);
                String type_decode = AES256Cipher.AES_Decode(encode_type, Contants.KEY_CIPHER);
                Culture bean = new Culture(id,word, code, type_decode, bre, ame,"",status);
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
     * Stores cultureContext for id only while that row still has status 0, marking it with status
     * "1". The returned Culture carries only id and context. If the row is missing or has another
     * status, onSuccess gets null and nothing is written.
     */
    public void ID(int id,String cultureContext,LoadCallBackListenerOut<Culture> listener) {
        DatabaseHelper repo = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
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
        String Sql = "SELECT id FROM culture WHERE id = "+id+" AND status = 0 LIMIT 1";
        Cursor cursor = db.rawQuery(Sql, null);
        if(cursor.moveToFirst() && cursor.getCount() != 0){
            Culture culture = new Culture();
            culture.setId(id);
            culture.setContext(cultureContext);

            // Status "1" is what CultureDetailInterator.WordDetail looks for, so later detail
            // requests read this text locally.
            repo.UpdateContentCulture("culture",culture,"1");
            repo.close();
            db.close();
            cursor.close();
            listener.onSuccess(culture);
        }else{
            listener.onSuccess(null);
            repo.close();
            db.close();
            cursor.close();
        }


    }
}
