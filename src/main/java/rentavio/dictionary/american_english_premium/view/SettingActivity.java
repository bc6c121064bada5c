/*
 * Settings screen that loads saved preferences from Session when it is created and shows them in
 * the switches, the dictionary label and the theme buttons. It writes each change back as soon as
 * the user taps. A single click handler routes every tappable view by its id. The two resets open
 * a confirmation activity for result with request code 456, and the actual deletion happens in
 * onActivityResult only when that activity returns an OK status. Theme changes store a color
 * string and then reapply it through SetColorStatusBar, the same path used on creation.
 */
package rentavio.dictionary.american_english_premium.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.ads.Admob;
import rentavio.dictionary.american_english_premium.model.AdsInterator;
import rentavio.dictionary.american_english_premium.model.WordInterator;
import rentavio.dictionary.american_english_premium.model.entity.Ads;
import rentavio.dictionary.american_english_premium.popup.ConfirmNotification2Activity;
import rentavio.dictionary.american_english_premium.utils.BaseSettup;
import rentavio.dictionary.american_english_premium.utils.MyActivity;
import rentavio.dictionary.american_english_premium.utils.Session;

public class SettingActivity extends MyActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Both switches report to onCheckedChanged, which saves their new state to Session right away.
     */
    Switch SwitchTab, SwitchNotifications;
    RelativeLayout rlContent, rlWrapper;
    ImageView ivClose;
    RelativeLayout rlBoxRate, rlAboutWebsite, rlUsApp;
    RelativeLayout rlClearHistory, rlClearFavourite;
    BaseSettup baseSettup;
    RelativeLayout rlTopBar, rlDownload;
    TextView tvBlue, tvRed, tvGreen;
    RelativeLayout rlRules, rlTab, rlDisableAdsView;
    RelativeLayout rlPopupDict, rlDictionary, rlDict1, rlDict2;
    RelativeLayout rlNotifications, rlFanpage, rlTellFiends, rlRemoveAds;
    Button btnRateCancel, btnRateOk;
    WordInterator wordInterator;
    TextView tvDictionary;
    /**
     * Type tags sent to the confirmation activity under "TYPE" and expected back in its result, so
     * onActivityResult can tell which action was confirmed.
     */
    public static String DOWNLOAD_DB = "DOWNLOAD_DB";
    public static String RESET_HISTORY = "RESET_HISTORY";
    public static String RESET_FAVORITES = "RESET_FAVORITES";
    public static String DONATE = "DONATE";
    /**
     * Created in onCreate, before any click can reach DisableAdsClick.
     */
    Admob admob = null;
    Ads ads;
    AdsInterator adsInterator = null;
    /**
     * progress is the spinner shown while a rewarded video is requested.
     */
    ProgressBar progress,  progressBar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // InitID must run first: SetColorStatusBar and the setChecked calls below use view fields
        // that are null until it binds them.
        InitID();
        SetColorStatusBar();
        admob = new Admob(this);
        adsInterator = new AdsInterator(this);
        // The listeners are already attached, so setChecked may fire onCheckedChanged, which
        // writes the same saved value back.
        SwitchTab.setChecked(Session.getTabConfig(this));


        SwitchNotifications.setChecked(Session.getNotificationsSwitch(this));
        // Any saved language other than "american-oxford" shows the dict_22 label, matching the
        // two codes ChangeDict stores.
        if (Session.getLangSwitch(this).equals("american-oxford")){
            tvDictionary.setText(getResources().getString(R.string.dict_11));
        }else {
            tvDictionary.setText(getResources().getString(R.string.dict_22));
        }
        wordInterator  = new WordInterator(this);
        baseSettup = new BaseSettup(this);
        // Footer banner placement is handed to BaseSettup, together with the ad unit string and
        // both containers.
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_2), rlWrapper, rlContent);
    }

    /**
     * Reads the saved theme color and applies it to the status bar on API 21 and later, and to the
     * top bar on all versions. It then marks the matching color button as selected.
     * Color.parseColor throws on a malformed string, so the stored theme must be a valid color. A
     * valid color that matches none of the three values leaves the buttons' selection as it was.
     */
    private void SetColorStatusBar(){
        String colorTheme = Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // The status bar color only takes effect when the window draws system bar backgrounds
            // and is not translucent, so both flags are changed before setStatusBarColor.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(colorTheme));

        }
        rlTopBar.setBackgroundColor(Color.parseColor(colorTheme));
        if (colorTheme.equals("#12306e")){ // blue
            tvBlue.setSelected(true);
            tvRed.setSelected(false);
            tvGreen.setSelected(false);
        }else if(colorTheme.equals("#03AE9E")){ // green
            tvBlue.setSelected(false);
            tvRed.setSelected(false);
            tvGreen.setSelected(true);
        }else if(colorTheme.equals("#d14742")){ // red
            tvBlue.setSelected(false);
            tvRed.setSelected(true);
            tvGreen.setSelected(false);
        }
    }

    /**
     * Binds every view used by this screen and registers this activity as the single click and
     * checked-change listener. rlTab is hidden as soon as it is found.
     */
    private void InitID() {
        rlWrapper = (RelativeLayout)findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout)findViewById(R.id.rlContent);
        ivClose = (ImageView)findViewById(R.id.ivClose);
        rlRemoveAds = (RelativeLayout)findViewById(R.id.rlRemoveAds);
        rlDisableAdsView = (RelativeLayout)findViewById(R.id.rlDisableAdsView);

        rlClearFavourite = (RelativeLayout)findViewById(R.id.rlClearFavourite);
        rlClearHistory = (RelativeLayout)findViewById(R.id.rlClearHistory);
        rlRules = (RelativeLayout)findViewById(R.id.rlRules);
        rlTellFiends= (RelativeLayout)findViewById(R.id.rlTellFiends);
        rlUsApp= (RelativeLayout)findViewById(R.id.rlUsApp);
        rlFanpage = (RelativeLayout)findViewById(R.id.rlFanpage);

        rlBoxRate = (RelativeLayout)findViewById(R.id.rlBoxRate);
        btnRateCancel = (Button) findViewById(R.id.btnRateCancel);
        btnRateOk = (Button)findViewById(R.id.btnRateOk);

        rlAboutWebsite = (RelativeLayout)findViewById(R.id.rlAboutWebsite);


        rlDictionary = (RelativeLayout)findViewById(R.id.rlDictionary);
        rlPopupDict = (RelativeLayout)findViewById(R.id.rlPopupDict);
        rlDict1 = (RelativeLayout)findViewById(R.id.rlDict1);
        rlDict2 = (RelativeLayout)findViewById(R.id.rlDict2);

        tvDictionary = (TextView)findViewById(R.id.tvDictionary);

        tvBlue = (TextView)findViewById(R.id.tvBlue);
        tvGreen= (TextView)findViewById(R.id.tvGreen);
        tvRed = (TextView)findViewById(R.id.tvRed);
        rlTopBar = (RelativeLayout)findViewById(R.id.rlTopBar);



        SwitchTab = (Switch) findViewById(R.id.SwitchTab);
        SwitchNotifications = (Switch) findViewById(R.id.SwitchNotifications);
        rlDownload= (RelativeLayout)findViewById(R.id.rlDownload);
        progress= (ProgressBar)findViewById(R.id.progress);
        rlTab = (RelativeLayout)findViewById(R.id.rlTab);rlTab.setVisibility(View.GONE);
        ivClose.setOnClickListener(this);
        rlRemoveAds.setOnClickListener(this);
        rlDisableAdsView.setOnClickListener(this);

        rlClearFavourite.setOnClickListener(this);
        rlClearHistory.setOnClickListener(this);
        rlRules.setOnClickListener(this);
        rlTellFiends.setOnClickListener(this);
        rlUsApp.setOnClickListener(this);
        rlFanpage.setOnClickListener(this);
        btnRateCancel.setOnClickListener(this);
        btnRateOk.setOnClickListener(this);
        rlAboutWebsite.setOnClickListener(this);
        rlDictionary.setOnClickListener(this);
        rlPopupDict.setOnClickListener(this);
        rlDict1.setOnClickListener(this);
        rlDict2.setOnClickListener(this);
        tvBlue.setOnClickListener(this);
        tvGreen.setOnClickListener(this);
        tvRed.setOnClickListener(this);
        SwitchTab.setOnCheckedChangeListener(this);
        SwitchNotifications.setOnCheckedChangeListener(this);
        rlDownload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Dispatches on view id; an id not listed here falls through with no effect.
        if (v.getId() == R.id.ivClose) {
            finish();
        } else    if (v.getId() == R.id.btnRateCancel) {
            rlBoxRate.setVisibility(View.GONE);
        } else if (v.getId() == R.id.btnRateOk) {
            // Opens the app's store page in whichever app handles the view intent.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=oxford.dictionary.american_english_premium");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }else if (v.getId()== R.id.rlRemoveAds){
            // nothing to do
        }else if (v.getId() == R.id.rlClearFavourite){
            ResetFavorites();
        }else if (v.getId() == R.id.rlClearHistory){
            ResetHistory();
        }else if (v.getId() == R.id.rlUsApp){
            Intent intent = new Intent(this, UsAppActivity.class);
            startActivity(intent);
        }else if (v.getId() ==  R.id.rlTellFiends){
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=oxford.dictionary.american_english_premium");
            sendIntent.setType("text/plain");
            // A chooser lets the user pick the share target each time; its title is empty.
            startActivity(Intent.createChooser(sendIntent, ""));
        }else if (v.getId()==R.id.rlFanpage){
            Intent facebookIntent=null;
            // The package lookup throws when that app is absent. The app-specific URI is therefore
            // used only when the app is installed; otherwise the catch falls back to a web
            // address.
            try {
                String facebookUrl = "fb://page/0000000000000000"; // PAGE ID
                // throws if the Facebook app is not installed
                SettingActivity.this.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
            } catch (Exception e) {
                facebookIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://fb.com/examplepage"));
            }
            startActivity(facebookIntent);
        }else if (v.getId() == R.id.rlAboutWebsite){
            Uri uri = Uri.parse("http://www.dictionary.example");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }else if (v.getId()==R.id.rlRules) {
            Intent intent = new Intent(this, RulesActivity.class);
            startActivity(intent);
        }else if (v.getId() == R.id.rlDisableAdsView){
            // The spinner shown here is hidden again by every callback in DisableAdsClick, whether
            // the video loads, fails, closes or rewards.
            progress.setVisibility(View.VISIBLE);
            DisableAdsClick();

        }else if (v.getId() == R.id.rlDictionary){
            // Tapping either the dictionary row or the popup itself toggles the popup.
            ShowHideDict();
        }else if (v.getId() == R.id.rlPopupDict){
            ShowHideDict();
        }else if (v.getId() == R.id.rlDict1){
            // Saves the language and closes the popup. The label is set here because onCreate's
            // label logic does not run again.
            ChangeDict("american-oxford");
            tvDictionary.setText(getResources().getString(R.string.dict_11));

        }else if (v.getId() == R.id.rlDict2){
            ChangeDict("oxford-american");
            tvDictionary.setText(getResources().getString(R.string.dict_22));
        }
        else if (v.getId()== R.id.tvBlue){
            // Each color button passes its name, which ChangeColorTheme turns into a stored color
            // string.
            ChangeColorTheme("blue");
        }else if (v.getId()== R.id.tvGreen){
            ChangeColorTheme("green");
        }else if (v.getId()== R.id.tvRed){
            ChangeColorTheme("red");
        }else if (v.getId() == R.id.rlDownload){
            DownloadData();
        }
    }


