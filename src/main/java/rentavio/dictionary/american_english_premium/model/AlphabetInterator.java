/*
 * Loads every alphabet row in ascending id order, decrypting the word with AES256Cipher and the
 * shared key, and passes the list to the callback synchronously. It reads through the db handle
 * inherited from Interator and closes that handle when done.
 */
package rentavio.dictionary.american_english_premium.model;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.entity.Alphabet;
import rentavio.dictionary.american_english_premium.utils.AES256Cipher;
import rentavio.dictionary.american_english_premium.utils.Contants;

public class AlphabetInterator extends Interator {

    private Context context;

    public AlphabetInterator(Context context) {
        super(context);
    }

    public void GetListAlphabet(LoadCallBackListenerOut<ArrayList<Alphabet>> out) {
        ArrayList<Alphabet> list = new ArrayList<>();
        String query = "SELECT id,word,type,pronunciation FROM alphabet ORDER BY id ASC";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        // An exception from parsing or decoding ends the loop; the rows read so far are still
        // delivered, so the list may be partial or empty.
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = AES256Cipher.AES_Decode(cursor.getString(1), Contants.KEY_CIPHER);
                String type = cursor.getString(2);
                String pronunciation = "";
                // A pronunciation is kept only when it is longer than 10 characters; null, empty
                // or shorter values become "", so an 8-character value yields "".
                if (cursor.getString(3) != null && !cursor.getString(3).equals("") && cursor.getString(3).length() > 10) {
                    pronunciation = cursor.getString(3);
                }
                list.add(new Alphabet(id, word, type, pronunciation));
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
