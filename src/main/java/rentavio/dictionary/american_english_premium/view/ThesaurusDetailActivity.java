/*
 * Shows one thesaurus headword from a list passed in the launching intent. Around it sit prev/next
 * stepping through that list, a favourite toggle, copy, a text-size control and a voice-recording
 * panel. LoadContent is the hub: it sets the navigation buttons from index and asks the presenter
 * for the favourite flag and the entry list, which come back through ResultCheckFavourite and
 * ResultThesaurusWordDetail. The latter renders the entry chosen by selectedIndex into the main
 * WebView and rebuilds the side-menu WebView, whose item links set selectedIndex and call
 * LoadContent again. The recording panel shares mRecorder, mPlayer, mFileName, record and two
 * second counters driven by one Handler that ticks while the record or replay button stays
 * selected.
 */
package rentavio.dictionary.american_english_premium.view;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.ads.Admob;
import rentavio.dictionary.american_english_premium.model.AdsInterator;
import rentavio.dictionary.american_english_premium.model.CultureDetailInterator;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.WordDetailInterator;
import rentavio.dictionary.american_english_premium.model.entity.VocabularyWord;
import rentavio.dictionary.american_english_premium.model.entity.Ads;
import rentavio.dictionary.american_english_premium.model.entity.Hits;
import rentavio.dictionary.american_english_premium.model.entity.Record;
import rentavio.dictionary.american_english_premium.model.entity.Thesaurus;
import rentavio.dictionary.american_english_premium.model.entity.ThesaurusWord;
import rentavio.dictionary.american_english_premium.presenter.CultureDetailPresenter;
import rentavio.dictionary.american_english_premium.presenter.ThesaurusDetailPresenter;
import rentavio.dictionary.american_english_premium.utils.AnimationControl;
import rentavio.dictionary.american_english_premium.utils.Base;
import rentavio.dictionary.american_english_premium.utils.BaseSettup;
import rentavio.dictionary.american_english_premium.utils.DialogInput;
import rentavio.dictionary.american_english_premium.utils.MyActivity;
import rentavio.dictionary.american_english_premium.utils.PermissionUtils;
import rentavio.dictionary.american_english_premium.utils.Session;

/**
 * Serves as the ThesaurusDetailView its presenter reports back to through ResultCheckFavourite and
 * ResultThesaurusWordDetail, and as the single click listener for every control wired in InitID.
 */
