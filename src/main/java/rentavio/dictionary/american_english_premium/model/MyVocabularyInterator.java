/*
 * Reads and writes the user's vocabulary lists in the local SQLite database: groups, and entries
 * that each point at a dictionary word, collocation, culture entry or thesaurus headword. Every
 * method opens a DatabaseHelper whose listener callbacks do nothing, runs its query or hands the
 * write to the helper, and then reports through the LoadCallBackListenerOut synchronously, before
 * it returns. The reads build entity objects row by row and decode several stored columns with
 * AES256Cipher. The four Add...Vocabulary methods first check whether the same item is already in
 * the same group.
 */
package rentavio.dictionary.american_english_premium.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.database.DatabaseHelper;
import rentavio.dictionary.american_english_premium.model.entity.VocabularyGroup;
import rentavio.dictionary.american_english_premium.model.entity.VocabularyWord;
import rentavio.dictionary.american_english_premium.model.entity.Thesaurus;
import rentavio.dictionary.american_english_premium.model.entity.Collocations;
import rentavio.dictionary.american_english_premium.model.entity.Culture;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.utils.AES256Cipher;
import rentavio.dictionary.american_english_premium.utils.Contants;

public class MyVocabularyInterator {
    private Context context;

    public MyVocabularyInterator(Context context) {
        this.context = context;
    }

    public void GetListVocabularyGroup(final LoadCallBackListenerOut<ArrayList<VocabularyGroup>> listener) {
        final ArrayList<VocabularyGroup> listGroup = new ArrayList<>();

        // getInstance is used here, while the write methods construct a new DatabaseHelper; in
        // both cases the listener's callbacks are left empty.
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

        // Four correlated subqueries count this group's vocabulary_word rows per type value, so a
        // group holding three 'dictionary' rows and one 'culture' row comes back as word=3,
        // collocation=0, culture=1, thesaurus=0; groups are ordered by descending id.
        String selectQuery = "SELECT id,name,icon, (SELECT COUNT(W.id) FROM " + "vocabulary_word" + " AS W WHERE W.group_id = G.id AND type = 'dictionary' ) AS word, (SELECT COUNT(W.id) FROM " + "vocabulary_word" + " AS W WHERE W.group_id = G.id AND type = 'collocation' ) AS collocation, (SELECT COUNT(W.id) FROM " + "vocabulary_word" + " AS W WHERE W.group_id = G.id AND type = 'culture' ) AS culture, (SELECT COUNT(W.id) FROM " + "vocabulary_word" + " AS W WHERE W.group_id = G.id AND type = 'thesaurus' ) AS thesaurus FROM " + "vocabulary_group" + " AS G ORDER BY id DESC";

        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop does
        // not run and an empty list is delivered.
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                // Columns are read as strings and parsed; parseInt throws on null or non-numeric
                // text, and the catch below then stops the loop, so only the groups read before
                // that row reach the listener.
                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                String icon = cursor.getString(2);
                int word = Integer.parseInt(cursor.getString(3));
                int collocation = Integer.parseInt(cursor.getString(4));
                int culture = Integer.parseInt(cursor.getString(5));
                int thesaurus = Integer.parseInt(cursor.getString(6));

                listGroup.add(new VocabularyGroup(id, name, icon, word, collocation, culture, thesaurus));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closed after the loop whether or not it threw, since the catch swallows the exception.
        cursor.close();
        sqLiteDatabase.close();
        // Called even after a caught parse error, with whatever rows were read.
        listener.onSuccess(listGroup);
    }

    public void AddVocabularyGroup(VocabularyGroup group, LoadCallBackListenerOut<Boolean> listener) {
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
        // The returned handle is discarded; only the opening side effect of the call is used
        // before the helper's write.
        repo.getWritableDatabase();

        repo.AddVocabularyGroup(group);
        // true is reported without looking at any result of the helper's call.
        listener.onSuccess(true);
    }

    public void UpdateVocabularyGroup(VocabularyGroup group, LoadCallBackListenerOut<Boolean> listener) {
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
        repo.getWritableDatabase();

        // Same open-then-write pattern as AddVocabularyGroup, with an unconditional true.
        repo.UpdateVocabularyGroup(group);
        listener.onSuccess(true);
    }

    public void DeleteVocabularyGroup(VocabularyGroup group, LoadCallBackListenerOut<Boolean> listener) {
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
        repo.getWritableDatabase();

        // Same open-then-write pattern, handing the whole group object to the helper.
        repo.DeleteVocabularyGroup(group);
        listener.onSuccess(true);
    }

