/*
 * Splash screen that colors its background and status bar from the saved theme, then opens
 * MainActivity once the bundled database is ready. When Session reports the copy as done,
 * MainActivity starts after a 600 ms delay. Otherwise the progress bar stays visible, and a
 * DatabaseHelper created on a background thread opens MainActivity from its finished callback.
 * Both paths call adsInterator.OpenApp first and tag the intent with TYPE "SPLASH".
 */
package rentavio.dictionary.american_english_premium.view;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.model.AdsInterator;
import rentavio.dictionary.american_english_premium.model.database.DatabaseHelper;
import rentavio.dictionary.american_english_premium.utils.MyActivity;
import rentavio.dictionary.american_english_premium.utils.Session;

public class SplashActivity extends MyActivity {

    /**
     * Delay in milliseconds before MainActivity starts on the already-copied path.
     */
    private int SPLASH_DISPLAY_LENGTH = 600;
    ProgressBar progressBar;
    RelativeLayout rlBg;
    private int progressStatus = 0;
    private Handler handler = new Handler();
    AdsInterator adsInterator;
    TextView tvSoa;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar  = (ProgressBar)findViewById(R.id.progressBar);
        tvSoa = (TextView)findViewById(R.id.tvSoa);
        rlBg = (RelativeLayout)findViewById(R.id.rlBg);
        String colorTheme = Session.getColorTheme(this);
        rlBg.setBackgroundColor(Color.parseColor(colorTheme));

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(colorTheme));
        }

        // Created before the branch below, since both launch paths call OpenApp.
        adsInterator= new AdsInterator(this);

        if (!Session.getDoneCopyDb(this)){
            progressBar.setVisibility(View.VISIBLE);
        }else{
            adsInterator.OpenApp();
            progressBar.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    // A splash left with Back or Home before the delay (onStop finishes it) opens
                    // nothing.
                    if (isFinishing()) return;
                    Intent  mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                    mainIntent.putExtra("TYPE", "SPLASH");
                    SplashActivity.this.startActivity(mainIntent);
                }
            }, SPLASH_DISPLAY_LENGTH);
        }



        if (!Session.getDoneCopyDb(this)){
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
        }


        new Thread(new Runnable() {
            @Override
            public void run() {
                // DatabaseHelper is constructed on the worker thread; its listener reports the
                // start, percentage progress and completion, and the first two are only logged.
                repo= new DatabaseHelper(SplashActivity.this, new DatabaseHelper.DatabaseHelperListener() {
                    @Override
                    public void startcopy() {
                        Log.d("T1", "START COPY");
                    }
                    @Override
                    public void copying(int percentage) {
                        Log.d("T1", percentage+"");
                    }
                    @Override
                    public void finished() {
                        // MainActivity is launched here only if the done flag is still unset at
                        // this point. If it is already set, the delayed launch from onCreate
                        // handles navigation.
                        if (!Session.getDoneCopyDb(SplashActivity.this)){
                            progressBar.setVisibility(View.VISIBLE);
                            adsInterator.OpenApp();
                            Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                            mainIntent.putExtra("TYPE", "SPLASH");
                            SplashActivity.this.startActivity(mainIntent);
                        }else{
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();



    }


    @Override
    protected void onStop() {
        super.onStop();
        // Finishing in onStop removes the splash once MainActivity covers it, so Back does not
        // return here.
        finish();
    }

    public SQLiteDatabase db;
    public DatabaseHelper repo;


}
