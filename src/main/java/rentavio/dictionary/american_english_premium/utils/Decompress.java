/*
 * Extracts every entry of a zip file under a target folder and tells a listener at the start,
 * after each entry and at the end. The unzip method runs synchronously on the caller's thread. A
 * missing zip or any I/O error surfaces as a FileNotFoundException, and in that case done is never
 * called.
 */
package rentavio.dictionary.american_english_premium.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a zip into a folder, reporting the share of entries done and the entry number.
 */
public class Decompress {
    public interface UnzipListener {
        void startuzip();

        void level_2(int percent, int entry);

        void done(String folder);
    }

    private final File zip;
    private final String location;
    private final UnzipListener listener;

    public Decompress(Context context, File zip, String location, UnzipListener listener) {
        this.zip = zip;
        this.location = location;
        this.listener = listener;
    }

    public void unzip() throws FileNotFoundException {
        if (!zip.exists()) {
            throw new FileNotFoundException(zip.getAbsolutePath());
        }
        listener.startuzip();
        File root = new File(location);
        try (ZipFile zipFile = new ZipFile(zip)) {
            // ZipFile.size() gives the entry count; taking the max with 1 avoids a division by
            // zero for an empty archive. With 4 entries, the listener sees 25, 50, 75 and 100.
            int total = Math.max(zipFile.size(), 1), n = 0;
            byte[] buffer = new byte[8192];
            for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                // Entry names are resolved against root as stored, so a name containing folders
                // lands in matching subfolders.
                File out = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // A file entry can arrive before its folder entry, or with none at all, so its
                    // parent folders are created here first.
                    out.getParentFile().mkdirs();
                    try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                        // Copies in 8 KB chunks until read signals the end of the entry.
                        for (int r; (r = in.read(buffer)) > 0; ) {
                            os.write(buffer, 0, r);
                        }
                    }
                }
                n++;
                listener.level_2(n * 100 / total, n);
            }
        } catch (IOException e) {
            // Callers catch a single exception type, whether the zip was missing or extraction
            // failed partway.
            throw new FileNotFoundException(e.getMessage());
        }
        listener.done(location);
    }
}
