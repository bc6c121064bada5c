package rentavio.dictionary.american_english_premium.utils;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Recording files and times. Recordings go to american.oxford.record on external storage, or
 * under filesDir when there is none; each map holds the file's "filename" and "path".
 */
public class Base {
    public static File getRecordFolder(Context context) {
        File folder = new File(FileHelper.getRoot(context), "american.oxford.record");
        folder.mkdirs();
        return folder;
    }

    public static HashMap<String, String> getRecordFile(Context context) {
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        return describe(new File(getRecordFolder(context), name));
    }

    /** Renames the recording to the name the user typed, keeping its extension. */
    public static HashMap<String, String> replaceFileName(Context context, File file, String newName) {
        String ext = file.getName().contains(".") ? file.getName().substring(file.getName().lastIndexOf('.')) : "";
        File target = new File(getRecordFolder(context), newName.replaceAll("[\\\\/:*?\"<>|]", "_") + ext);
        return describe(file.renameTo(target) ? target : file);
    }

    private static HashMap<String, String> describe(File file) {
        HashMap<String, String> result = new HashMap<>();
        result.put("filename", file.getName());
        result.put("path", file.getAbsolutePath());
        return result;
    }

    /** Seconds as m:ss, for instance 65 gives "01:05". */
    public static String getStringforTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Seconds as h:mm:ss, for instance 3725 gives "01:02:05". */
    public static String convertSecondsToHMmSs(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }
}
