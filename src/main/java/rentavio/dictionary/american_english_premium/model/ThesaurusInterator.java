/*
 * Searches the thesaurus headword table, lists the favourited headwords and records a downloaded
 * context for one thesaurus_word row. Each read runs one query on the helper's database and
 * decodes the code column with AES256Cipher. It builds Thesaurus objects with empty extra fields,
 * closes the cursor and database, and then reports synchronously. A parse or decode failure is
 * logged and stops the row loop, keeping the rows read so far.
 */
package rentavio.dictionary.american_english_premium.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.database.DatabaseHelper;
import rentavio.dictionary.american_english_premium.model.entity.Thesaurus;
import rentavio.dictionary.american_english_premium.model.entity.ThesaurusWord;
import rentavio.dictionary.american_english_premium.utils.AES256Cipher;
import rentavio.dictionary.american_english_premium.utils.Contants;

public class ThesaurusInterator {
    private Context context;

    public ThesaurusInterator(Context context) {
        this.context = context;
    }

    public void SearchWord(final String search, String type, String startWith, final LoadCallBackListenerOut<ArrayList<Thesaurus>> listener) {
        final ArrayList<Thesaurus> list = new ArrayList<>();
        DatabaseHelper repo = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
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
        final SQLiteDatabase sqLiteDatabase = repo.getWritableDatabase();

        String sql = "";
        String[] args = null;
        // type "search" matches the word column with LIKE, as a prefix when startWith is "start"
        // and as a substring otherwise: "run" gives "run%", matching "runner" only, or "%run%",
        // which also matches "outrun".
        if (type.equals("search")) {
            if (startWith.equals("start")) {
                sql = "SELECT id,word,code FROM thesaurus WHERE word LIKE ?  LIMIT 100";
                // The text is bound as an argument, but % and _ inside it still act as LIKE
                // wildcards.
                args = new String[]{search + "%"};
            } else {
                sql = "SELECT id,word,code FROM thesaurus WHERE word LIKE ?  LIMIT 100";
                args = new String[]{"%" + search + "%"};
            }
        } else if (type.equals("top")) {
            // type "top" ignores the search text and picks 100 rows in random order, so repeated
            // calls differ.
            sql = "SELECT id,word,code FROM thesaurus ORDER BY RANDOM() LIMIT 100";
        }

        // args stays null for "top", whose SQL has no placeholder.
        Cursor cursor = sqLiteDatabase.rawQuery(sql, args);

        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {

                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String code = cursor.getString(2);

                // A decode failure throws out of this loop and is caught below, ending the list
                // early.
                code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);

                Thesaurus q = new Thesaurus(id, word, code, "", 0);
                list.add(q);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cursor.close();
        sqLiteDatabase.close();

        listener.onSuccess(list);
    }

    public void GetListFavourite(String textSearch, LoadCallBackListenerOut<ArrayList<Thesaurus>> listener) {
        DatabaseHelper repo = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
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
        final SQLiteDatabase sqLiteDatabase = repo.getWritableDatabase();

        final ArrayList<Thesaurus> list = new ArrayList<>();

        String sql = null;
        // Joining on favourite_thesaurus keeps only favourited headwords, ordered by descending
        // favourite row id.
        sql = "SELECT w.id,w.word,w.code FROM " + "thesaurus" + " w JOIN "
                + "favourite_thesaurus" + " f ON w.id = f.thesaurus_id ORDER BY f.id DESC";

        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {

                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String code = cursor.getString(2);

                code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);

                Thesaurus q = new Thesaurus(id, word, code, "", 0);
                list.add(q);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cursor.close();
        sqLiteDatabase.close();

        listener.onSuccess(list);
    }

    public void ID(int id, String context, final LoadCallBackListenerOut<ThesaurusWord> listener) {
        // this.context is needed because the String parameter named context shadows the field.
        DatabaseHelper repo = new DatabaseHelper(this.context, new DatabaseHelper.DatabaseHelperListener() {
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
        SQLiteDatabase sqLiteDatabase = repo.getWritableDatabase();
        // Only a row still at status 0 is updated; an unknown id, or one at another status, gets a
        // null result.
        String sql = "SELECT id FROM thesaurus_word WHERE id = " + id + " AND status = 0 LIMIT 1";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            ThesaurusWord thesaurusWord = new ThesaurusWord();
            thesaurusWord.setId(id);
            thesaurusWord.setContext(context);
            // The new context is written with the flag "1", and the returned ThesaurusWord carries
            // only the id and that context.
            repo.UpdateContentThesaurusWord("thesaurus_word", id, context, "1");
            repo.close();
            sqLiteDatabase.close();
            cursor.close();
            listener.onSuccess(thesaurusWord);
        } else {
            listener.onSuccess(null);
            repo.close();
            sqLiteDatabase.close();
            cursor.close();
        }
    }
}