    /**
     * Adds a dictionary word to a group unless that word is already in it; a duplicate is skipped
     * silently and the listener still receives true.
     */
    public void AddWordVocabulary(VocabularyWord word, LoadCallBackListenerOut<Boolean> listener) {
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
        SQLiteDatabase sqLiteDatabase = repo.getWritableDatabase();
        // Both ids are concatenated into the SQL, so getWord and getVocabularyGroup must return
        // objects; e.g. word 42 in group 5 is inserted only when no row has word_id = 42 AND
        // group_id = 5, and LIMIT 1 suffices because only existence matters.
        String sql = "SELECT id FROM vocabulary_word WHERE word_id = " + word.getWord().getId() + " AND group_id = " + word.getVocabularyGroup().getId() + " LIMIT 1";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        // An empty result, where moveToFirst returns false, is the case that inserts.
        if (!cursor.moveToFirst() || cursor.getCount() == 0) {
            repo.AddVocabularyWord(word);
        }
        cursor.close();
        repo.close();
        listener.onSuccess(true);
    }

    /**
     * Same existence check as AddWordVocabulary, keyed on collocation_id instead of word_id,
     * before AddVocabularyCollocation inserts.
     */
    public void AddCollocationVocabulary(VocabularyWord word, LoadCallBackListenerOut<Boolean> listener) {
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
        SQLiteDatabase sqLiteDatabase = repo.getWritableDatabase();
        String sql = "SELECT id FROM vocabulary_word WHERE collocation_id = " + word.getCollocations().getId() + " AND group_id = " + word.getVocabularyGroup().getId() + " LIMIT 1";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        if (!cursor.moveToFirst() || cursor.getCount() == 0) {
            repo.AddVocabularyCollocation(word);
        }
        cursor.close();
        repo.close();
        listener.onSuccess(true);
    }

    /**
     * Same existence check, keyed on culture_id within the group.
     */
    public void AddCultureVocabulary(VocabularyWord word, LoadCallBackListenerOut<Boolean> listener) {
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
        SQLiteDatabase sqLiteDatabase = repo.getWritableDatabase();
        String sql = "SELECT id FROM vocabulary_word WHERE culture_id = " + word.getCulture().getId() + " AND group_id = " + word.getVocabularyGroup().getId() + " LIMIT 1";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        if (!cursor.moveToFirst() || cursor.getCount() == 0) {
            repo.AddVocabularyCulture(word);
        }
        cursor.close();
        repo.close();
        listener.onSuccess(true);
    }

    /**
     * Same existence check, keyed on thesaurus_id within the group.
     */
    public void AddThesaurusVocabulary(VocabularyWord word, LoadCallBackListenerOut<Boolean> listener) {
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
        SQLiteDatabase sqLiteDatabase = repo.getWritableDatabase();
        String sql = "SELECT id FROM vocabulary_word WHERE thesaurus_id = " + word.getThesaurus().getId() + " AND group_id = " + word.getVocabularyGroup().getId() + " LIMIT 1";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        if (!cursor.moveToFirst() || cursor.getCount() == 0) {
            repo.AddVocabularyThesaurus(word);
        }
        cursor.close();
        repo.close();
        listener.onSuccess(true);
    }

