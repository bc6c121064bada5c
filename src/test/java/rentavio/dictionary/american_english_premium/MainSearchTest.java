/*
 * Drives the main screen's word search, starting each test with Screens.start, which launches the
 * splash screen and follows it into MainActivity. Each test reads back what the list's adapter
 * holds and checks one part of the search: the default list, prefix matching, the wider matching
 * after the second type box is clicked, clearing the query, the no-results state, and the
 * dictionary switch whose choice Session keeps. Each test starts its own MainActivity, so no
 * screen state carries over between them.
 */
package rentavio.dictionary.american_english_premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rentavio.dictionary.american_english_premium.adapter.SearchWordAdapter;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.utils.Session;
import rentavio.dictionary.american_english_premium.view.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainSearchTest {
    /**
     * Reads the adapter's filtered list rather than the laid-out rows, so rows that were never
     * drawn still count and the words come back in adapter order.
     */
    static List<String> shown(MainActivity main) {
        List<String> words = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.recyclerList);
        for (Word word : ((SearchWordAdapter) list.getAdapter()).mFilteredList) {
            words.add(word.getWord());
        }
        return words;
    }

    @Test
    public void startCopiesTheDatabaseAndListsTopWords() throws Exception {
        MainActivity main = Screens.start();
        assertEquals("Top words", ((TextView) main.findViewById(R.id.tvTitleWord)).getText().toString());
        // Before any search, the list shows twelve entries and the title reads "Top words".
        assertEquals(12, shown(main).size());
        assertTrue(shown(main).contains("apple"));
    }

    @Test
    public void searchStartsWithOrContainsAndShowsNoResults() throws Exception {
        MainActivity main = Screens.start();
        EditText search = main.findViewById(R.id.etValueSearch);

        search.setText("app");
        assertEquals("Results", ((TextView) main.findViewById(R.id.tvTitleWord)).getText().toString());
        // In the default mode only words that begin with "app" match, and they appear in this
        // order.
        assertEquals(List.of("apple", "apply"), shown(main));

        main.findViewById(R.id.rlBoxTypeType2).performClick();
        // Setting the same text again runs the search under the mode the click chose.
        search.setText("app");
        // "happy" and "pineapple" now match as well, because they contain "app" without starting
        // with it.
        assertEquals(List.of("apple", "apply", "happy", "pineapple"), shown(main));

        // An empty query brings back the start title and the twelve-entry list.
        search.setText("");
        assertEquals("Top words", ((TextView) main.findViewById(R.id.tvTitleWord)).getText().toString());
        assertEquals(12, shown(main).size());

        // A query with no match shows the notification and hides the result box.
        search.setText("zzz");
        TextView notification = main.findViewById(R.id.tvNotification);
        assertEquals(View.VISIBLE, notification.getVisibility());
        assertEquals("No results", notification.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.rlResult).getVisibility());
    }

    @Test
    public void theLanguageSwitchShowsTheChoiceAndKeepsTheChosenDictionary() throws Exception {
        MainActivity main = Screens.start();
        View choice = main.findViewById(R.id.rlThayDoiNN);
        // Opening the switch shows the choice panel. Picking an entry hides the panel, stores
        // "oxford-american" in Session and sets the label to the dict_2 string.
        main.findViewById(R.id.rlSwitchLang).performClick();
        assertEquals(View.VISIBLE, choice.getVisibility());
        main.findViewById(R.id.tvSpanishEnglish).performClick();
        assertEquals(View.GONE, choice.getVisibility());
        assertEquals("oxford-american", Session.getLangSwitch(main));
        assertEquals(main.getString(R.string.dict_2), ((TextView) main.findViewById(R.id.tvSwitchLang)).getText().toString());
    }
}
