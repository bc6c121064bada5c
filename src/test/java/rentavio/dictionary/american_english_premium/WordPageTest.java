/*
 * Robolectric tests for the word page, whose fragments 0 and 1 are the two dictionary tabs the
 * tests call longman and oxford. Pages are reached as a user reaches them: wordIntent types a
 * search on a fresh main screen and taps a result row, and openWord starts the page with that
 * intent. The tests cover content from the database or the server and how it is stored back, the
 * premium page, and playing, saving and deleting sounds on external storage. They also cover
 * storage and microphone permission answers, likes, copy, text size and voice recording.
 * finishDownloads waits for background AsyncTasks so none outlives its test, and column reads
 * single values from oxford_american.sqlite.
 */
package rentavio.dictionary.american_english_premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import rentavio.dictionary.american_english_premium.popup.ConfirmNotification2Activity;
import rentavio.dictionary.american_english_premium.utils.Session;
import rentavio.dictionary.american_english_premium.view.MainActivity;
import rentavio.dictionary.american_english_premium.view.RecordActivity;
import rentavio.dictionary.american_english_premium.view.WordDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class WordPageTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only the server is set up here; tests that need the main screen start it through wordIntent
     * or Screens.start.
     */
    @Before
    public void setUp() throws Exception {
        Screens.server();
    }

    /** Searches the main screen and opens the result at that position, as a tap does. */
    static WordDetailActivity openWord(String search, int position) throws Exception {
        return Screens.open(WordDetailActivity.class, wordIntent(search, position));
    }

    /** The intent the main screen starts when the row at position of the search's results is tapped. */
    static Intent wordIntent(String search, int position) throws Exception {
        // Each call starts a new main screen, so a search always runs on a fresh list.
        MainActivity main = Screens.start();
        ((EditText) main.findViewById(R.id.etValueSearch)).setText(search);
        RecyclerView list = main.findViewById(R.id.recyclerList);
        // Clearing earlier starts makes Screens.next return the intent of this tap.
        shadowOf(main).clearNextStartedActivities();
        Screens.tapRow(list, position, R.id.lnItem);
        return Screens.next(main);
    }

    /** Waits for the download tasks queued so far and delivers their results to the page. */
    static void finishDownloads() throws InterruptedException {
        // The serial executor runs its tasks one at a time in submission order, so this countdown
        // runs only after every task queued before it has finished.
        CountDownLatch drained = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        drained.await();
        // Idling the main looper then runs the results those tasks posted back to the page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View tab(WordDetailActivity page, int i) {
        // Fragment i of the page's support fragment manager; the tests use 0 and 1 for the two
        // tabs.
        Fragment fragment = page.getSupportFragmentManager().getFragments().get(i);
        return fragment.getView();
    }

    static String shown(View tab) throws Exception {
        WebView webView = tab.findViewById(R.id.webview);
        // Waits until the tab's WebView has been given HTML through loadDataWithBaseURL and
        // returns that HTML; a tab that loads a URL instead is read through getLastLoadedUrl.
        Screens.waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Returns the first column of the first row, or null when there is no row or the value is SQL
     * NULL, so null also shows that a row is gone.
     */
    static String column(String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("oxford_american.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    @Test
    public void bothTabsShowTheWordFromTheDatabaseOrTheServerAndNextMovesOn() throws Exception {
        WordDetailActivity page = openWord("app", 0);
        // Tab 0 shows apple's text from the database and tab 1 the text from the server.
        assertTrue(shown(tab(page, 0)).contains("a hard round fruit"));
        assertTrue(shown(tab(page, 1)).contains("shiny red or green skin"));

        page.findViewById(R.id.rlNext).performClick();
        Screens.waitFor(() -> shown(tab(page, 0)).contains("formal request"));
        // Next moves to apply, word 2; the server's answer is then saved on its row as status 1
        // with its context and the dict name oxford.
        Screens.waitFor(() -> shown(tab(page, 1)).contains("Oxford American entry for <b>apply</b>"));
        assertEquals("1", column("SELECT status FROM word WHERE id = 2"));
        assertTrue(column("SELECT context FROM word WHERE id = 2").contains("formal request"));
        assertEquals("oxford", column("SELECT dict FROM word WHERE id = 2"));

        // A word the server does not have shows empty and is asked for again next time.
        WordDetailActivity missing = openWord("booking", 0);
        shown(tab(missing, 0));
        shown(tab(missing, 1));
        // Booking, word 4, gets no answer from the server, so its row stays at status 0 with no
        // dict.
        assertEquals("0", column("SELECT status FROM word WHERE id = 4"));
        assertEquals(null, column("SELECT dict FROM word WHERE id = 4"));
    }

    @Test
    public void pastTheOxfordLimitTheOxfordTabShowsThePremiumPage() throws Exception {
        // With the Oxford limit set to 15, tab 1 loads the premium asset page instead of HTML,
        // while tab 0 still shows the entry.
        Session.setLimitOxford(app, 15);
        WordDetailActivity page = openWord("app", 0);
        WebView oxford = tab(page, 1).findViewById(R.id.webview);
        assertEquals("file:///android_asset/html/premium.html", shadowOf(oxford).getLastLoadedUrl());
        assertTrue(shown(tab(page, 0)).contains("a hard round fruit"));
    }

    @Test
    public void speakerPlaysTheSavedFileElseTheUrl() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each MediaPlayer created afterwards.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        WordDetailActivity page = openWord("app", 0);
        DataSource url = DataSource.toDataSource(System.getProperty("dictionary.server") + "/resources/longman/english/mp3/apple_bre.mp3");
        // Media info is registered for each source the speaker may use before the press, so the
        // shadow player can load it.
        ShadowMediaPlayer.addMediaInfo(url, new ShadowMediaPlayer.MediaInfo(500, 0));
        // With no saved file the speaker plays apple_bre.mp3 from the server.
        tab(page, 0).findViewById(R.id.rlSpeaker).performClick();
        Screens.waitFor(() -> players.size() == 1 && players.get(0).getDataSource() != null);
        assertEquals(url, players.get(0).getDataSource());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An empty file in american.oxford.dict under external storage is enough; the second press
        // then plays that path.
        File saved = new File(Environment.getExternalStorageDirectory(), "american.oxford.dict/apple_bre.mp3");
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        DataSource file = DataSource.toDataSource(saved.getAbsolutePath());
        ShadowMediaPlayer.addMediaInfo(file, new ShadowMediaPlayer.MediaInfo(500, 0));
        tab(page, 0).findViewById(R.id.rlSpeaker).performClick();
        Screens.waitFor(() -> players.size() == 2 && players.get(1).getDataSource() != null);
        assertEquals(file, players.get(1).getDataSource());
    }

    @Test
    public void saveDownloadsTheAudioWithProgressAndPressedAgainDeletesIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WordDetailActivity page = openWord("app", 0);
        View longman = tab(page, 0);
        // Saving shows the download popup, then selects ivSa and writes both apple_bre.mp3 and
        // apple_ame.mp3 with a success toast.
        longman.findViewById(R.id.rlSa).performClick();
        assertEquals(View.VISIBLE, longman.findViewById(R.id.rlPopupDownMp3).getVisibility());
        File dir = new File(Environment.getExternalStorageDirectory(), "american.oxford.dict");
        Screens.waitFor(() -> longman.findViewById(R.id.ivSa).isSelected());
        Screens.waitFor(() -> new File(dir, "apple_bre.mp3").length() > 0 && new File(dir, "apple_ame.mp3").length() > 0);
        assertEquals(app.getString(R.string.cache_file_success), ShadowToast.getTextOfLatestToast());

        // A second press on a saved word asks through ConfirmNotification2Activity, which
        // Screens.confirm answers; the sound is then deleted and ivSa is cleared.
        longman.findViewById(R.id.rlSa).performClick();
        Intent ask = Screens.next(page);
        assertEquals(ConfirmNotification2Activity.class.getName(), ask.getComponent().getClassName());
        Screens.confirm(page, ask);
        assertFalse(new File(dir, "apple_bre.mp3").exists());
        assertFalse(longman.findViewById(R.id.ivSa).isSelected());

        // A topic's word with one Oxford sound saves that one alone and deletes it.
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions that reach the default handler on any thread are collected, so a crash in a
        // background download shows up in the assertion below.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        MainActivity main = Screens.start();
        // rlBoxTypeType3 and the topic/home URL passed to the home WebView's client take the main
        // screen to a topic's word page, here house, as a tap on its link would.
        main.findViewById(R.id.rlBoxTypeType3).performClick();
        WebView home = main.findViewById(R.id.webviewHome);
        shadowOf(main).clearNextStartedActivities();
        shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, "file:///topic/home");
        WordDetailActivity house = Screens.open(WordDetailActivity.class, Screens.next(main));
        View oxford = tab(house, 1);
        // Tab 1 of house has one sound, so only house_brex.mp3 is expected on disk.
        oxford.findViewById(R.id.rlSa).performClick();
        Screens.waitFor(() -> oxford.findViewById(R.id.ivSa).isSelected());
        finishDownloads();
        Thread.sleep(200); // the failed task's thread reports its crash after the next task starts
        // The earlier handler is put back before the assertions, so a failing check leaves the
        // default handler as it was.
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertEquals(List.of(), crashes);
        assertTrue(new File(dir, "house_brex.mp3").length() > 0);
        assertEquals(app.getString(R.string.cache_file_success), ShadowToast.getTextOfLatestToast());
        oxford.findViewById(R.id.rlSa).performClick();
        Intent askHouse = Screens.next(house);
        Screens.confirm(house, askHouse);
        assertFalse(new File(dir, "house_brex.mp3").exists());
    }

    @Test
    public void aFailedDownloadClosesThePopupAndSaysSo() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage is granted and the page opened before the server is made unreachable, so the
        // page loads normally and only the download meets the closed port.
        View longman = tab(openWord("app", 0), 0);
        String server = System.getProperty("dictionary.server");
        System.setProperty("dictionary.server", "http://127.0.0.1:1");
        try {
            longman.findViewById(R.id.rlSa).performClick();
            // A failed download toasts a message starting with Download error and hides the popup.
            Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Download error"));
            assertEquals(View.GONE, longman.findViewById(R.id.rlPopupDownMp3).getVisibility());
            // Draining inside the try ends the remaining tasks while the server is still
            // unreachable and before the next test starts.
            finishDownloads();
        } finally {
            System.setProperty("dictionary.server", server);
        }
    }

    @Test
    public void theStorageAnswerReachesThePageThatAskedAndTheSaveGoesOn() throws Exception {
        WordDetailActivity page = openWord("app", 0);
        View longman = tab(page, 0);
        longman.findViewById(R.id.rlSa).performClick();
        // Without storage permission the save press asks for WRITE_EXTERNAL_STORAGE; the grant is
        // then given and the answer passed straight to the page's onRequestPermissionsResult,
        // which carries on with the save.
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Screens.waitFor(() -> longman.findViewById(R.id.ivSa).isSelected());
        // The second sound's task ends here too, not in the next test.
        finishDownloads();
    }

    @Test
    public void likeAddsAndRemovesTheFavouriteOnThePageAndInTheList() throws Exception {
        // Row 1 of the app results is word 2, apply; liking adds word_id 2 to favourite_es and
        // pressing again removes the row.
        WordDetailActivity page = openWord("app", 1);
        View like = tab(page, 0).findViewById(R.id.rlLike);
        like.performClick();
        assertTrue(tab(page, 0).findViewById(R.id.ivLike).isSelected());
        assertEquals("2", column("SELECT word_id FROM favourite_es"));
        like.performClick();
        assertEquals(null, column("SELECT word_id FROM favourite_es"));

        MainActivity main = Screens.start();
        ((EditText) main.findViewById(R.id.etValueSearch)).setText("apply");
        RecyclerView list = main.findViewById(R.id.recyclerList);
        // The like button in the main list writes the same row and selects its own icon.
        Screens.tapRow(list, 0, R.id.rlLike);
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivLike).isSelected());
        assertEquals("2", column("SELECT word_id FROM favourite_es"));
    }

    @Test
    public void copyPutsTheWordOnTheClipboardAndSizeKeepsTheZoom() throws Exception {
        WordDetailActivity page = openWord("app", 0);
        // Copy puts the headword apple on the clipboard.
        tab(page, 0).findViewById(R.id.rlCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("apple", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tab(page, 0).findViewById(R.id.rlSize).performClick();
        SeekBar size = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.sbSize);
        // Moving the size popup's seek bar to 150 sets the tab's WebView text zoom and stores the
        // value in Session.
        size.setProgress(150);
        assertEquals(150, ((WebView) tab(page, 0).findViewById(R.id.webview)).getSettings().getTextZoom());
        assertEquals(150, Session.getSizeContent(app));
    }

    @Test
    public void recordPlaySaveUnderANameAndListTheTake() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        WordDetailActivity page = openWord("app", 0);
        View longman = tab(page, 0);
        // rlVoice shows the recorder; the first ivRecordPlay press starts a take and the second
        // stops it, leaving an unsaved row with status 0.
        longman.findViewById(R.id.rlVoice).performClick();
        assertEquals(View.VISIBLE, longman.findViewById(R.id.rlRecord).getVisibility());
        longman.findViewById(R.id.ivRecordPlay).performClick();
        longman.findViewById(R.id.ivRecordPlay).performClick();
        assertEquals("0", column("SELECT status FROM record"));

        longman.findViewById(R.id.tvRecordSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the name dialog with an empty name toasts a prompt and closes the dialog, but
        // leaves the recorder open.
        android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter your voice name", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, longman.findViewById(R.id.rlRecord).getVisibility());

        longman.findViewById(R.id.ivRecordPlay).performClick();
        longman.findViewById(R.id.ivRecordPlay).performClick();
        // The file of the newest unsaved take is created at its stored path, so it exists when the
        // take is saved.
        new File(column("SELECT path FROM record WHERE status = 0 ORDER BY id DESC")).createNewFile();
        longman.findViewById(R.id.tvRecordSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.app.AlertDialog named = (android.support.v7.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) named.findViewById(android.R.id.edit)).setText("my apple");
        named.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The typed name gets .mp4 appended, and the take is marked as saved with status 1.
        assertEquals("my apple.mp4", column("SELECT name FROM record WHERE status = 1"));

        RecordActivity records = Screens.open(RecordActivity.class, new Intent(app, RecordActivity.class));
        RecyclerView list = records.findViewById(R.id.recyclerList);
        assertEquals(1, list.getAdapter().getItemCount());
        Screens.tapRow(list, 0, R.id.ivShare);
        String created = column("SELECT created FROM record");
        // The list shows created as minutes, a colon, hours, a space, then the first ten
        // characters with slashes for dashes; the substrings take created as a date, a space, then
        // hours and minutes separated by a colon.
        assertEquals(created.substring(14, 16) + ":" + created.substring(11, 13) + " " + created.substring(0, 10).replace('-', '/'),
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCreated)).getText().toString());
        // Sharing starts a chooser, and ivRemove then deletes the take's row.
        assertEquals(Intent.ACTION_CHOOSER, Screens.next(records).getAction());
        Screens.tapRow(list, 0, R.id.ivRemove);
        assertEquals(null, column("SELECT name FROM record"));
    }

    @Test
    public void aReplayCutShortByLeavingThePageStartsAgainOnReturn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Built with a controller so the test can move the page through pause, stop, start and
        // resume.
        ActivityController<WordDetailActivity> page = Robolectric.buildActivity(WordDetailActivity.class, wordIntent("app", 0)).setup();
        View longman = tab(page.get(), 0);
        longman.findViewById(R.id.rlVoice).performClick();
        longman.findViewById(R.id.ivRecordPlay).performClick();
        longman.findViewById(R.id.ivRecordPlay).performClick();
        // A 5000 ms length keeps the replay running when the page is left.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(column("SELECT path FROM record")), new ShadowMediaPlayer.MediaInfo(5000, 0));
        View replay = longman.findViewById(R.id.ivRecordReplay);
        replay.performClick();
        page.pause().stop().start().resume();
        replay.performClick();
        // After returning, pressing replay plays the take again and marks the button selected.
        assertTrue(replay.isSelected());
    }

    @Test
    public void aDeniedMicrophoneStartsNoRecording() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WordDetailActivity page = openWord("app", 0);
        View oxford = tab(page, 1);
        oxford.findViewById(R.id.rlVoice).performClick();
        // Only storage is granted, so starting a take on tab 1 asks for RECORD_AUDIO first.
        oxford.findViewById(R.id.ivRecordPlay).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Two seconds of main-looper time pass after the denial; a timer still reading 00:00 shows
        // that no recording ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:00", ((TextView) oxford.findViewById(R.id.tvRecordTime)).getText().toString());
    }

    @Test
    public void openingTheRecordingsDeletesEveryUnsavedTakeWithItsFile() throws Exception {
        Screens.start();
        SQLiteDatabase db = app.openOrCreateDatabase("oxford_american.sqlite", 0, null);
        List<File> takes = new ArrayList<>();
        for (String name : List.of("first", "second")) {
            // Two unsaved takes with status 0, each with a real temporary file at its path.
            takes.add(File.createTempFile(name, ".mp4"));
            db.execSQL("INSERT INTO record (name, path, duration, status, created) VALUES (?, ?, '1', 0, '2026-12-18 10:00:00')",
                    new Object[]{name, takes.get(takes.size() - 1).getPath()});
        }
        db.close();
        Screens.open(RecordActivity.class, new Intent(app, RecordActivity.class));
        // Opening the recordings screen removes both rows and both files.
        assertEquals(null, column("SELECT name FROM record"));
        assertFalse(takes.get(0).exists() || takes.get(1).exists());
    }
}
