package rentavio.dictionary.american_english_premium.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The offline data folder: american.oxford.dict on external storage, or under filesDir when there
 * is none, as the audio cache uses. The downloaded zip unpacks its media/ tree here.
 */
public class FileHelper {
    /** External storage, or filesDir when there is none: where the app's folders live. */
    public static File getRoot(Context context) {
        return Environment.getExternalStorageDirectory().exists()
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
    }

    public static String getPathFolder(Context context) {
        return getRoot(context).getAbsolutePath() + "/american.oxford.dict";
    }

    public static File getPath(Context context, String name) {
        return new File(getPathFolder(context), name);
    }

    public static File getFile(Context context, String name) {
        return getPath(context, name);
    }

    public static String getPathFileName(Context context, String name) {
        return getPath(context, name).getAbsolutePath();
    }

    public static void createMkdir(Context context) throws FileNotFoundException {
        File folder = new File(getPathFolder(context));
        if (!folder.exists() && !folder.mkdirs()) {
            throw new FileNotFoundException(folder.getAbsolutePath());
        }
    }
}
