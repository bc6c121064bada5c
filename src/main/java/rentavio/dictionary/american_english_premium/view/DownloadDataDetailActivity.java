/*
 * Lets the user download a dictionary media archive, unpack it into the app's folder and record
 * that the data is available offline. A tap on the download area runs CheckPremission, which gets
 * storage permission directly or through onRequestPermissionsResult and then calls CallDownlload.
 * CallDownlload fires an alarm broadcast whose receiver waits for a network and starts
 * DownloadTask. On success a nested task unzips the archive with Decompress, deletes it and sets a
 * Session flag. The isDownload phase field controls whether close and back are allowed, and the
 * resume fields persist across retries so each re-fired alarm continues a partial download.
 */
package rentavio.dictionary.american_english_premium.view;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.model.WordInterator;
import rentavio.dictionary.american_english_premium.utils.Decompress;
import rentavio.dictionary.american_english_premium.utils.App;
import rentavio.dictionary.american_english_premium.utils.FileHelper;
import rentavio.dictionary.american_english_premium.utils.MyActivity;
import rentavio.dictionary.american_english_premium.utils.Session;

public class DownloadDataDetailActivity extends MyActivity implements View.OnClickListener {

    RelativeLayout rlTopBar;
    ImageView ivClose;
    TextView tvO;
    RelativeLayout rlSubDownload;
    ImageView ivDownload;
    ProgressBar progress_dictionary;
    TextView tvDictionaryN;
    /**
     * Read from the "TYPE" intent extra. Only "dictionary" configures the title, archive name and
     * file count, and the value is also the key passed to Session.setDataDownloadOffline when
     * unpacking finishes.
     */
    static String TYPE;


    /**
     * A tap on the download area sets 0 before the permission check. A denied permission, or an
     * error with zero bytes written, returns it to 1. Unzipping sets -1 and finishing sets 3.
     * onClick and onBackPressed let the user leave only in states 1 and 3.
     */
    int isDownload = 1;// 1: idle, 0: downloading, -1: unzipping, -2: inserting databases, 3: done

    /**
     * Created in CallDownlload and triggered by the alarm broadcast, both for the first start and
     * for every retry.
     */
    BroadcastReceiver mScheduleReceiver;
    AlarmManager mAlarmManager;

    // Activity implementation
    PendingIntent mPendingIntent = null;
    // Download management implementation
    boolean mIsDownloading;
    /**
     * Bytes written so far across all attempts. It is the start of the Range header, the starting
     * total for progress, and it is reset to 0 only when it equals mFileLength.
     */
    long mDownloaded;
    /**
     * Full archive size. On a resumed request it is mDownloaded plus the remaining content length,
     * e.g. 600 already written plus 400 returned gives 1000.
     */
    long mFileLength;

    /**
     * Set to "media.zip" for the dictionary type and used to build both the download target and
     * the path later unzipped and deleted.
     */
    public static String FILE_NAME;
    public static String URL_DOWNLOAD;

    DownloadTask downloadTask;