    /**
     * Lists a group's entries, newest first, each with the word, collocation, culture entry or
     * thesaurus headword that its row's id names; the others stay empty or null.
     */
    public void GetListVocabularyWord(VocabularyGroup group, final LoadCallBackListenerOut<ArrayList<VocabularyWord>> listener) {
        ArrayList<VocabularyWord> listVocabulary = new ArrayList<>();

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

        // All four id columns are fetched; type decides which one is looked up below, so a row of
        // type 'culture' uses only culture_id.
        String selectQuery = "SELECT id,word_id,thesaurus_id,collocation_id,culture_id,type FROM vocabulary_word WHERE group_id = " + group.getId() + " ORDER BY id DESC";

        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                // All four ids are parsed for every row; a null in any of them makes parseInt
                // throw, and the catch ends the list at that row.
                int word_id = Integer.parseInt(cursor.getString(1));
                int thesaurus_id = Integer.parseInt(cursor.getString(2));
                int collocation_id = Integer.parseInt(cursor.getString(3));
                int culture_id = Integer.parseInt(cursor.getString(4));
                String type = cursor.getString(5);

                Word word = new Word();
                if (type.equals("dictionary")) {
                    // Looks up the word row by word_id; a missing row leaves the empty Word in
                    // place.
                    Cursor cursorWord = sqLiteDatabase.rawQuery("SELECT id,word,spelling,bre,ame,status,code,type FROM word WHERE id = " + word_id + " LIMIT 1", null);
                    cursorWord.moveToFirst();
                    if (cursorWord.getCount() > 0) {
                        int id_ = Integer.parseInt(cursorWord.getString(0));
                        String word_ = cursorWord.getString(1);
                        String spelling = cursorWord.getString(2);
                        String bre = cursorWord.getString(3);
                        String ame = cursorWord.getString(4);
                        int status = Integer.parseInt(cursorWord.getString(5));
                        String code = cursorWord.getString(6);
                        String type_ = cursorWord.getString(7);

                        // Five columns are stored encoded and decoded with the shared key; id,
                        // headword and status are read as plain values.
                        spelling = AES256Cipher.AES_Decode(spelling, Contants.KEY_CIPHER);
                        bre = AES256Cipher.AES_Decode(bre, Contants.KEY_CIPHER);
                        ame = AES256Cipher.AES_Decode(ame, Contants.KEY_CIPHER);
                        code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                        type_ = AES256Cipher.AES_Decode(type_, Contants.KEY_CIPHER);

                        // The empty strings fill the Word fields this list does not need.
                        word = new Word(id_, word_, code, type_, "", spelling, bre, ame, "", "", "", "", "", "", status);
                    }
                    cursorWord.close();
                }

                Thesaurus thesaurus = null;
                Collocations collocations = null;
                Culture culture = null;
                if (type.equals("thesaurus")) {
                    // Unlike the word lookup, the id is bound as a parameter here.
                    Cursor c = sqLiteDatabase.rawQuery("SELECT id,word,code FROM thesaurus WHERE id = ? LIMIT 1", new String[]{String.valueOf(thesaurus_id)});
                    if (c.moveToFirst()) {
                        thesaurus = new Thesaurus(c.getInt(0), c.getString(1), AES256Cipher.AES_Decode(c.getString(2), Contants.KEY_CIPHER), "", 0);
                    }
                    c.close();
                } else if (type.equals("collocation") || type.equals("culture")) {
                    // Culture and collocation rows share the same six columns, so one query serves
                    // both: type picks the table and the id, e.g. type 'culture' with culture_id 7
                    // reads the row with id 7 from culture.
                    Cursor c = sqLiteDatabase.rawQuery("SELECT id,word,code,type,bre,ame FROM " + (type.equals("culture") ? "culture" : "collocations") + " WHERE id = ? LIMIT 1",
                            new String[]{String.valueOf(type.equals("culture") ? culture_id : collocation_id)});
                    if (c.moveToFirst()) {
                        String[] f = new String[4];
                        // Columns 2 to 5 (code, type, bre, ame) are decoded into f[0] to f[3] in
                        // that order and passed to the constructor by position.
                        for (int i = 0; i < 4; i++) {
                            f[i] = AES256Cipher.AES_Decode(c.getString(i + 2), Contants.KEY_CIPHER);
                        }
                        if (type.equals("culture")) {
                            culture = new Culture(c.getInt(0), c.getString(1), f[0], f[1], f[2], f[3], "", 0);
                        } else {
                            collocations = new Collocations(c.getInt(0), c.getString(1), f[0], f[1], f[2], f[3], "", 0);
                        }
                    }
                    c.close();
                }
                // The caller's group object is attached as given rather than reloaded; a type
                // matching none of the branches still yields an entry, with an empty Word and
                // three nulls.
                VocabularyWord vocabularyWord = new VocabularyWord(id, group, word, thesaurus, collocations, culture, type, 0);
                listVocabulary.add(vocabularyWord);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cursor and database are closed after the loop whether or not it ended in a caught
        // exception.
        cursor.close();
        sqLiteDatabase.close();
        listener.onSuccess(listVocabulary);
    }

    /**
     * Hands the whole group to the helper's DeleteVocabularyWord and reports true without any
     * result from it.
     */
    public void DeleteAllVocabularyWord(VocabularyGroup group, LoadCallBackListenerOut<Boolean> listener) {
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
        repo.getWritableDatabase();
        repo.DeleteVocabularyWord(group);
        listener.onSuccess(true);
    }

    /**
     * Removes one entry by its vocabulary_word id through the helper; the listener receives true
     * unconditionally.
     */
    public void DeleteVocabularyWordId(int id, LoadCallBackListenerOut<Boolean> listener) {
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
        repo.getWritableDatabase();

        repo.DeleteVocabularyWordID(id);
        listener.onSuccess(true);
    }
}
