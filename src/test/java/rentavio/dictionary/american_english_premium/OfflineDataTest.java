/*
 * Covers the offline dictionary data: the first-start prompt, the download screen, unpacking into
 * media/dictionary, and reading word pages from those files. Before each test, Screens.server runs
 * so the app's requests reach the local stub server. The helpers must run in order: acceptPrompt
 * answers the prompt that opens the download screen, then download taps it, fires the alarm the
 * screen schedules and idles the looper until the status reads "Success!". The last test writes a
 * bundle file itself to check which file WordDetailInterator reads for a given id.
 */
package rentavio.dictionary.american_english_premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import rentavio.dictionary.american_english_premium.model.WordDetailInterator;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.utils.FileHelper;
import rentavio.dictionary.american_english_premium.utils.Session;
import rentavio.dictionary.american_english_premium.view.DownloadDataDetailActivity;
import rentavio.dictionary.american_english_premium.view.MainActivity;
import rentavio.dictionary.american_english_premium.view.WordDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class OfflineDataTest {
    /**
     * The Robolectric application, used here to grant permissions, reach system services and
     * resolve file paths.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        Screens.server();
    }

    /** The first start's offline-data prompt, answered OK, opens the download screen. */
    DownloadDataDetailActivity acceptPrompt(MainActivity main) throws Exception {
        // Waits for MainActivity to start the confirm dialog, and checks that its TYPE extra marks
        // it as the download prompt.
        Intent prompt = Screens.next(main);
        assertEquals(MainActivity.REDIRECT_DOWNLOAD_DATA, prompt.getStringExtra("TYPE"));
        Screens.confirm(main, prompt);
        // After OK, the next started intent is the download screen, opened with that intent just
        // as the app would open it.
        return Screens.open(DownloadDataDetailActivity.class, Screens.next(main));
    }

    void download(DownloadDataDetailActivity screen) throws Exception {
        screen.findViewById(R.id.rlSubDownload).performClick();
        // The screen starts its download from an alarm; the test fires it, as the system would.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        TextView status = screen.findViewById(R.id.tvDictionaryN);
        // The download finishes off the main thread, so Screens.waitFor keeps idling the looper
        // until the text changes or 20 seconds pass.
        Screens.waitFor(() -> "Success!".contentEquals(status.getText()));
    }

    @Test
    public void promptDownloadsUnpacksAndIsNotAskedAgain() throws Exception {
        // With storage already granted, the click leads straight to the alarm instead of a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadDataDetailActivity screen = acceptPrompt(Screens.start());
        download(screen);
        // A finished download shows full progress, leaves both bundle files in place, removes
        // media.zip and records the dictionary as downloaded in Session.
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.progress_dictionary)).getProgress());
        assertTrue(FileHelper.getFile(app, "media/dictionary/dictionary_100.txt").exists());
        assertTrue(FileHelper.getFile(app, "media/dictionary/dictionary_200.txt").exists());
        assertFalse(FileHelper.getFile(app, "media.zip").exists());
        assertTrue(Session.getDataDownloadOffline(app, "dictionary"));

        MainActivity again = Screens.start();
        // The condition is already true, so this only idles the main looper once, letting startup
        // post the activities it starts.
        Screens.waitFor(() -> true);
        Intent next;
        // Drains every intent the second start made; none of them may be the download prompt.
        while ((next = shadowOf(again).getNextStartedActivity()) != null) {
            assertFalse(MainActivity.REDIRECT_DOWNLOAD_DATA.equals(next.getStringExtra("TYPE")));
        }
    }

    @Test
    public void aDeniedPermissionLeavesTheScreenFreeToTryAgain() throws Exception {
        // Storage is not granted here, so the click asks for the permission instead of
        // downloading.
        DownloadDataDetailActivity screen = acceptPrompt(Screens.start());
        screen.findViewById(R.id.rlSubDownload).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Answers the request as denied, as the system dialog would.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        screen.findViewById(R.id.rlSubDownload).performClick();
        // A second click must not report a download in progress, so the denial left nothing marked
        // as running.
        assertFalse("Is downloading".equals(ShadowToast.getTextOfLatestToast()));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wordPageReadsTheUnpackedFileWithTheNetworkOff() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download(acceptPrompt(Screens.start()));
        // With no active network the device appears offline, so the word page must come from the
        // unpacked files.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WordDetailActivity page = WordPageTest.openWord("running", 0);
        assertTrue(WordPageTest.shown(WordPageTest.tab(page, 0)).contains("the action or sport of running (offline page)"));
    }

    @Test
    public void anIdWithoutItsOwnFileIsReadFromTheNextHundredsBundle() throws Exception {
        WordDetailInterator interator = new WordDetailInterator(app);
        for (int id : new int[]{9123, 19123}) {
            // An id goes to the bundle of the next hundred up: 9123 gives (9123+99)/100*100 =
            // 9200, so dictionary_9200.txt, and 19123 gives dictionary_19200.txt. An exact hundred
            // such as 9200 stays in its own file, since (9200+99)/100 = 92.
            File bundle = FileHelper.getFile(app, "media/dictionary/dictionary_" + ((id + 99) / 100 * 100) + ".txt");
            bundle.getParentFile().mkdirs();
            // One JSON object whose id is written as a string and whose context is the page text
            // that GetContextFileTxt must return.
            Files.writeString(bundle.toPath(), "[{\"id\":\"" + id + "\",\"context\":\"page " + id + "\"}]");
            Word word = new Word();
            word.setId(id);
            assertEquals("page " + id, interator.GetContextFileTxt(word));
        }
    }
}
