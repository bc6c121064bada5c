/*
 * Checks the work MainActivity does against the server: storing the token, loading the
 * word-of-the-day page and following its links, the offline message, and the update prompt with
 * its package redirect. Before each test, Screens.server starts the shared stub server once and
 * puts its address in the dictionary.server system property. The last test points that property at
 * a second stub with its own settings and restores it in finally, so later tests use the shared
 * server again. Links in the home page are handed to the WebView client by hand, as a tap would,
 * and the intents they start are read with Screens.next.
 */
package rentavio.dictionary.american_english_premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.entity.Topic;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.utils.Session;
import rentavio.dictionary.american_english_premium.view.MainActivity;
import rentavio.dictionary.american_english_premium.view.RedirectStoreActivity;
import rentavio.dictionary.american_english_premium.view.TopicActivity;
import rentavio.dictionary.american_english_premium.view.WordDetailActivity;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    @Before
    public void server() throws Exception {
        Screens.server();
    }

    @Test
    public void screenStartStoresTheServersToken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Screens.start();
        // The token arrives after the screen is up, so the test waits for a non-empty value before
        // checking its length of 36.
        Screens.waitFor(() -> !Session.getToken(context).isEmpty());
        assertEquals(36, Session.getToken(context).length());
    }

    @Test
    public void wordOfTheDayComesFromTheServerAndItsLinksOpenScreens() throws Exception {
        MainActivity main = Screens.start();
        // The third type box makes the home area load the server's page, so the test waits until
        // the loaded HTML carries "Word of the day".
        main.findViewById(R.id.rlBoxTypeType3).performClick();
        WebView home = main.findViewById(R.id.webviewHome);
        Screens.waitFor(() -> shadowOf(home).getLastLoadDataWithBaseURL() != null
                && shadowOf(home).getLastLoadDataWithBaseURL().data.contains("Word of the day"));
        String html = shadowOf(home).getLastLoadDataWithBaseURL().data;
        // The page links to a topic and to the topic tab with relative hrefs.
        assertTrue(html.contains("href=\"/topic/food\"") && html.contains("href=\"/tab-topic/\""));

        // Clears the intents started at launch, so Screens.next returns the one the link starts.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, "file:///dictionary/book");
        Intent word = Screens.next(main);
        assertEquals(WordDetailActivity.class.getName(), word.getComponent().getClassName());
        assertEquals("book", ((ArrayList<Word>) word.getBundleExtra("WORD").getSerializable("objects")).get(0).getWord());

        // A topic link passes type "topic" and a Topic whose word is "apple".
        shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, "file:///topic/food");
        Intent topic = Screens.next(main);
        assertEquals("topic", topic.getBundleExtra("WORD").getString("type"));
        assertEquals("apple", ((Topic) topic.getBundleExtra("WORD").getSerializable("topic")).getWord());

        shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, "file:///tab-topic/");
        assertEquals(TopicActivity.class.getName(), Screens.next(main).getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheHomeShowsTheOfflineMessage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No active network, and the home screen is preset to "wordday", so the start loads the
        // no_network message into the web view.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Session.setScreenHome(context, "wordday");
        MainActivity main = Screens.start();
        WebView home = main.findViewById(R.id.webviewHome);
        assertTrue(shadowOf(home).getLastLoadDataWithBaseURL().data.contains(context.getString(R.string.no_network)));
    }

    @Test
    public void newerVersionAsksToUpdateAndANamedPackageRedirectsWords() throws Exception {
        String shared = System.getProperty("dictionary.server");
        // A second stub server whose settings report version 2.0 and a package name.
        StubServer newer = new StubServer(Paths.get("stubs/data"));
        newer.settings.setProperty("latest_version", "2.0");
        newer.settings.setProperty("package", "com.example.newer");
        System.setProperty("dictionary.server", "http://127.0.0.1:" + newer.start(0));
        try {
            MainActivity main = Screens.start();
            Intent update = null;
            // Other intents can come before the update prompt, so the loop skips them until the
            // TYPE extra is VERSION; Screens.next times out after 20 seconds if that never comes.
            while (update == null) {
                Intent next = Screens.next(main);
                if (MainActivity.VERSION.equals(next.getStringExtra("TYPE"))) {
                    update = next;
                }
            }
            // OK on the dialog starts a VIEW intent whose data points to play.google.com.
            Screens.confirm(main, update);
            Intent store = Screens.next(main);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().contains("play.google.com"));

            // The package setting is stored as the first-load package, and tapping the first row
            // then opens RedirectStoreActivity.
            assertEquals("com.example.newer", Session.getFirstLoadPackage(main));
            RecyclerView list = main.findViewById(R.id.recyclerList);
            Screens.tapRow(list, 0, R.id.lnItem);
            assertEquals(RedirectStoreActivity.class.getName(), Screens.next(main).getComponent().getClassName());
            assertFalse(Session.getFirstLoadPackage(main).isEmpty());
        } finally {
            // Puts the shared server's address back even if an assertion failed.
            System.setProperty("dictionary.server", shared);
        }
    }
}
