/*
 * Reads test categories and test units from the local database for one parent category, using the
 * DatabaseHelper from getInstance with copy callbacks that do nothing. GetListLevel_ParentId
 * returns the categories whose parent_id equals the given category's id, with names decrypted.
 * GetListTest returns that category's units with title, code and content decrypted, while type and
 * score are passed through as stored. Both fill a list row by row, close the database and deliver
 * the list synchronously through out.onSuccess.
 */
package rentavio.dictionary.american_english_premium.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.database.DatabaseHelper;
import rentavio.dictionary.american_english_premium.model.entity.TestCategory;
import rentavio.dictionary.american_english_premium.model.entity.TestUnit;
import rentavio.dictionary.american_english_premium.utils.AES256Cipher;
import rentavio.dictionary.american_english_premium.utils.Contants;

public class BaiTestInterator {
    /**
     * Only passed to DatabaseHelper.getInstance on each call.
     */
    private Context context;
    public BaiTestInterator(Context context) {
        this.context = context;
    }

    public void GetListLevel_ParentId(TestCategory testCategory, LoadCallBackListenerOut<ArrayList<TestCategory>> out) {
        ArrayList<TestCategory> list = new ArrayList<>();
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

        // Only direct children are returned; reaching a deeper level takes another call with one
        // of the returned categories.
        String query = "SELECT id,name,code,parent_id FROM test_category WHERE parent_id = " + testCategory.getId();
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        // Any exception ends the loop but keeps the rows already added, so the callback can
        // receive a partial list.
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                String code = cursor.getString(2);
                int parent_id = Integer.parseInt(cursor.getString(3));
                name = AES256Cipher.AES_Decode(name, Contants.KEY_CIPHER);
                list.add(new TestCategory(id, name, code, parent_id));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        out.onSuccess(list);
    }

    public void GetListTest(TestCategory testCategory, LoadCallBackListenerOut<ArrayList<TestUnit>> out) {
        ArrayList<TestUnit> list = new ArrayList<>();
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

        // Units are selected by category_id equal to the given category's id.
        String query = "SELECT id,category_id,title,code,content,type,score FROM test_unit WHERE category_id = " + testCategory.getId();
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                int category_id = Integer.parseInt(cursor.getString(1));
                String title = cursor.getString(2);
                String code = cursor.getString(3);
                String content = cursor.getString(4);
                String type = cursor.getString(5);
                String score = cursor.getString(6);
                title = AES256Cipher.AES_Decode(title, Contants.KEY_CIPHER);
                code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                content = AES256Cipher.AES_Decode(content, Contants.KEY_CIPHER);
                // Each unit points to the testCategory object passed in rather than one rebuilt
                // from category_id, and starts with the flag set to false.
                list.add(new TestUnit(id, testCategory, title, code, content, type, score, false));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        out.onSuccess(list);
    }
}
