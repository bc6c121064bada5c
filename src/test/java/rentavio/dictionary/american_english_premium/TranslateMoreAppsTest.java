/*
 * Robolectric tests for the translate screen and the lists of other apps, run against the server
 * and main screen that Screens.server and Screens.start set up before every test. Each test opens
 * a screen through DrawerScreensTest.open or Screens.open and presses views by id. It checks the
 * effect through toasts, the clipboard, the intents the screen starts, Session values or the views
 * themselves. Network results arrive asynchronously, so checks on them go through Screens.waitFor.
 * The system property dictionary.server gives the base URL the audio test builds on; the failure
 * test points it at a closed local port and restores it in a finally block, because system
 * properties outlive a single test.
 */
package rentavio.dictionary.american_english_premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import rentavio.dictionary.american_english_premium.model.entity.Topic;
import rentavio.dictionary.american_english_premium.translate.TranslateActivity;
import rentavio.dictionary.american_english_premium.utils.Session;
import rentavio.dictionary.american_english_premium.view.DictionaryUsActivity;
import rentavio.dictionary.american_english_premium.view.FavouriteWordActivity;
import rentavio.dictionary.american_english_premium.view.HistorySearchWordActivity;
import rentavio.dictionary.american_english_premium.view.RecordActivity;
import rentavio.dictionary.american_english_premium.view.TopicWordActivity;
import rentavio.dictionary.american_english_premium.view.UsAppActivity;

