/*
 * Robolectric tests for the user's vocabulary groups: creating, renaming and deleting a group
 * through the icon picker and the name dialog, adding entries to a group from each detail screen,
 * and opening and removing a group's entries. Checks read oxford_american.sqlite directly through
 * rows. Some setup writes rows with plain SQL or through MyVocabularyInterator. pickIconAndName
 * acts for the user through both steps of a group edit, and open builds the bundle the detail
 * screens are started with.
 */
package rentavio.dictionary.american_english_premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.MyVocabularyInterator;
import rentavio.dictionary.american_english_premium.model.entity.Collocations;
import rentavio.dictionary.american_english_premium.model.entity.Culture;
import rentavio.dictionary.american_english_premium.model.entity.Thesaurus;
import rentavio.dictionary.american_english_premium.model.entity.VocabularyGroup;
import rentavio.dictionary.american_english_premium.view.CollocationsDetailActivity;
import rentavio.dictionary.american_english_premium.view.CultureDetailActivity;
import rentavio.dictionary.american_english_premium.view.MyVocabularyActivity;
import rentavio.dictionary.american_english_premium.view.MyVocabularyDetailActivity;
import rentavio.dictionary.american_english_premium.view.MyVocabularyIconActivity;
import rentavio.dictionary.american_english_premium.view.ThesaurusDetailActivity;
import rentavio.dictionary.american_english_premium.view.WordDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class VocabularyTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        Screens.server();
        Screens.start();
    }

    /**
     * Runs sql on a read-only handle to the app's database and returns the first column of each
     * row as a string, an empty list when no row matches; the handle is closed even if the query
     * throws.
     */
    List<String> rows(String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("oxford_american.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0));
            }
        } finally {
            db.close();
        }
        return rows;
    }

    /** Answers the icon picker with the icon at that position, then the name dialog. */
    void pickIconAndName(MyVocabularyActivity screen, int icon, String name) throws Exception {
        // The screen has just started the icon picker; its intent is taken and used to open the
        // picker.
        Intent picker = Screens.next(screen);
        MyVocabularyIconActivity icons = Screens.open(MyVocabularyIconActivity.class, picker);
        GridView grid = icons.findViewById(R.id.gridview);
        // Position and id are both the icon index.
        grid.performItemClick(grid, icon, icon);
        // The picker's result code and intent are handed back to the screen by hand, because the
        // picker runs as a separate activity here.
        shadowOf(screen).receiveResult(picker, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
        // Idling the main looper lets the screen show its name dialog before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posts, so the group is written before the caller
        // queries it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createRenameAndDeleteGroupsWithTheirCounts() throws Exception {
        MyVocabularyActivity screen = DrawerScreensTest.open(MyVocabularyActivity.class);
        screen.findViewById(R.id.ivAdd).performClick();
        // Icon position 2 is stored as voca_3 and position 0 below as voca_1, so the icon name is
        // voca followed by the position plus one.
        pickIconAndName(screen, 2, "Fruits");
        assertEquals(List.of("Fruits voca_3"), rows("SELECT name || ' ' || icon FROM vocabulary_group"));

        RecyclerView list = screen.findViewById(R.id.recyclerList);
        // ivMenuMore opens a popup; rlEdit runs the picker and the name dialog again and updates
        // the same row instead of adding one.
        Screens.tapRow(list, 0, R.id.ivMenuMore);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rlEdit).performClick();
        pickIconAndName(screen, 0, "Food");
        assertEquals(List.of("Food voca_1"), rows("SELECT name || ' ' || icon FROM vocabulary_group"));

        int group = Integer.parseInt(rows("SELECT id FROM vocabulary_group").get(0));
        // A word row is written straight into vocabulary_word for that group, and the screen is
        // opened again so the count is reloaded.
        app.openOrCreateDatabase("oxford_american.sqlite", 0, null).execSQL("INSERT INTO vocabulary_word (group_id, word_id, thesaurus_id, collocation_id, culture_id, type, show) VALUES (" + group + ",1,0,0,0,'dictionary',0)");
        screen = DrawerScreensTest.open(MyVocabularyActivity.class);
        RecyclerView counted = screen.findViewById(R.id.recyclerList);
        // Laying out the list binds row 0 so its holder can be read.
        counted.measure(0, 0);
        counted.layout(0, 0, 1000, 2000);
        assertEquals("W: 1", ((TextView) counted.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvNumber)).getText().toString());

        Screens.tapRow(counted, 0, R.id.ivMenuMore);
        // rlRemove deletes the group with no dialog to answer.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rlRemove).performClick();
        assertEquals(List.of(), rows("SELECT id FROM vocabulary_group"));
    }

    @Test
    public void eachDetailScreenAddsItsEntryOnceToTheChosenGroup() throws Exception {
        // A single group, Mine, is created first, so row 0 of every picker is that group.
        new MyVocabularyInterator(app).AddVocabularyGroup(new VocabularyGroup(0, "Mine", "voca_1", 0, 0, 0, 0), DrawerScreensTest.noop());
        List<View> moreButtons = new ArrayList<>();
        WordDetailActivity word = WordPageTest.openWord("app", 0);
        moreButtons.add(WordPageTest.tab(word, 0).findViewById(R.id.ivMore));
        moreButtons.add(open(CollocationsDetailActivity.class, "COLLOCATIONS", new Collocations(2, "make a mistake", "make-a-mistake", "phrase", "", "", "", 0)).findViewById(R.id.ivMore));
        moreButtons.add(open(CultureDetailActivity.class, "CULTURE", new Culture(3, "Broadway", "broadway", "noun", "bre/broadway_bre.mp3", "ame/broadway_ame.mp3", "", 0)).findViewById(R.id.ivMore));
        moreButtons.add(open(ThesaurusDetailActivity.class, "THESAURUS", new Thesaurus(2, "big", "big", "", 0)).findViewById(R.id.ivMore));
        // Each more button is pressed twice; the expected table holds one row per entry, so the
        // second pick must add nothing.
        for (int time = 0; time < 2; time++) {
            for (View more : moreButtons) {
                more.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                // The picker's list is found as the parent of one of its rlItem rows.
                RecyclerView groups = (RecyclerView) picker.findViewById(R.id.rlItem).getParent();
                Screens.tapRow(groups, 0, R.id.rlItem);
            }
        }
        // Only the id column for an entry's type is nonzero, so the sum gives that id; for example
        // collocation_id 2 gives collocation 2.
        assertEquals(List.of("dictionary 1", "collocation 2", "culture 3", "thesaurus 2"),
                rows("SELECT type || ' ' || (word_id + collocation_id + culture_id + thesaurus_id) FROM vocabulary_word ORDER BY id"));
    }

    /**
     * Wraps entry in a one-item list under objects, with index 0, inside a Bundle stored under
     * key; the detail screens are started from a list and a position in it.
     */
    static <T extends android.app.Activity> T open(Class<T> type, String key, java.io.Serializable entry) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("objects", new ArrayList<>(List.of(entry)));
        bundle.putInt("index", 0);
        return Screens.open(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, bundle));
    }

    @Test
    public void groupContentsOpenEachEntryAndRemoveOneThenAll() throws Exception {
        MyVocabularyInterator interator = new MyVocabularyInterator(app);
        interator.AddVocabularyGroup(new VocabularyGroup(0, "Mine", "voca_1", 0, 0, 0, 0), DrawerScreensTest.noop());
        SQLiteDatabase db = app.openOrCreateDatabase("oxford_american.sqlite", 0, null);
        // Group 1 is the one just created; the four rows point at a word, a thesaurus entry, a
        // collocation and a culture entry.
        db.execSQL("INSERT INTO vocabulary_word (group_id, word_id, thesaurus_id, collocation_id, culture_id, type, show) VALUES "
                + "(1,3,0,0,0,'dictionary',0),(1,0,2,0,0,'thesaurus',0),(1,0,0,2,0,'collocation',0),(1,0,0,0,1,'culture',0)");
        MyVocabularyDetailActivity screen = Screens.open(MyVocabularyDetailActivity.class,
                new Intent(app, MyVocabularyDetailActivity.class).putExtra("VOCABULARY_GROUP", new VocabularyGroup(1, "Mine", "voca_1", 0, 0, 0, 0)));
        RecyclerView list = screen.findViewById(R.id.recyclerList);
        // The list shows culture, collocation, thesaurus and then dictionary entries rather than
        // the insertion order, and opens and keys below follow that order.
        assertEquals(List.of("Thanksgiving", "make a mistake", "big", "book"), DrawerScreensTest.words(list));
        Class<?>[] opens = {CultureDetailActivity.class, CollocationsDetailActivity.class, ThesaurusDetailActivity.class, WordDetailActivity.class};
        String[] keys = {"CULTURE", "COLLOCATIONS", "THESAURUS", "WORD"};
        for (int i = 0; i < 4; i++) {
            Screens.tapRow(list, i, R.id.rlItem);
            Intent detail = Screens.next(screen);
            assertEquals(opens[i].getName(), detail.getComponent().getClassName());
            // Each tap starts the matching detail screen with its entry as the first item of
            // objects in the bundle under that type's key.
            assertNotNull(((ArrayList<?>) detail.getBundleExtra(keys[i]).getSerializable("objects")).get(0));
        }

        // Row 1, make a mistake, is removed through its popup; the popup closes at once and a
        // confirmation dialog must be accepted.
        Screens.tapRow(list, 1, R.id.rlMore);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rlRemove).performClick();
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Thanksgiving", "big", "book"), DrawerScreensTest.words(list));

        // ivDelete with confirmation removes every entry of the group, which here empties the
        // table.
        screen.findViewById(R.id.ivDelete).performClick();
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), rows("SELECT id FROM vocabulary_word"));
    }
}
