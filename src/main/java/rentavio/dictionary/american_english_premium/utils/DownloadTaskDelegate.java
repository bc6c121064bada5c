/*
 * Callback contract for DownloadTask; that task passes status 0 at start, 1 with each percent, 2
 * with the saved file and 3 with an error text.
 */
package rentavio.dictionary.american_english_premium.utils;

import java.io.File;

public interface DownloadTaskDelegate {
    void onStart(int threadId, int status);

    void onUpdate(int threadId, int status, int percent);

    void onSuccess(int threadId, int status, File result);

    void onFailure(int threadId, int status, String error);
}
