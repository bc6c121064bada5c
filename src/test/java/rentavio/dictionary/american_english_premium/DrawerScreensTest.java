/*
 * Robolectric tests that drive the side-menu screens through their real views: drawer rows,
 * favourites tabs, search history, topics, settings, the ads switch, quizzes, pronunciation, and
 * screens opened with no starter data. Each test starts from the main screen through
 * Screens.start, taps list rows with Screens.tapRow, and reads the intent a screen started with
 * Screens.next. Data is seeded either through the UI, such as opening a word from search, or
 * directly through the model interactors. Results are checked against words read back from the
 * laid-out lists or against extras in the started intents.
 */
package rentavio.dictionary.american_english_premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rentavio.dictionary.american_english_premium.model.AlphabetInterator;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.entity.Alphabet;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.popup.ConfirmNotificationActivity;
import rentavio.dictionary.american_english_premium.popup.NotificationActivity;
import rentavio.dictionary.american_english_premium.utils.Session;
import rentavio.dictionary.american_english_premium.view.*;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    /**
     * The Robolectric application, used as the Context for interactors and Session calls.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test method, ahead of the Screens.start call in the test body.
     */
    @Before
    public void server() throws Exception {
        Screens.server();
    }

    /**
     * Starts a screen with a plain explicit intent and no extras, for screens that need no starter
     * data.
     */
    static <T extends android.app.Activity> T open(Class<T> type) {
        return Screens.open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Opens a word from the main screen's search, as a tap on its row does. */
    static void openFromSearch(MainActivity main, String text) throws Exception {
        ((EditText) main.findViewById(R.id.etValueSearch)).setText(text);
        // Taps the first search result; the started intent is read and dropped, because callers
        // rely only on the word being opened and recorded, as the history test checks.
        Screens.tapRow(main.findViewById(R.id.recyclerList), 0, R.id.lnItem);
        Screens.next(main);
    }

    static List<String> words(RecyclerView list) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Measure and layout run before each lookup so the holder for position i exists;
            // findViewHolderForAdapterPosition returns null for a row that is not laid out.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 5000);
            // Every row must have a tvWord TextView; names are returned in adapter order.
            words.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvWord)).getText().toString());
        }
        return words;
    }

    @Test
    public void menuButtonOpensTheDrawerAndEachRowOpensItsScreen() throws Exception {
        MainActivity main = Screens.start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The array order must match the drawer's row order: row i is expected to start
        // screens[i].
        Class<?>[] screens = {MainTabActivity.class, FavouriteActivity.class, HistorySearchWordActivity.class,
                TopicActivity.class, MyVocabularyActivity.class, rentavio.dictionary.american_english_premium.translate.TranslateActivity.class,
                QuizzesEnglishActivity.class, PronunciationActivity.class, RecordActivity.class,
                DictionaryUsActivity.class, SettingActivity.class};
        ListView rows = main.findViewById(R.id.fragment_navigation_drawer);
        // Drops activities started before the loop so the first check reads only the intent from a
        // drawer click.
        shadowOf(main).clearNextStartedActivities();
        for (int i = 0; i < screens.length; i++) {
            // The menu is clicked on every pass because each row click closes the drawer, as the
            // second wait confirms.
            main.findViewById(R.id.ivMenu).performClick();
            Screens.waitFor(() -> {
                drawer.computeScroll(); // the frames a screen draws move the drawer
                return drawer.isDrawerOpen(GravityCompat.START);
            });
            // performItemClick passes the row index as both the position and the id.
            rows.performItemClick(rows, i, i);
            assertEquals(screens[i].getName(), Screens.next(main).getComponent().getClassName());
            // Waits until the drawer is fully hidden, so the next menu click starts from a closed
            // drawer.
            Screens.waitFor(() -> {
                drawer.computeScroll();
                return !drawer.isDrawerVisible(GravityCompat.START);
            });
        }
    }

    @Test
    public void favouriteTabsListEachKindAndOpenItsScreen() throws Exception {
        Screens.start();
        // Seeds one favourite of each kind straight through the interactors, so each of the four
        // tabs has a row.
        new rentavio.dictionary.american_english_premium.model.WordDetailInterator(app).SetFavourite(3, 0, noop());
        new rentavio.dictionary.american_english_premium.model.CollocationsDetailInterator(app).SetFavourite(1, 0, noop());
        new rentavio.dictionary.american_english_premium.model.CultureDetailInterator(app).SetFavourite(1, 0, noop());
        new rentavio.dictionary.american_english_premium.model.ThesaurusDetailInterator(app).SetFavourite(1, 0, noop());
        FavouriteActivity favourites = open(FavouriteActivity.class);
        // Tab i is expected to list first[i] at the top and open opens[i]; the last tab, seeded
        // through the thesaurus interactor, is expected to open PremiumActivity.
        Class<?>[] opens = {WordDetailActivity.class, CollocationsDetailActivity.class, CultureDetailActivity.class, PremiumActivity.class};
        String[] first = {"book", "make a decision", "Thanksgiving", "happy"};
        android.support.v4.view.ViewPager pager = favourites.findViewById(R.id.viewPager);
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            // instantiateItem hands back the fragment the pager already holds for page i, so its
            // view contains that tab's list.
            RecyclerView list = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, i)).getView().findViewById(R.id.recyclerList);
            assertEquals(first[i], words(list).get(0));
            Screens.tapRow(list, 0, R.id.lnItem);
            assertEquals(opens[i].getName(), Screens.next(favourites).getComponent().getClassName());
        }
    }

    @Test
    public void emptyFavouritesShowNoResult() throws Exception {
        Screens.start();
        FavouriteActivity favourites = open(FavouriteActivity.class);
        // The first fragment the manager holds is taken to be the first tab's page.
        TextView note = favourites.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tvNotification);
        assertEquals("No result", note.getText().toString());
    }

    @Test
    public void historyListsOpenedWordsNewestFirstInTheChosenDirection() throws Exception {
        MainActivity main = Screens.start();
        // Opening book and then house means newest-first order puts house at the top.
        openFromSearch(main, "book");
        openFromSearch(main, "house");
        HistorySearchWordActivity history = open(HistorySearchWordActivity.class);
        RecyclerView list = history.findViewById(R.id.recyclerList);
        assertEquals(List.of("house", "book"), words(list));
        Screens.tapRow(list, 0, R.id.lnItem);
        Intent word = Screens.next(history);
        // The started intent carries the tapped word as the first item of its objects list.
        assertEquals("house", ((ArrayList<Word>) word.getBundleExtra("WORD").getSerializable("objects")).get(0).getWord());

        // History is kept per dictionary: after the switch, only the word opened under the new
        // setting is listed.
        Session.setLangSwitch(app, "oxford-american");
        main = Screens.start();
        openFromSearch(main, "water");
        assertEquals(List.of("water"), words(open(HistorySearchWordActivity.class).findViewById(R.id.recyclerList)));
    }

    @Test
    public void choosingADictionaryListsItsRecentWordsAndARowOpensTheWord() throws Exception {
        MainActivity main = Screens.start();
        openFromSearch(main, "book");
        // Switches the main list to this dictionary's recent words, which already include book
        // from the search above.
        main.findViewById(R.id.tvEnglishSpanish).performClick();
        RecyclerView list = main.findViewById(R.id.recyclerList);
        assertEquals(List.of("book"), words(list));
        Screens.tapRow(list, 0, R.id.lnItem);
        // An intent opened from this list carries an empty type string.
        assertEquals("", Screens.next(main).getBundleExtra("WORD").getString("type"));
    }

    @Test
    public void topicsOpenTheWordPageOnATopicAndListItsWords() throws Exception {
        Screens.start();
        TopicActivity topics = open(TopicActivity.class);
        WebView page = topics.findViewById(R.id.webviewTopic);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("href=\"/topic/food\"") && html.contains("href=\"/all/food\""));
        // Calls the page's WebViewClient directly, as a link tap would; a topic link starts a
        // screen whose WORD bundle has type topic.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///topic/food");
        assertEquals("topic", Screens.next(topics).getBundleExtra("WORD").getString("type"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///all/food");
        // The all-words link's intent is used to open TopicWordActivity, whose list holds the
        // topic's four words in this order.
        TopicWordActivity topicWords = Screens.open(TopicWordActivity.class, Screens.next(topics));
        RecyclerView list = topicWords.findViewById(R.id.recyclerList);
        assertEquals(List.of("apple", "water", "fruit", "pineapple"), words(list));
        Screens.tapRow(list, 1, R.id.lnItem);
        // Tapping the second row passes index 1 in the WORD bundle.
        assertEquals(1, Screens.next(topicWords).getBundleExtra("WORD").getInt("index"));
    }

    @Test
    public void settingsRecolourSwitchDictionaryAndClearAfterTheConfirm() throws Exception {
        MainActivity main = Screens.start();
        openFromSearch(main, "book");
        // Seeds a favourite so the clear step below has something to remove.
        new rentavio.dictionary.american_english_premium.model.WordDetailInterator(app).SetFavourite(3, 0, noop());
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.tvBlue).performClick();
        // The stored color is compared in lower case; the top bar must be repainted at once, and
        // the drawable color carries full alpha, hence the leading ff.
        assertEquals("#12306e", Session.getColorTheme(app).toLowerCase());
        assertEquals(0xff12306e, ((ColorDrawable) settings.findViewById(R.id.rlTopBar).getBackground()).getColor());

        // Opens the dictionary chooser; picking rlDict2 stores oxford-american and shows the
        // dict_22 label.
        settings.findViewById(R.id.rlDictionary).performClick();
        settings.findViewById(R.id.rlDict2).performClick();
        assertEquals("oxford-american", Session.getLangSwitch(app));
        assertEquals(app.getString(R.string.dict_22), ((TextView) settings.findViewById(R.id.tvDictionary)).getText().toString());

        // Each clear row opens a confirm screen; Screens.confirm answers it, and the Success toast
        // shows that the clear ran.
        for (int row : new int[]{R.id.rlClearFavourite, R.id.rlClearHistory}) {
            shadowOf(settings).clearNextStartedActivities();
            settings.findViewById(row).performClick();
            Intent ask = Screens.next(settings);
            Screens.confirm(settings, ask);
            assertEquals("Success", ShadowToast.getTextOfLatestToast());
        }
        // Switches back to the dictionary that was active when the favourite was seeded, so the
        // empty list proves the clear and not the switch.
        Session.setLangSwitch(app, "american-oxford");
        FavouriteActivity favourites = open(FavouriteActivity.class);
        assertEquals("No result", ((TextView) favourites.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tvNotification)).getText().toString());
    }

    @Test
    public void disableAdsTurnsTheBannerAndVideosOff() throws Exception {
        Screens.start();
        // Records an app open through the ads interactor before the first banner check.
        new rentavio.dictionary.american_english_premium.model.AdsInterator(app).OpenApp();
        assertTrue(hasBanner(open(RulesActivity.class)));
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.rlDisableAdsView).performClick();
        // The disable request finishes asynchronously, so the test waits for its toast before
        // reading the stored ads state.
        Screens.waitFor(() -> ShadowToast.showedToast("Disable Ads Success"));
        assertEquals(0, new rentavio.dictionary.american_english_premium.model.AdsInterator(app).GetAds().getOpen_video());
        assertFalse(hasBanner(open(RulesActivity.class)));
    }

    /**
     * A banner counts only as a direct TextView child of rlWrapper whose text is exactly Ad;
     * nested views are not searched.
     */
    static boolean hasBanner(android.app.Activity activity) {
        android.view.ViewGroup wrapper = activity.findViewById(R.id.rlWrapper);
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            if (wrapper.getChildAt(i) instanceof TextView && "Ad".contentEquals(((TextView) wrapper.getChildAt(i)).getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void settingsRowsStartTheirIntentsAndScreens() throws Exception {
        Screens.start();
        SettingActivity settings = open(SettingActivity.class);
        // External rows are checked by intent action only: rating, website and fan page use
        // ACTION_VIEW, and telling friends wraps its share in ACTION_CHOOSER.
        settings.findViewById(R.id.btnRateOk).performClick();
        assertEquals(Intent.ACTION_VIEW, Screens.next(settings).getAction());
        settings.findViewById(R.id.rlTellFiends).performClick();
        assertEquals(Intent.ACTION_CHOOSER, Screens.next(settings).getAction());
        settings.findViewById(R.id.rlAboutWebsite).performClick();
        assertEquals(Intent.ACTION_VIEW, Screens.next(settings).getAction());
        settings.findViewById(R.id.rlFanpage).performClick();
        assertEquals(Intent.ACTION_VIEW, Screens.next(settings).getAction());
        settings.findViewById(R.id.rlUsApp).performClick();
        assertEquals(UsAppActivity.class.getName(), Screens.next(settings).getComponent().getClassName());
        settings.findViewById(R.id.rlDownload).performClick();
        assertEquals(DownloadDataActivity.class.getName(), Screens.next(settings).getComponent().getClassName());
        settings.findViewById(R.id.rlRules).performClick();
        // The intent started by the rules row is used to open the screen, so the help page it
        // loads can be checked.
        RulesActivity rules = Screens.open(RulesActivity.class, Screens.next(settings));
        assertEquals("file:///android_asset/help/help.html", shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void quizTilesOpenTheirCategoryTabsAndUnitsShowTheirPage() throws Exception {
        Screens.start();
        QuizzesEnglishActivity quizzes = open(QuizzesEnglishActivity.class);
        quizzes.findViewById(R.id.rlStudyCentre).performClick();
        BaiTestTabActivity tabs = Screens.open(BaiTestTabActivity.class, Screens.next(quizzes));
        assertEquals("Study Centre", ((TextView) tabs.findViewById(R.id.tvTitle)).getText().toString());
        android.support.v4.view.ViewPager pager = tabs.findViewById(R.id.viewPager);
        assertEquals("Grammar", pager.getAdapter().getPageTitle(0));
        assertEquals("Vocabulary", pager.getAdapter().getPageTitle(1));
        // The first fragment is taken as the Grammar page, whose exercise WebView starts on
        // Present simple.
        android.view.View page = tabs.getSupportFragmentManager().getFragments().get(0).getView();
        WebView exercise = page.findViewById(R.id.webview);
        assertTrue(shadowOf(exercise).getLastLoadDataWithBaseURL().data.contains("Present simple"));

        page.findViewById(R.id.rlMenuLeft).performClick();
        RecyclerView menu = page.findViewById(R.id.reListCategory);
        // Opens the left menu, taps category row 0 by its tvName and then row 2 by its tvTitle,
        // after which the exercise page must hold Past simple.
        Screens.tapRow(menu, 0, R.id.tvName);
        Screens.tapRow(menu, 2, R.id.tvTitle);
        assertTrue(shadowOf(exercise).getLastLoadDataWithBaseURL().data.contains("Past simple"));
    }

    @Test
    public void pronunciationGuideShowsItsPage() throws Exception {
        Screens.start();
        PronunciationActivity guide = open(PronunciationActivity.class);
        assertEquals("file:///android_asset/html/pronunciation.html", shadowOf((WebView) guide.findViewById(R.id.webviewTopic)).getLastLoadedUrl());
    }

    @Test
    public void alphabetKeepsOnlyLongPronunciations() throws Exception {
        Screens.start();
        List<Alphabet> rows = new ArrayList<>();
        // The assertions right after this call rely on onSuccess having run before GetListAlphabet
        // returns.
        new AlphabetInterator(app).GetListAlphabet(new LoadCallBackListenerOut<ArrayList<Alphabet>>() {
            public void onSuccess(ArrayList<Alphabet> list) { rows.addAll(list); }
            public void onErrorNoNetwork(ArrayList<Alphabet> list) { }
        });
        // Three rows are expected, and the second has an empty pronunciation string.
        assertEquals(3, rows.size());
        assertEquals("alphabet_ae_sound.mp3", rows.get(0).getPronunciation());
        assertEquals("", rows.get(1).getPronunciation());
    }

    @Test
    public void screensWithoutAStarterOpen() throws Exception {
        Screens.start();
        open(SwitchLanguageActivity.class);
        open(ConfirmNotificationActivity.class);
        open(NotificationActivity.class);
        // A Word with mostly empty string fields, enough for the search list to show one row.
        Word word = new Word(1, "apple", "apple", "noun", "", "", "", "", "", "", "", "", "", "", 1);
        ArrayList<Word> list = new ArrayList<>(List.of(word));
        RulesActivity host = open(RulesActivity.class);
        // RulesActivity only hosts the SearchFragment; commitNow adds it to the content view at
        // once, so its list exists before the count check.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SearchFragment.newInstance(1, word, list)).commitNow();
        assertEquals(1, ((RecyclerView) host.findViewById(R.id.recyclerList)).getAdapter().getItemCount());
    }

    /**
     * A callback for seeding calls whose results the tests ignore.
     */
    static LoadCallBackListenerOut<Boolean> noop() {
        return new LoadCallBackListenerOut<Boolean>() {
            public void onSuccess(Boolean ok) { }
            public void onErrorNoNetwork(Boolean ok) { }
        };
    }
}