public class ThesaurusDetailActivity extends MyActivity implements View.OnClickListener, ThesaurusDetailView {
    /**
     * Main-thread Handler shared by both second counters; each tick re-posts itself only while its
     * button stays selected, so deselecting the button ends the loop within a second without any
     * cancel call.
     */
    private final Handler handlerTimeRecord = new Handler();
    private static final String LOG_TAG = "TAGA";
    /**
     * Seconds left in replay; copied from recordTime when playback starts and counted down by
     * updateTimePlay.
     */
    private Integer playTime = 0;
    ImageView ivClose,ivPrev,ivNext,ivLike,ivVoice,ivMore,ivRecordPlay,ivRecordReplay;
    TextView tvWord,tvNotification,tvPrev,tvNext,tvRecordSave,tvRecordReplay,tvRecordTime;
    LinearLayout lnRecord;
    /**
     * Length of the current recording in whole seconds, counted up by updateTimeRecord and reset
     * to 0 whenever a recording starts or the panel is saved, cancelled or dismissed.
     */
    private Integer recordTime = 0;
    RelativeLayout rlContent,rlTong,rlMenuLeft,rlWrapLeft2,rlWrapLeft,rlSize,rlCopy,rlLike,rlVoice,rlPopupDownMp3,rlRecord,rlPrev,rlNext,rlWrapper,rlTopBar;
    WebView webView,webviewMenu;
    ProgressBar progressBar;
    /**
     * Position of the shown headword in list; Prev and Next move it by one and LoadContent greys
     * out the button at either end.
     */
    int index;
    CultureDetailInterator cultureDetailInterator;
    CultureDetailPresenter cultureDetailPresenter;
    Admob admob = null;
    /**
     * Current save dialog, kept in a field so click_Ok can dismiss it.
     */
    DialogInput dialog = null;
    /**
     * Ad settings read once in onCreate; showFullscreenVideoAds checks their open_video flag.
     */
    Ads ads = null;
    WordDetailInterator wordDetailInterator;
    AdsInterator adsInterator = null;
    ThesaurusDetailPresenter thesaurusDetailPresenter;
    TextView tvDestination;
    Thesaurus thesaurus = null;
    /**
     * Headwords passed in the launching intent; thesaurus always mirrors list.get(index) after
     * LoadContent runs.
     */
    ArrayList<Thesaurus> list = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_thesaurus_detail);
        admob = new Admob(this);
        adsInterator = new AdsInterator(this);
        ads = adsInterator.GetAds();
        // The caller must put a bundle under THESAURUS holding a Serializable ArrayList under
        // objects and an int under index; without the bundle the next line throws, and an index
        // outside the list throws in list.get.
        Bundle bundle = getIntent().getBundleExtra("THESAURUS");
        list = (ArrayList<Thesaurus>) bundle.getSerializable("objects");
        index = bundle.getInt("index");
        thesaurus = list.get(index);
        // Views must be bound before SetColorStatusBar, LoadContent and
        // SetUpCollapsingToolbarLayout, all of which use them.
        InitID();
        SetColorStatusBar();
        wordDetailInterator = new WordDetailInterator(this);
        // The presenter is created before LoadContent because LoadContent immediately asks it for
        // the favourite flag and the entry list.
        thesaurusDetailPresenter = new ThesaurusDetailPresenter(this,this);

        LoadContent();
        SetUpCollapsingToolbarLayout();
        BaseSettup baseSettup = new BaseSettup(this);
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1),rlTong,rlRecord);

    }

    /**
     * Applies the theme color stored in Session to the status bar on API 21 and above, and to the
     * top bar on every version; Color.parseColor throws if the stored string is not a valid color.
     */
    private void SetColorStatusBar(){
        String color_current = Session.getColorTheme(this);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP ){
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color_current));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(color_current));
    }
    private void SetUpCollapsingToolbarLayout(){
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final int width = display.getWidth();
        // 100 dp converted to pixels, so on a density of 2.0 the app bar is 200 px tall.
        int heightImage = (int) (100 * getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
        params.height = heightImage;
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read on the first callback and cached for all later offsets.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 down to minus the range, so with a range of 200 the
                // bar is fully collapsed when the offset reaches -200 and the sum is 0.
                if (scrollRange + verticalOffset == 0) {

                    isShow = true;
                } else if (isShow) {
                    isShow = false;
                }
            }
        });
    }
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsing_toolbar;
    /**
     * Counts a post hit through AdsInterator and, when open_video is 1, shows a fullscreen video
     * when the post count is above 2 and divisible by 4: counts 4, 8 and 12 show one, while 2 and
     * 6 do not. Ad events and the no-network case do nothing.
     */
    private void showFullscreenVideoAds() {
        adsInterator.AddHitsAds("post", new LoadCallBackListenerOut<Hits>() {
            @Override
            public void onSuccess(Hits h) {
                if(ads.getOpen_video()==1) {
                    if (h.getPost() > 2 && h.getPost() % 4 == 0) {
                        admob.VideoAds(getResources().getString(R.string.ads_fullsreen_1), new Admob.Listener() {
                            @Override
                            public void onAdLoaded() {

                            }

                            @Override
                            public void onAdFailedToLoad() {
                            }

                            @Override
                            public void onRewarded() {
                            }

                            @Override
                            public void onAdClosed() {

                            }
                        });
                    }
                }
            }

            @Override
            public void onErrorNoNetwork(Hits obj) {

            }
        });
    }

    /**
     * Rebuilds the screen for list.get(index): navigation button states, the favourite check and a
     * fresh request for the headword's entries. Both requests answer through presenter callbacks,
     * so the WebView stays hidden behind the progress bar until ResultThesaurusWordDetail renders.
     * It runs on first load, on Prev/Next and on a side-menu tap, and reapplies the WebView
     * settings each time.
     */
    private  void LoadContent(){
        thesaurus = list.get(index);
        // With five headwords, index 4 disables Next and index 0 disables Prev; a one-item list
        // disables both. The inner checks repeat the else condition and always hold there.
        if(index==list.size()-1){
            tvNext.setTextColor(Color.parseColor("#c9c7c7"));
            ivNext.setColorFilter(Color.parseColor("#c9c7c7"), PorterDuff.Mode.MULTIPLY);
            rlNext.setClickable(false);
        }else{
            if(index<list.size()-1){
                tvNext.setTextColor(Color.parseColor("#ffffff"));
                ivNext.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
                rlNext.setClickable(true);
            }
        }
        if(index==0){
            tvPrev.setTextColor(Color.parseColor("#c9c7c7"));
            ivPrev.setColorFilter(Color.parseColor("#c9c7c7"), PorterDuff.Mode.MULTIPLY);
            rlPrev.setClickable(false);
        }else{
            if(index>0){
                tvPrev.setTextColor(Color.parseColor("#ffffff"));
                ivPrev.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
                rlPrev.setClickable(true);
            }
        }
        // The answer is passed back through the presenter, which reaches ResultCheckFavourite; on
        // no network the like button keeps its previous state.
        thesaurusDetailPresenter.CheckFavourite(thesaurus.getId(), new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean obj) {
                thesaurusDetailPresenter.ResultCheckFavourite(obj);
            }

            @Override
            public void onErrorNoNetwork(Boolean obj) {

            }
        });
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        wsettings = webView.getSettings();
        // Text zoom is a percentage read from Session, the same value the size popup writes;
        // wsettings is kept in a field so that popup can change the zoom live.
        wsettings.setTextZoom(Session.getSizeContent(this));
        webView.getSettings().setUseWideViewPort(true);
        wsettings.setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The headword's entries arrive in ResultThesaurusWordDetail through the presenter; a
        // failed request hides the progress bar with a toast.
        thesaurusDetailPresenter.ThesaurusWordDetail(thesaurus, new LoadCallBackListenerOut<ArrayList<ThesaurusWord>>() {
            @Override
            public void onSuccess(ArrayList<ThesaurusWord> obj) {
                thesaurusDetailPresenter.ResultThesaurusWordDetail(obj);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<ThesaurusWord> obj) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ThesaurusDetailActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds every view field and routes all clickable controls to onClick; every other method that
     * reads these fields depends on this running first.
     */
    private  void InitID(){
        rlWrapper = findViewById(R.id.rlWrapper);
        rlContent = findViewById(R.id.rlContent);
        tvNotification = findViewById(R.id.tvNotification);
        progressBar = findViewById(R.id.progressBar);
        ivClose = findViewById(R.id.ivClose);
        webView = findViewById(R.id.webview);
        tvDestination = findViewById(R.id.tvDestination);
        rlPrev = findViewById(R.id.rlPrev);
        rlNext = findViewById(R.id.rlNext);
        ivPrev = findViewById(R.id.ivPrev);
        tvPrev = findViewById(R.id.tvPrev);
        ivNext = findViewById(R.id.ivNext);
        tvNext = findViewById(R.id.tvNext);
        tvWord = findViewById(R.id.tvWord);
        ivVoice = findViewById(R.id.ivVoice);
        ivLike = findViewById(R.id.ivLike);
        rlLike = findViewById(R.id.rlLike);
        rlVoice = findViewById(R.id.rlVoice);
        rlPopupDownMp3 = findViewById(R.id.rlPopupDownMp3);
        ivRecordPlay = findViewById(R.id.ivRecordPlay);
        rlRecord = findViewById(R.id.rlRecord);
        ivRecordReplay = findViewById(R.id.ivRecordReplay);
        tvRecordTime = findViewById(R.id.tvRecordTime);
        tvRecordSave = findViewById(R.id.tvRecordSave);
        tvRecordReplay = findViewById(R.id.tvRecordReplay);
        lnRecord = findViewById(R.id.lnRecord);
        ivMore = findViewById(R.id.ivMore);
        appBarLayout = findViewById(R.id.appbar);
        collapsing_toolbar = findViewById(R.id.collapsing_toolbar);
        detail_toolbar = findViewById(R.id.detail_toolbar);
        rlCopy = findViewById(R.id.rlCopy);
        rlTopBar = findViewById(R.id.rlTopBar);
        rlTong = findViewById(R.id.rlTong);
        rlSize = findViewById(R.id.rlSize);
        rlMenuLeft = findViewById(R.id.rlMenuLeft);
        rlWrapLeft = findViewById(R.id.rlWrapLeft);
        rlWrapLeft2 = findViewById(R.id.rlWrapLeft2);
        webviewMenu = findViewById(R.id.webviewMenu);
        ivClose.setOnClickListener(this);
        rlPrev.setOnClickListener(this);
        rlNext.setOnClickListener(this);
        rlLike.setOnClickListener(this);
        rlVoice.setOnClickListener(this);
        ivRecordPlay.setOnClickListener(this);
        ivRecordReplay.setOnClickListener(this);
        tvRecordSave.setOnClickListener(this);
        lnRecord.setOnClickListener(this);
        rlRecord.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        rlCopy.setOnClickListener(this);
        rlSize.setOnClickListener(this);
        rlMenuLeft.setOnClickListener(this);
        rlWrapLeft.setOnClickListener(this);
        rlWrapLeft2.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Dispatches on view id. Prev and Next reset selectedIndex to 0 so the new headword opens
        // on its first entry rather than on an entry position taken from the previous headword's
        // list.
        int id = v.getId();
        if(id==R.id.ivClose){
            finish();
        }else if(id==R.id.rlVoice){
            // Shows or hides the recording panel.
            Record();
        }  else if(id==R.id.rlLike){
            SetFavourite();
        } else if(id==R.id.rlPrev){
            index = index - 1;
            selectedIndex=0;
            LoadContent();
        }  else if(id==R.id.rlNext){
            index = index + 1;
            selectedIndex=0;
            LoadContent();
        } else if(id==R.id.ivRecordPlay){
            // Toggles recording with the record button.
            CallRecord();
        } else if(id==R.id.ivRecordReplay){
            // The replay button's selection is the play state: selecting starts playback from the
            // beginning, deselecting pauses, and the playback countdown stops once it sees the
            // button deselected.
            ivRecordReplay.setSelected(!ivRecordReplay.isSelected());
            onPlay(ivRecordReplay.isSelected());
        } else if(id==R.id.tvRecordSave){
            // Saving asks for a name. A non-empty name renames the recorded file through
            // Base.replaceFileName, stops playback and, if a recording row exists, updates it with
            // status 1 and the new name and path, then the panel closes and record is cleared. An
            // empty name only shows a prompt and keeps the panel and its take.
            dialog = new DialogInput(ThesaurusDetailActivity.this, "Save Record?", "", true, true, new DialogInput.ProcessDialogInput() {
                @Override
                public void click_Ok(String value) {
                    if(value.length()>0){
                        HashMap<String, String> content = Base.replaceFileName(ThesaurusDetailActivity.this, new File(mFileName), value);
                        Toast.makeText(ThesaurusDetailActivity.this, "Finished, your voice has saved on your device", Toast.LENGTH_SHORT).show();
                        stopPlaying();
                        recordTime = 0;
                        tvRecordTime.setText(Base.getStringforTime(recordTime));
                        dialog.dismiss();
                        if(record!= null) {
                            record.setName(content.get("filename"));
                            record.setStatus(1);
                            record.setPath(content.get("path"));
                            wordDetailInterator.UpdateGhiAm(record);
                        }
                    }else{
                        Toast.makeText(ThesaurusDetailActivity.this, "Please enter your voice name", Toast.LENGTH_SHORT).show();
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
                    record= null;
                }
            });
            dialog.show();
        } else if(id==R.id.rlRecord){
            // Tapping the panel background discards the session: it stops playback, releases the
            // recorder and player, and if a recording exists deletes rows with status 0, whereas a
            // saved recording is set to status 1.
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
            if(record!=null) {
                wordDetailInterator.DeleteGhiAmByStatus(0);
            }
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        } else if(id==R.id.ivMore){
            VocabularyGroupPicker.show(this, new VocabularyWord(0, null, null, thesaurus, null, null, "thesaurus", 0));
        }else if(id==R.id.rlCopy){
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies only the headword as plain text, not the entry content.
            ClipData clip = ClipData.newPlainText("label",  thesaurus.getWord());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(ThesaurusDetailActivity.this,"You have copied",Toast.LENGTH_SHORT).show();
        }  else if(id==R.id.rlSize){
            ShowPopupChangeSizeContent(v);
        }  else if(id==R.id.rlMenuLeft){
            ShowHideMenu();
        }  else if(id==R.id.rlWrapLeft){
            // A tap on the menu wrapper hides it directly, without the slide animation
            // ShowHideMenu uses.
            if(rlWrapLeft.getVisibility()==View.VISIBLE){
                rlWrapLeft.setVisibility(View.GONE);
            }
        }  else if(id==R.id.rlWrapLeft2){
            Log.d("T1","W");
        }
    }
    /**
     * Sends the current like state as status (1 when selected, 0 otherwise) and then shows
     * whatever boolean the presenter returns, so the button changes only when the answer arrives;
     * on no network it stays unchanged.
     */
    private void SetFavourite(){
        int status = ivLike.isSelected()?1:0;
        thesaurusDetailPresenter.SetFavourite(thesaurus.getId(), status, new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean obj) {
                ivLike.setSelected(obj);
            }

            @Override
            public void onErrorNoNetwork(Boolean obj) {

            }
        });
    }

    WebSettings wsettings;
    Toolbar detail_toolbar;
    /**
     * Entries of the current headword, replaced on each ResultThesaurusWordDetail and read by
     * LoadMenu to build the side menu.
     */
    ArrayList<ThesaurusWord> th2 = new ArrayList<ThesaurusWord>();
    /**
     * Which entry of th2 is shown; set by side-menu links and reset to 0 on Prev/Next.
     */
    int selectedIndex=0;
    /**
     * Renders entry selectedIndex of obj inside a page shell whose stylesheets load from app
     * assets, or a placeholder paragraph when obj is empty, then rebuilds the side menu. obj must
     * not be null, and selectedIndex must lie inside its range, which the menu links and the
     * Prev/Next reset provide.
     */
    @Override
    public void ResultThesaurusWordDetail(ArrayList<ThesaurusWord> obj) {
        th2 = obj;
        String content = "<p>Empty</p>";
        if(obj.size()>0){
            content = obj.get(selectedIndex).getContext();
        }
        // The old page is cleared first: with clearView below API 18 and with an about:blank load
        // on newer versions.
        if (Build.VERSION.SDK_INT < 18) {
            webView.clearView();
        } else {
            webView.loadUrl("about:blank");
        }
        webView.getSettings().setAllowFileAccess(true);
        webView.loadDataWithBaseURL("file:///android_asset/html", "<!DOCTYPE html>\n" +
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
                "    <link href=\"html/css/thesaurus.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"html/css/font-awesome.min.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "\n" +
                "    <link href=\"https://fonts.googleapis.com/css?family=Open+Sans:700i\" rel=\"stylesheet\" type='text/css'>\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/html/js/jquery-3.2.1.min.js\"></script>\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div  id=\"activator_section\">"+ content +"</div>\n" +
                "    \n" +
                "</body>\n" +
                "</html>", "text/html", "utf-8", null);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // A new client is set on every render. Returning true for every link keeps the WebView on
        // this page; the three path prefixes are matched but their branches do nothing, and a
        // malformed URL is only logged.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    URL urlS = new URL(url);
                    if(urlS.getPath().startsWith("/dictionary/")) {

                    }else if(urlS.getPath().startsWith("/topic/")){

                    }else if(urlS.getPath().startsWith("/full-topic/")){

                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();

                }
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        // The menu is rebuilt after th2 is replaced so its items and selected marker match the
        // entry just shown.
        LoadMenu();
    }

    /**
     * Shows the favourite flag as the like button's selected state.
     */
    @Override
    public void ResultCheckFavourite(boolean isFavourite) {
        ivLike.setSelected(isFavourite);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles only request code 100, and only on API 23 and above. The record folder is created on
     * external storage when that directory exists, otherwise under the app's private files
     * directory, then recording starts if the microphone was granted. A failed mkdir is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (requestCode == 100) {
                if (Environment.getExternalStorageDirectory().exists()) {
                    File folder = new File(Environment.getExternalStorageDirectory() + "/american.oxford.record");
                    if (!folder.exists()) {
                        boolean success = folder.mkdir();
                    }
                } else {
                    File folder = new File(getFilesDir().getAbsolutePath() + "/american.oxford.record");
                    if (!folder.exists()) {
                        boolean success = folder.mkdir();
                    }
                }
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) startRecording();
            }
        }
    }

    /**
     * Opens a popup below the tapped view with a seek bar for the content text zoom. The popup
     * background follows three known theme colors; any other theme value keeps the layout's own
     * background.
     */
    private void ShowPopupChangeSizeContent(View view){
        View popupView = getLayoutInflater().inflate(R.layout.popup_change_size_content, null);
        RelativeLayout rlWrapSize = popupView.findViewById(R.id.rlWrapSize);
        String color_current = Session.getColorTheme(this);
        if(color_current.equals("#025197")) {
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_pop));
        }else if(color_current.equals("#03AE9E")) {
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_pop));
        }else if(color_current.equals("#B80E1D")) {
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_pop));
        }
        SeekBar sbSize = popupView.findViewById(R.id.sbSize);
        // Range 0 to 200 percent, starting at the stored size. Each change is applied at once
        // through the shared wsettings and saved to Session, so LoadContent reads the same zoom
        // the next time it runs.
        sbSize.setMax(200);
        sbSize.setProgress(Session.getSizeContent(this));
        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                wsettings.setTextZoom(i);
                Session.setSizeContent(ThesaurusDetailActivity.this,i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        final PopupWindow popup = new PopupWindow(this);
        popup.setContentView(popupView);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being outside-touchable with a background drawable lets a tap outside close the popup;
        // being focusable lets it take the back key.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(view);
    }

    /**
     * Toggles the panel only; ivVoice's selected state mirrors whether rlRecord is visible.
     */
    private void Record(){
        if(!ivVoice.isSelected()){
            ivVoice.setSelected(true);
            rlRecord.setVisibility(View.VISIBLE);
        }else{
            ivVoice.setSelected(false);
            rlRecord.setVisibility(View.GONE);
        }
    }

    /**
     * The record button's selection is the recording state. While recording, replay and save are
     * disabled so the file is neither played nor renamed mid-recording; tvRecordTime's selected
     * state follows the button.
     */
    private void CallRecord() {
        ivRecordPlay.setSelected(!ivRecordPlay.isSelected());
        onRecord(ivRecordPlay.isSelected());
        tvRecordTime.setSelected(ivRecordPlay.isSelected());
        if(ivRecordPlay.isSelected()){
            ivRecordReplay.setEnabled(false);
            tvRecordSave.setEnabled(false);
        }else{
            ivRecordReplay.setEnabled(true);
            tvRecordSave.setEnabled(true);
        }
    }
    /**
     * The start path checks permissions first. On API 23 and above, if
     * PermissionUtils.isGrantExternalRW holds, only RECORD_AUDIO is requested when it is missing.
     * Otherwise both permissions are requested when either is missing. Requests use code 100, which
     * onRequestPermissionsResult turns into startRecording.
     */
    private void onRecord(boolean start){
        if(start) {
            if(PermissionUtils.isGrantExternalRW(this)) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.RECORD_AUDIO}, 100);
                } else {
                    startRecording();
                }
            }else{
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 &&
                        (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.RECORD_AUDIO,  Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                } else {
                    startRecording();
                }
            }
        }else{
            stopRecording();
        }
    }
    private void onPlay(boolean start){
        if (start) {
            startPlaying();
        } else {
            pausePlaying();
        }
    }

    /**
     * Pauses the current player; the next replay goes through startPlaying, which builds a new
     * player and starts from the beginning.
     */
    private void pausePlaying() {
        mPlayer.pause();
    }

    private MediaRecorder mRecorder = null;
    /**
     * Static, so the latest recording path outlives this activity instance; playback and save both
     * read it.
     */
    private static String mFileName = null;
    /**
     * Row for the current recording: created in startRecording, replaced by the stored copy in
     * stopRecording, and cleared when the panel is saved or cancelled.
     */
    Record record = null;
    /**
     * Resets the counters, asks Base.getRecordFile for a new filename and path, and records from
     * the microphone to that path as MPEG-4 with AAC. The setters follow MediaRecorder's required
     * order: source, output format, output file, encoder, then prepare and start. If prepare
     * throws, the error is logged and no counter starts.
     */
    public void startRecording() {
        tvRecordReplay.setVisibility(View.GONE);
        recordTime = 0;
        tvRecordTime.setText(Base.getStringforTime(recordTime));
        ivRecordReplay.setSelected(false);
        HashMap<String,String> res = Base.getRecordFile(this);
        mFileName = res.get("path");
        record = new Record(0,res.get("filename"),res.get("path"),"",0, getCurentTime());
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            mRecorder.prepare();
            mRecorder.start();
            // The second counter starts only once recording has actually begun.
            updateTimeRecord();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, e.getMessage());
        }
    }
    /**
     * Stores record through AddGhiAm and keeps the returned copy before stopping. If stop throws
     * IllegalStateException, the recorder stays referenced until onStop or a panel dismiss
     * releases it.
     */
    private void stopRecording() {
        try {
            if (null != mRecorder && record!=null) {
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
    private MediaPlayer mPlayer = null;
    /**
     * Plays mFileName from the start and seeds the countdown with the recorded length, so a 5 s
     * recording shows 4, 3, 2, 1, 0 and the sixth tick stops playback. If setDataSource or prepare
     * throws, the countdown does not start.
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
     * Releases and clears the player and deselects replay, so any pending countdown tick does
     * nothing.
     */
    private void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
        ivRecordReplay.setSelected(false);
    }
    // Counts recording seconds while the record button stays selected
    private void updateTimeRecord(){
        Runnable myRunnable = new Runnable() {
            public void run() {
                // The loop needs no cancel call: deselecting the button makes the next tick skip
                // both the increment and the re-post.
                if(ivRecordPlay.isSelected()){
                    recordTime = recordTime + 1;
                    tvRecordTime.setText(Base.getStringforTime(recordTime));
                    updateTimeRecord();
                }
            }
        };
        handlerTimeRecord.postDelayed(myRunnable, 1000);
    }
    // Counts down the remaining playback seconds and stops playing at zero
    private void updateTimePlay(){
        Runnable myRunnable = new Runnable() {
            public void run() {
                if(ivRecordReplay.isSelected()){
                    // With playTime 2, the ticks show 1 and then 0, and the third tick hides the
                    // label, deselects replay and releases the player.
                    if(playTime>0){
                        tvRecordReplay.setVisibility(View.VISIBLE);
                        playTime = playTime - 1;
                        tvRecordReplay.setText(Base.getStringforTime(playTime));
                        updateTimePlay();
                    }else{
                        tvRecordReplay.setVisibility(View.GONE);
                        ivRecordReplay.setSelected(false);
                        stopPlaying();
                    }

                }
            }
        };
        handlerTimeRecord.postDelayed(myRunnable, 1000);

    }
    /**
     * Leaving the screen releases the recorder and player so the microphone and audio output are
     * not held in the background.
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
    /**
     * Toggles the side menu, running slide_show_right when it appears and slide_show_left when it
     * hides.
     */
    private void ShowHideMenu(){
        AnimationControl animationControl = new AnimationControl();
        if (rlWrapLeft.getVisibility() == View.GONE) {
            rlWrapLeft.setVisibility(View.VISIBLE);
            animationControl.runAnimations(this, rlWrapLeft, rentavio.dictionary.american_english_premium.R.anim.slide_show_right);
        } else {
            rlWrapLeft.setVisibility(View.GONE);
            animationControl.runAnimations(this, rlWrapLeft, rentavio.dictionary.american_english_premium.R.anim.slide_show_left);
        }
    }
    /**
     * Builds the side menu: the headword as a heading, then one list item per entry of th2, linked
     * as /item/ plus its position, with class selected on selectedIndex. With three entries and
     * selectedIndex 1, the links are /item/0, /item/1 and /item/2, and only the second is marked.
     */
    private void LoadMenu(){
        String content = "<h1>" +thesaurus.getWord()+"</h1>\n" +
                "<ol>";
        for (int i=0;i<th2.size();i++ ){
           String s1 = "";
           if(selectedIndex==i){
               s1 = "selected";
           }
           String s2 =  "<li class=\""+s1+"\"><a href=\"/item/"+i+"\">"+th2.get(i).getTitle()+"</a></li>";
            content = content +s2;
        }
        content = content + "</ol>";
        webviewMenu.getSettings().setAllowFileAccess(true);
        webviewMenu.loadDataWithBaseURL("file:///android_asset/html", "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<title></title>\n" +
                "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                "    \n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                "   \n" +
                "    <link href=\"html/css/css.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"html/css/menu.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"html/css/font-awesome.min.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "\n" +
                "    <link href=\"https://fonts.googleapis.com/css?family=Open+Sans:700i\" rel=\"stylesheet\" type='text/css'>\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/html/js/jquery-3.2.1.min.js\"></script>\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div  id=\"activator_section_menu\">"+ content +"</div>\n" +
                "    \n" +
                "</body>\n" +
                "</html>", "text/html", "utf-8", null);
        webviewMenu.setVisibility(View.VISIBLE);
        webviewMenu.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    URL urlS = new URL(url);
                    if(urlS.getPath().startsWith("/item/")) {
                        String x = urlS.getPath().replace("/item/", "");
                        selectedIndex = Integer.parseInt(x);
                        LoadContent();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();

                }
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });

    }
}
