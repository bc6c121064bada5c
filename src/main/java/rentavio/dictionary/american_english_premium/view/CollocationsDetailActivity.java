/*
 * Shows one collocation entry from a list passed in the launching intent, rendering its HTML in a
 * WebView and letting the user step to the previous or next entry, play British or American audio,
 * cache or delete that audio on storage, mark a favourite, copy the word, change text size and
 * record their own voice. LoadContent drives each entry: it updates the controls, asks the
 * presenter for the favourite state and the full entry, and the view callbacks
 * ResultCheckFavourite and ResultDetail finish the screen. Audio downloads report back through the
 * DownloadTaskDelegate methods. The recorder section keeps its state in fields shared by the click
 * handler, the timers and the permission callback.
 */
package rentavio.dictionary.american_english_premium.view;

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
import android.net.Uri;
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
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
import rentavio.dictionary.american_english_premium.model.CollocationsDetailInterator;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.WordDetailInterator;
import rentavio.dictionary.american_english_premium.model.entity.VocabularyWord;
import rentavio.dictionary.american_english_premium.model.entity.Ads;
import rentavio.dictionary.american_english_premium.model.entity.Collocations;
import rentavio.dictionary.american_english_premium.model.entity.Hits;
import rentavio.dictionary.american_english_premium.model.entity.Record;
import rentavio.dictionary.american_english_premium.popup.ConfirmNotification2Activity;
import rentavio.dictionary.american_english_premium.presenter.CollocationsDetailPresenter;
import rentavio.dictionary.american_english_premium.utils.Base;
import rentavio.dictionary.american_english_premium.utils.BaseSettup;
import rentavio.dictionary.american_english_premium.utils.DialogInput;
import rentavio.dictionary.american_english_premium.utils.DownloadTask;
import rentavio.dictionary.american_english_premium.utils.DownloadTaskDelegate;
import rentavio.dictionary.american_english_premium.utils.MyActivity;
import rentavio.dictionary.american_english_premium.utils.NetworkUtils;
import rentavio.dictionary.american_english_premium.utils.PermissionUtils;
import rentavio.dictionary.american_english_premium.utils.Session;

public class CollocationsDetailActivity extends MyActivity implements CollocationsDetailView, View.OnClickListener, DownloadTaskDelegate {

    /**
     * Used only by startRecording's error log.
     */
    private static final String LOG_TAG = "TAGA";

    /**
     * View references filled by InitID; the ones registered there as click listeners are handled
     * in onClick, the rest only change appearance.
     */
    ImageView ivPrev,ivNext, ivSpeaker,ivVoice,ivLike,ivSa;
    LinearLayout lnRecord;
    RelativeLayout rlContent,rlPrev,rlNext,rlTong,rlCopy,rlPopupDownMp3,rlWrapper,rlSpeaker,rlLike,rlVoice,rlSa,rlRecord,rlTopBar,rlSize,rlSpeaker2;
    TextView tvNotification,tvPrev,tvNext,tvWord,tvDestination,tvRecordReplay,tvRecordSave,tvRecordTime;
    ImageView ivClose;
    WebView webView;
    WordDetailInterator wordDetailInterator;
    CollocationsDetailInterator collocationsDetailInterator;
    WebSettings wsettings;
    /**
     * progressBar covers the WebView until ResultDetail loads the page; progressBarPhatAm and
     * progressBarPhatAm2 take the place of the bre and ame speaker icons while their audio loads.
     */
    ProgressBar progressBar,progressBarPhatAm,progressBarPhatAm2;
    /**
     * The entry on screen; every audio, favourite, copy and file method reads it, and LoadContent
     * replaces it whenever index changes.
     */
    Collocations collocations;
    Toolbar detail_toolbar;
    CollapsingToolbarLayout collapsing_toolbar;
    ImageView ivRecordPlay,ivRecordReplay,ivMore,ivSpeaker2;

    /**
     * Entries received from the intent and the position of the one shown. Prev and next clicks
     * move index by one before LoadContent reads list.get(index), so index must stay in 0..size-1,
     * which the disabled end buttons keep.
     */
    ArrayList<Collocations> list;
    int index;

    /**
     * ads is read once in onCreate, and its open-video flag decides whether S() may show a video
     * ad.
     */
    Admob admob = null;
    Ads ads = null;
    AdsInterator adsInterator = null;

    CollocationsDetailPresenter presenter;

    /**
     * Holds only the most recently started task; CallDownload starts one per audio file, so when
     * both accents are present the first reference is overwritten.
     */
    private DownloadTask downloadTask = null;

    /**
     * Created in onStart; onUpdate sends message 0 to it, so onUpdate relies on onStart having run
     * first.
     */
    private Handler mHandlerDow;
    /**
     * progressdow is the last percentage written by onUpdate's thread and read by the handler;
     * is_download is cleared by onSuccess so that late handler messages stop moving the ring.
     */
    private int progressdow = 0;
    boolean is_download = false;
    private RingProgressBar progress_bar_download;

