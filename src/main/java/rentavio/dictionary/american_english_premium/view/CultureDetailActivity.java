/*
 * Shows one culture entry from a list passed in the launching intent, lets the user step through
 * that list, and offers pronunciation playback, audio download and deletion, favouriting, copying,
 * text resizing and voice recording. onCreate reads the list and index and looks up the views.
 * LoadContent then resets the prev and next buttons, checks for stored audio and the favourite
 * state, and asks the presenter for the entry, whose rendering lands in ResultDetail. Download
 * progress arrives through the DownloadTask callbacks. Recording and replay share mFileName,
 * record, mRecorder and mPlayer, and the selected states of ivRecordPlay and ivRecordReplay also
 * keep their once-a-second timers running.
 */
package rentavio.dictionary.american_english_premium.view;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.ads.Admob;
import rentavio.dictionary.american_english_premium.listener.OpenMp3AsyncTask;
import rentavio.dictionary.american_english_premium.model.AdsInterator;
import rentavio.dictionary.american_english_premium.model.CultureDetailInterator;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.WordDetailInterator;
import rentavio.dictionary.american_english_premium.model.entity.VocabularyWord;
import rentavio.dictionary.american_english_premium.model.entity.Ads;
import rentavio.dictionary.american_english_premium.model.entity.Culture;
import rentavio.dictionary.american_english_premium.model.entity.Hits;
import rentavio.dictionary.american_english_premium.model.entity.Record;
import rentavio.dictionary.american_english_premium.model.entity.Topic;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.popup.ConfirmNotification2Activity;
import rentavio.dictionary.american_english_premium.presenter.CultureDetailPresenter;
import rentavio.dictionary.american_english_premium.utils.Base;
import rentavio.dictionary.american_english_premium.utils.BaseSettup;
import rentavio.dictionary.american_english_premium.utils.DialogInput;
import rentavio.dictionary.american_english_premium.utils.DownloadTask;
import rentavio.dictionary.american_english_premium.utils.DownloadTaskDelegate;
import rentavio.dictionary.american_english_premium.utils.MyActivity;
import rentavio.dictionary.american_english_premium.utils.NetworkUtils;
import rentavio.dictionary.american_english_premium.utils.PermissionUtils;
import rentavio.dictionary.american_english_premium.utils.Session;

/**
 * Acts as the view that CultureDetailPresenter reports back to, and as the one click listener for
 * every tappable view wired in InitID. It is also the delegate that each DownloadTask reports
 * start, progress, success and failure to.
 */
public class CultureDetailActivity extends MyActivity implements CultureDetailView, View.OnClickListener, DownloadTaskDelegate {
    WebView webView;
    TextView tvPrev, tvNext, tvNotification, tvDestination;

    /**
     * Holds only the file names taken from the entry's two audio paths, not the paths themselves.
     * CheckExistFileMp3Local and DeleteFileMp3Local use them to find stored audio, and CallImage
     * passes the object on to the picture screen. It is rebuilt on every LoadContent.
     */
    Word word;

    WordDetailInterator wordDetailInterator;
    WebSettings wsettings;

    /**
     * progressBar covers the page while the entry loads; the other two stand in for ivSpeaker and
     * ivSpeaker2 while their audio is being prepared.
     */
    ProgressBar progressBar, progressBarPhatAm, progressBarPhatAm2;
    RelativeLayout rlPrev, rlNext, rlSpeaker, rlLike, rlSa, rlVoice, rlContent, rlPopupDownMp3, rlRecord, rlSpeaker2, rlCopy, rlTopBar, rlTong, rlSize;
    LinearLayout lnRecord;
    ImageView ivSpeaker, ivSpeaker2, ivPrev, ivNext, ivLike, ivSa, ivVoice, ivClose, ivRecordPlay, ivRecordReplay, ivMore;
    /**
     * Position of the shown entry in list. The prev and next taps change it by one and LoadContent
     * reads list at it, so it must stay between 0 and list.size() - 1; LoadContent keeps it there
     * by making rlPrev and rlNext unclickable at the two ends.
     */
    int index;
    /**
     * Entries handed over as a Serializable in the CULTURE bundle; this activity only reads it and
     * never adds or removes entries.
     */
    ArrayList<Culture> list;
    CultureDetailPresenter cultureDetailPresenter;

    CultureDetailInterator cultureDetailInterator;
    /**
     * The entry on screen, always list.get(index) after LoadContent. Download, copy, playback and
     * favourite all read it.
     */
    Culture culture = null;
    AppBarLayout appBarLayout;
    Toolbar detail_toolbar;
    CollapsingToolbarLayout collapsing_toolbar;
    TextView tvWord;
    RelativeLayout rlWrapper;

    /**
     * Ring shown in the download popup; onUpdate and the handler built in onStart both set its
     * percent.
     */
    private RingProgressBar progress_bar_download;
    private DownloadTask downloadTask = null;
    /**
     * Last percent reported to onUpdate, read back by the handler from onStart when it repaints
     * the ring.
     */
    private int progressdow = 0;
    private Handler mHandlerDow;
    /**
     * True from onStart until onSuccess or onFailure; the progress handler moves the ring only
     * while it is set.
     */
    boolean is_download = false;
    String type_view = "";

    private static final String LOG_TAG = "TAGA";

    /**
     * admob plays the video ad, and ads holds the flags that ShowAdsAfterHits checks before
     * showing it.
     */
    Admob admob = null;
    Ads ads = null;
    Topic topic = null;
    AdsInterator adsInterator = null;


