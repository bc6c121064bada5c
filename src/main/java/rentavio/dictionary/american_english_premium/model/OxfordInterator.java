/*
 * Stores an Oxford text for one dictionary word: a Word carrying only the id and that text goes to
 * the helper's UpdateContentOxford on the word table with the flag "1", the helper is closed, and
 * the same partial Word is returned through the listener.
 */
package rentavio.dictionary.american_english_premium.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import rentavio.dictionary.american_english_premium.model.database.DatabaseHelper;
import rentavio.dictionary.american_english_premium.model.entity.Word;

public class OxfordInterator {
    private Context context;

    public OxfordInterator(Context context) {
        this.context = context;
    }

    public void ID(int id, String oxford, final LoadCallBackListenerOut<Word> listener) {
        DatabaseHelper repo = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void copying(int i) {

            }

            @Override
            public void startcopy() {

            }

            @Override
            public void finished() {

            }
        });
        // This handle is only used to be closed after the update.
        final SQLiteDatabase sqLiteDatabase = repo.getWritableDatabase();

        Word word = new Word();
        word.setId(id);
        word.setOxford(oxford);
        repo.UpdateContentOxford("word", word, "1");
        repo.close();
        sqLiteDatabase.close();

        listener.onSuccess(word);

    }
}
