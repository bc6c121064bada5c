/*
 * Runs one HTTP download on an AsyncTask, writing to a .part file and renaming it to the final
 * name only after the whole body has arrived. The delegate gets status 0 at start, 1 on each
 * progress step, 2 on success and 3 on failure, with threadId echoed so one delegate can tell
 * several tasks apart. DoInBackground returns null on success or an error text, and onPostExecute
 * turns that into onSuccess or onFailure on the UI thread.
 */
package rentavio.dictionary.american_english_premium.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one audio file into american.oxford.dict (external storage, or filesDir when there is
 * none), where the players and the delete code look, reporting progress to the delegate.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {
    private final Context context;
    private final int threadId;
    private final String fileName;
    private final DownloadTaskDelegate delegate;
    /**
     * Assigned in doInBackground and read in onPostExecute, which AsyncTask runs afterwards.
     */
    private File file;

    public DownloadTask(Context context, int threadId, String fileName, DownloadTaskDelegate delegate) {
        this.context = context;
        this.threadId = threadId;
        this.fileName = fileName;
        this.delegate = delegate;
    }

    @Override
    protected void onPreExecute() {
        delegate.onStart(threadId, 0);
    }

    @Override
    protected String doInBackground(String... urls) {
        File folder = new File(FileHelper.getPathFolder(context));
        folder.mkdirs();
        file = new File(folder, fileName);
        // The side file keeps a half-written download from appearing under the real name.
        File part = new File(folder, fileName + ".part");
        try {
            // Only urls[0] is used, and App.rewriteUrl may redirect it to the configured server.
            HttpURLConnection connection = (HttpURLConnection) new URL(App.rewriteUrl(urls[0])).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any response code other than 200 ends the task as a failure before any file is
                // opened.
                return "HTTP " + connection.getResponseCode();
            }
            // getContentLength returns -1 when the server gives no length, and then no progress is
            // published. Of 2000 bytes with 500 read, the percent is 500*100/2000 = 25.
            long length = connection.getContentLength(), done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int r; (r = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, r);
                    done += r;
                    if (length > 0) {
                        publishProgress((int) (done * 100 / length));
                    }
                }
            }
            // A failed rename is reported as an error, so onFailure fires even though every byte
            // arrived.
            return part.renameTo(file) ? null : "Cannot save " + file;
        } catch (Exception e) {
            // On any exception the partial file is removed, so a later attempt starts from
            // nothing.
            part.delete();
            return e.toString();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        delegate.onUpdate(threadId, 1, values[0]);
    }

    @Override
    protected void onPostExecute(String error) {
        if (error == null) {
            delegate.onSuccess(threadId, 2, file);
        } else {
            delegate.onFailure(threadId, 3, error);
        }
    }
}
