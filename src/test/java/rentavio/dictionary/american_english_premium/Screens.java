package rentavio.dictionary.american_english_premium;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.StubServer;

import rentavio.dictionary.american_english_premium.model.database.DatabaseHelper;
import rentavio.dictionary.american_english_premium.popup.ConfirmNotification2Activity;
import rentavio.dictionary.american_english_premium.view.MainActivity;
import rentavio.dictionary.american_english_premium.view.SplashActivity;

/** The host's part of the tests: starts screens as the launcher and the previous screen do. */
public class Screens {
    /** Starts the stub server once and points the app at it. */
    public static void server() throws Exception {
        if (System.getProperty("dictionary.server", "").isEmpty()) {
            int port = new StubServer(Paths.get("stubs/data")).start(0);
            System.setProperty("dictionary.server", "http://127.0.0.1:" + port);
        }
    }

    /** Idles the main looper until the condition holds (background threads and Volley answers). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent the activity started next, waiting for it. */
    public static Intent next(Activity activity) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Starts an activity with the intent that another screen started. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the confirm dialog the screen started, presses OK and hands its answer back. */
    public static void confirm(Activity asker, Intent ask) {
        ConfirmNotification2Activity dialog = open(ConfirmNotification2Activity.class, ask);
        dialog.findViewById(R.id.tvOk).performClick();
        shadowOf(asker).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    /** Taps a row of a list, as a finger does, once the list has laid it out. */
    public static void tapRow(RecyclerView list, int position, int viewId) throws Exception {
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    /** Launches SplashActivity as the launcher does and follows its intent into MainActivity. */
    public static MainActivity start() throws Exception {
        // A new process starts with no shared DatabaseHelper; Robolectric keeps statics between tests.
        Field shared = DatabaseHelper.class.getDeclaredField("mInstance");
        shared.setAccessible(true);
        shared.set(null, null);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("rentavio.dictionary.american_english_premium", SplashActivity.class.getName());
        SplashActivity splash = open(SplashActivity.class, launcher);
        Intent main = next(splash);
        return open(MainActivity.class, main);
    }
}