    /**
     * recordTime counts seconds while recording. On replay, playTime starts from recordTime and
     * counts down to zero: a 5 second recording shows 4, 3, 2, 1 and 0 over five ticks, and the
     * sixth tick stops the player.
     */
    private Integer recordTime = 0, playTime = 0;
    /**
     * Path of the latest recording, set by startRecording and read by replay and save. It is
     * static, so every instance of this activity shares it.
     */
    private static String mFileName;
    DialogInput dialog = null;
    /**
     * The recording's row. startRecording creates it with status 0, stopRecording replaces it with
     * what AddGhiAm returns, and save sets status 1 with the new name and path. Null means no
     * recording is waiting to be saved.
     */
    Record record = null;
    /**
     * Main-thread handler shared by the record and replay timers; each posts a one-second tick
     * that schedules the next one.
     */
    private final Handler handlerTimeRecord = new Handler();
    TextView tvRecordTime, tvRecordSave, tvRecordReplay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_culture_detail);

        // The ads row is read once here; each later ShowAdsAfterHits checks its open_video flag
        // against it.
        admob = new Admob(this);
        adsInterator = new AdsInterator(this);
        ads = adsInterator.GetAds();


        // The CULTURE bundle must hold the list under objects and an index inside that list; a
        // missing bundle or an out-of-range index throws here, before any view is set up.
        Intent i = getIntent();
        Bundle bundle = i.getBundleExtra("CULTURE");
        list = (ArrayList<Culture>) bundle.getSerializable("objects");
        index = bundle.getInt("index");
        culture = list.get(index);
        // InitID has to run before SetColorStatusBar and LoadContent, because both touch views
        // that it looks up.
        InitID();
        SetColorStatusBar();

        // The presenter must exist before LoadContent, which calls CheckFavourite and WordDetail
        // on it.
        cultureDetailPresenter = new CultureDetailPresenter(this, this);

        wordDetailInterator = new WordDetailInterator(this);

        LoadContent();
        SetUpCollapsingToolbarLayout();

        BaseSettup baseSettup = new BaseSettup(this);
        // Puts the footer banner into rlTong, passing rlRecord as the view it is placed against.
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlTong, rlRecord);
    }

    private void SetColorStatusBar() {
        // The stored theme is a color string, and Color.parseColor throws if it is not a valid
        // color.
        String currentTheme = Session.getColorTheme(this);
        // Only Lollipop and later can color the status bar. Older devices get just the top bar
        // tinted, which happens for every version below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(currentTheme));

        }
        rlTopBar.setBackgroundColor(Color.parseColor(currentTheme));
    }

    private void SetUpCollapsingToolbarLayout() {
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Fixes the app bar at 100 dp, converted to pixels by the screen density; on a density 3
        // screen that is 300 px.
        int height = (int) (getResources().getDisplayMetrics().density * 100);
        appBarLayout.getLayoutParams().height = height;

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read on the first offset change and then kept for
                // later calls.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // isShow turns true when the bar is fully collapsed, that is when the offset
                // equals minus the range, and turns false on any other offset. Nothing outside
                // this listener reads it.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;

                } else if (isShow) {
                    isShow = false;
                }
            }
        });
    }

    private void ShowAdsAfterHits(){
        // Counts one post hit through AdsInterator and uses the running count it returns to decide
        // whether to show a video ad.
        adsInterator.AddHitsAds("post", new LoadCallBackListenerOut<Hits>() {
            @Override
            public void onSuccess(Hits result) {
                // The video shows only when video ads are switched on and the count is above 2 and
                // a multiple of 4, so at 4, 8, 12 and so on; a count of 6 or 2 shows nothing.
                if (ads.getOpen_video() == 1 && result.getPost() > 2 && result.getPost() % 4 == 0) {
                    admob.VideoAds(getResources().getString(R.string.ads_fullsreen_1), new Admob.Listener() {
                        @Override
                        public void onRewarded() {

                        }

                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdFailedToLoad() {

                        }

                        @Override
                        public void onAdClosed() {

                        }
                    });
                }
            }

            @Override
            public void onErrorNoNetwork(Hits result) {

            }
        });
    }

    private void LoadContent() {
        // Reads the entry again because the prev and next taps only change index and rely on this
        // call to pick up the new entry.
        culture = list.get(index);

        // At the last entry, next is recolored #c9c7c7 and made unclickable; any earlier entry
        // gets white and a clickable button. For a list of one entry both prev and next end up
        // disabled.
        if (index == (list.size() - 1)) {
            tvNext.setTextColor(Color.parseColor("#c9c7c7"));
            ivNext.setColorFilter(Color.parseColor("#c9c7c7"), PorterDuff.Mode.MULTIPLY);
            rlNext.setClickable(false);
        } else if (index < (list.size() - 1)) {
            tvNext.setTextColor(Color.parseColor("#ffffff"));
            ivNext.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
            rlNext.setClickable(true);
        }

        // Same rule at the start: index 0 disables prev, and any later index enables it again.
        if (index == 0) {
            tvPrev.setTextColor(Color.parseColor("#c9c7c7"));
            ivPrev.setColorFilter(Color.parseColor("#c9c7c7"), PorterDuff.Mode.MULTIPLY);
            rlPrev.setClickable(false);
        } else if (index > 0) {
            tvPrev.setTextColor(Color.parseColor("#ffffff"));
            ivPrev.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
            rlPrev.setClickable(true);
        }

        // The saved audio is named after the part of bre and ame past the folder, as the download
        // saves it.
        word = new Word();
        // For example, a bre of x/y.mp3 becomes y.mp3. A value with no slash is kept whole,
        // because lastIndexOf returns -1 and the substring then starts at 0.
        word.setBre(culture.getBre().substring(culture.getBre().lastIndexOf('/') + 1));
        word.setAme(culture.getAme().substring(culture.getAme().lastIndexOf('/') + 1));
        // Has to follow the building of word, since CheckExistFileMp3Local reads those names to
        // set ivSa.
        CheckExistFileMp3Local();

        // The favourite state comes back through the presenter's ResultCheckFavourite, which lands
        // in this class's ResultCheckFavourite to set ivLike.
        cultureDetailPresenter.CheckFavourite(culture.getId(), new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                cultureDetailPresenter.ResultCheckFavourite(result);
            }

            @Override
            public void onErrorNoNetwork(Boolean result) {

            }
        });

        // The spinner shows and the WebView hides until ResultDetail swaps them. On a network
        // error only the spinner is hidden, so the page area stays empty.
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);

        wsettings = webView.getSettings();
        // The text zoom comes from the stored size, the same value the size popup writes.
        wsettings.setTextZoom(Session.getSizeContent(this));

        webView.getSettings().setUseWideViewPort(true);
        // JavaScript must be on for the scripts that ResultDetail puts in the page and for the OK
        // bridge it registers.
        wsettings.setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);


        // The fetched entry is handed to the presenter's ResultWordDetail; ResultDetail is the
        // view method here that renders an entry into the WebView.
        cultureDetailPresenter.WordDetail(culture, new LoadCallBackListenerOut<Culture>() {
            @Override
            public void onSuccess(Culture result) {
                cultureDetailPresenter.ResultWordDetail(result);
            }

            @Override
            public void onErrorNoNetwork(Culture result) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(CultureDetailActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        });


        // Every entry shown, including each prev or next step, counts as one post hit for the ad
        // rule.
        ShowAdsAfterHits();
    }

    private void InitID() {
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        tvNotification = (TextView) findViewById(R.id.tvNotification);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        ivClose = (ImageView) findViewById(R.id.ivClose);
        webView = (WebView) findViewById(R.id.webview);
        tvDestination = (TextView) findViewById(R.id.tvDestination);

        rlPrev = (RelativeLayout) findViewById(R.id.rlPrev);
        rlNext = (RelativeLayout) findViewById(R.id.rlNext);
        ivPrev = (ImageView) findViewById(R.id.ivPrev);
        tvPrev = (TextView) findViewById(R.id.tvPrev);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        tvNext = (TextView) findViewById(R.id.tvNext);

        tvWord = (TextView) findViewById(R.id.tvWord);

        ivVoice = (ImageView) findViewById(R.id.ivVoice);
        ivSa = (ImageView) findViewById(R.id.ivSa);
        ivLike = (ImageView) findViewById(R.id.ivLike);
        ivSpeaker = (ImageView) findViewById(R.id.ivSpeaker);
        progressBarPhatAm = (ProgressBar) findViewById(R.id.progressBarPhatAm);
        rlSpeaker = (RelativeLayout) findViewById(R.id.rlSpeaker);
        rlLike = (RelativeLayout) findViewById(R.id.rlLike);
        rlSa = (RelativeLayout) findViewById(R.id.rlSa);
        rlVoice = (RelativeLayout) findViewById(R.id.rlVoice);

        progress_bar_download = (RingProgressBar) findViewById(R.id.progress_bar_download);
        rlPopupDownMp3 = (RelativeLayout) findViewById(R.id.rlPopupDownMp3);

        ivRecordPlay = (ImageView) findViewById(R.id.ivRecordPlay);
        rlRecord = (RelativeLayout) findViewById(R.id.rlRecord);
        ivRecordReplay = (ImageView) findViewById(R.id.ivRecordReplay);
        tvRecordTime = (TextView) findViewById(R.id.tvRecordTime);
        tvRecordSave = (TextView) findViewById(R.id.tvRecordSave);
        tvRecordReplay = (TextView) findViewById(R.id.tvRecordReplay);
        lnRecord = (LinearLayout) findViewById(R.id.lnRecord);

        ivMore = (ImageView) findViewById(R.id.ivMore);
        rlSpeaker2 = (RelativeLayout) findViewById(R.id.rlSpeaker2);
        ivSpeaker2 = (ImageView) findViewById(R.id.ivSpeaker2);
        progressBarPhatAm2 = (ProgressBar) findViewById(R.id.progressBarPhatAm2);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        collapsing_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        detail_toolbar = (Toolbar) findViewById(R.id.detail_toolbar);

        rlCopy = (RelativeLayout) findViewById(R.id.rlCopy);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        rlTong = (RelativeLayout) findViewById(R.id.rlTong);

        rlSize = (RelativeLayout) findViewById(R.id.rlSize);

        // Every view wired here goes to onClick, which switches on the view id, so a view added
        // here also needs a case there.
        ivClose.setOnClickListener(this);
        rlPrev.setOnClickListener(this);
        rlNext.setOnClickListener(this);
        rlSpeaker.setOnClickListener(this);
        rlLike.setOnClickListener(this);
        rlSa.setOnClickListener(this);
        rlVoice.setOnClickListener(this);

        ivRecordPlay.setOnClickListener(this);
        ivRecordReplay.setOnClickListener(this);
        tvRecordSave.setOnClickListener(this);
        lnRecord.setOnClickListener(this);
        rlRecord.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        rlSpeaker2.setOnClickListener(this);
        rlCopy.setOnClickListener(this);
        rlSize.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                finish();
                break;
            case R.id.rlVoice:
                Record();
                break;
            case R.id.rlSa:
                CallDownload();
                break;
            case R.id.rlLike:
                SetFavourite();
                break;
            case R.id.rlSpeaker:
                Spelling("bre");
                break;
            case R.id.rlSpeaker2:
                Spelling("ame");
                break;
            case R.id.rlPrev:
                // There is no bounds check here. LoadContent makes rlPrev unclickable at index 0
                // and rlNext unclickable at the end, which keeps index inside the list.
                index -= 1;
                LoadContent();
                break;
            case R.id.rlNext:
                index += 1;
                LoadContent();
                break;
            case R.id.ivRecordPlay:
                CallRecord();
                break;
            case R.id.ivRecordReplay:
                // The replay button's selected state doubles as the play and pause toggle:
                // selecting it starts a new player, and unselecting it pauses the current one.
                ivRecordReplay.setSelected(!ivRecordReplay.isSelected());
                onPlay(ivRecordReplay.isSelected());
                break;
            case R.id.tvRecordSave:
                // The dialog asks for a name for the last recording; click_Ok renames the file,
                // and click_Cancel only closes the panel.
                dialog = new DialogInput(this, "Save Record?", "", true, true, new DialogInput.ProcessDialogInput() {
                    @Override
                    public void click_Ok(String notitle) {
                        // An empty name shows a prompt and returns early, so the dialog stays open
                        // and no state changes.
                        int countext = notitle.length();
                        if (countext > 0) {
                            // Base.replaceFileName renames the file at mFileName to the typed name
                            // and returns the new filename and path, which are then copied into
                            // record.
                            HashMap<String, String> map = Base.replaceFileName(CultureDetailActivity.this, new File(mFileName), notitle);
                            Toast.makeText(CultureDetailActivity.this, "Finished, your voice has saved on your device", Toast.LENGTH_SHORT).show();
                            stopPlaying();
                            recordTime = 0;
                            tvRecordTime.setText(Base.getStringforTime(recordTime));

                            dialog.dismiss();
                            // When record is null, only the file is renamed and no row is updated.
                            if (record != null) {
                                record.setName(map.get("filename"));
                                record.setStatus(1);
                                record.setPath(map.get("path"));
                                wordDetailInterator.UpdateGhiAm(record);
                            }
                        } else {
                            Toast.makeText(CultureDetailActivity.this, "Please enter your voice name", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // After a save the panel closes and the replay, voice, timer and record
                        // state are reset, the same reset Cancel performs.
                        rlRecord.setVisibility(View.GONE);
                        ivRecordReplay.setSelected(false);
                        ivVoice.setSelected(false);
                        recordTime = 0;
                        tvRecordTime.setText(Base.getStringforTime(recordTime));
                        record = null;
                    }

                    @Override
                    public void click_Cancel() {
                        rlRecord.setVisibility(View.GONE);
                        ivVoice.setSelected(false);
                        recordTime = 0;
                        tvRecordTime.setText(Base.getStringforTime(recordTime));
                        ivRecordReplay.setSelected(false);
                        record = null;
                    }
                });
                dialog.show();
                break;
            // Tapping the panel itself discards the session. Replay stops, the recorder and player
            // are released, and when a record exists every row with status 0, meaning not yet
            // saved, is deleted.
            case R.id.rlRecord:
                rlRecord.setVisibility(View.GONE);
                ivVoice.setSelected(false);

                ivRecordPlay.setSelected(false);
                stopPlaying();
                recordTime = 0;
                tvRecordTime.setText(Base.convertSecondsToHMmSs(recordTime));

                if (mRecorder != null) {
                    mRecorder.release();
                    mRecorder = null;
                }
                if (record != null) {
                    wordDetailInterator.DeleteGhiAmByStatus(0);
                }
                if (mPlayer != null) {
                    mPlayer.release();
                    mPlayer = null;
                }
                break;
            case R.id.ivMore:
                // Hands the shown entry to VocabularyGroupPicker, tagged with the type culture.
                VocabularyGroupPicker.show(this, new VocabularyWord(0, null, null, null, null, culture, "culture", 0));
                break;
            case R.id.rlCopy:
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the entry's word is copied, not the rendered content.
                ClipData clipData = ClipData.newPlainText("label", culture.getWord());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(this, "You have copied", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rlSize:
                ShowPopupChangeSizeContent(view);
                break;
        }
    }

    private void SetFavourite() {
        // Sends the current selected state as the flag, 1 when selected and 0 when not. The icon
        // then takes whatever boolean the callback returns, so it only changes if the presenter
        // reports a new state.
        int flag = 0;
        if (ivLike.isSelected()) {
            flag = 1;
        } else {
            flag = 0;
        }
        cultureDetailPresenter.SetFavourite(culture.getId(), flag, new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                ivLike.setSelected(result);
            }

            @Override
            public void onErrorNoNetwork(Boolean result) {

            }
        });
    }

    @Override
    public void ResultDetail(Culture result) {
        // Clears the previous page first: clearView below API 18, and a blank page from 18 on.
        if (Build.VERSION.SDK_INT < 18) {
            webView.clearView();
        } else {
            webView.loadUrl("about:blank");
        }
        // Turns the relative src, data-src-mp3 and CallImage(' prefixes in the stored content into
        // full remote addresses, so images, audio and the image bridge all receive absolute
        // addresses.
        String strHTML = result.getContext();

        strHTML = strHTML.replace("src=\"", "src=\"http://dict.example/resources/longman/english/images/");

        strHTML = strHTML.replace("data-src-mp3=\"", "data-src-mp3=\"http://dict.example/resources/longman/english/culture/");
        strHTML = strHTML.replace("CallImage('", "CallImage('http://dict.example/resources/longman/english/images/");
        strHTML = strHTML.replace("From Longman Dictionary of Contemporary English", "From English Dictionary - Longman");
        String phat_am = "";
        // The two script variables hold local audio paths when storage access is granted and the
        // file exists, and empty strings otherwise. They are placed before init_2.js in the head,
        // so that script can read them.
        if (PermissionUtils.isGrantExternalRW(this)) {
            // With storage access granted but either audio value empty, no script is inserted at
            // all.
            if (result.getBre().length() > 0 && result.getAme().length() > 0) {
                // The file name is the second slash-separated part, so a/b.mp3 gives b.mp3.
                String name1 = result.getBre().split("/")[1];
                String name2 = result.getAme().split("/")[1];

                File file1 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + name1);
                File file2 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + name2);
                String path_bre = "";
                String path_ame = "";
                if (file1.exists()) {
                    path_bre = file1.getAbsolutePath();
                }
                if (file2.exists()) {
                    path_ame = file2.getAbsolutePath();
                }

                phat_am = " <script type=\"text/javascript\">\n" +
                        "\tvar phat_am_1 = '" + path_bre + "';\n" +
                        "\tvar phat_am_2 = '" + path_ame + "';\n" +
                        " </script>";
            }

        } else {
            phat_am = " <script type=\"text/javascript\">\n" +
                    "\tvar phat_am_1 = '';\n" +
                    "\tvar phat_am_2 = '';\n" +
                    " </script>";
        }

        // The head links local styles and scripts; the html/css links resolve against the base URL
        // passed to loadDataWithBaseURL.
        String html = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<title></title>\n" +
                "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                "    \n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                "   \n" +
                "    <link href=\"html/css/common.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"html/css/css.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"html/css/culture.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"html/css/font-awesome.min.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "\n" +
                "    <link href=\"https://fonts.googleapis.com/css?family=Open+Sans:700i\" rel=\"stylesheet\" type='text/css'>\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/html/js/jquery-3.2.1.min.js\"></script>\n" +
                phat_am +
                "   \t<script language=\"JavaScript\" type=\"text/javascript\" src=\"file:///android_asset/html/js/init_2.js\"></script>\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div  class=\"entry_content\">";
        // The entry's word becomes the page title heading above the rewritten content.
        String str_word = "<h1 class=\"pagetitle\">" + result.getWord() + "</h1>";
        String footer = "</div>\n" +
                "    \n" +
                "</body>\n" +
                "</html>";

        webView.getSettings().setAllowFileAccess(true);
        // The base has no trailing slash, so its last segment is dropped when relative links
        // resolve, and html/css/common.css lands in the html folder of the assets.
        webView.loadDataWithBaseURL("file:///android_asset/html", html + str_word + strHTML + footer, "text/html", "utf-8", null);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);


        // Page scripts reach Java under the name OK. CallImage opens the picture screen with the
        // tapped image address and the current word object.
        webView.addJavascriptInterface(
                new Object() {
                    @JavascriptInterface
                    public void CallImage(String content) {
                        Intent intent = new Intent(CultureDetailActivity.this, WordDetailPictureActivity.class);
                        intent.putExtra("WORD", word);
                        intent.putExtra("IMG", content);
                        startActivity(intent);
                    }
                }, "OK");

        // Returning true stops every tapped link from loading in the WebView, and the prefix
        // checks trigger no action. A malformed address is only logged.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    URL url2 = new URL(url);
                    if (url2.getPath().startsWith("/dictionary/")) {

                    } else if (url2.getPath().startsWith("/topic/")) {

                    } else if (url2.getPath().startsWith("/full-topic/")) {

                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                return true;
            }
        });

    }

    @Override
    public void ResultCheckFavourite(boolean result) {
        ivLike.setSelected(result);
    }

    private void Spelling(final String type) {
        try {
            // bre drives ivSpeaker and progressBarPhatAm, and ame drives ivSpeaker2 and
            // progressBarPhatAm2; any other type does nothing.
            if (type.equals("bre")) {
                if (culture.getBre().length() > 0 ) {
                    String str = culture.getBre();
                    // Looks for a downloaded copy under the second slash-separated part in the
                    // external audio folder. A local copy is played only with storage permission;
                    // without a local copy, the remote file is played if there is network.
                    String name = str.split("/")[1];
                    File file = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + name);
                    if (file.exists()) {
                        if (PermissionUtils.isGrantExternalRW(this)) {
                            ivSpeaker.setImageBitmap(null);
                            // The icon switches to the wave animation at 22 dp square, and
                            // PlayDone puts back the speaker icon at 18 by 16 dp.
                            ivSpeaker.setBackgroundResource(R.drawable.wave_animation);
                            final AnimationDrawable frameAnimation = (AnimationDrawable) ivSpeaker.getBackground();

                            RelativeLayout.LayoutParams paramsSpeakerOn = new RelativeLayout.LayoutParams((int) (getResources().getDisplayMetrics().density * 22), (int) (getResources().getDisplayMetrics().density * 22));
                            paramsSpeakerOn.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ivSpeaker.setLayoutParams(paramsSpeakerOn);
                            String path_file = file.getAbsolutePath();
                            // Start hides the icon behind the spinner, Success brings the icon
                            // back and starts the wave, and PlayDone stops the wave and restores
                            // the icon.
                            new OpenMp3AsyncTask(this, path_file, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                @Override
                                public void Start() {
                                    ivSpeaker.setVisibility(View.GONE);
                                    progressBarPhatAm.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void Success() {
                                    ivSpeaker.setVisibility(View.VISIBLE);
                                    progressBarPhatAm.setVisibility(View.GONE);
                                    frameAnimation.start();
                                }

                                @Override
                                public void PlayDone() {
                                    frameAnimation.stop();
                                    ivSpeaker.setBackgroundDrawable(getResources().getDrawable(R.drawable.bre_icon));

                                    RelativeLayout.LayoutParams paramsSpeakerOff = new RelativeLayout.LayoutParams((int) (getResources().getDisplayMetrics().density * 18), (int) (getResources().getDisplayMetrics().density * 16));
                                    paramsSpeakerOff.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    ivSpeaker.setLayoutParams(paramsSpeakerOff);
                                }
                            }).execute();
                        } else {
                            Toast.makeText(this, "No file permissions", Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        if (NetworkUtils.hasNetWork(this)) {
                            ivSpeaker.setImageBitmap(null);
                            ivSpeaker.setBackgroundResource(R.drawable.wave_animation);
                            final AnimationDrawable frameAnimation = (AnimationDrawable) ivSpeaker.getBackground();

                            RelativeLayout.LayoutParams paramsSpeakerOn = new RelativeLayout.LayoutParams((int) (getResources().getDisplayMetrics().density * 22), (int) (getResources().getDisplayMetrics().density * 22));
                            paramsSpeakerOn.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ivSpeaker.setLayoutParams(paramsSpeakerOn);
                            // Without a local copy, the address is the remote culture audio base
                            // plus the stored relative value, for example the base followed by
                            // x/y.mp3.
                            String path_file = "http://dict.example/resources/longman/english/culture/" + culture.getBre();
                            new OpenMp3AsyncTask(this, path_file, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                @Override
                                public void Start() {
                                    ivSpeaker.setVisibility(View.GONE);
                                    progressBarPhatAm.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void Success() {
                                    ivSpeaker.setVisibility(View.VISIBLE);
                                    progressBarPhatAm.setVisibility(View.GONE);
                                    frameAnimation.start();
                                }

                                @Override
                                public void PlayDone() {
                                    frameAnimation.stop();
                                    ivSpeaker.setBackgroundDrawable(getResources().getDrawable(R.drawable.bre_icon));

                                    RelativeLayout.LayoutParams paramsSpeakerOff = new RelativeLayout.LayoutParams((int) (getResources().getDisplayMetrics().density * 18), (int) (getResources().getDisplayMetrics().density * 16));
                                    paramsSpeakerOff.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    ivSpeaker.setLayoutParams(paramsSpeakerOff);
                                }
                            }).execute();
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }


                    }

                } else {
                    // An empty bre value just shows a toast and plays nothing.
                    Toast.makeText(this, "Empty", Toast.LENGTH_SHORT).show();
                }
            } else if (type.equals("ame")) {
                if (culture.getAme().length() > 0) {
                    String str = culture.getAme();
                    String name = str.split("/")[1];
                    File file = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + name);

                    if (file.exists()) {

                        if (PermissionUtils.isGrantExternalRW(this)) {
                            ivSpeaker2.setImageBitmap(null);
                            ivSpeaker2.setBackgroundResource(R.drawable.wave_animation);
                            final AnimationDrawable frameAnimation = (AnimationDrawable) ivSpeaker2.getBackground();
                            RelativeLayout.LayoutParams paramsSpeakerOn = new RelativeLayout.LayoutParams((int) (getResources().getDisplayMetrics().density * 22), (int) (getResources().getDisplayMetrics().density * 22));
                            paramsSpeakerOn.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ivSpeaker2.setLayoutParams(paramsSpeakerOn);
                            String path_file = file.getAbsolutePath();
                            new OpenMp3AsyncTask(this, path_file, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                @Override
                                public void Start() {
                                    ivSpeaker2.setVisibility(View.GONE);
                                    progressBarPhatAm2.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void Success() {
                                    ivSpeaker2.setVisibility(View.VISIBLE);
                                    progressBarPhatAm2.setVisibility(View.GONE);
                                    frameAnimation.start();
                                }

                                @Override
                                public void PlayDone() {
                                    frameAnimation.stop();
                                    ivSpeaker2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ame_icon));
                                    RelativeLayout.LayoutParams paramsSpeakerOff = new RelativeLayout.LayoutParams((int) (getResources().getDisplayMetrics().density * 18), (int) (getResources().getDisplayMetrics().density * 16));
                                    paramsSpeakerOff.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    ivSpeaker2.setLayoutParams(paramsSpeakerOff);
                                }
                            }).execute();
                        } else {
                            Toast.makeText(this, "No file permissions", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        if (NetworkUtils.hasNetWork(this)) {
                            ivSpeaker2.setImageBitmap(null);
                            ivSpeaker2.setBackgroundResource(R.drawable.wave_animation);
                            final AnimationDrawable frameAnimation = (AnimationDrawable) ivSpeaker2.getBackground();
                            RelativeLayout.LayoutParams paramsSpeakerOn = new RelativeLayout.LayoutParams((int) (getResources().getDisplayMetrics().density * 22), (int) (getResources().getDisplayMetrics().density * 22));
                            paramsSpeakerOn.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ivSpeaker2.setLayoutParams(paramsSpeakerOn);
                            String path_file = "http://dict.example/resources/longman/english/culture/" + culture.getAme();
                            new OpenMp3AsyncTask(this, path_file, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                @Override
                                public void Start() {
                                    ivSpeaker2.setVisibility(View.GONE);
                                    progressBarPhatAm2.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void Success() {
                                    ivSpeaker2.setVisibility(View.VISIBLE);
                                    progressBarPhatAm2.setVisibility(View.GONE);
                                    frameAnimation.start();
                                }

                                @Override
                                public void PlayDone() {
                                    frameAnimation.stop();
                                    ivSpeaker2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ame_icon));
                                    RelativeLayout.LayoutParams paramsSpeakerOff = new RelativeLayout.LayoutParams((int) (getResources().getDisplayMetrics().density * 18), (int) (getResources().getDisplayMetrics().density * 16));
                                    paramsSpeakerOff.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    ivSpeaker2.setLayoutParams(paramsSpeakerOff);
                                }
                            }).execute();
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    Toast.makeText(this, "Empty", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            // Any exception thrown while setting up playback is logged, and the tap then has no
            // further effect.
            ex.printStackTrace();
        }
    }

    private void CallDownload() {
        // Runs only when at least one of the two audio values is non-empty; otherwise the
        // no-spelling toast shows.
        if ((culture.getBre() != null && !culture.getBre().equals("")) || (culture.getAme() != null && !culture.getAme().equals(""))) {
            // str holds both values, or only the non-empty one in slot 0 with slot 1 left null.
            // For example, an empty bre and an ame of x/y.mp3 give {x/y.mp3, null}.
            String[] str = new String[2];
            if (!culture.getBre().equals("") && !culture.getAme().equals("")) {
                str[0] = culture.getBre();
                str[1] = culture.getAme();
            } else {
                if (!culture.getBre().equals("")) {
                    str[0] = culture.getBre();
                } else if (!culture.getAme().equals("")) {
                    str[0] = culture.getAme();
                }
            }
            String lang = Session.getLangSwitch(this);
            String home = "http://dict.example/resources/longman/english/culture/";

            lang.equals("american-oxford");
            // ivSa selected means the audio is already stored, so the tap asks about deletion
            // instead of downloading; the answer returns to onActivityResult under request code
            // 456.
            if (!ivSa.isSelected()) {
                // From API 23 on, write permission is checked at run time, and request code 99
                // brings onRequestPermissionsResult back to this method after a grant.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    int permissionCheck = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // When the user has denied before, an explanation dialog comes first and
                        // its OK button makes the same request.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                            alertDialogBuilder.setMessage("Permission to access the SD-CARD is required for this app to Download Audio.").setTitle("Permission required");

                            alertDialogBuilder.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            ActivityCompat.requestPermissions(CultureDetailActivity.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
                                        }
                                    });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
                        }
                    } else {
                        if (str.length > 0) {
                            for (int i = 0; i < str.length; i++) {
                                // only one of the two slots is filled when a single spelling exists
                                if (str[i] == null) {
                                    continue;
                                }
                                // Starts one DownloadTask per non-null slot and saves each
                                // download under the second path part; downloadTask keeps only the
                                // last task started.
                                String name = str[i].split("/")[1];
                                String link = home + str[i];
                                downloadTask = new DownloadTask(CultureDetailActivity.this, 1, name, CultureDetailActivity.this);
                                downloadTask.execute(link);
                            }
                        }
                    }
                } else {
                    // Below API 23 the permission is granted at install time, so downloads start
                    // straight away.
                    if (str.length > 0) {
                        for (int i = 0; i < str.length; i++) {
                            if (str[i] == null) {
                                continue;
                            }
                            String name = str[i].split("/")[1];
                            String link = home + str[i];
                            downloadTask = new DownloadTask(CultureDetailActivity.this, 1, name, CultureDetailActivity.this);
                            downloadTask.execute(link);
                        }
                    }
                }
            } else {
                Intent intent = new Intent(this, ConfirmNotification2Activity.class);
                intent.putExtra("TITLE", getResources().getString(R.string.notification));
                intent.putExtra("DESCRIPTION", getResources().getString(R.string.want_delete_file));
                intent.putExtra("BTN_OK", getResources().getString(R.string.confirm));
                intent.putExtra("TYPE", "");
                startActivityForResult(intent, 456);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_spelling), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Files are deleted only for request 456 with result code 1456 and STATUS OK; any other
        // result leaves them in place.
        if (requestCode == 456 && resultCode == 1456) {
            if (data.getStringExtra("STATUS").equals("OK")) {
                DeleteFileMp3Local();
                Toast.makeText(this, getResources().getString(R.string.success_delete_file), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStart(int postion, int type) {
        // ivSa is cleared so the icon shows the audio as not stored until onSuccess sets it again.
        is_download = true;
        ivSa.setSelected(false);
        rlPopupDownMp3.setVisibility(View.VISIBLE);
        progress_bar_download.setVisibility(View.VISIBLE);
        // A new handler is made for each download on the thread that calls onStart. onUpdate sends
        // message 0 to it so the ring is repainted from progressdow on that thread.
        mHandlerDow = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 0:
                        if (is_download) {
                            progress_bar_download.setProgress(progressdow);
                            progress_bar_download.setOnProgressListener(new RingProgressBar.OnProgressListener() {
                                @Override
                                public void progressToComplete() {

                                }
                            });
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onSuccess(int postion, int type, File file) {
        // Marks the audio as stored, hides the download popup, and counts an ad hit just as a page
        // view does.
        is_download = false;
        ivSa.setSelected(true);
        rlPopupDownMp3.setVisibility(View.GONE);
        progress_bar_download.setVisibility(View.GONE);

        Toast.makeText(this, getResources().getString(R.string.cache_file_success), Toast.LENGTH_SHORT).show();
        ShowAdsAfterHits();
    }

    @Override
    public void onUpdate(int postion, int type, final int percent) {
        // Stores the percent in progressdow and sends message 0 to the handler from onStart, so
        // onStart must have run first or mHandlerDow is still null.
        Runnable rn = new Runnable() {
            @Override
            public void run() {
                progress_bar_download.setProgress(percent);
                progressdow = percent;
                mHandlerDow.sendEmptyMessage(0);
            }
        };

        new Thread(rn).start();
    }

    @Override
    public void onFailure(int postion, int type, String msg) {
        // A failed download closes the popup and says so, and a later tap can try again.
        is_download = false;
        // ivSa keeps the unselected state that onStart gave it.
        rlPopupDownMp3.setVisibility(View.GONE);
        progress_bar_download.setVisibility(View.GONE);
        Toast.makeText(this, "Download error: " + msg, Toast.LENGTH_SHORT).show();
    }

    private void CheckExistFileMp3Local() {
        // ivSa ends up selected only if every non-empty audio name has a file, checked on external
        // storage first and then under the app's files folder. With both names set, each location
        // must hold both files: one file on external storage and the other in app files gives
        // unselected.
        if (!word.getBre().equals("") && !word.getAme().equals("")) {
            String str_bre = word.getBre();
            String str_ame = word.getAme();
            File file1 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + str_bre);
            File file2 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + str_ame);
            if (file1.exists() && file2.exists()) {
                ivSa.setSelected(true);
            } else {
                File file3 = new File(getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + str_bre);
                File file4 = new File(getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + str_ame);
                if (file3.exists() && file4.exists()) {
                    ivSa.setSelected(true);
                } else {
                    ivSa.setSelected(false);

                }
            }
        } else if (!word.getBre().equals("")) {
            String str_bre = word.getBre();
            File file1 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + str_bre);
            if (file1.exists()) {
                ivSa.setSelected(true);
            } else {
                File file2 = new File(getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + str_bre);
                if (file2.exists()) {
                    ivSa.setSelected(true);
                } else {
                    ivSa.setSelected(false);
                }
            }
        } else if (!word.getAme().equals("")) {
            String str_ame = word.getAme();
            File file1 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + str_ame);
            if (file1.exists()) {
                ivSa.setSelected(true);
            } else {
                File file2 = new File(getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + str_ame);
                if (file2.exists()) {
                    ivSa.setSelected(true);
                } else {
                    ivSa.setSelected(false);
                }
            }
        } else {
            // With neither name set, the icon is unselected.
            ivSa.setSelected(false);
        }
    }

    private void DeleteFileMp3Local() {
        // Storage access is required; without it nothing is deleted and a toast says so.
        if (PermissionUtils.isGrantExternalRW(this)) {
            if (!word.getBre().equals("") && !word.getAme().equals("")) {
                String str_bre = word.getBre();
                String str_ame = word.getAme();
                File file1 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + str_bre);
                File file2 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + str_ame);
                // With both names set, the external copies are deleted when both exist there, and
                // the internal ones otherwise. ivSa clears only when both deletions succeed, and
                // && skips the second deletion if the first fails.
                if (file1.exists() && file2.exists()) {
                    if (file1.delete() && file2.delete()) {
                        ivSa.setSelected(false);
                    }

                } else {
                    File file3 = new File(getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + str_bre);
                    File file4 = new File(getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + str_ame);
                    if (file3.delete() && file4.delete()) {
                        ivSa.setSelected(false);
                    }
                }
            } else if (!word.getBre().equals("")) {
                String str_bre = word.getBre();
                File file1 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + str_bre);
                // With one name set, the external copy is tried first, and the internal copy only
                // when that deletion fails.
                if (file1.delete()) {
                    ivSa.setSelected(false);
                } else {
                    File file2 = new File(getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + str_bre);
                    if (file2.delete()) {
                        ivSa.setSelected(false);
                    }
                }

            } else if (!word.getAme().equals("")) {
                String str_ame = word.getAme();
                File file1 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + str_ame);
                if (file1.delete()) {
                    ivSa.setSelected(false);
                } else {
                    File file2 = new File(getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + str_ame);
                    if (file2.delete()) {
                        ivSa.setSelected(false);
                    }
                }

            } else {
                ivSa.setSelected(false);

            }
        } else {
            Toast.makeText(this, "No file permissions", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only API 23 and later are handled, which matches the versions where the requests are
        // made.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            switch (requestCode) {
                case 99: {
                    // On a grant, the audio folder is created on external storage when that
                    // directory exists, and in app files otherwise; CallDownload then runs again
                    // to start the downloads.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (Environment.getExternalStorageDirectory().exists()) {
                            File folder = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict");
                            if (!folder.exists()) {
                                folder.mkdir();
                            }
                        } else {
                            File folder = new File(getFilesDir().getAbsolutePath() + "/american.oxford.dict");
                            if (!folder.exists()) {
                                folder.mkdir();
                            }
                        }
                        CallDownload();
                    } else {
                        Toast.makeText(this, "App does not download this file because you have denied permission access SD-CARD.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                // For recording, the folder is created before the result is checked, so it is made
                // even on a denial. startRecording runs only when the first result, the one for
                // RECORD_AUDIO, is granted.
                case 100: {
                    if (Environment.getExternalStorageDirectory().exists()) {
                        File folder = new File(Environment.getExternalStorageDirectory() + "/american.oxford.record");
                        if (!folder.exists()) {
                            folder.mkdir();
                        }
                    } else {
                        File folder = new File(getFilesDir().getAbsolutePath() + "/american.oxford.record");
                        if (!folder.exists()) {
                            folder.mkdir();
                        }
                    }
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) startRecording();
                }
                break;
                default:
                    break;
            }
        }
    }

    private void ShowPopupChangeSizeContent(View view) {
        LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.popup_change_size_content, null);
        RelativeLayout rlWrapSize = (RelativeLayout) popupView.findViewById(R.id.rlWrapSize);
        String currentTheme = Session.getColorTheme(this);
        // Three theme colors each pick a matching popup background; any other theme keeps the
        // layout's own background.
        if (currentTheme.equals("#025197")) {
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_pop));
        } else if (currentTheme.equals("#03AE9E")) {
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_pop));
        } else if (currentTheme.equals("#B80E1D")) {
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_pop));
        }

        SeekBar sbSize = (SeekBar) popupView.findViewById(R.id.sbSize);
        // Text zoom runs from 0 to 200 percent and starts at the stored value. Each change applies
        // at once and is saved, so the next LoadContent uses it.
        sbSize.setMax(200);

        sbSize.setProgress(Session.getSizeContent(this));
        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                wsettings.setTextZoom(progress);
                Session.setSizeContent(CultureDetailActivity.this, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Focusable, outside-touchable and given a background, so a tap outside the popup closes
        // it.
        final PopupWindow window = new PopupWindow(this);
        window.setContentView(popupView);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());

        // Display window like drop down menu.
        window.showAsDropDown(view);

    }


    //=============================================record
    private void Record() {
        // Only shows or hides the record panel along with ivVoice's selected state; nothing is
        // recorded until ivRecordPlay is tapped.
        if (!ivVoice.isSelected()) {
            ivVoice.setSelected(true);
            rlRecord.setVisibility(View.VISIBLE);
        } else {
            ivVoice.setSelected(false);
            rlRecord.setVisibility(View.GONE);
        }
    }

    private void CallRecord() {
        // ivRecordPlay's selected state acts as the recording flag. It starts or stops the
        // recorder, marks the timer and, while set, disables replay and save and keeps
        // updateTimeRecord ticking.
        ivRecordPlay.setSelected(!ivRecordPlay.isSelected());
        onRecord(ivRecordPlay.isSelected());
        tvRecordTime.setSelected(ivRecordPlay.isSelected());
        if (ivRecordPlay.isSelected()) {
            ivRecordReplay.setEnabled(false);
            tvRecordSave.setEnabled(false);
        } else {
            ivRecordReplay.setEnabled(true);
            tvRecordSave.setEnabled(true);
        }
    }

    private void onRecord(boolean start) {

        if (start) {
            // With storage access already granted, only the microphone is requested; otherwise
            // both permissions are. Request code 100 returns to onRequestPermissionsResult, which
            // starts recording on a grant, and below API 23 recording starts at once.
            if (PermissionUtils.isGrantExternalRW(this)) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                } else {
                    startRecording();
                }
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && (ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                } else {
                    startRecording();
                }
            }


        } else {
            stopRecording();
        }
    }

    private void onPlay(boolean start) {
        if (start) {
            startPlaying();
        } else {
            pausePlaying();
        }
    }

    private void pausePlaying() {
        // the player is released in onStop while the replay button may stay selected
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    /**
     * Exists only between startRecording and the first of stopRecording, onStop or closing the
     * panel, each of which releases it and sets it back to null.
     */
    private MediaRecorder mRecorder = null;

    public void startRecording() {
        // Resets the timer and replay state, gets a new path from Base.getRecordFile, and builds
        // an unsaved record with status 0 before the recorder starts.
        tvRecordReplay.setVisibility(View.GONE);

        recordTime = 0;
        tvRecordTime.setText(Base.getStringforTime(recordTime));
        ivRecordReplay.setSelected(false);

        HashMap<String, String> map = Base.getRecordFile(this);
        mFileName = map.get("path");
        record = new Record(0, map.get("filename"), map.get("path"), "", 0, getCurentTime());
        // MediaRecorder needs this order: source, output format, output file, encoder, then
        // prepare and start.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            mRecorder.prepare();
            mRecorder.start();
            // The timer starts only after recording is running; a failed prepare or start is
            // logged and no timer runs.
            updateTimeRecord();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    private void stopRecording() {
        try {
            // The row is stored through AddGhiAm before the recorder stops, and record becomes the
            // returned row so a save can update it. Without a recorder or a record nothing
            // happens.
            if (mRecorder != null && record != null) {
                record = wordDetailInterator.AddGhiAm(record);
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            // stop() fails when nothing was recorded; the recorder is still released.
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * A new player is made on each replay start. Pausing keeps it, while stopPlaying, onStop and
     * closing the panel release it.
     */
    private MediaPlayer mPlayer = null;

    private void startPlaying() {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mFileName);
            mPlayer.prepare();
            mPlayer.start();
            // The countdown uses the recorded seconds as the replay length.
            playTime = recordTime;
            updateTimePlay();
        } catch (IOException e) {
            // A file that cannot be played leaves replay unselected and no player behind.
            stopPlaying();
        }
    }

    private void stopPlaying() {
        // Also works with no player; it always clears mPlayer and unselects replay, which ends the
        // countdown on its next tick.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
        ivRecordReplay.setSelected(false);
    }

    private void updateTimeRecord() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Each tick schedules the next only while ivRecordPlay stays selected, so
                // unselecting it ends the chain within a second. Stopping after 3.5 seconds leaves
                // recordTime at 3, since the tick at 4 seconds finds the button unselected.
                if (ivRecordPlay.isSelected()) {
                    recordTime += 1;
                    tvRecordTime.setText(Base.getStringforTime(recordTime));
                    updateTimeRecord();
                }
            }
        };
        handlerTimeRecord.postDelayed(runnable, 1000);
    }

    private void updateTimePlay() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // While replay stays selected, each tick shows one second less. At zero it hides
                // the countdown and stops the player, and pausing ends the chain.
                if (ivRecordReplay.isSelected()) {
                    if (playTime > 0) {
                        tvRecordReplay.setVisibility(View.VISIBLE);
                        playTime -= 1;
                        tvRecordReplay.setText(Base.getStringforTime(playTime));
                        updateTimePlay();
                    } else {
                        tvRecordReplay.setVisibility(View.GONE);
                        ivRecordReplay.setSelected(false);
                        stopPlaying();
                    }
                }
            }
        };
        handlerTimeRecord.postDelayed(runnable, 1000);
    }

    //=============================================End record
    @Override
    public void onStop() {
        super.onStop();
        // Releases the recorder and player when the activity leaves the screen, and unselects
        // their buttons so both timers stop on their next tick.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
            ivRecordPlay.setSelected(false);
        }

        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            ivRecordReplay.setSelected(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