    AppBarLayout appBarLayout;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collocations_detail);

        admob = new Admob(CollocationsDetailActivity.this);
        adsInterator = new AdsInterator(CollocationsDetailActivity.this);
        ads = adsInterator.GetAds();

        // The launcher must put a bundle extra "COLLOCATIONS" holding a serializable ArrayList
        // under "objects" and an int "index"; a missing bundle, or an index out of range, throws
        // here.
        Intent bundle = getIntent();
        Bundle data = bundle.getBundleExtra("COLLOCATIONS");
        list = (ArrayList<Collocations>) data.getSerializable("objects");
        index = data.getInt("index");
        collocations = list.get(index);


        // InitID must run before SetColorStatusBar and LoadContent, which use rlTopBar, the
        // navigation views and the WebView it looks up.
        InitID();
        SetColorStatusBar();

        collocationsDetailInterator = new CollocationsDetailInterator(CollocationsDetailActivity.this);
        // The presenter is built before LoadContent because LoadContent calls it at once.
        presenter = new CollocationsDetailPresenter(CollocationsDetailActivity.this, CollocationsDetailActivity.this);
        wordDetailInterator = new WordDetailInterator(CollocationsDetailActivity.this);

        // An empty action makes LoadContent refresh the prev/next state for the starting index.
        LoadContent("","");

        SetUpCollapsingToolbarLayout();
        new BaseSettup(CollocationsDetailActivity.this).SetAdsBannerFooter(getResources().getString(R.string.ads_1),rlTong,rlRecord);
    }

    /**
     * Paints the status bar (API 21 and up, where setStatusBarColor exists) and the top bar with
     * the theme colour kept in Session; Color.parseColor throws IllegalArgumentException if the
     * stored value is not a colour string.
     */
    private void SetColorStatusBar(){
        String color_maim = Session.getColorTheme(CollocationsDetailActivity.this);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // Drawing system bar backgrounds must be enabled and translucency cleared, or
            // setStatusBarColor has no visible effect.
            window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color_maim));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(color_maim));
    }

    private void SetUpCollapsingToolbarLayout(){

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        // The header height is 200 / 2 = 100 dp in pixels: 200 px on a 2.0-density screen, 300 px
        // on 3.0. The integer division happens before the float multiply.
        appBarLayout.getLayoutParams().height = (int) (200 / 2 * getResources().getDisplayMetrics().density);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read on the first offset event and cached, since it is only
                // known after layout; -1 marks it as not yet read.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to -scrollRange when collapsed, so
                // with a range of 300 the sum reaches 0 only at offset -300, the fully collapsed
                // bar.
                if (scrollRange + verticalOffset == 0) {
                    //Full Toobar
                    isShow = true;
                } else if (isShow) {
                    //Collapse
                    isShow = false;
                }
            }
        });
    }




    /**
     * Reports a post hit through AdsInterator and, when the returned count qualifies, shows a
     * full-screen video ad. It runs after every entry load and after every completed audio
     * download.
     */
    private void S(){
        adsInterator.AddHitsAds("post", new LoadCallBackListenerOut<Hits>() {
            @Override
            public void onSuccess(final Hits hits) {
                // Show a video ad on every fourth post hit after the second one
                if(ads.getOpen_video() == 1) {
                    // With open_video set to 1, post counts 4, 8 and 12 show an ad, while 1 to 3
                    // and 5 to 7 do not.
                    if (hits.getPost() > 2 && hits.getPost() % 4 == 0) {
                        // All ad listener callbacks are empty, so the screen carries on the same
                        // way whether the ad loads, fails, is rewarded or is closed.
                        admob.VideoAds(getResources().getString(R.string.ads_fullsreen_1), new Admob.Listener() {
                            @Override
                            public void onAdClosed() {

                            }

                            @Override
                            public void onAdFailedToLoad() {

                            }

                            @Override
                            public void onAdLoaded() {

                            }

                            @Override
                            public void onRewarded() {

                            }
                        });
                    }
                }
            }

            @Override
            public void onErrorNoNetwork(Hits data) {

            }
        });
    }

    /**
     * Renders the entry at index: it updates the navigation and audio buttons, queries the
     * favourite state, refreshes the cache icon, configures the WebView and asks the presenter for
     * the entry's data. It also adds one to the viewed-collocations counter on each call, so
     * stepping through three entries adds 3. Every caller passes empty strings, so the navigation
     * block always runs and type is not read.
     */
    private void LoadContent(String action,String type){
        // Count the viewed collocations
        int count = Session.getLimitCollocations(CollocationsDetailActivity.this);
        Session.setLimitCollocations(CollocationsDetailActivity.this,(count + 1));

        if(action.equals("")) {
            collocations = list.get(index);
            // Enable or disable the prev/next navigation
            if (index == list.size() - 1) {
                tvNext.setTextColor(Color.parseColor("#c9c7c7"));
                ivNext.setColorFilter(Color.parseColor("#c9c7c7"), PorterDuff.Mode.MULTIPLY);
                rlNext.setClickable(false);
            } else if (index < list.size() - 1) {
                tvNext.setTextColor(Color.parseColor("#ffffff"));
                ivNext.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
                rlNext.setClickable(true);
            }

            if (index == 0) {
                tvPrev.setTextColor(Color.parseColor("#c9c7c7"));
                ivPrev.setColorFilter(Color.parseColor("#c9c7c7"), PorterDuff.Mode.MULTIPLY);
                rlPrev.setClickable(false);
            } else if (index > 0) {
                tvPrev.setTextColor(Color.parseColor("#ffffff"));
                ivPrev.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
                rlPrev.setClickable(true);
            }
        }


        // A speaker button is shown only for an accent that has an audio file name.
        if(collocations.getBre().length() == 0 || collocations.getBre().equals("") || collocations.getBre() == null)
        {
            rlSpeaker.setVisibility(View.GONE);
        }
        else {
            rlSpeaker.setVisibility(View.VISIBLE);
        }

        if(collocations.getAme().length() == 0 || collocations.getAme().equals("") || collocations.getAme() == null)
        {
            rlSpeaker2.setVisibility(View.GONE);
        }
        else {
            rlSpeaker2.setVisibility(View.VISIBLE);
        }

        // The cache button is hidden only when both names are empty; for example, bre "" with ame
        // "x.mp3" keeps it visible.
        if(collocations.getBre().length() == 0 && collocations.getAme().length() == 0)
        {
            rlSa.setVisibility(View.GONE);
        }
        else {
            rlSa.setVisibility(View.VISIBLE);
        }



        // The result goes back to the presenter; the no-network callback is ignored, so the like
        // icon keeps its previous state in that case.
        presenter.CheckFavourite(collocations.getId(), new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                presenter.ResultCheckFavourite(data);
            }

            @Override
            public void onErrorNoNetwork(Boolean data) {

            }
        });


        // The cache icon has to be refreshed for every new entry, because it reflects the files of
        // the current entry only.
        CheckExistFileMp3Local(); // Button Audio
        // The spinner stays up and the WebView stays hidden until ResultDetail loads the page and
        // swaps them.
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);

        //Set webview
        wsettings = webView.getSettings();

        // Set size content webview
        int size = Session.getSizeContent(CollocationsDetailActivity.this);
        // Text zoom is a percentage, with 100 as normal size; it is stored in Session and changed
        // by the size popup.
        wsettings.setTextZoom(size);
        webView.getSettings().setUseWideViewPort(true);

        // JavaScript must be on for the page's script files and for the "OK" bridge added in
        // ResultDetail.
        wsettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // presenter.WordDetail loads this entry and hands it to presenter.ResultWordDetail;
        // a failed request hides the spinner with a toast.
        presenter.WordDetail(collocations, new LoadCallBackListenerOut<Collocations>() {
            @Override
            public void onSuccess(Collocations data) {
                presenter.ResultWordDetail(data);
            }

            @Override
            public void onErrorNoNetwork(Collocations data) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(CollocationsDetailActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        });



        // A post hit is recorded for every entry shown, including each prev/next step.
        S();

    }


    /**
     * Looks up every view from the content layout and routes the clickable ones to this activity's
     * onClick.
     */
    private void InitID(){
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        tvNotification= (TextView) findViewById(R.id.tvNotification);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        webView = (WebView) findViewById(R.id.webview);
        tvDestination= (TextView) findViewById(R.id.tvDestination);
        rlPrev= (RelativeLayout) findViewById(R.id.rlPrev);
        rlNext= (RelativeLayout) findViewById(R.id.rlNext);
        ivPrev = (ImageView) findViewById(R.id.ivPrev);
        tvPrev= (TextView) findViewById(R.id.tvPrev);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        tvNext= (TextView) findViewById(R.id.tvNext);
        tvWord= (TextView) findViewById(R.id.tvWord);
        ivVoice = (ImageView) findViewById(R.id.ivVoice);
        ivSa = (ImageView) findViewById(R.id.ivSa);
        ivLike= (ImageView) findViewById(R.id.ivLike);
        ivSpeaker= (ImageView) findViewById(R.id.ivSpeaker);
        progressBarPhatAm =  (ProgressBar) findViewById(R.id.progressBarPhatAm);
        rlSpeaker =  (RelativeLayout) findViewById(R.id.rlSpeaker);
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
        ivSpeaker2= (ImageView) findViewById(R.id.ivSpeaker2);
        progressBarPhatAm2 =  (ProgressBar) findViewById(R.id.progressBarPhatAm2);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        collapsing_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        detail_toolbar = (Toolbar) findViewById(R.id.detail_toolbar);
        rlCopy = (RelativeLayout) findViewById(R.id.rlCopy);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        rlTong = (RelativeLayout) findViewById(R.id.rlTong);
        rlSize = (RelativeLayout) findViewById(R.id.rlSize);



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

    /**
     * Dispatches by view id. The prev and next cases change index before calling LoadContent and
     * rely on the end buttons being unclickable to keep index in range.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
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
                index--;
                LoadContent("","");
                break;
            case R.id.rlNext:
                index++;
                LoadContent("","");
                break;
            case R.id.ivRecordPlay:
                CallRecord();
                break;
            case R.id.ivRecordReplay:
                // The replay icon's selected flag is the play/pause state: selecting it starts
                // playback of the recorded file, deselecting it pauses, and updateTimePlay stops
                // counting once the flag is cleared.
                boolean b = !ivRecordReplay.isSelected();
                ivRecordReplay.setSelected(b);
                onPlay(b);
                break;
            case R.id.tvRecordSave:
                // Saving asks for a name. A non-empty name renames the recording through
                // Base.replaceFileName and updates the stored record with status 1 and the new
                // name and path. An empty name only shows a message and keeps the panel and its
                // take for another try.
                dialog = new DialogInput(CollocationsDetailActivity.this, "Save Record?","", true, true, new DialogInput.ProcessDialogInput() {
                    @Override
                    public void click_Ok(String value) {
                        HashMap<String,String> item = null;
                        if(value.length()>0){
                            // The returned map supplies the "filename" and "path" keys read below.
                            item = Base.replaceFileName(CollocationsDetailActivity.this,new File(mFileName),value);
                            Toast.makeText(CollocationsDetailActivity.this,"Finished, your voice has saved on your device",Toast.LENGTH_SHORT).show();
                            stopPlaying();
                            recordTime = 0;
                            tvRecordTime.setText(Base.getStringforTime(recordTime));
                            dialog.dismiss();
                            // record is non-null only after startRecording, so a save without a
                            // recording in this session skips the database update.
                            if (record != null) {
                                record.setName(item.get("filename"));
                                record.setStatus(1);
                                record.setPath(item.get("path"));
                                wordDetailInterator.UpdateGhiAm(record);
                            }
                        }else{
                            Toast.makeText(CollocationsDetailActivity.this,"Please enter your voice name",Toast.LENGTH_SHORT).show();
                            return;
                        }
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
            // Tapping the record panel closes it and discards the session: playback and recorder
            // are released and the timer text is reset. When a recording was made, records with
            // status 0, the value a save would have changed to 1, are deleted.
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
                VocabularyGroupPicker.show(this, new VocabularyWord(0, null, null, null, collocations, null, "collocation", 0));
                break;
            case R.id.rlCopy:
                // Copies only the entry's word as plain text, not the rendered content.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CollocationsDetailActivity.this.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", collocations.getWord());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(CollocationsDetailActivity.this,"You have copied",Toast.LENGTH_SHORT).show();
                break;
            case R.id.rlSize:
                ShowPopupChangeSizeContent(view);
                break;
        }
    }

    /**
     * The presenter receives the current state, with like = 1 when the icon is already selected,
     * and the Boolean it returns becomes the new icon state.
     */
    private void SetFavourite(){
        // cheack if word is like than set unlike and otherwide
        int like = 0;

        if(ivLike.isSelected()){
            like = 1;
        }


        presenter.SetFavourite(collocations.getId(),like, new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                ivLike.setSelected(data);
            }

            @Override
            public void onErrorNoNetwork(Boolean data) {

            }
        });
    }


    /**
     * Builds an HTML page around the entry's stored content and loads it into the WebView. It
     * injects the local audio paths as script variables, adds an "OK" JavaScript bridge for
     * images, and sets a client that keeps links from navigating away.
     */
    @Override
    public void ResultDetail(final Collocations word) {
        // Before API 18 clearView blanks the old page; later versions load about:blank instead, so
        // the previous entry does not linger while the new page builds.
        if (Build.VERSION.SDK_INT < 18) {
            webView.clearView();
        } else {
            webView.loadUrl("about:blank");
        }
        String context = "";
        String phat_am_Script = "";
        String context_change = "";
        if(word.getContext().length() > 0){

            context_change = word.getContext();
            // Audio attributes in the content hold bare file names; prefixing the remote
            // collocations folder makes them absolute, so data-src-mp3="x.mp3" becomes that folder
            // path followed by x.mp3. The next line swaps the source credit text for a shorter
            // one.
            context_change = context_change.replace("data-src-mp3=\"","data-src-mp3=\"http://audio.example/resources/longman/english/collocations/");
            context_change = context_change.replace("From Longman Dictionary of Contemporary English","From English Dictionary - Longman");



            context = context_change;
        }

        // With storage permission, phat_am_1 gets the bre file's absolute path and phat_am_2 the
        // ame one's when that cached file exists, otherwise an empty string; without permission
        // both are empty. For example, a cached bre "x.mp3" gives the path of bre-x.mp3 in the
        // american.oxford.dict folder.
        if(PermissionUtils.isGrantExternalRW(CollocationsDetailActivity.this)) {
            File source2 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/bre-" + word.getBre());
            String file1 = "";
            if (source2.exists()) {
                file1 = source2.getAbsolutePath();
            }
            File source3 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/ame-" + word.getAme());
            String file2 = "";
            if (source3.exists()) {
                file2 = source3.getAbsolutePath();
            }
            phat_am_Script = " <script type=\"text/javascript\">\n" +
                    "\tvar phat_am_1 = '" + file1 + "';\n" +
                    "\tvar phat_am_2 = '" + file2 + "';\n" +
                    " </script>";
        }
        else{
            phat_am_Script = " <script type=\"text/javascript\">\n" +
                    "\tvar phat_am_1 = '';\n" +
                    "\tvar phat_am_2 = '';\n" +
                    " </script>";
        }

        // The head loads stylesheets relative to the base URL and scripts from the asset folder,
        // and places the audio-path script ahead of udo.dblclk.js and init_2.js, so those
        // variables already exist when the later scripts run.
        String START = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<title></title>\n" +
                "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                "    \n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                "   \n" +
                "    <link href=\"html/css/css.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"html/css/culture.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"html/css/lcdt.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "\n" +
                "    <link href=\"https://fonts.googleapis.com/css?family=Open+Sans:700i\" rel=\"stylesheet\" type='text/css'>\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/html/js/jquery-3.2.1.min.js\"></script>\n" +
                phat_am_Script + "" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/html/js/udo.dblclk.js\"></script>\n" +
                phat_am_Script + "" +
                "   \t<script language=\"JavaScript\" type=\"text/javascript\" src=\"file:///android_asset/html/js/init_2.js\"></script>\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div  class=\"entry_content\"><div id=\"activity_area\" >";


        // END closes the two wrapper divs opened at the end of START, so the content sits inside
        // #activity_area.
        String END = " <script type=\"text/javascript\">\n" +
                "\t  $(document).ready(function(){ }); \n" +
                " </script></div></div>\n" +
                "    \n" +
                "</body>\n" +
                "</html>";
        String d  = START + context + END;
        String[] splitArray = {""};
        webView.getSettings().setAllowFileAccess(true);
        webView.loadDataWithBaseURL("file:///android_asset/html", d, "text/html", "utf-8", null);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // The page can call OK.CallImage(img) to open WordDetailPictureActivity with this entry
        // and the image value as extras; the @JavascriptInterface mark is required for script to
        // reach the method on API 17 and up.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void CallImage(String img) {
                Intent intent = new Intent(CollocationsDetailActivity.this,WordDetailPictureActivity.class);
                intent.putExtra("WORD",word);
                intent.putExtra("IMG",img);
                startActivity(intent);
            }
        }, "OK");


        // Every link tap is consumed by returning true, so the WebView never leaves the entry
        // page. Only a URL whose path starts with /info/, such as a path of /info/about, opens an
        // app store page in another app. A malformed URL is logged and still consumed.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    String path = new URL(url).getPath();
                    if (path.startsWith("/info/")) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.dictionary");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return  true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {


            }
        });
    }

    /**
     * Sets the like icon from the favourite lookup; SetFavourite later reads this selected flag as
     * the current state.
     */
    @Override
    public void ResultCheckFavourite(boolean like) {
        ivLike.setSelected(like);
    }


    /**
     * Plays one accent's audio. A cached file under american.oxford.dict is played from its path;
     * otherwise, when a network is available, the remote file for that accent is played; with no
     * name it shows "Empty". A cached file without storage permission only shows a message and
     * does not fall back to the network. Any exception is printed and swallowed.
     */
    private void Spelling(String type){
        try {
            if(type.equals("bre")){
                if(collocations.getBre().length() > 0){
                    // Cached files carry the accent prefix: a bre name "x.mp3" is looked for as
                    // bre-x.mp3, the same name CallDownload saves under.
                    String file_name = "bre-" + collocations.getBre();
                    collocations.getAme();
                    File source = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + file_name);
                    if(source.exists()){
                        if(PermissionUtils.isGrantExternalRW(CollocationsDetailActivity.this)) {
                            ivSpeaker.setImageBitmap(null);
                            // The icon is swapped for the wave animation and fixed at 22 x 20 dp;
                            // the drawable must be an AnimationDrawable for the cast below to
                            // succeed.
                            ivSpeaker.setBackgroundResource(R.drawable.wave_animation);


                            final AnimationDrawable AM;
                            AM = (AnimationDrawable) ivSpeaker.getBackground();
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ivSpeaker.setLayoutParams(layoutParams);
                            String url = source.getAbsolutePath();
                            // Start shows the spinner, Success shows the icon and starts the
                            // animation, and PlayDone stops it and restores the bre icon at the
                            // same size; AM is final so these callbacks can use it.
                            OpenMp3AsyncTask task = new OpenMp3AsyncTask(CollocationsDetailActivity.this, url, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                @Override
                                public void Start() {
                                    ivSpeaker.setVisibility(View.GONE);
                                    progressBarPhatAm.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void Success() {
                                    ivSpeaker.setVisibility(View.VISIBLE);
                                    progressBarPhatAm.setVisibility(View.GONE);
                                    AM.start();
                                }

                                @Override
                                public void PlayDone() {
                                    AM.stop();
                                    ivSpeaker.setBackgroundDrawable(getResources().getDrawable(R.drawable.bre_icon));
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    ivSpeaker.setLayoutParams(layoutParams);
                                }
                            });
                            task.execute();
                        }
                        else
                        {
                            Toast.makeText(CollocationsDetailActivity.this, "No file permissions", Toast.LENGTH_SHORT).show();

                        }
                    }
                    else{
                        boolean has = NetworkUtils.hasNetWork(CollocationsDetailActivity.this);
                        if (has) {
                            ivSpeaker.setImageBitmap(null);
                            ivSpeaker.setBackgroundResource(R.drawable.wave_animation);


                            final AnimationDrawable AM;
                            AM = (AnimationDrawable) ivSpeaker.getBackground();
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ivSpeaker.setLayoutParams(layoutParams);
                            // The remote path is the bre folder plus the file name, the same
                            // folder/name layout CallDownload builds.
                            String url = "http://audio.example/resources/longman/english/collocations/bre/" + collocations.getBre();

                            OpenMp3AsyncTask task = new OpenMp3AsyncTask(CollocationsDetailActivity.this, url, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                @Override
                                public void Start() {
                                    ivSpeaker.setVisibility(View.GONE);
                                    progressBarPhatAm.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void Success() {
                                    ivSpeaker.setVisibility(View.VISIBLE);
                                    progressBarPhatAm.setVisibility(View.GONE);
                                    AM.start();
                                }

                                @Override
                                public void PlayDone() {
                                    AM.stop();
                                    ivSpeaker.setBackgroundDrawable(getResources().getDrawable(R.drawable.bre_icon));
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    ivSpeaker.setLayoutParams(layoutParams);
                                }
                            });
                            task.execute();


                        } else {
                            Toast.makeText(CollocationsDetailActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();

                        }
                    }

                }
                else{
                    Toast.makeText(CollocationsDetailActivity.this,"Empty",Toast.LENGTH_SHORT).show();
                }
            }
            else if(type.equals("ame")) {
                // Mirrors the bre branch with ivSpeaker2, progressBarPhatAm2, the ame- prefix, the
                // ame folder and the ame icon.
                if(collocations.getAme().length() > 0){
                    String file_name = "ame-" + collocations.getAme();
                    File source = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + file_name);
                    if(source.exists()){
                        if(PermissionUtils.isGrantExternalRW(CollocationsDetailActivity.this)) {

                            ivSpeaker2.setImageBitmap(null);
                            ivSpeaker2.setBackgroundResource(R.drawable.wave_animation);


                            final AnimationDrawable AM;
                            AM = (AnimationDrawable) ivSpeaker2.getBackground();
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ivSpeaker2.setLayoutParams(layoutParams);
                            String url = source.getAbsolutePath();
                            OpenMp3AsyncTask task = new OpenMp3AsyncTask(CollocationsDetailActivity.this, url, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                @Override
                                public void Start() {
                                    ivSpeaker2.setVisibility(View.GONE);
                                    progressBarPhatAm2.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void Success() {
                                    ivSpeaker2.setVisibility(View.VISIBLE);
                                    progressBarPhatAm2.setVisibility(View.GONE);
                                    AM.start();
                                }

                                @Override
                                public void PlayDone() {
                                    AM.stop();
                                    ivSpeaker2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ame_icon));
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    ivSpeaker2.setLayoutParams(layoutParams);
                                }
                            });
                            task.execute();
                        }
                        else
                        {
                            Toast.makeText(CollocationsDetailActivity.this, "No file permissions", Toast.LENGTH_SHORT).show();

                        }
                    }
                    else{
                        boolean has = NetworkUtils.hasNetWork(CollocationsDetailActivity.this);
                        if (has) {
                            ivSpeaker2.setImageBitmap(null);
                            ivSpeaker2.setBackgroundResource(R.drawable.wave_animation);


                            final AnimationDrawable AM;
                            AM = (AnimationDrawable) ivSpeaker2.getBackground();
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ivSpeaker2.setLayoutParams(layoutParams);
                            String url = "http://audio.example/resources/longman/english/collocations/ame/" + collocations.getAme();

                            OpenMp3AsyncTask task = new OpenMp3AsyncTask(CollocationsDetailActivity.this, url, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                @Override
                                public void Start() {
                                    ivSpeaker2.setVisibility(View.GONE);
                                    progressBarPhatAm2.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void Success() {
                                    ivSpeaker2.setVisibility(View.VISIBLE);
                                    progressBarPhatAm2.setVisibility(View.GONE);
                                    AM.start();
                                }

                                @Override
                                public void PlayDone() {
                                    AM.stop();
                                    ivSpeaker2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ame_icon));
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    ivSpeaker2.setLayoutParams(layoutParams);
                                }
                            });
                            task.execute();


                        } else {
                            Toast.makeText(CollocationsDetailActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();

                        }
                    }

                }
                else{
                    Toast.makeText(CollocationsDetailActivity.this,"Empty",Toast.LENGTH_SHORT).show();
                }
            }






        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the audio cache for the entry. When the cache icon is not selected it downloads each
     * named accent's file once storage permission is held; when the icon is selected it asks for
     * delete confirmation through ConfirmNotification2Activity with request 456.
     * onRequestPermissionsResult calls it again once permission is granted.
     */
    private void CallDownload(){
        if((collocations.getBre() != null && !collocations.getBre().equals("")) || (collocations.getAme() != null && !collocations.getAme().equals("")))
        {
            String[] url;

            // url holds one relative path per named accent: both names give ["bre/a", "ame/b"],
            // and one name gives a single element.
            if((!collocations.getBre().equals("") && !collocations.getAme().equals(""))){
                url = new String[2];
                url[0] = "bre/"+collocations.getBre();
                url[1] = "ame/"+collocations.getAme();
            }
            else if(!collocations.getBre().equals("")){
                url = new String[1];
                url[0] = "bre/"+collocations.getBre();
            }
            else if(!collocations.getAme().equals("")){
                url = new String[1];
                url[0] = "ame/"+collocations.getAme();
            }
            else{
                url = new String[1];
                url[0] = "";
            }


            Session.getLangSwitch(CollocationsDetailActivity.this).equals("american-oxford");

            // If mp3 file is exist than show comfirm for delete it otherwide cache it
            if(!ivSa.isSelected()){
                // From API 23 storage access is a runtime grant. When it is missing it is
                // requested under code 99, first through an explanation dialog if the system says
                // one should be shown.
                if (Build.VERSION.SDK_INT > 22) {
                    if(ContextCompat.checkSelfPermission(CollocationsDetailActivity.this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED){
                        if(ActivityCompat.shouldShowRequestPermissionRationale(CollocationsDetailActivity.this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(CollocationsDetailActivity.this,R.style.MyDialogTheme);
                            alertBuilder.setMessage("Permission to access the SD-CARD is required for this app to Download Audio.")
                                    .setTitle("Permission required");

                            alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(CollocationsDetailActivity.this,
                                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
                                }
                            });

                            AlertDialog alert = alertBuilder.create();
                            alert.show();
                        }
                        else{
                            ActivityCompat.requestPermissions(CollocationsDetailActivity.this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
                        }

                    }
                    else{
                        // Download every audio file of the collocation
                        if(url.length > 0){
                            // Each path is split at "/" into folder and name, so "bre/x.mp3" is
                            // saved as bre-x.mp3. One DownloadTask is started per file, with this
                            // activity as its delegate.
                            for (int i = 0; i < url.length; i++) {
                                String[] items = url[i].split("/");
                                String folder_name = items[0];
                                String file_name = items[1];
                                file_name = folder_name + "-" + file_name;

                                String url_mp3 = "http://audio.example/resources/longman/english/collocations/" + url[i];

                                downloadTask = new DownloadTask(this, 1, file_name, this);
                                downloadTask.execute(url_mp3);
                            }
                        }
                    }

                }
                else {
                    // Download every audio file of the collocation
                    if(url.length > 0){
                        // Below API 23 no runtime request is needed, so the per-file downloads
                        // start directly.
                        for (int i = 0; i < url.length; i++) {
                            String[] items = url[i].split("/");
                            String folder_name = items[0];
                            String file_name = items[1];
                            file_name = folder_name + "-" + file_name;

                            String url_mp3 = "http://audio.example/resources/longman/english/collocations/" + url[i];
                            downloadTask = new DownloadTask(this, 1, file_name, this);
                            downloadTask.execute(url_mp3);
                        }
                    }
                }
            }
            else{

                // The confirm screen answers through onActivityResult with request code 456.
                Intent intent = new Intent(CollocationsDetailActivity.this, ConfirmNotification2Activity.class);
                intent.putExtra("TITLE",getResources().getString(R.string.notification));
                intent.putExtra("DESCRIPTION",getResources().getString(R.string.want_delete_file));
                intent.putExtra("BTN_OK",getResources().getString(R.string.confirm));
                intent.putExtra("TYPE","");


                startActivityForResult(intent,456);
            }


        }
        else{
            Toast.makeText(CollocationsDetailActivity.this,getResources().getString(R.string.no_spelling),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1456 with STATUS "OK" deletes the cached files; any other result leaves
        // them in place.
        if (requestCode == 456) {
            if (resultCode == 1456) {
                String p_status = data.getStringExtra("STATUS");
                if(p_status.equals("OK")){
                    DeleteFileMp3Local();
                    Toast.makeText(CollocationsDetailActivity.this, getResources().getString(R.string.success_delete_file), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 99 follows a storage request from CallDownload and code 100 a recording request
        // from onRecord. Both make the app folder, on external storage if its directory exists or
        // else in internal files, before retrying the action.
        switch (requestCode){
            case 99: {
                if (Build.VERSION.SDK_INT > 22) {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if(Environment.getExternalStorageDirectory().exists()) {
                            File f = new File(Environment.getExternalStorageDirectory() + "/" + "american.oxford.dict");
                            if (!f.exists()) {
                                f.mkdir();
                            }
                        }
                        else{
                            File f = new File(this.getFilesDir().getAbsolutePath() + "/" + "american.oxford.dict");
                            if (!f.exists()) {
                                f.mkdir();
                            }
                        }

                        // This second call now passes the permission check and goes straight to
                        // the downloads.
                        CallDownload();
                    } else {
                        Toast.makeText(CollocationsDetailActivity.this, "App does not download this file because you have denied permission access SD-CARD.", Toast.LENGTH_SHORT).show();
                    }

                }

                return;
            }
            case 100: {
                if (Build.VERSION.SDK_INT > 22) {
                    if(Environment.getExternalStorageDirectory().exists()){
                        // The recordings folder american.oxford.record is made before
                        // startRecording runs.
                        File mFileRecords = new File(Environment.getExternalStorageDirectory() + "/" + "american.oxford.record");
                        if (!mFileRecords.exists()) {
                            mFileRecords.mkdir();
                        }
                    }
                    else{
                        File mFileRecords = new File(this.getFilesDir().getAbsolutePath()+ "/" + "american.oxford.record");
                        if (!mFileRecords.exists()) {
                            mFileRecords.mkdir();
                        }
                    }
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) startRecording();
                }

                return;
            }
        }

    }


    @Override
    public void onFailure(int taskId, int fileCount, String message) {
        // A failed download closes the popup and says so, and a later tap can try again.
        is_download = false;
        rlPopupDownMp3.setVisibility(View.GONE);
        progress_bar_download.setVisibility(View.GONE);
        Toast.makeText(CollocationsDetailActivity.this, "Download error: " + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the download popup, clears the cache icon and creates the handler that onUpdate
     * messages.
     */
    @Override
    public void onStart(int taskId, int fileCount) {
        // While the icon is cleared, another cache tap takes the download path again.
        ivSa.setSelected(false);
        rlPopupDownMp3.setVisibility(View.VISIBLE);
        progress_bar_download.setVisibility(View.VISIBLE);
        is_download = true;
        mHandlerDow = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // process incoming messages here
                switch (msg.what) {
                    case 0:
                        // update progress bar
                        if (is_download) {
                            progress_bar_download.setProgress(progressdow);
                            progress_bar_download.setOnProgressListener(new RingProgressBar.OnProgressListener() {
                                @Override
                                public void progressToComplete() {
                                }
                            });
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
    }

    /**
     * Hides the popup, marks the entry as cached and counts another post hit through S().
     */
    @Override
    public void onSuccess(int taskId, int fileCount, File file) {
        is_download = false;
        rlPopupDownMp3.setVisibility(View.GONE);
        progress_bar_download.setVisibility(View.GONE);
        // A selected cache icon makes the next cache tap offer deletion instead of a download.
        ivSa.setSelected(true);
        Toast.makeText(CollocationsDetailActivity.this,getResources().getString(R.string.cache_file_success),Toast.LENGTH_SHORT).show();
        S();
    }

    /**
     * Writes the percent on a new thread, then asks the handler to redraw from progressdow on the
     * handler's own thread.
     */
    @Override
    public void onUpdate(int taskId, int fileCount, final int percent) {
        Thread logo = new Thread(new Runnable() {
            @Override
            public void run() {
                progress_bar_download.setProgress(percent);
                progressdow = percent;
                mHandlerDow.sendEmptyMessage(0);
            }
        });
        logo.start();
    }


    /**
     * Selects the cache icon when every named accent file exists, checking external storage first
     * and then the app's internal files folder. With both names, both files must sit in the same
     * one of the two folders: bre-x.mp3 on external storage with ame-y.mp3 only in internal files
     * leaves the icon unselected.
     */
    private void CheckExistFileMp3Local(){
        /*check if bre mp3 and ame mp3 is exist than set is selected for sa*/
        if(!collocations.getBre().equals("") && !collocations.getAme().equals("")){

            String file_name = "bre-" + collocations.getBre();
            String file_name_another = "ame-" + collocations.getAme();
            File source = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + file_name);
            File another_source = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + file_name_another);
            if(source.exists() && another_source.exists()){
                ivSa.setSelected(true);
            }
            else{
                File source1 = new File(this.getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + file_name);
                File source2 = new File(this.getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + file_name_another);
                if(source1.exists() && source2.exists()){
                    ivSa.setSelected(true);
                }
                else{
                    ivSa.setSelected(false);
                }
            }

        }
        else if(!collocations.getBre().equals("")){
            String file_name = "bre-" + collocations.getBre();
            File source = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + file_name);
            if(source.exists()){
                ivSa.setSelected(true);
            }
            else{
                File source1 = new File(this.getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + file_name);
                if(source1.exists()){
                    ivSa.setSelected(true);
                }
                else{
                    ivSa.setSelected(false);
                }

            }
        }
        else if(!collocations.getAme().equals("")){
            String file_name = "ame-" + collocations.getAme();
            File source = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + file_name);
            if(source.exists()){
                ivSa.setSelected(true);
            }
            else{
                File source1 = new File(this.getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + file_name);
                if(source1.exists()){
                    ivSa.setSelected(true);
                }
                else{
                    ivSa.setSelected(false);
                }

            }
        }
        else{
            ivSa.setSelected(false);
        }

    }

    /**
     * Deletes the cached files of the current entry, trying external storage and then internal
     * files. The cache icon is cleared only when a delete reports success; without storage
     * permission nothing is deleted and a message is shown.
     */
    private void DeleteFileMp3Local(){
        if(PermissionUtils.isGrantExternalRW(CollocationsDetailActivity.this)) {
            /*delete file bre mp3 and ame mp3*/
            if (!collocations.getBre().equals("") && !collocations.getAme().equals("")) {

                String file_name = "bre-" + collocations.getBre();
                String file_name_another = "ame-" + collocations.getAme();
                File source = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + file_name);
                File another_source = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + file_name_another);
                if (source.exists() && another_source.exists()) {
                    boolean b1 = source.delete();
                    // The && short-circuits, so ame is deleted only if bre was; a failed bre
                    // delete leaves both files in place and the icon selected.
                    boolean b2 = b1 && another_source.delete();
                    if (b1 && b2) {
                        ivSa.setSelected(false);
                    }
                } else {
                    // When the pair is not both present externally, the internal pair is deleted
                    // instead, with the same bre-before-ame rule.
                    File source1 = new File(this.getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + file_name);
                    File source2 = new File(this.getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + file_name_another);
                    boolean b1 = source1.delete();
                    boolean b2 = b1 && source2.delete();
                    if (b1 && b2) {
                        ivSa.setSelected(false);
                    }

                }

            }
            else if (!collocations.getBre().equals("")) {
                String file_name = "bre-" + collocations.getBre();
                File source = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + file_name);
                // For a single accent the external file is tried first; a false return, for a file
                // that is missing or cannot be deleted, falls through to the internal copy.
                boolean b1 = source.delete();
                if(b1){
                    ivSa.setSelected(false);
                }
                else{
                    File source1 = new File(this.getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + file_name);
                    boolean b2 = source1.delete();
                    if(b2){
                        ivSa.setSelected(false);
                    }

                }



            } else if (!collocations.getAme().equals("")) {
                /*check file ame mp3 is exist than delete it*/
                String file_name = "ame-" + collocations.getAme();
                File source = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + file_name);
                boolean b1 = source.delete();
                if(b1){
                    ivSa.setSelected(false);
                }
                else{
                    File source1 = new File(this.getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + file_name);
                    boolean b2 = source1.delete();
                    if(b2){
                        ivSa.setSelected(false);
                    }

                }


            } else {
                ivSa.setSelected(false);

            }
        }
        else{
            Toast.makeText(CollocationsDetailActivity.this, "No file permissions", Toast.LENGTH_SHORT).show();

        }
    }




    /**
     * Opens a drop-down under the size button with a seek bar for the WebView text zoom. Each move
     * applies and saves the new percentage at once, so the next entry and the next visit use it.
     */
    private void ShowPopupChangeSizeContent(View anchorView){
        LayoutInflater layoutInflater = getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.popup_change_size_content, null);
        RelativeLayout rlWrapSize = (RelativeLayout) popupView.findViewById(R.id.rlWrapSize);

        String color_theme = Session.getColorTheme(CollocationsDetailActivity.this);
        // Three theme colours each pick a matching popup background; any other colour keeps the
        // layout's own background.
        if(color_theme.equals("#025197")){
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_pop));
        }
        else if(color_theme.equals("#03AE9E")){
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_pop));
        }
        else if(color_theme.equals("#B80E1D")){
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_pop));
        }
        final SeekBar sbSize = (SeekBar) popupView.findViewById(R.id.sbSize);
        // The range is 0 to 200 percent with 100 as normal size; starting from the saved value
        // means an untouched slider keeps the current zoom.
        sbSize.setMax(200);

        int size = Session.getSizeContent(CollocationsDetailActivity.this);
        sbSize.setProgress(size);

        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // wsettings was set by LoadContent, which onCreate runs before this popup can be
                // opened.
                wsettings.setTextZoom(i);
                Session.setSizeContent(CollocationsDetailActivity.this,i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        PopupWindow popupWindow = new PopupWindow(CollocationsDetailActivity.this);
        popupWindow.setContentView(popupView);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Outside touches and focus let a tap outside or the back key close the popup; a non-null
        // background is needed for outside touches to dismiss it on older Android versions.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(anchorView);
    }



    ///////////////////////////////////////////////////////////////////// Record voice

    private MediaRecorder mRecorder = null;
    /**
     * Path of the current recording, set by startRecording and read by playback and save; because
     * it is static, all instances of this activity share it.
     */
    private static String mFileName = null;
    private MediaPlayer mPlayer = null;
    /**
     * Drives both one-second timers, the recording count-up and the replay countdown.
     */
    private Handler handlerTimeRecord = new Handler();
    /**
     * recordTime counts seconds while recording; playTime starts from it on replay and counts down
     * to 0.
     */
    private Integer recordTime = 0;
    private Integer playTime = 0;
    DialogInput dialog = null;
    /**
     * The Record for the current recording: created by startRecording, stored by stopRecording,
     * updated on save, and set back to null when the save dialog closes.
     */
    Record record = null;


    /**
     * Toggles the recording panel with the microphone icon's selected flag; it does not start
     * recording itself.
     */
    private void Record(){

        if(!ivVoice.isSelected()){
            ivVoice.setSelected(true);
            rlRecord.setVisibility(View.VISIBLE);
        }
        else{
            ivVoice.setSelected(false);
            rlRecord.setVisibility(View.GONE);
        }


    }

    /**
     * The record button's selected flag is the recording state. While recording, replay and save
     * are disabled so they cannot touch a file that is still being written.
     */
    private void CallRecord(){
        boolean b = !ivRecordPlay.isSelected();
        ivRecordPlay.setSelected(b);
        onRecord(b);
        tvRecordTime.setSelected(b);
        if(b){
            ivRecordReplay.setEnabled(false);
            tvRecordSave.setEnabled(false);
        }
        else{
            ivRecordReplay.setEnabled(true);
            tvRecordSave.setEnabled(true);
        }
    }

    /**
     * Starting checks permissions first. With storage already granted, only RECORD_AUDIO may need
     * a request; otherwise both are requested together when either is missing. Request code 100 lets
     * onRequestPermissionsResult start the recording after the grant. Stopping goes straight to
     * stopRecording.
     */
    private void onRecord(boolean start) {

        if (start) { // Check permission when start recordting

            /*check permission read file phone*/
            if(PermissionUtils.isGrantExternalRW(CollocationsDetailActivity.this)) {
                if (Build.VERSION.SDK_INT > 22 && ContextCompat.checkSelfPermission(CollocationsDetailActivity.this,
                        android.Manifest.permission.RECORD_AUDIO)

                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CollocationsDetailActivity.this,
                            new String[]{android.Manifest.permission.RECORD_AUDIO}, 100);
                } else {
                    startRecording();
                }
            }
            else
            {
                if (Build.VERSION.SDK_INT > 22 && (ContextCompat.checkSelfPermission(CollocationsDetailActivity.this,
                        android.Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED
                        || CollocationsDetailActivity.this.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)) { // Check android version is upper 23 or not Than go function onRequestPermissionsResult
                    ActivityCompat.requestPermissions(CollocationsDetailActivity.this,
                            new String[]{android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,},
                            100);
                }
                else {
                    startRecording();
                }
            }
        }
        else {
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
        mPlayer.pause();
    }


    /**
     * Resets the timer and replay state, takes a new output path from Base.getRecordFile, builds a
     * Record for it and starts an AAC recording in an MPEG-4 file from the microphone. The setters
     * run in the order MediaRecorder needs: source, output format, output file and encoder, then
     * prepare and start. If prepare fails with IOException it is only logged and the timer does
     * not start.
     */
    public void startRecording() {
        tvRecordReplay.setVisibility(View.GONE);
        recordTime = 0;
        tvRecordTime.setText(Base.getStringforTime(recordTime));
        ivRecordReplay.setSelected(false);

        HashMap<String,String> item = Base.getRecordFile(CollocationsDetailActivity.this);
        mFileName = item.get("path");
        record = new Record(0,item.get("filename"),item.get("path"),"",0,getCurentTime());
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            mRecorder.prepare();
            mRecorder.start();

            updateTimeRecord();

        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * Stores the pending record through AddGhiAm and keeps the object it returns, then stops and
     * releases the recorder. An IllegalStateException from stop is printed and ignored.
     */
    private void stopRecording() {
        try{
            if(mRecorder != null){
                if(record != null){
                    record = wordDetailInterator.AddGhiAm(record);

                    mRecorder.stop();
                    mRecorder.release();
                    mRecorder = null;
                }
            }

        }
        catch (RuntimeException e){
            e.printStackTrace();
            // stop() fails when nothing was recorded; the recorder is still released.
            mRecorder.release();
            mRecorder = null;
        }

    }



    /**
     * Creates a new player for mFileName and starts it, then sets the countdown to the recorded
     * length so updateTimePlay can show the time left. If prepare fails, the player stays
     * unstarted and no countdown runs.
     */
    private void startPlaying() {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mFileName);
            mPlayer.prepare();
            mPlayer.start();
            playTime = recordTime;
            updateTimePlay();
        } catch (IOException e) {
            // A file that cannot be played leaves replay unselected and no player behind.
            stopPlaying();
        }
    }

    /**
     * Releases the player, sets the field to null so later checks see no player, and resets the
     * replay icon.
     */
    private void stopPlaying() {
        if(mPlayer != null)
        {
            mPlayer.release();
        }

        mPlayer = null;
        ivRecordReplay.setSelected(false);
    }

    /**
     * Schedules one tick per second. Each tick adds one to recordTime and schedules the next only
     * while the record button is selected, so three ticks after start show 3 s, and deselecting
     * the button ends the chain at the next tick.
     */
    private void updateTimeRecord(){
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if(ivRecordPlay.isSelected()){
                    recordTime++;
                    tvRecordTime.setText(Base.getStringforTime(recordTime));
                    updateTimeRecord();
                }

            }
        };
        handlerTimeRecord.postDelayed(r,1000);

    }

    /**
     * Counts the replay down once a second while the replay icon is selected. From playTime 5 the
     * label shows 4, 3, 2, 1, 0; the tick after 0 hides it, deselects the icon and releases the
     * player, about six seconds after start.
     */
    private void updateTimePlay(){
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if(ivRecordReplay.isSelected()){
                    if(playTime > 0){
                        tvRecordReplay.setVisibility(View.VISIBLE);
                        playTime--;
                        tvRecordReplay.setText(Base.getStringforTime(playTime));
                        updateTimePlay();
                    }
                    else{
                        tvRecordReplay.setVisibility(View.GONE);
                        ivRecordReplay.setSelected(false);
                        stopPlaying();
                    }
                }

            }
        };
        handlerTimeRecord.postDelayed(r,1000);

    }



    /**
     * Releases the recorder and player whenever the activity leaves the screen, so the microphone
     * and audio output are not held in the background; the fields are set to null so later null
     * checks see them gone.
     */
    @Override
    public void onStop() {
        super.onStop();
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
