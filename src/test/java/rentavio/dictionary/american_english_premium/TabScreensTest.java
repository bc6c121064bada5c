/*
 * Exercises MainTabActivity's four tabs and the detail screens they open: collocations, culture,
 * thesaurus and premium. Before each test the stub server is started and Screens.start runs, so
 * every test begins after a full launch through the splash screen. The helpers work together: tabs
 * opens a fresh tab screen, list moves the pager to a tab and pulls that fragment's recyclerList,
 * and page waits for a WebView's loaded HTML. Tests drive the shared search field, tap rows with
 * Screens.tapRow, follow WebView links through the client's shouldOverrideUrlLoading and answer
 * dialogs with Screens.confirm.
 */
package rentavio.dictionary.american_english_premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rentavio.dictionary.american_english_premium.model.entity.Thesaurus;
import rentavio.dictionary.american_english_premium.utils.Session;
import rentavio.dictionary.american_english_premium.view.CollocationsDetailActivity;
import rentavio.dictionary.american_english_premium.view.CultureDetailActivity;
import rentavio.dictionary.american_english_premium.view.MainTabActivity;
import rentavio.dictionary.american_english_premium.view.PremiumActivity;
import rentavio.dictionary.american_english_premium.view.ThesaurusDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        Screens.server();
        Screens.start();
    }

    static MainTabActivity tabs() {
        // Opens the tab screen with a plain intent, just as another screen would start it.
        return Screens.open(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
    }

    static RecyclerView list(MainTabActivity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // Moving to the tab first lets the adapter build that page; the fragment from
        // instantiateItem then supplies its list.
        pager.setCurrentItem(tab);
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return fragment.getView().findViewById(R.id.recyclerList);
    }

    static List<String> shown(RecyclerView list) {
        return DrawerScreensTest.words(list);
    }

    /**
     * Returns the latest loaded HTML, which can lag behind a pending load, so later checks wrap it
     * in waitFor.
     */
    static String page(WebView webView) throws Exception {
        Screens.waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void eachTabSearchesItsTableByPrefixOrContainsAndShowsNoResults() throws Exception {
        MainTabActivity screen = tabs();
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        EditText search = screen.findViewById(R.id.etValueSearch);
        // One search field filters every tab at once, each against its own table: "b" filters tabs
        // 0, 2 and 3, and "make a" then filters the collocations on tab 1.
        search.setText("b");
        assertEquals(List.of("book", "booking"), shown(list(screen, 0)));
        assertEquals(List.of("Big Ben", "Broadway", "baseball"), shown(list(screen, 2)));
        assertEquals(List.of("big", "beautiful", "begin"), shown(list(screen, 3)));
        search.setText("make a");
        assertEquals(List.of("make a decision", "make a mistake"), shown(list(screen, 1)));

        // The second type box lets a collocation match on text inside it, so "rain" finds "heavy
        // rain".
        screen.findViewById(R.id.rlBoxTypeType2).performClick();
        search.setText("rain");
        assertEquals(List.of("heavy rain"), shown(list(screen, 1)));

        search.setText("");
        // An empty query lists all eight collocations, and "zzz" leaves the culture tab showing
        // "No results".
        assertEquals(8, shown(list(screen, 1)).size());
        search.setText("zzz");
        View culture = ((Fragment) ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter()
                .instantiateItem(screen.findViewById(R.id.viewpager), 2)).getView();
        assertEquals("No results", ((TextView) culture.findViewById(R.id.tvNotification)).getText().toString());
    }

    @Test
    public void collocationOpensFromTheDatabaseOrTheServerAndTheLimitLeadsToPremium() throws Exception {
        MainTabActivity screen = tabs();
        ((EditText) screen.findViewById(R.id.etValueSearch)).setText("make a");
        RecyclerView list = list(screen, 1);
        // Tapping the first row opens the detail screen for "make a decision".
        Screens.tapRow(list, 0, R.id.lnItem);
        CollocationsDetailActivity detail = Screens.open(CollocationsDetailActivity.class, Screens.next(screen));
        assertTrue(page(detail.findViewById(R.id.webview)).contains("to decide something"));
        // Next moves to "make a mistake"; the test waits because the page may load from the
        // server.
        detail.findViewById(R.id.rlNext).performClick();
        Screens.waitFor(() -> page(detail.findViewById(R.id.webview)).contains("without meaning to"));
        detail.findViewById(R.id.rlCopy).performClick();
        // Copy puts the current collocation's text on the clipboard.
        assertEquals("make a mistake", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        detail.findViewById(R.id.rlLike).performClick();
        assertTrue(detail.findViewById(R.id.ivLike).isSelected());

        // With the collocation limit set to 7 in Session, the same tap opens PremiumActivity.
        Session.setLimitCollocations(app, 7);
        Screens.tapRow(list, 0, R.id.lnItem);
        assertEquals(PremiumActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
    }

    @Test
    public void cultureSavesItsAudioShowsItSavedAndDeletesIt() throws Exception {
        // Storage is granted so the audio files can be written to external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainTabActivity screen = tabs();
        ((EditText) screen.findViewById(R.id.etValueSearch)).setText("Thanks");
        Screens.tapRow(list(screen, 2), 0, R.id.lnItem);
        Intent open = Screens.next(screen);
        CultureDetailActivity detail = Screens.open(CultureDetailActivity.class, open);
        assertTrue(page(detail.findViewById(R.id.webview)).contains("fourth Thursday"));
        // The save button writes two mp3 files into american.oxford.dict. The test waits until
        // both are non-empty and the icon is selected.
        detail.findViewById(R.id.rlSa).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "american.oxford.dict");
        Screens.waitFor(() -> new File(dir, "thanksgiving_bre.mp3").length() > 0 && new File(dir, "thanksgiving_ame.mp3").length() > 0 && detail.findViewById(R.id.ivSa).isSelected());

        // A new screen opened with the same intent shows the audio as saved.
        CultureDetailActivity again = Screens.open(CultureDetailActivity.class, open);
        assertTrue(again.findViewById(R.id.ivSa).isSelected());
        // A second click asks for confirmation, and OK deletes the file and clears the icon.
        again.findViewById(R.id.rlSa).performClick();
        Intent ask = Screens.next(again);
        Screens.confirm(again, ask);
        assertFalse(new File(dir, "thanksgiving_bre.mp3").exists());
        assertFalse(again.findViewById(R.id.ivSa).isSelected());
    }

    @Test
    public void thesaurusRowsLeadToPremiumAndTheEntryShowsItsSenses() throws Exception {
        MainTabActivity screen = tabs();
        ((EditText) screen.findViewById(R.id.etValueSearch)).setText("big");
        // On the thesaurus tab, both a row tap and its like button open PremiumActivity.
        Screens.tapRow(list(screen, 3), 0, R.id.lnItem);
        assertEquals(PremiumActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
        Screens.tapRow(list(screen, 3), 0, R.id.rlLike);
        assertEquals(PremiumActivity.class.getName(), Screens.next(screen).getComponent().getClassName());

        // Builds two entries by hand, and index 0 opens "happy" first.
        ArrayList<Thesaurus> entries = new ArrayList<>(List.of(new Thesaurus(1, "happy", "happy", "", 0), new Thesaurus(2, "big", "big", "", 0)));
        Bundle bundle = new Bundle();
        bundle.putSerializable("objects", entries);
        bundle.putInt("index", 0);
        ThesaurusDetailActivity detail = Screens.open(ThesaurusDetailActivity.class,
                new Intent(app, ThesaurusDetailActivity.class).putExtra("THESAURUS", bundle));
        WebView senses = detail.findViewById(R.id.webview);
        WebView menu = detail.findViewById(R.id.webviewMenu);
        assertTrue(page(senses).contains("cheerful"));
        // The menu page links each sense as /item/N, and following item 1 changes what the senses
        // page shows.
        assertTrue(page(menu).contains("href=\"/item/1\""));
        shadowOf(menu).getWebViewClient().shouldOverrideUrlLoading(menu, "file:///item/1");
        assertTrue(page(senses).contains("enjoyable"));

        // Next moves to the second entry, "big", whose senses include "enormous".
        detail.findViewById(R.id.rlNext).performClick();
        Screens.waitFor(() -> page(senses).contains("enormous"));
        detail.findViewById(R.id.rlLike).performClick();
        assertTrue(detail.findViewById(R.id.ivLike).isSelected());
    }

    @Test
    public void premiumPageLinksToTheStore() throws Exception {
        PremiumActivity premium = Screens.open(PremiumActivity.class, new Intent(app, PremiumActivity.class));
        WebView page = premium.findViewById(R.id.webviewTopic);
        assertEquals("file:///android_asset/html/premium.html", shadowOf(page).getLastLoadedUrl());
        // The asset page's premium link starts a VIEW intent whose data ends with the app's
        // package.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///now/premium");
        Intent store = Screens.next(premium);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("rentavio.dictionary.american_english_premium"));
    }

    @Test
    public void aCollocationTheServerLacksIsAskedForAgainAndAFailedRequestEndsTheSpinner() throws Exception {
        MainTabActivity screen = tabs();
        ((EditText) screen.findViewById(R.id.etValueSearch)).setText("take");
        Screens.tapRow(list(screen, 1), 0, R.id.lnItem);
        Intent open = Screens.next(screen);
        // Opening the detail for the first "take" row loads its page, after which the collocation
        // with id 4 still has status 0 in the table.
        page(Screens.open(CollocationsDetailActivity.class, open).findViewById(R.id.webview));
        assertEquals("0", WordPageTest.column("SELECT status FROM collocations WHERE id = 4"));

        String server = System.getProperty("dictionary.server");
        // Nothing answers on port 1, so the request fails. The spinner must hide and the
        // no_network toast must show, and the server address is restored in finally.
        System.setProperty("dictionary.server", "http://127.0.0.1:1");
        try {
            CollocationsDetailActivity offline = Screens.open(CollocationsDetailActivity.class, open);
            Screens.waitFor(() -> offline.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("dictionary.server", server);
        }
    }

    @Test
    public void aRecreatedTabScreenStillReachesItsTabs() throws Exception {
        // recreate destroys and rebuilds the activity as a configuration change does. Clicks must
        // still reach the fragments the pager now holds.
        MainTabActivity screen = Robolectric.buildActivity(MainTabActivity.class, new Intent(app, MainTabActivity.class))
                .setup().recreate().get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        View home = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.rlHome);
        int before = home.getVisibility();
        // The third type box must change the visibility of tab 0's home area.
        screen.findViewById(R.id.rlBoxTypeType3).performClick();
        assertTrue(home.getVisibility() != before);
    }
}