    /**
     * Denominator shown in the unzip progress text, e.g. "12/591  Unzip 40%".
     */
    int sum_file_zip = 0;
    ArrayList<String> txt = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_data_detail);
        // Views must be bound before SetColorStatusBar, which colours rlTopBar and rlSubDownload.
        InitId();
        SetColorStatusBar();
        wordInterator = new WordInterator(this);
        TYPE = getIntent().getStringExtra("TYPE");
        if (TYPE.equals("dictionary")) {
            tvO.setText("Dictionary");
            sum_file_zip = 591;
            FILE_NAME = "media.zip";
        }
    }

    /**
     * Applies the theme colour from Session to the top bar and download area, and also to the
     * status bar where the API allows it.
     */
    private void SetColorStatusBar() {
        String COLOR_CODE = Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // setStatusBarColor only takes effect when the window draws the system bar backgrounds
            // and the status bar is not translucent, hence the flag changes first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(COLOR_CODE));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(COLOR_CODE));
        rlSubDownload.setBackgroundColor(Color.parseColor(COLOR_CODE));

    }

    WordInterator wordInterator = null;

    /**
     * Binds the views and routes clicks on the close icon and the download area to onClick.
     */
    private void InitId() {

        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvO = (TextView) findViewById(R.id.tvO);
        rlSubDownload = (RelativeLayout) findViewById(R.id.rlSubDownload);
        ivDownload = (ImageView) findViewById(R.id.ivDownload);
        tvDictionaryN = (TextView) findViewById(R.id.tvDictionaryN);
        progress_dictionary = (ProgressBar) findViewById(R.id.progress_dictionary);
        ivClose.setOnClickListener(this);
        rlSubDownload.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                // Closing is allowed only while idle or after success; during any busy phase a
                // toast names that phase instead.
                if (isDownload == 1) {
                    finish();
                } else if (isDownload == 0) {
                    Toast.makeText(this, "Is downloading", Toast.LENGTH_SHORT).show();
                } else if (isDownload == -1) {
                    Toast.makeText(this, "Is unzip", Toast.LENGTH_SHORT).show();
                } else if (isDownload == -2) {
                    Toast.makeText(this, "Is insert databases", Toast.LENGTH_SHORT).show();
                } else if (isDownload == 3) {
                    finish();
                }
                break;
            case R.id.rlSubDownload:

                if (isDownload == 1) {
                    // Switching to 0 before the permission flow means repeated taps show "Is
                    // downloading" instead of starting a second download.
                    isDownload = 0;
                    CheckPremission();
                } else if (isDownload == 0) {
                    Toast.makeText(this, "Is downloading", Toast.LENGTH_SHORT).show();
                } else if (isDownload == -1) {
                    Toast.makeText(this, "Is unzip", Toast.LENGTH_SHORT).show();
                } else if (isDownload == -2) {
                    Toast.makeText(this, "Is insert databases", Toast.LENGTH_SHORT).show();
                } else if (isDownload == 3) {
                    Toast.makeText(this, "Success!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Runtime permission applies above API 22. Without the grant, the user sees either a rationale
     * dialog or the system request, both with code 100, and the download then continues in
     * onRequestPermissionsResult. With the grant, or on older APIs where the permission is granted
     * at install, it creates the folder, resolves the target path and starts at once.
     */
    private void CheckPremission() {
        //check phien ban
        if (android.os.Build.VERSION.SDK_INT > 22) {
            // Should we show an explanation?
            if (ContextCompat.checkSelfPermission(DownloadDataDetailActivity.this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(DownloadDataDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DownloadDataDetailActivity.this);
                    builder.setMessage("Permission to access the SD-CARD is required for this app to Download Audio.")
                            .setTitle("Permission required");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityCompat.requestPermissions(DownloadDataDetailActivity.this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    ActivityCompat.requestPermissions(DownloadDataDetailActivity.this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                }
            } else {
                try {
                    FileHelper.createMkdir(DownloadDataDetailActivity.this);
                    String PathDownload = FileHelper.getPathFileName(DownloadDataDetailActivity.this, FILE_NAME);
                    CallDownlload(PathDownload);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

        } else {
            try {
                FileHelper.createMkdir(DownloadDataDetailActivity.this);
                String PathDownload = FileHelper.getPathFileName(DownloadDataDetailActivity.this, FILE_NAME);
                CallDownlload(PathDownload);
             } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            //end check phien ban
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    isDownload = 1;
                } else if (android.os.Build.VERSION.SDK_INT > 22) {
                    try {
                        FileHelper.createMkdir(DownloadDataDetailActivity.this);
                        String PathDownload = FileHelper.getPathFileName(DownloadDataDetailActivity.this, FILE_NAME);
                        CallDownlload(PathDownload);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * True when an active network exists and is connected or connecting; a null active network
     * counts as offline. The download poll uses it before each attempt.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Takes the URL, publishes whole-archive percentages and returns null on success or the
     * exception text on failure.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private String file;

        public DownloadTask(Context context, String file) {
            this.context = context;
            this.file = file;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen is off. The finally block
            // releases it on every exit, including the cancelled return.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            wl.acquire();

            OutputStream output = null;
            HttpURLConnection connection = null;
            InputStream input = null;
            try {
                URL url = new URL(App.rewriteUrl(sUrl[0]));
                connection = (HttpURLConnection) url.openConnection();

                // resume a partial download from the byte already written
                if (mIsDownloading) {
                    // Asks the server for the bytes from mDownloaded onward, e.g. 4096 already
                    // written gives "bytes=4096-".
                    connection.setRequestProperty("Range",
                            "bytes=" + (mDownloaded) + "-");
                    Log.e("download_log", "File length is " + new File(file).length());
                    Log.e("download_log", "Set range to " + mDownloaded);
                }

                connection.connect();

                // A non-200 code is only logged and reading continues; a partial response to a
                // Range request also lands here.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e("download_log", "Server returned HTTP " + connection.getResponseCode() + " "
                            + connection.getResponseMessage());
                }

                long fileLength;
                // On a resumed request the content length counts only the remaining bytes, so the
                // bytes already written are added to get the full size.
                if (mIsDownloading) {
                    fileLength = mDownloaded + connection.getContentLength();
                } else {
                    fileLength = connection.getContentLength();
                }
                // assign actual file length
                mFileLength = fileLength;
                Log.e("download_log", "File length is " + fileLength);
                // download the file
                input = connection.getInputStream();
                // Append mode keeps the bytes from earlier attempts, while a fresh start truncates
                // the file.
                if (mIsDownloading) {
                    output = new FileOutputStream(file, true);
                } else {
                    output = new FileOutputStream(file);
                }

                byte data[] = new byte[4096];
                // Starting the total at mDownloaded makes the percentage cover the whole archive,
                // e.g. 500 of 1000 bytes publishes 50.
                long total = mDownloaded;
                int count;
                while ((count = input.read(data)) != -1) {
                    if (isCancelled()) {
                        return null;
                    }
                    // Once any bytes arrive, later attempts resume with a Range request instead of
                    // restarting.
                    mIsDownloading = true;
                    total += count;
                    mDownloaded = total;
                    // publishing the progress....
                    if (fileLength > 0) {// only if total length is known
                        publishProgress((int) (mDownloaded * 100 / fileLength));
                    }
                    output.write(data, 0, count);
                    Log.e("download_log", "Downloaded so far : " + mDownloaded);
                }

            } catch (Exception e) {
                // Every failure, from URL parsing to reading, becomes the string shown in the
                // error toast.
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
                wl.release();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            progress_dictionary.setIndeterminate(false);
            progress_dictionary.setMax(100);
            progress_dictionary.setProgress(progress[0]);
            tvDictionaryN.setText("Downloading " + progress[0] + "%");
        }

        @Override
        protected void onPostExecute(String result) {

            // Returning to idle only when nothing was written keeps a partial download in the busy
            // state while the retry alarm below resumes it.
            if (result != null) {
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
                if (mDownloaded == 0) {
                    isDownload = 1;
                }
            } else {
                // Runs Decompress on the downloaded archive into the app folder and reports
                // progress as a percentage plus the index of the current entry.
                AsyncTask<Void, Integer, Void> asyncTask = new AsyncTask<Void, Integer, Void>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        tvDictionaryN.setText("Processing...");
                        progress_dictionary.setProgress(0);
                        isDownload = -1;
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            File zipPath = new File(FileHelper.getPathFileName(DownloadDataDetailActivity.this, FILE_NAME));
                            Decompress d = new Decompress(DownloadDataDetailActivity.this, zipPath, FileHelper.getPathFolder(DownloadDataDetailActivity.this), new Decompress.UnzipListener() {
                                @Override
                                public void startuzip() {
                                    progress_dictionary.setIndeterminate(false);
                                    progress_dictionary.setMax(100);
                                    progress_dictionary.setProgress(0);
                                }

                                @Override
                                public void level_2(int p, int level) {
                                    // Routed through publishProgress so the view updates in
                                    // onProgressUpdate run on the main thread.
                                    publishProgress(p, level);
                                }

                                @Override
                                public void done(String FolderPack) {

                                }
                            });
                            d.unzip();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onProgressUpdate(Integer... values) {
                        super.onProgressUpdate(values);
                        // values[0] is the percentage and values[1] the entry index, e.g. (40, 12)
                        // shows "12/591  Unzip 40%".
                        tvDictionaryN.setText((values[1]) + "/" + sum_file_zip + "  Unzip " + values[0] + "%");
                        progress_dictionary.setProgress(values[0]);
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        //xoa file zip
                        try {
                            // The archive is deleted after unpacking, and any failure to delete is
                            // ignored.
                            File fdelete = new File(FileHelper.getPathFileName(DownloadDataDetailActivity.this, FILE_NAME));
                            fdelete.delete();
                        } catch (Exception e) {

                        }
                        tvDictionaryN.setText("Unzip complete");
                        tvDictionaryN.setText("Success!");
                        // Marks the phase done so close and back are allowed again, then stores
                        // the offline flag for TYPE.
                        isDownload = 3;
                        Session.setDataDownloadOffline(DownloadDataDetailActivity.this, true, TYPE);
                    }
                };
                asyncTask.execute();
            }


            // Runs after success and after errors alike. When the written bytes equal the expected
            // length, the resume state is cleared. Otherwise the same pending intent is re-armed 4
            // seconds later, so the receiver starts a new task that resumes, e.g. with 600 of 1000
            // bytes the next request sends "bytes=600-".
            if (mFileLength == mDownloaded) {
                // we are done downloading
                mIsDownloading = false;
                mDownloaded = 0;
            } else {
                Log.e("download_log", "Download not complete, trying again in 30 seconds");
                mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                                + (1000 * 4),
                        mPendingIntent);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Mirrors the close icon: back works only while idle or after success.
        if (isDownload == 1) {
            super.onBackPressed();
        } else if (isDownload == 0) {
            Toast.makeText(this, "Is downloading", Toast.LENGTH_SHORT).show();
        } else if (isDownload == -1) {
            Toast.makeText(this, "Is unzip", Toast.LENGTH_SHORT).show();
        } else if (isDownload == -2) {
            Toast.makeText(this, "Is insert databases", Toast.LENGTH_SHORT).show();
        } else if (isDownload == 3) {
            super.onBackPressed();
        }
    }


    /**
     * Starts the download through the alarm broadcast instead of directly, so the first attempt
     * and every retry from DownloadTask.onPostExecute go through the same receiver.
     */
    private void CallDownlload(final String file) {
        tvDictionaryN.setText("Downloading...");
        mScheduleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // The handler polls the network. When offline it shows a toast and re-posts the
                // same runnable every 4 seconds until a network appears, then it starts the task.
                final Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isOnline()) {
                            downloadTask = new DownloadTask(DownloadDataDetailActivity.this, file);
                            downloadTask.execute("https://storage.dictionary-files.example/app/oxford/american/media.zip");
                            // Set after the task is started so close and back stay blocked while
                            // the task runs.
                            isDownload = 0;
                        } else {
                            Toast.makeText(getApplicationContext(), "No wifi connected", Toast.LENGTH_LONG).show();

                            // check the connection again later
                            h.postDelayed(this, 4 * 1000);
                        }
                    }
                }, 0);
            }
        };

        // The receiver filters on the package name, which is the same action the pending intent
        // broadcasts.
        registerReceiver(mScheduleReceiver, new IntentFilter(getPackageName()));
        // create a pending intent so that the broadcast is fired to our app even if it is not open.
        mPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(getPackageName()), 0);
        mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // A trigger time of 0 elapsed milliseconds is already past, so the alarm fires right away
        // and begins the first attempt.
        mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, mPendingIntent);
    }





}