//    RESET FAVORITES
    private void ResetFavorites(){
        // Only opens the confirmation; nothing is deleted until onActivityResult sees STATUS "OK"
        // with this TYPE echoed back. Both resets share request code 456 and are told apart only
        // by TYPE.
        Intent intent = new Intent(this, ConfirmNotification2Activity.class);
        intent.putExtra("TITLE", "Warning");
        intent.putExtra("DESCRIPTION", "Are you sure you want remove your favorites ?");
        intent.putExtra("BTN_OK", "Remove");
        intent.putExtra("TYPE", RESET_FAVORITES);
        startActivityForResult(intent, 456);
    }

    /**
     * Same flow as ResetFavorites, tagged RESET_HISTORY so the result deletes history instead.
     */
    private void ResetHistory(){
        Intent intent = new Intent(this, ConfirmNotification2Activity.class);
        intent.putExtra("TITLE", "Warning");
        intent.putExtra("DESCRIPTION", "Are you sure you want remove your history ?");
        intent.putExtra("BTN_OK", "Remove");
        intent.putExtra("TYPE", RESET_HISTORY);
        startActivityForResult(intent, 456);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception here is caught and printed, and nothing is deleted. This covers a null
        // data intent when the confirmation closes without a result, and a missing STATUS or TYPE
        // extra.
        if (requestCode == 456){
            try {
                String type =  data.getStringExtra("TYPE");
                String Status = data.getStringExtra("STATUS");
                if (Status.equals("OK")){
                    if (type.equals(RESET_FAVORITES)) {
                        // The currently saved language is passed to the deletion, and so is the
                        // history deletion below.
                        wordInterator.DeleteAllFavorites(Session.getLangSwitch(this));
                        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
                    } else if (type.equals(RESET_HISTORY)){
                        wordInterator.DeleteAllHistory(Session.getLangSwitch(this));
                        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
                    } else if (type.equals(DOWNLOAD_DB)){

                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }


    /**
     * Maps a button name to a color string, saves it, and then reapplies the theme. For example,
     * "red" stores "#d14742"; SetColorStatusBar reads it back, tints both bars and selects only
     * tvRed.
     */
    private void ChangeColorTheme(String type){
        String color = "";
        if (type.equals("blue")){
            color = "#12306e";
        }else if (type.equals("green")){
            color = "#03AE9E";
        }else if (type.equals("green2")){
            color = "#0752b7";
        }else if (type.equals("red")){
            color = "#d14742";
        }
        Session.setColorTheme(this, color);
        SetColorStatusBar();
    }

    /**
     * Toggles the popup between VISIBLE and GONE, so a second call restores the first state.
     */
    private void ShowHideDict(){
        if (rlPopupDict.getVisibility() == View.VISIBLE){
            rlPopupDict.setVisibility(View.GONE);
        }else{
            rlPopupDict.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the choice before closing the popup; callers update tvDictionary themselves.
     */
    private void ChangeDict(String lang){
        Session.setLangSwitch(this, lang);
        ShowHideDict();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch's new state goes straight to Session; nothing else on the screen changes
        // here.
        int id = buttonView.getId();
        if (R.id.SwitchTab == id){
            Session.setTabConfig(this, isChecked);
        }else if (R.id.SwitchNotifications == id){
            Session.setNotificationsSwitch(this, isChecked);
        }
    }

    private void DownloadData(){
        // Hands the download off to DownloadDataActivity; nothing in this screen changes after it
        // returns.
        Intent intent = new Intent(this, DownloadDataActivity.class);
        startActivity(intent);
    }



    /**
     * Requests a rewarded video for the ads_video_1 unit. Only onRewarded changes stored state;
     * closing, loading or failing just hides the spinner.
     */
    private void DisableAdsClick() {
        admob.SetRewardedVideo(getResources().getString(R.string.ads_video_1), new Admob.Listener() {
            @Override
            public void onAdClosed() {
                Toast.makeText(SettingActivity.this, "Close Ads", Toast.LENGTH_SHORT).show();

                progress.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad() {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onRewarded() {
                progress.setVisibility(View.GONE);

                // Loads the current Ads record, clears its video and footer-banner flags by
                // setting them to 0, and saves it through DisableAds.
                ads =adsInterator.GetAds();
                ads.setOpen_video(0);
                ads.setOpen_banner_footer(0);
                adsInterator.DisableAds(ads);
                Toast.makeText(SettingActivity.this, "Disable Ads Success", Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void DisableAds(){
    }
}
