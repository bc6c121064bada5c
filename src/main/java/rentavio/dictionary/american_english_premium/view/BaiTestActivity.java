/*
 * Runs a screen for one test category: a side menu listing child categories, an HTML content pane,
 * and a microphone recorder with timed replay and save. onCreate reads the TestCategory from the
 * launching intent, binds views, themes the bars, creates the interactors and presenter, then
 * builds the menu through LoadContent and LoadMenu. ResultThesaurusWordDetail renders the word at
 * itemPosition into the WebView, and menu links of the form /item/N set itemPosition and reload.
 * Recording state is shared through the selected flags of ivRecordPlay and ivRecordReplay, the
 * recorder, player and file-name fields, and a Handler whose one-second ticks drive both timers.
 */
package rentavio.dictionary.american_english_premium.view;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.View;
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
import rentavio.dictionary.american_english_premium.model.BaiTestInterator;
import rentavio.dictionary.american_english_premium.model.CultureDetailInterator;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.WordDetailInterator;
import rentavio.dictionary.american_english_premium.model.entity.Ads;
import rentavio.dictionary.american_english_premium.model.entity.Hits;
import rentavio.dictionary.american_english_premium.model.entity.Record;
import rentavio.dictionary.american_english_premium.model.entity.TestCategory;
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
 * Serves as the ThesaurusDetailView for thesaurusDetailPresenter and as the single click listener
 * for every control bound in InitID, routing clicks by view id in onClick.
 */
public class BaiTestActivity extends MyActivity implements View.OnClickListener, ThesaurusDetailView {

    ImageView ivClose, ivPrev, ivNext, ivLike, ivVoice, ivMore, ivRecordPlay, ivRecordReplay;
    CultureDetailPresenter cultureDetailPresenter;
    CultureDetailInterator cultureDetailInterator;
    RelativeLayout rlWrapper, rlContent, rlPrev, rlNext, rlLike, rlVoice, rlRecord, rlPopupDownMp3,rlCopy,rlTopBar,rlTong,rlSize,rlMenuLeft,rlWrapLeft,rlWrapLeft2;
    TextView tvNotification, tvPrev, tvNext, tvWord, tvRecordTime, tvRecordReplay, tvRecordSave,tvDestination;
    ProgressBar progressBar;
    LinearLayout lnRecord;
    /**
     * Created in the constructor on the thread that builds the activity, so runnables posted by
     * updateTimeRecord and updateTimePlay run on that thread's looper one second apart and may
     * update views.
     */
    private final Handler handlerTimeRecord;
    private static final String LOG_TAG = "TAGA";
    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;
    /**
     * Static, so the path of the latest recording is shared by every instance of this class;
     * startRecording sets it, and startPlaying and the save dialog read it.
     */
    private static String mFileName = null;
    WebView webView,webviewMenu;
    /**
     * itemPosition indexes thesaurusWords when content is rendered; prev and next reset it to 0,
     * and menu links set it before reloading.
     */
    int index,itemPosition = 0;
    Admob admob = null;
    Ads ads = null;
    AdsInterator adsInterator = null;
    WordDetailInterator wordDetailInterator;
    Thesaurus thesaurus = null;
    ArrayList<ThesaurusWord> thesaurusWords = new ArrayList<>();
    TestCategory testCategory = null;
    ArrayList<Thesaurus> list;
    BaiTestInterator baiTestInterator;
    /**
     * Both count whole seconds: recordTime grows by one per tick while recording, and playTime
     * starts from recordTime and counts down during replay.
     */
    private Integer recordTime = 0, playTime = 0;
    DialogInput dialog = null;
    /**
     * Record for the current take; null means no take is pending, which stopRecording, the save
     * dialog and the close handler check before touching the database.
     */
    Record record = null;
    WebSettings wsettings;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsing_toolbar;
    Toolbar detail_toolbar;

    ThesaurusDetailPresenter thesaurusDetailPresenter;

    public BaiTestActivity() {
        handlerTimeRecord = new Handler();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bai_test);

        admob = new Admob(this);
        adsInterator = new AdsInterator(this);
        ads = adsInterator.GetAds();

