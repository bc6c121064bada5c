/*
 * Loads every topic from the local SQLite database, deciphers each row's text columns with
 * AES256Cipher under Contants.KEY_CIPHER, and hands the resulting list to the caller's callback.
 */
package rentavio.dictionary.american_english_premium.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.database.DatabaseHelper;
import rentavio.dictionary.american_english_premium.model.entity.Topic;
import rentavio.dictionary.american_english_premium.utils.AES256Cipher;
import rentavio.dictionary.american_english_premium.utils.Contants;

public class TopicInterator extends Interator {

    private Context context;

    public TopicInterator(Context mContext) {
        super(mContext);
        this.context = mContext;
    }

    /**
     * Reads every row of the topic table and delivers the list through mOut before returning. An
     * empty table gives an empty list, because the loop below is skipped.
     */
    public void GetListAllTopic(final LoadCallBackListenerOut<ArrayList<Topic>> mOut) {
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

        ArrayList<Topic> arrTopic = new ArrayList<>();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT id,name,code,word FROM topic", null);
        cursor.moveToFirst();
        // On an empty result moveToFirst leaves the cursor after the last row, so isAfterLast is
        // already true here.
        while (!cursor.isAfterLast()) {
            // The id column must hold integer text, since it is read as a string and parsed.
            int id = Integer.parseInt(cursor.getString(0));
            String name = cursor.getString(1);
            String code = cursor.getString(2);
            String word = cursor.getString(3);

            // All three decodes share one try. If one throws, the fields before it are already
            // deciphered, the rest stay as read, and the topic is still added.
            try {
                name = AES256Cipher.AES_Decode(name, Contants.KEY_CIPHER);
                code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                word = AES256Cipher.AES_Decode(word, Contants.KEY_CIPHER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Status is fixed at 0 for every topic in this list rather than read from the row.
            Topic objTopic = new Topic(id, name, code, word, 0);
            arrTopic.add(objTopic);

            cursor.moveToNext();
        }
        // The cursor and helper are closed before the callback runs, so the listener only ever
        // sees the finished list.
        cursor.close();
        databaseHelper.close();
        mOut.onSuccess(arrTopic);
    }


}
