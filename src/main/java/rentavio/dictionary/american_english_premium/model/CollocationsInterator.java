/*
 * Queries the collocations table for search results, a random sample, favourites and recent
 * history, decrypting code, type, bre and ame with AES256Cipher while word is returned as stored.
 * Each list query uses the DatabaseHelper from getInstance, reads rows into Collocations objects,
 * closes the database and delivers the list synchronously through the callback.
 * SaveRecentSearchWord passes an id to the helper's recent list, and ID stores a context string
 * for a row whose status is still 0.
 */
package rentavio.dictionary.american_english_premium.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.database.DatabaseHelper;
import rentavio.dictionary.american_english_premium.model.entity.Collocations;
import rentavio.dictionary.american_english_premium.utils.AES256Cipher;
import rentavio.dictionary.american_english_premium.utils.Contants;

public class CollocationsInterator extends Interator {
    private Context context;

    public CollocationsInterator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * mode "search" matches word by prefix when type is "start" and by substring for any other
     * type; mode "top" ignores key and type. Example: key "take" binds "take%" with type "start"
     * and "%take%" otherwise. Both search and top return at most 100 rows.
     */
    public void SearchWord(String key, String mode, String type, LoadCallBackListenerOut<ArrayList<Collocations>> out) {
        ArrayList<Collocations> list = new ArrayList<>();

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int num) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        String query = "";
        // Stays null for the "top" query, which has no placeholders.
        String[] args = null;
        if (mode.equals("search")) {
            // the search key is bound as an argument, not concatenated into the SQL
            if (type.equals("start")) {
                query = "SELECT id,word,code,type,bre,ame,status FROM collocations WHERE word LIKE ?  LIMIT 100";
                args = new String[]{key + "%"};
            } else {
                query = "SELECT id,word,code,type,bre,ame,status FROM collocations WHERE word LIKE ?  LIMIT 100";
                args = new String[]{"%" + key + "%"};
            }
        } else if (mode.equals("top")) {
            // Skips rows whose bre equals one fixed encoded value; ORDER BY RANDOM() lets each
            // call return a different selection.
            query = "SELECT id,word,code,type,bre,ame,status FROM collocations WHERE bre != 'xYAofUYuVdWAHmMYqW1ufg==' ORDER BY RANDOM() LIMIT 100";
        }
        Cursor cursor = db.rawQuery(query, args);
        cursor.moveToFirst();
        // An exception ends the loop with the rows read so far, and that list is still delivered.
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String code = cursor.getString(2);
                String typeJ = cursor.getString(3);
                String bre = cursor.getString(4);
                String ame = cursor.getString(5);
                code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                typeJ = AES256Cipher.AES_Decode(typeJ, Contants.KEY_CIPHER);
                bre = AES256Cipher.AES_Decode(bre, Contants.KEY_CIPHER);
                ame = AES256Cipher.AES_Decode(ame, Contants.KEY_CIPHER);
                // Each item gets an empty context and status 0, whatever status the row holds.
                list.add(new Collocations(id, word, code, typeJ, bre, ame, "", 0));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        out.onSuccess(list);
    }

    public void SaveRecentSearchWord(String key, int id) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int num) {

            }

            @Override
            public void finished() {

            }
        });
        // Only the id is passed on to the helper's addRecenCollocations.
        databaseHelper.addRecenCollocations(id);
    }

    /**
     * Lists favourites newest first: the join keeps collocations that have a
     * favourite_collocations row, sorted by that row's id descending, so favourites with ids 3 and
     * 7 put the item behind id 7 first.
     */
    public void GetListFavourite(String searchItem, LoadCallBackListenerOut<ArrayList<Collocations>> out) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int num) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        ArrayList<Collocations> list = new ArrayList<>();
        String ORDERBY = "f.id";
        String query = "SELECT w.id,w.word,w.code,w.type,w.bre,w.ame,w.status FROM " + "collocations" + " w JOIN " + "favourite_collocations" + " f ON w.id = f.collocations_id ORDER BY " + ORDERBY + " DESC";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String code = cursor.getString(2);
                String type = cursor.getString(3);
                String bre = cursor.getString(4);
                String ame = cursor.getString(5);
                code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                type = AES256Cipher.AES_Decode(type, Contants.KEY_CIPHER);
                bre = AES256Cipher.AES_Decode(bre, Contants.KEY_CIPHER);
                ame = AES256Cipher.AES_Decode(ame, Contants.KEY_CIPHER);
                list.add(new Collocations(id, word, code, type, bre, ame, "", 0));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        out.onSuccess(list);
    }

    /**
     * Same as the favourites list but joined on recent_collocations, so the most recently recorded
     * entry comes first.
     */
    public void GetListHistory(String searchItem, LoadCallBackListenerOut<ArrayList<Collocations>> out) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int num) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        ArrayList<Collocations> list = new ArrayList<>();
        String ORDERBY = "f.id";
        String query = "SELECT w.id,w.word,w.code,w.type,w.bre,w.ame,w.status FROM " + "collocations" + " w JOIN " + "recent_collocations" + " f ON w.id = f.collocations_id ORDER BY " + ORDERBY + " DESC";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String code = cursor.getString(2);
                String type = cursor.getString(3);
                String bre = cursor.getString(4);
                String ame = cursor.getString(5);
                code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                type = AES256Cipher.AES_Decode(type, Contants.KEY_CIPHER);
                bre = AES256Cipher.AES_Decode(bre, Contants.KEY_CIPHER);
                ame = AES256Cipher.AES_Decode(ame, Contants.KEY_CIPHER);
                list.add(new Collocations(id, word, code, type, bre, ame, "", 0));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        out.onSuccess(list);
    }

    /**
     * Acts only when the row exists with status 0: it stores context2 as that row's context with
     * status "1" and reports a collocation holding just the id and context. Otherwise it reports
     * null, so callers must handle a null result. After an update, WordDetail for this id is
     * answered from the table.
     */
    public void ID(int id, String context2, LoadCallBackListenerOut<Collocations> out) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int num) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String query = "SELECT id FROM " + "collocations" + " WHERE id = " + id + " AND status = 0 LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            Collocations collocations = new Collocations();
            collocations.setId(id);
            collocations.setContext(context2);
            databaseHelper.UpdateContentCollocations("collocations", collocations, "1");
            databaseHelper.close();
            db.close();
            cursor.close();
            out.onSuccess(collocations);
        } else {
            out.onSuccess(null);
            databaseHelper.close();
            db.close();
            cursor.close();
        }
    }
}