@RunWith(RobolectricTestRunner.class)
public class TranslateMoreAppsTest {
    /**
     * Application context from Robolectric, used for the clipboard, Session values and string
     * resources.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        Screens.server();
        Screens.start();
    }

    /**
     * Returns the tvName text of every row in list order; an empty adapter keeps it waiting,
     * because the rows arrive asynchronously.
     */
    static List<String> apps(RecyclerView list) throws Exception {
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Measuring and laying out on a 1000 by 5000 area before each lookup makes the
            // RecyclerView bind the rows, since findViewHolderForAdapterPosition returns null for
            // a position with no laid-out holder.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 5000);
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    @Test
    public void translatesTheTypedTextBetweenTheSavedPairAndSwaps() throws Exception {
        TranslateActivity screen = DrawerScreensTest.open(TranslateActivity.class);
        EditText source = screen.findViewById(R.id.etSource);
        TextView result = screen.findViewById(R.id.tvTranslatedResult);
        // Pressing translate with an empty source only shows the Empty value toast.
        screen.findViewById(R.id.rlButtonTrans).performClick();
        assertEquals("Empty value", ShadowToast.getTextOfLatestToast());

        source.setText("good morning");
        screen.findViewById(R.id.rlButtonTrans).performClick();
        Screens.waitFor(() -> result.getText().length() > 0);
        assertEquals("ดี ตอนเช้า", result.getText().toString());

        screen.findViewById(R.id.ivCopy).performClick();
        assertEquals("ดี ตอนเช้า", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(R.id.ivTranslateShare).performClick();
        // Sharing starts a chooser, so the shared text sits in the wrapped intent under
        // EXTRA_INTENT.
        Intent share = Screens.next(screen);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("ดี ตอนเช้า", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The swap button stores th as the source language in Session and relabels the source with
        // trans_2, so the next request runs from Thai to English.
        screen.findViewById(R.id.rlDoiTrans).performClick();
        assertEquals("th", Session.getTransSwitch(app).get("source"));
        assertEquals(app.getString(R.string.trans_2), ((TextView) screen.findViewById(R.id.tvSource)).getText().toString());
        source.setText("น้ำ");
        screen.findViewById(R.id.rlButtonTrans).performClick();
        // The wait is for the exact text rather than any text, because the result view still holds
        // the earlier translation.
        Screens.waitFor(() -> result.getText().toString().equals("water"));
    }

    @Test
    public void speakerFetchesTheTranslationsAudioAndPlaysIt() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer created from here on, so the test can read
        // which data source the speaker set.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        TranslateActivity screen = DrawerScreensTest.open(TranslateActivity.class);
        ((EditText) screen.findViewById(R.id.etSource)).setText("hello");
        screen.findViewById(R.id.rlButtonTrans).performClick();
        TextView result = screen.findViewById(R.id.tvTranslatedResult);
        Screens.waitFor(() -> result.getText().length() > 0);
        // The audio file name is the hex String hashCode of the language pair followed by the
        // source text, here of enthhello; the test derives the same name to register media info
        // for that URL.
        String id = Integer.toHexString(("enth" + "hello").hashCode());
        DataSource audio = DataSource.toDataSource(System.getProperty("dictionary.server") + "/resources/translate/" + id + ".mp3");
        // A 500 ms duration with no preparation delay lets the shadow player load the URL.
        ShadowMediaPlayer.addMediaInfo(audio, new ShadowMediaPlayer.MediaInfo(500, 0));
        screen.findViewById(R.id.ivSpeaker).performClick();
        Screens.waitFor(() -> players.size() == 1 && players.get(0).getDataSource() != null);
        assertEquals(audio, players.get(0).getDataSource());
    }

    @Test
    public void moreAppsListTheServersAppsAndARowOpensTheStore() throws Exception {
        // Both screens must list the same three apps; row 1, English Grammar, opens an ACTION_VIEW
        // whose data ends with that app's id.
        for (Class<? extends Activity> type : List.of(UsAppActivity.class, DictionaryUsActivity.class)) {
            Activity screen = DrawerScreensTest.open(type);
            RecyclerView list = screen.findViewById(R.id.recyclerList);
            assertEquals(List.of("Oxford Thesaurus", "English Grammar", "Idioms"), apps(list));
            Screens.tapRow(list, 1, R.id.rlItem);
            Intent store = Screens.next(screen);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().endsWith("id=com.example.grammar"));
        }
    }

    @Test
    public void moreButtonOpensTheRightDrawerWithTheSameList() throws Exception {
        Topic food = new Topic(1, "Food", "food", "apple", 0);
        // TopicWordActivity needs a Topic extra, so it is opened with an explicit intent instead
        // of DrawerScreensTest.open.
        for (Activity screen : List.of(DrawerScreensTest.open(RecordActivity.class), DrawerScreensTest.open(TranslateActivity.class),
                DrawerScreensTest.open(HistorySearchWordActivity.class), DrawerScreensTest.open(FavouriteWordActivity.class),
                Screens.open(TopicWordActivity.class, new Intent(app, TopicWordActivity.class).putExtra("TOPIC", food)))) {
            DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
            screen.findViewById(R.id.ivMore).performClick();
            Screens.waitFor(() -> {
                // computeScroll advances the drawer's settling on each poll, so the opening can
                // finish while the test waits.
                drawer.computeScroll();
                return drawer.isDrawerOpen(Gravity.RIGHT);
            });
            // The drawer holds the same three-row app list that apps reads.
            assertEquals(3, apps(screen.findViewById(R.id.fragment_navigation_drawer)).size());
        }
    }

    @Test
    public void anUnreachableServerEndsTheSpinnersOfTranslateAndMoreApps() throws Exception {
        String server = System.getProperty("dictionary.server");
        // Port 1 on the loopback address refuses connections, so every request from the screens
        // fails.
        System.setProperty("dictionary.server", "http://127.0.0.1:1");
        try {
            TranslateActivity screen = DrawerScreensTest.open(TranslateActivity.class);
            ((EditText) screen.findViewById(R.id.etSource)).setText("hello");
            screen.findViewById(R.id.rlButtonTrans).performClick();
            // A failed translation shows tvAc, hides the progress bar and toasts the again string.
            Screens.waitFor(() -> screen.findViewById(R.id.tvAc).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, screen.findViewById(R.id.progressBarTrans).getVisibility());
            assertEquals(app.getString(R.string.again), ShadowToast.getTextOfLatestToast());

            DictionaryUsActivity apps = DrawerScreensTest.open(DictionaryUsActivity.class);
            Screens.waitFor(() -> apps.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        } finally {
            // Restoring the old value keeps later tests on the real server even when an assertion
            // here fails.
            System.setProperty("dictionary.server", server);
        }
    }
}