        // Precondition: the launching intent must carry a Bundle under TEST_CATEGORY holding a
        // serializable TestCategory under CATEGORY; without that bundle the next line throws a
        // NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("TEST_CATEGORY");
        this.testCategory = (TestCategory) bundle.getSerializable("CATEGORY");

        // Views must be bound first, because SetColorStatusBar paints rlTopBar and the banner
        // setup below needs rlTong and rlRecord.
        InitID();

        SetColorStatusBar();

        baiTestInterator = new BaiTestInterator(this);

        wordDetailInterator = new WordDetailInterator(this);

        thesaurusDetailPresenter = new ThesaurusDetailPresenter(this, this);

        // baiTestInterator must already exist here, since LoadContent goes straight to LoadMenu,
        // which queries it with testCategory.
        LoadContent();

        SetUpCollapsingToolbarLayout();

        BaseSettup baseSettup = new BaseSettup(this);
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlTong, rlRecord);

    }



    private void SetColorStatusBar()
    {

        // The stored theme colour must be a string Color.parseColor accepts, otherwise it throws
        // IllegalArgumentException; the same colour paints the status bar and rlTopBar.
        String color = Session.getColorTheme(this);

        // Status bar colouring needs API 21; older versions colour only the top bar. Drawing
        // system bar backgrounds must be on and translucent status off for setStatusBarColor to
        // take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(color));
    }

    private void SetUpCollapsingToolbarLayout() {


        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();

        // calculate the dp height of the collapsed Toolbar
        final float scale = this.getResources().getDisplayMetrics().density;

        // Fixes the app bar at 100 dp converted to pixels: with density 2.0 that is 200 px, with
        // 3.0 it is 300 px.
        int mCollapsedHeight = (int) (scale * 100.0f);
        appBarLayout.getLayoutParams().height = mCollapsedHeight;


        // verticalOffset runs from 0 when expanded to minus the total scroll range when fully
        // collapsed, so isShow turns true only at full collapse; for a range of 200, an offset of
        // -200 gives 200 + -200 == 0.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // -1 marks the range as not yet read; it is fetched once, on the first offset
                // change, after the bar has been laid out.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;

                } else if (isShow) {
                    isShow = false;

                }
            }
        });


    }

    private void ShowPostAds() {
        // Counts a post hit, then shows a video ad only when video ads are switched on and the
        // returned post count is above 2 and a multiple of 4: counts 4, 8 and 12 show an ad, while
        // 2, 3 and 6 do not. A no-network result shows nothing.
        adsInterator.AddHitsAds("post", new LoadCallBackListenerOut<Hits>() {
            @Override
            public void onSuccess(Hits hits) {
                if (ads.getOpen_video() == 1) {
                    if (hits.getPost() > 2) {
                        if (hits.getPost() % 4 == 0) {
                            admob.VideoAds(getResources().getString(R.string.ads_fullsreen_1), new Admob.Listener() {
                                @Override
                                public void onAdLoaded() {

                                }

                                @Override
                                public void onAdFailedToLoad() {

                                }

                                @Override
                                public void onAdClosed() {

                                }

                                @Override
                                public void onRewarded() {

                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onErrorNoNetwork(Hits o) {

            }
        });
    }


    private void LoadContent() {
        //Load Menu
        LoadMenu();

    }

    /**
     * Every view comes from activity_bai_test; all clickable ones share this activity as listener
     * so onClick can route them by id.
     */
    private void InitID() {
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        tvNotification = (TextView) findViewById(R.id.tvNotification);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        webView = (WebView) findViewById(R.id.webview);
        // Kept so the size popup can later change the text zoom of the content WebView.
        wsettings = webView.getSettings();
        tvDestination = (TextView) findViewById(R.id.tvDestination);
        rlPrev = (RelativeLayout) findViewById(R.id.rlPrev);
        rlNext = (RelativeLayout) findViewById(R.id.rlNext);
        ivPrev = (ImageView) findViewById(R.id.ivPrev);
        tvPrev = (TextView) findViewById(R.id.tvPrev);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        tvNext = (TextView) findViewById(R.id.tvNext);
        tvWord = (TextView) findViewById(R.id.tvWord);
        ivVoice = (ImageView) findViewById(R.id.ivVoice);
        ivLike = (ImageView) findViewById(R.id.ivLike);
        rlLike = (RelativeLayout) findViewById(R.id.rlLike);
        rlVoice = (RelativeLayout) findViewById(R.id.rlVoice);
        rlPopupDownMp3 = (RelativeLayout) findViewById(R.id.rlPopupDownMp3);
        ivRecordPlay = (ImageView) findViewById(R.id.ivRecordPlay);
        rlRecord = (RelativeLayout) findViewById(R.id.rlRecord);
        ivRecordReplay = (ImageView) findViewById(R.id.ivRecordReplay);
        tvRecordTime = (TextView) findViewById(R.id.tvRecordTime);
        tvRecordSave = (TextView) findViewById(R.id.tvRecordSave);
        tvRecordReplay = (TextView) findViewById(R.id.tvRecordReplay);
        lnRecord = (LinearLayout) findViewById(R.id.lnRecord);
        ivMore = (ImageView) findViewById(R.id.ivMore);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        collapsing_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        detail_toolbar = (Toolbar) findViewById(R.id.detail_toolbar);
        rlCopy = (RelativeLayout)findViewById(R.id.rlCopy);
        rlTopBar = (RelativeLayout)findViewById(R.id.rlTopBar);

        rlTong = (RelativeLayout)findViewById(R.id.rlTong);
        rlSize = (RelativeLayout)findViewById(R.id.rlSize);
        rlMenuLeft = (RelativeLayout)findViewById(R.id.rlMenuLeft);
        rlWrapLeft = (RelativeLayout)findViewById(R.id.rlWrapLeft);
        rlWrapLeft2 = (RelativeLayout)findViewById(R.id.rlWrapLeft2);
        webviewMenu = (WebView)findViewById(R.id.webviewMenu);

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
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.ivClose) {
            finish();
        } else if (id == R.id.rlVoice) {
            Record();
        } else if (id == R.id.rlLike) {
            // A test unit has no thesaurus entry to like or copy, so both taps do nothing here.
            if (thesaurus != null) SetFavourite();
        } else if (id == R.id.rlPrev) {

            // Paging moves index by one and restarts at the first word of the entry before
            // reloading.
            this.index--;
            itemPosition = 0;
            LoadContent();
        } else if (id == R.id.rlNext) {

            this.index++;
            itemPosition = 0;
            LoadContent();
        } else if (id == R.id.ivRecordPlay) {
            CallRecord();
        } else if (id == R.id.ivRecordReplay) {

            // The replay icon's selected flag doubles as the playing state: selecting it starts
            // playback, clearing it pauses, and updateTimePlay keeps ticking only while it stays
            // selected.
            boolean mStartPlaying = !ivRecordReplay.isSelected();
            ivRecordReplay.setSelected(mStartPlaying);
            onPlay(mStartPlaying);
        } else if (id == R.id.tvRecordSave) {
            // A non-empty name renames the recorded file through Base.replaceFileName, whose map
            // supplies the new filename and path, then marks the pending Record with status 1 and
            // updates it; then the panel closes, the timer resets and record becomes null. An empty
            // name only shows a hint and keeps the panel and its take.
            dialog = new DialogInput(this, "Save Record?", "", true, true, new DialogInput.ProcessDialogInput() {
                @Override
                public void click_Ok(String value) {
                    if (value.length() > 0) {

                        HashMap<String, String> hmResultSaveRecord = Base.replaceFileName(BaiTestActivity.this, new File(mFileName), value);
                        Toast.makeText(BaiTestActivity.this, "Finished, your voice has saved on your device", Toast.LENGTH_SHORT).show();
                        stopPlaying();

                        recordTime = 0;
                        tvRecordTime.setText(Base.getStringforTime(recordTime));
                        dialog.dismiss();


                        if (record != null) {
                            record.setName(hmResultSaveRecord.get("filename"));
                            record.setStatus(1);
                            record.setPath(hmResultSaveRecord.get("path"));

                            wordDetailInterator.UpdateGhiAm(record);
                        }
                    } else {
                        Toast.makeText(BaiTestActivity.this, "Please enter your voice name", Toast.LENGTH_SHORT).show();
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
        } else if (id == R.id.rlRecord) {

            // Closing the record panel stops playback, resets the timer and releases both media
            // objects; when a take is pending it also deletes every record still at status 0,
            // which covers takes recorded but never saved.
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

        } else if (id == R.id.ivMore) {


        } else if (id == R.id.rlCopy && thesaurus != null) {
            // Copies the word of the current thesaurus entry to the clipboard as plain text.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData clip = ClipData.newPlainText("label", thesaurus.getWord());
            clipboard.setPrimaryClip(clip);

            Toast.makeText(this, "You have copied", Toast.LENGTH_SHORT).show();

        } else if (id == R.id.rlSize) {
            ShowPopupChangeSizeContent(view);
        } else if (id == R.id.rlMenuLeft) {
            ShowHideMenu();
        } else if (id == R.id.rlWrapLeft) {

            // A tap on the wrapper hides the side menu at once, without the slide animation
            // ShowHideMenu uses.
            if(rlWrapLeft.getVisibility() == View.VISIBLE){
                rlWrapLeft.setVisibility(View.GONE);
            }

       } else if (id == R.id.rlWrapLeft2) {
            Log.d("T1","W");
        }
    }


    private void SetFavourite() {
        // Sends 1 when the like icon is currently selected and 0 otherwise; the icon's new state
        // comes only from the Boolean the presenter returns, so a no-network result leaves it
        // unchanged.
        int like = 0;
        if (ivLike.isSelected()) {
            like = 1;
        }

        thesaurusDetailPresenter.SetFavourite(thesaurus.getId(), like, new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean o) {
                ivLike.setSelected(o);

            }

            @Override
            public void onErrorNoNetwork(Boolean o) {

            }
        });
    }

    @Override
    public void ResultThesaurusWordDetail(ArrayList<ThesaurusWord> list) {
        // Keeps the list so later renders and menu picks use it; an empty list shows a placeholder
        // paragraph, and a non-empty one needs itemPosition below its size, since 3 in a list of 3
        // makes get throw.
        this.thesaurusWords = list;
        String context = "<p>Empty</p>";

        if(list.size() > 0){
            context = list.get(itemPosition).getContext();
        }

        // Blanks the previous page first: clearView below API 18, loading about:blank from API 18
        // on.
        if(Build.VERSION.SDK_INT < 18) {
            webView.clearView();
        } else {
            webView.loadUrl("about:blank");
        }

        webView.getSettings().setAllowFileAccess(true);

        String htmlString = "<!DOCTYPE html>\n" +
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
                "\t<div  id=\"activator_section\">" + context + "</div>\n" +
                "    \n" +
                "</body>\n" +
                "</html>";
        // A file asset base lets the page load packaged CSS and scripts; the word's context is
        // inserted as raw markup into activator_section.
        webView.loadDataWithBaseURL("file:///android_asset/html", htmlString, "text/html", "utf-8", null);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // Returning true for every link keeps the WebView on the current page; links are parsed,
        // but none opens a new page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    URL n = new URL(url);
                    if (n.getPath().startsWith("/dictionary/")) {

                    } else if (n.getPath().startsWith("/topic/")) {

                    } else if (n.getPath().startsWith("/full-topic/")) {

                    } else {

                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return true;
            }

            public void onPageFinished(WebView webView, String url) {

            }
        });

       // Every content render also rebuilds the side menu.
       LoadMenu();

    }

    @Override
    public void ResultCheckFavourite(boolean like) {
        ivLike.setSelected(like);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only API 23 and later reach the code below, which reacts to request code 100, the code
        // onRecord passes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

        } else {
            return;
        }


        if (requestCode == 100) {
            // The record folder goes under external storage when its root exists, otherwise under
            // the app's files directory, and is created only if absent before recording starts.
            if (Environment.getExternalStorageDirectory().exists()) {
                File file1 = new File(Environment.getExternalStorageDirectory() + "/" + "american.oxford.record");
                if (file1.exists() == false) {
                    file1.mkdir();
                }
            } else {
                File file1 = new File(getFilesDir().getAbsolutePath() + "/" + "american.oxford.record");
                if (file1.exists() == false) {
                    file1.mkdir();
                }
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) startRecording();
        }

    }





    /**
     * Themes the popup background by exact match against the stored colour string; any other
     * colour keeps the layout's own background.
     */
    private void ShowPopupChangeSizeContent(View view) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_change_size_content, null);
        RelativeLayout rlWrapSize = (RelativeLayout) popupView.findViewById(R.id.rlWrapSize);

        String color = Session.getColorTheme(this);

        if(color.equals("#025197"))
        {
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_pop));
        }
        else if(color.equals("#03AE9E"))
        {
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_pop));
        }
        else if(color.equals("#B80E1D"))
        {
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_pop));
        }

        SeekBar sbSize = (SeekBar) popupView.findViewById(R.id.sbSize);
        // Progress is the content WebView's text zoom in percent, from 0 to 200; dragging to 150
        // shows the text at 150% and stores 150 through Session.setSizeContent.
        sbSize.setMax(200);
        sbSize.setProgress(Session.getSizeContent(this));
        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
               wsettings.setTextZoom(i);
                Session.setSizeContent(BaiTestActivity.this, i);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // create the popup window
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        boolean focusable = true; // lets taps outside the popup also dismiss it
        PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setContentView(popupView);
        popupWindow.setHeight(height);
        popupWindow.setWidth(width);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(focusable);
        // An empty BitmapDrawable background together with outside touchable lets touches outside
        // the popup reach it and dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // show the popup window below the clicked view
        popupWindow.showAsDropDown(view);
    }

    private void Record() {
        // The voice icon's selected flag mirrors whether the record panel is visible, and each
        // call flips both.
        if (!ivVoice.isSelected()) {
            ivVoice.setSelected(true);
            rlRecord.setVisibility(View.VISIBLE);
        } else {
            ivVoice.setSelected(false);
            rlRecord.setVisibility(View.GONE);
        }
    }


    private void CallRecord() {

        // The record button's selected flag is the recording state; while it is set, replay and
        // save are disabled so they cannot act on the file being written, and they come back once
        // recording stops.
        boolean mStartRecording = !ivRecordPlay.isSelected();
        ivRecordPlay.setSelected(mStartRecording);
        onRecord(mStartRecording);
        tvRecordTime.setSelected(mStartRecording);

        if (mStartRecording) {
            ivRecordReplay.setEnabled(false);
            tvRecordSave.setEnabled(false);
        } else {
            ivRecordReplay.setEnabled(true);
            tvRecordSave.setEnabled(true);
        }
    }

    private void onRecord(boolean start) {
        if (start) {
            // With storage access granted, only RECORD_AUDIO may still be missing on API 23 and
            // later; requesting it hands startRecording to onRequestPermissionsResult under code
            // 100.
            if (PermissionUtils.isGrantExternalRW(this)) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                        && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            100);
                } else {
                    startRecording();
                }
            } else {
                // Without storage access, both permissions are requested when either is missing,
                // as on the other record screens; below API 23 recording starts at once.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                        && (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            100);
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
        // Expects mPlayer to be set, as startPlaying does; pausing keeps the player, so only
        // stopPlaying or onStop release it.
        mPlayer.pause();

    }


    public void startRecording() {
        // Resets the timer and replay state, takes a fresh path from Base.getRecordFile and
        // creates a pending Record with status 0 for that file before recording begins.
        tvRecordReplay.setVisibility(View.GONE);

        recordTime = 0;
        tvRecordTime.setText(Base.getStringforTime(recordTime));
        ivRecordReplay.setSelected(false);

        HashMap<String, String> hmPath = Base.getRecordFile(this);
        mFileName = hmPath.get("path");

        record = new Record(0, hmPath.get("filename"), hmPath.get("path"), "", 0, getCurentTime());

        //creating new MediaRecorder and specifying the source, setting the format and audio encoder
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then output format, then file and encoder, then
        // prepare and start; setting the encoder before the format raises IllegalStateException.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            mRecorder.prepare();
            mRecorder.start();
            // The one-second timer starts only after start succeeds, so an IOException from
            // prepare leaves it stopped.
            updateTimeRecord();

        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    private void stopRecording() {
        // Saves the pending Record through AddGhiAm, keeping the returned object, then stops and
        // releases the recorder; nothing happens when either the recorder or the record is null.
        try {
            if (mRecorder != null) {
                if (record != null) {
                    record = wordDetailInterator.AddGhiAm(record);
                    mRecorder.stop();
                    mRecorder.release();
                    mRecorder = null;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            // stop() fails when nothing was recorded; the recorder is still released.
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void startPlaying() {
        // Plays the latest file and starts the replay countdown from the recorded length held in
        // recordTime.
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

    private void stopPlaying() {
        // Releases and clears the player and resets the replay icon, which also ends the countdown
        // chain at its next tick.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
        ivRecordReplay.setSelected(false);
    }


    private void updateTimeRecord() {
        // Each tick adds a second and posts the next only while the record button stays selected,
        // so clearing it ends the chain at the following tick.
        Runnable updateTimeTask = new Runnable() {
            public void run() {

                if (ivRecordPlay.isSelected()) {
                    recordTime = recordTime + 1;
                    tvRecordTime.setText(Base.getStringforTime(recordTime));
                    updateTimeRecord();
                }
            }
        };
        handlerTimeRecord.postDelayed(updateTimeTask, 1000);
    }

    private void updateTimePlay() {
        // Counts playTime down once a second while replay is selected. With playTime 5 the ticks
        // show 4, 3, 2, 1 and 0, and the sixth tick, finding 0, hides the countdown and stops
        // playback; a take of 0 seconds stops at the first tick.
        Runnable updateTimeTask = new Runnable() {
            public void run() {

                if (ivRecordReplay.isSelected()) {

                    if (playTime > 0) {
                        tvRecordReplay.setVisibility(View.VISIBLE);

                        playTime = playTime - 1;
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
        handlerTimeRecord.postDelayed(updateTimeTask, 1000);
    }

    @Override
    public void onStop() {
        // Leaving the foreground releases the recorder and player so the microphone and decoder
        // are not held while the screen is hidden.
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

    private void ShowHideMenu(){
        // Shows or hides the side menu with a slide animation chosen by its current visibility.
        AnimationControl animationControl = new AnimationControl();

        if(rlWrapLeft.getVisibility() == View.GONE){
            rlWrapLeft.setVisibility(View.VISIBLE);
            animationControl.runAnimations(this,rlWrapLeft,R.anim.slide_show_right);
        } else {
            rlWrapLeft.setVisibility(View.GONE);
            animationControl.runAnimations(this,rlWrapLeft,R.anim.slide_show_left);
        }
    }


    private void LoadMenu(){
        // body is a one-element array so the anonymous callback can append to it, since a local
        // captured by it must be effectively final.
        final String[] body = {""};
        body[0] += "<ul>";

        // Category names land in the menu only if onSuccess runs before the closing tag is
        // appended below; a no-network result leaves an empty list.
        baiTestInterator.GetListLevel_ParentId(testCategory, new LoadCallBackListenerOut<ArrayList<TestCategory>>() {
            @Override
            public void onSuccess(ArrayList<TestCategory> o) {
                for(int i=0;i<o.size();i++){
                    body[0] += "<li><h3>"+o.get(i).getName()+"</h3></li>";
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<TestCategory> o) {

            }
        });

        body[0] += "</ul>";
        String html = body[0];

        String htmlString = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<title></title>\n" +
                "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                "    \n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                "   \n" +
                "    <link href=\"study/css/menu.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/html/js/jquery-3.2.1.min.js\"></script>\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/study/js/menu.js\"></script>\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div  id=\"accordian\">" + html + "</div>\n" +
                "    \n" +
                "</body>\n" +
                "</html>";

        webviewMenu.getSettings().setAllowFileAccess(true);
        webviewMenu.loadDataWithBaseURL("file:///android_asset/study", htmlString, "text/html", "utf-8", null);
        webviewMenu.setVisibility(View.VISIBLE);
        // A link whose path is /item/N selects word N, for example /item/2 sets itemPosition to 2,
        // and reloads; every link is consumed, so the menu page never navigates.
        webviewMenu.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    URL n = new URL(url);
                    if (n.getPath().startsWith("/item/")) {
                        String position = n.getPath().replace("/item/","");
                        itemPosition = Integer.parseInt(position);
                        LoadContent();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return true;
            }

            public void onPageFinished(WebView webView, String url) {

            }
        });
    }



}
