/*
 * Shows one dictionary entry as a fragment and lets the user listen to, cache, save, copy and
 * record against it. onCreateView reads a word list, an index and a type from the host activity's
 * intent, then LoadContent picks the word, sets up the toolbar and asks the presenter for the
 * entry. The presenter answers through ResultDetail, which builds an HTML page and routes taps on
 * links inside it. Audio downloads report back through the DownloadTask callbacks. Recording and
 * replay share mRecorder, mPlayer, record, mFileName and the selected flags of the record and
 * replay icons, which the one-second timers poll.
 */
package rentavio.dictionary.american_english_premium.view;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.ads.Admob;
import rentavio.dictionary.american_english_premium.listener.OpenMp3AsyncTask;
import rentavio.dictionary.american_english_premium.model.AdsInterator;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.WordDetailInterator;
import rentavio.dictionary.american_english_premium.model.entity.VocabularyWord;
import rentavio.dictionary.american_english_premium.model.entity.Ads;
import rentavio.dictionary.american_english_premium.model.entity.Hits;
import rentavio.dictionary.american_english_premium.model.entity.Record;
import rentavio.dictionary.american_english_premium.model.entity.Topic;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.popup.ConfirmNotification2Activity;
import rentavio.dictionary.american_english_premium.presenter.WordDetailPresenterOxford;
import rentavio.dictionary.american_english_premium.utils.Base;
import rentavio.dictionary.american_english_premium.utils.BaseSettup;
import rentavio.dictionary.american_english_premium.utils.DialogInput;
import rentavio.dictionary.american_english_premium.utils.DownloadTask;
import rentavio.dictionary.american_english_premium.utils.DownloadTaskDelegate;
import rentavio.dictionary.american_english_premium.utils.NetworkUtils;
import rentavio.dictionary.american_english_premium.utils.PermissionUtils;
import rentavio.dictionary.american_english_premium.utils.Session;

public class FragmentDetailOxford extends Fragment implements View.OnClickListener, FragmentDetailOxfordView, DownloadTaskDelegate {
    /**
     * Used only as the tag of the error log written when the recorder cannot be prepared.
     */
    private static final String LOG_TAG = "TAGA";
    /**
     * Key under which newInstance stores the page number; onCreateView takes its data from the
     * activity intent, not from these arguments.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    WebView webView;
    View rootView;
    WordDetailInterator wordDetailInterator;
    WordDetailPresenterOxford presenter;
    WebSettings wsettings;
    Admob admob = null;
    Ads ads = null;
    ArrayList<Word> list;
    Word word;
    AdsInterator adsInterator = null;
    /**
     * Holds only the most recently started task, because CallDownload can start two tasks one
     * after the other.
     */
    private DownloadTask downloadTask = null;
    /**
     * Static, so every instance of this fragment in the process shares one position. onCreateView
     * overwrites it from the intent, and the previous and next cases move it by one.
     */
    public static int index;
    ProgressBar progressBar, progressBarPhatAm, progressBarPhatAm2;
    ImageView ivSpeaker, ivSa, ivLike, ivVoice, ivSpeaker2, ivRecordPlay, ivRecordReplay;
    RelativeLayout rlSpeaker, rlSa, rlLike, rlVoice, rlPopupDownMp3, rlSpeaker2, rlCopy, rlRecord, rlTong, rlSize, rlAudio;
    RelativeLayout rlWrapper, rlContent;
    TextView tvPrev, tvNext, tvNotification, tvDestination;
    TextView tvWord;
    private RingProgressBar progress_bar_download;
    /**
     * Last percentage passed to onUpdate, which the download handler copies onto the ring.
     */
    private int progressdow = 0;
    /**
     * Created anew in onStart of a download, so onStart must run before onUpdate posts to it.
     */
    private Handler mHandlerDow;
    /**
     * True between onStart and onSuccess or onFailure; the handler updates the ring only while it
     * is set.
     */
    boolean is_download = false;
    /**
     * Set to "", "topic" or "full-topic" as links are followed, and taken from the intent type at
     * creation.
     */
    String type_view = "";
    /**
     * Non-null while a topic is on screen; a plain dictionary link resets it to null.
     */
    Topic topic = null;
    /**
     * recordTime counts whole seconds of the current recording; playTime starts from it and counts
     * down during replay.
     */
    private Integer recordTime = 0, playTime = 0;
    /**
     * Static path of the latest recording file, shared by all instances; startRecording sets it,
     * and replay and save read it.
     */
    private static String mFileName;
    LinearLayout lnRecord;
    TextView tvRecordTime, tvRecordReplay, tvRecordSave;
    /**
     * Kept as a field so the save dialog's OK handler can dismiss it.
     */
    DialogInput dialog = null;
    /**
     * Entry for the current recording. It is created with status 0 in startRecording and replaced
     * by what AddGhiAm returns when recording stops. Saving sets its status to 1, and cancel, save
     * or closing the panel clear it.
     */
    Record record = null;

    /**
     * One handler drives both the recording counter and the replay countdown. It is bound to the
     * looper of the thread that builds the fragment.
     */
    private final Handler handlerTimeRecord = new Handler();
    /**
     * Non-null from startRecording until stopRecording, closing the panel or onStop releases it.
     */
    private MediaRecorder mRecorder = null;

    private MediaPlayer mPlayer = null;

    /**
     * Stores the page number in the arguments bundle; nothing shown here reads it back.
     */
    public static FragmentDetailOxford newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        FragmentDetailOxford fragment = new FragmentDetailOxford();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {


        // Inflated with no parent, so layout attributes on the layout's root element are not
        // applied by this call.
        rootView = inflater.inflate(R.layout.fragment_word_detail_oxford, null);
        admob = new Admob(getActivity());
        adsInterator = new AdsInterator(getActivity());
        ads = adsInterator.GetAds();
        // The host activity must put a bundle under "WORD" holding "objects" (a list of Word),
        // "index", "type" and, for topics, "topic". Each is read without a null check.
        Bundle getData = getActivity().getIntent().getBundleExtra("WORD");
        list = (ArrayList<Word>) getData.getSerializable("objects");
        index = getData.getInt("index");
        // Sets word before InitID and LoadContent, so later steps always have a word to read.
        word = list.get(index);

        // An empty type shows the word at index, and "topic" shows the topic's word. Any other
        // value calls neither, so the page is left as inflated.
        final String type = getData.getString("type");
        type_view = type;


        // Must run before LoadContent, which touches the speaker buttons, the web view and the
        // spinner that InitID binds.
        InitID();
        wordDetailInterator = new WordDetailInterator(getActivity());
        // The presenter gets this fragment as its view and calls back ResultDetail and
        // ResultCheckFavourite.
        presenter = new WordDetailPresenterOxford(this, getActivity());

        if (type.equals("")) {
            LoadContent("", type);
        } else {
            if (type.equals("topic")) {
                topic = (Topic) getData.getSerializable("topic");
                LoadContent(topic.getWord(), type);
            }
        }

        // Places the footer banner using the banner unit id from resources, with rlTong and
        // rlRecord passed as the layouts it works against.
        new BaseSettup(getActivity()).SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlTong, rlRecord);

        return rootView;
    }

    /**
     * Records a "post" hit and shows a video ad only when the ad settings enable video and the
     * returned post count is above 2 and a multiple of 4. For example, counts 4, 8 and 12 show
     * one, while 3, 5 and 6 do not. It is called for each detail request and each finished
     * download.
     */
    private void showHitsAds() {
        adsInterator.AddHitsAds("post", new LoadCallBackListenerOut<Hits>() {
            @Override
            public void onSuccess(Hits hits) {
                if (ads.getOpen_video() == 1 && hits.getPost() > 2 && hits.getPost() % 4 == 0) {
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

            @Override
            public void onErrorNoNetwork(Hits hits) {

            }
        });
    }

    /**
     * Chooses the word, sets the toolbar state, configures the web view, then shows either the
     * premium page or the entry. An empty propertyName takes the word at index. Otherwise the word
     * is looked up, and the steps below see the new word only if its callback runs before the
     * lookup call returns.
     */
    public void LoadContent(String propertyName, String type) {

        if (propertyName.equals("")) {
            word = list.get(index);

        } else {
            // "topic" looks the word up with GetOneWord; any other type uses GetWordCode. A null
            // result keeps the current word.
            if (type.equals("topic")) {
                wordDetailInterator.GetOneWord(propertyName, new LoadCallBackListenerOut<Word>() {
                    @Override
                    public void onSuccess(Word one) {
                        if (one != null)
                            word = one;
                    }

                    @Override
                    public void onErrorNoNetwork(Word one) {

                    }
                });

            } else {
                wordDetailInterator.GetWordCode(propertyName, new LoadCallBackListenerOut<Word>() {
                    @Override
                    public void onSuccess(Word one) {
                        if (one != null)
                            word = one;
                    }

                    @Override
                    public void onErrorNoNetwork(Word one) {

                    }
                });
            }
        }


        // A non-empty Brex name shows the first speaker button, and a non-empty Amex name shows
        // the second.
        if (word.getBrex().length() != 0 && !word.getBrex().equals("") && word.getBrex() != null)
            rlSpeaker.setVisibility(View.VISIBLE);
        else rlSpeaker.setVisibility(View.GONE);

        if (word.getAmex().length() != 0 && !word.getAmex().equals("") && word.getAmex() != null)
            rlSpeaker2.setVisibility(View.VISIBLE);
        else rlSpeaker2.setVisibility(View.GONE);

        // The cache button hides only when both names are empty. For example, Brex "" and Amex
        // "b.mp3" hide the first speaker and show the second speaker and the cache button.
        if (word.getBrex().length() == 0 && word.getAmex().length() == 0)
            rlSa.setVisibility(View.GONE);
        else rlSa.setVisibility(View.VISIBLE);

        // The stored favourite state comes back through the presenter to ResultCheckFavourite,
        // which sets the like icon.
        presenter.CheckFavourite(word.getId(), new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                presenter.ResultCheckFavourite(result);
            }

            @Override
            public void onErrorNoNetwork(Boolean result) {

            }
        });

        // Sets the cache icon's selected flag, which CallDownload later reads to choose between
        // downloading and deleting.
        CheckExistFileMp3Local();
        // The spinner shows and the page hides until ResultDetail, UpdatePremium or the no-network
        // callback changes them back.
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        wsettings = webView.getSettings();

        // Text zoom is a percentage kept in Session; the size popup writes the same value.
        wsettings.setTextZoom(Session.getSizeContent(getActivity()));

        webView.getSettings().setUseWideViewPort(true);
        // JavaScript is needed for the bundled scripts in the generated page and for the "OK"
        // bridge object that ResultDetail adds.
        wsettings.setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // ResultDetail adds one to this counter for each entry it renders with content. If the
        // counter starts at 0, fifteen such entries bring it to 15, and the next load shows the
        // premium page instead.
        if (Session.getLimitOxford(getActivity()) >= 15)
            UpdatePremium();
        else {

            presenter.WordDetail(word, new LoadCallBackListenerOut<Word>() {
                @Override
                public void onSuccess(Word one) {
                    presenter.ResultWordDetail(one);
                }

                @Override
                public void onErrorNoNetwork(Word one) {
                    // With no network the spinner hides but the web view stays hidden, so the area
                    // is left blank apart from the toast.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            });

            // Runs for each request, whether or not the detail arrives.
            showHitsAds();
        }

    }

    /**
     * Binds every view used elsewhere and makes this fragment the click listener of the toolbar
     * and recording controls.
     */
    private void InitID() {
        rlWrapper = (RelativeLayout) rootView.findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) rootView.findViewById(R.id.rlContent);


        tvNotification = (TextView) rootView.findViewById(R.id.tvNotification);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        webView = (WebView) rootView.findViewById(R.id.webview);
        tvDestination = (TextView) rootView.findViewById(R.id.tvDestination);
        tvPrev = (TextView) rootView.findViewById(R.id.tvPrev);
        tvNext = (TextView) rootView.findViewById(R.id.tvNext);
        tvWord = (TextView) rootView.findViewById(R.id.tvWord);
        ivVoice = (ImageView) rootView.findViewById(R.id.ivVoice);
        ivSa = (ImageView) rootView.findViewById(R.id.ivSa);
        ivLike = (ImageView) rootView.findViewById(R.id.ivLike);
        ivSpeaker = (ImageView) rootView.findViewById(R.id.ivSpeaker);
        progressBarPhatAm = (ProgressBar) rootView.findViewById(R.id.progressBarPhatAm);
        rlSpeaker = (RelativeLayout) rootView.findViewById(R.id.rlSpeaker);
        rlLike = (RelativeLayout) rootView.findViewById(R.id.rlLike);
        rlSa = (RelativeLayout) rootView.findViewById(R.id.rlSa);
        rlVoice = (RelativeLayout) rootView.findViewById(R.id.rlVoice);
        progress_bar_download = (RingProgressBar) rootView.findViewById(R.id.progress_bar_download);
        rlPopupDownMp3 = (RelativeLayout) rootView.findViewById(R.id.rlPopupDownMp3);
        ivRecordPlay = (ImageView) rootView.findViewById(R.id.ivRecordPlay);
        rlRecord = (RelativeLayout) rootView.findViewById(R.id.rlRecord);
        ivRecordReplay = (ImageView) rootView.findViewById(R.id.ivRecordReplay);
        tvRecordTime = (TextView) rootView.findViewById(R.id.tvRecordTime);
        tvRecordSave = (TextView) rootView.findViewById(R.id.tvRecordSave);
        tvRecordReplay = (TextView) rootView.findViewById(R.id.tvRecordReplay);
        lnRecord = (LinearLayout) rootView.findViewById(R.id.lnRecord);
        rlSpeaker2 = (RelativeLayout) rootView.findViewById(R.id.rlSpeaker2);
        ivSpeaker2 = (ImageView) rootView.findViewById(R.id.ivSpeaker2);
        progressBarPhatAm2 = (ProgressBar) rootView.findViewById(R.id.progressBarPhatAm2);
        rlCopy = (RelativeLayout) rootView.findViewById(R.id.rlCopy);
        rlTong = (RelativeLayout) rootView.findViewById(R.id.rlTong);
        rlSize = (RelativeLayout) rootView.findViewById(R.id.rlSize);
        rlAudio = (RelativeLayout) rootView.findViewById(R.id.rlAudio);

        rlSpeaker.setOnClickListener(this);
        rlLike.setOnClickListener(this);
        rlSa.setOnClickListener(this);
        rlVoice.setOnClickListener(this);
        ivRecordPlay.setOnClickListener(this);
        ivRecordReplay.setOnClickListener(this);
        tvRecordSave.setOnClickListener(this);
        lnRecord.setOnClickListener(this);
        rlRecord.setOnClickListener(this);
        rlSpeaker2.setOnClickListener(this);
        rlCopy.setOnClickListener(this);
        rlSize.setOnClickListener(this);
        // The more button is not kept as a field; it is found only to attach the listener.
        rootView.findViewById(R.id.ivMore).setOnClickListener(this);
    }

    /**
     * Dispatches on the id of the tapped view; ids that match no case are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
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
                // No range check is made here, so index must stay within the list, or list.get in
                // LoadContent throws.
                index--;
                LoadContent("", "");
                break;
            case R.id.rlNext:
                index++;
                LoadContent("", "");
                break;
            case R.id.ivRecordPlay:
                CallRecord();
                break;
            case R.id.ivRecordReplay:
                // Selecting replay starts playback and deselecting pauses it; the countdown timer
                // stops once the flag is off.
                ivRecordReplay.setSelected(!ivRecordReplay.isSelected());
                onPlay(ivRecordReplay.isSelected());
                break;
            case R.id.tvRecordSave:
                // The save dialog asks for a name. Cancel hides the panel and drops the record
                // reference without renaming the file.
                dialog = new DialogInput(getActivity(), "Save Record?", "", true, true, new DialogInput.ProcessDialogInput() {
                    @Override
                    public void click_Cancel() {
                        rlRecord.setVisibility(View.GONE);
                        ivVoice.setSelected(false);
                        recordTime = 0;
                        tvRecordTime.setText(Base.getStringforTime(recordTime));
                        ivRecordReplay.setSelected(false);
                        record = null;
                    }

                    @Override
                    public void click_Ok(String filename) {
                        // An empty name shows a toast and returns before the reset below, so the
                        // recording state stays for another try.
                        if (filename.length() > 0) {

                            // Renames the recording file to the entered name. The returned map's
                            // "filename" and "path" become the record's name and path, with status
                            // 1.
                            HashMap<String, String> hash = Base.replaceFileName(getActivity(), new File(mFileName), filename);
                            Toast.makeText(getActivity(), "Finished, your voice has saved on your device", Toast.LENGTH_SHORT).show();
                            stopPlaying();
                            recordTime = 0;
                            tvRecordTime.setText(Base.getStringforTime(recordTime));
                            dialog.dismiss();
                            // record is null when no recording was started since the panel was
                            // last reset; then the file is renamed but no stored entry is updated.
                            if (record != null) {

                                record.setName(hash.get("filename"));
                                record.setStatus(1);
                                record.setPath(hash.get("path"));
                                wordDetailInterator.UpdateGhiAm(record);

                            }
                        } else {
                            Toast.makeText(getActivity(), "Please enter your voice name", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        rlRecord.setVisibility(View.GONE);
                        ivRecordReplay.setSelected(false);
                        ivVoice.setSelected(false);
                        recordTime = 0;
                        tvRecordTime.setText(Base.getStringforTime(recordTime));
                        record = null;
                    }
                });
                dialog.show();

                break;
            // Tapping the recording panel closes it. Playback stops and the recorder is released
            // without stop(), and when a record exists, stored entries with status 0 are deleted.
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
                if (record != null)
                    wordDetailInterator.DeleteGhiAmByStatus(0);

                if (mPlayer != null) {
                    mPlayer.release();
                    mPlayer = null;
                }
                break;

            case R.id.ivMore:
                // Opens the group picker with the current word wrapped as a vocabulary item whose
                // source is "dictionary".
                VocabularyGroupPicker.show(getActivity(), new VocabularyWord(0, null, word, null, null, null, "dictionary", 0));
                break;

            case R.id.rlCopy:
                // Puts the bare word text on the clipboard as plain text.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", word.getWord());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), "You have copied", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rlSize:
                ShowPopupChangeSizeContent(view);
                break;
        }
    }

    /**
     * Sends status 1 when the like icon is currently selected and 0 when it is not; the icon then
     * takes whatever boolean the callback returns.
     */
    private void SetFavourite() {
        int status = 1;
        if (ivLike.isSelected()) {
            status = 1;
        } else {
            status = 0;
        }
        presenter.SetFavourite(Session.getLangSwitch(getActivity()), word.getId(), status, new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {

                ivLike.setSelected(result);

            }

            @Override
            public void onErrorNoNetwork(Boolean result) {

            }
        });

    }

    /**
     * Builds a full HTML page around the entry's content and loads it, then routes any link tapped
     * inside it.
     */
    @Override
    public void ResultDetail(final Word result) {

        // Clears the previous page first, with clearView below API 18 and a blank page load from
        // 18 on.
        if (Build.VERSION.SDK_INT < 18) {
            webView.clearView();
        } else {
            webView.loadUrl("about:blank");
        }

        // The stored markup uses bare file names. Each src=", data-src-mp3=" and CallImage(' gets
        // the remote image or mp3 folder prefixed, so src="cat.png" becomes the remote images
        // folder plus cat.png. Every occurrence is prefixed, whatever follows it.
        String oxford = "";
        if (result.getOxford().length() > 0) {
            oxford = result.getOxford();
            oxford = oxford.replace("src=\"", "src=\"http://files.example/resources/oxford/english/images/");
            oxford = oxford.replace("data-src-mp3=\"", "data-src-mp3=\"http://files.example/resources/oxford/english/mp3/");
            oxford = oxford.replace("CallImage('", "CallImage('http://files.example/resources/oxford/english/images/");
            oxford = oxford.replace("From English Dictionary - King", "From English Dictionary");
        }

        // Defines two page variables holding absolute paths of cached audio files, or empty
        // strings when a file is missing or storage permission is not granted. They are placed
        // before oxford.js, so that script and the ones after it run with the variables already
        // set.
        String js = "";
        if (PermissionUtils.isGrantExternalRW(getActivity())) {

            File fileMp31 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + result.getBrex());
            File fileMp32 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + result.getAmex());

            js = " <script type=\"text/javascript\">\n" +
                    "\tvar phat_am_1 = '" + (fileMp31.exists() ? fileMp31.getAbsolutePath() : "") + "';\n" +
                    "\tvar phat_am_2 = '" + (fileMp32.exists() ? fileMp32.getAbsolutePath() : "") + "';\n" +
                    " </script>";
        } else js = " <script type=\"text/javascript\">\n" +
                "\tvar phat_am_1 = '';\n" +
                "\tvar phat_am_2 = '';\n" +
                " </script>";

        // The stylesheets are relative and resolve against the load base. Relative to the asset
        // "html" path, "oxf2/css/oxford.css" replaces the last segment and becomes
        // "/android_asset/oxf2/css/oxford.css". The scripts use absolute asset paths instead.
        String str = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<title></title>\n" +
                "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                "    \n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                "   \n" +
                "    <link href=\"oxf2/css/interface.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"oxf2/css/responsive.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"oxf2/css/oxford.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "\n" +
                "    <link href=\"https://fonts.googleapis.com/css?family=Open+Sans:700i\" rel=\"stylesheet\" type='text/css'>\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/oxf2/js/jquery-3.2.1.min.js\"></script>\n" +
                js +
                "   \t<script language=\"JavaScript\" type=\"text/javascript\" src=\"file:///android_asset/oxf2/js/oxford.js\"></script>\n" +
                "   \t<script language=\"JavaScript\" type=\"text/javascript\" src=\"file:///android_asset/oxf2/js/jquery.lightbox-0.5.min.js\"></script>\n" +
                "   \t<script language=\"JavaScript\" type=\"text/javascript\" src=\"file:///android_asset/oxf2/js/init.js\"></script>\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div id=\"main-container\"  class=\"main-container\">";
        String _content = "";
        if (topic != null) {
            type_view.equals("full-topic");
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(str);
        // The title heading is left out only when the markup is the literal text "null".
        if (!oxford.equals("null")) {
            stringBuilder.append("<h1 class=\"title\">" + result.getWord() + "</h1>");
        }
        if (topic != null) {
            stringBuilder.append(_content);
        }
        // Missing content hides the audio row, shows "No Data" and does not count toward the
        // limit. Content is appended and counted: a counter at 14 becomes 15, so the next
        // LoadContent shows the premium page.
        if (oxford.equals("null") || oxford.equals("") || oxford == null) {
            rlAudio.setVisibility(View.GONE);
            stringBuilder.append("<p class=\"no-data\">No Data</p>");
        } else {
            stringBuilder.append(oxford);
            int limitOxford = Session.getLimitOxford(getActivity());
            limitOxford += 1;
            Session.setLimitOxford(getActivity(), limitOxford);
        }
        stringBuilder.append("</div>\n" +
                "    \n" +
                "</body>\n" +
                "</html>");
        // Lets the page reach file URLs, such as the cached audio paths in the injected variables.
        webView.getSettings().setAllowFileAccess(true);
        // The asset base lets relative links resolve and lets the page load bundled asset files.
        webView.loadDataWithBaseURL("file:///android_asset/html", stringBuilder.toString(), "text/html", "utf-8", null);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Exposes CallImage(url) to page scripts under the name "OK". It opens the picture screen
        // with this entry and the given image URL.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void CallImage(String url) {
                Intent intent = new Intent(getActivity(), WordDetailPictureActivity.class);
                intent.putExtra("WORD", result);
                intent.putExtra("IMG", url);
                startActivity(intent);
            }
        }, "OK");
        // Returning true for every URL keeps the WebView from navigating by itself; the path
        // prefix picks the action. For example, a link with path "/dictionary/run" calls
        // LoadContent("run", ""), which looks the word up by code. Paths with no known prefix do
        // nothing.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // A URL that java.net.URL cannot parse throws here; the error is printed and
                    // the tap does nothing.
                    URL uri = new URL(url);
                    if (uri.getPath().startsWith("/dictionary/")) {
                        // Clearing the topic state makes the next page a plain word page.
                        topic = null;
                        type_view = "";
                        final String link = uri.getPath().replace("/dictionary/", "");
                        LoadContent(link, "");
                    } else {
                        if (uri.getPath().startsWith("/topic/")) {
                            type_view = "topic";
                            final String key = uri.getPath().replace("/topic/", "");
                            // Both topic prefixes load the topic by key and then its word with
                            // type "topic"; they differ only in the type_view they set.
                            wordDetailInterator.GetOneTopic(key, new LoadCallBackListenerOut<Topic>() {
                                @Override
                                public void onSuccess(Topic one) {
                                    topic = one;
                                    LoadContent(one.getWord(), "topic");
                                }

                                @Override
                                public void onErrorNoNetwork(Topic one) {

                                }
                            });
                        } else {
                            if (uri.getPath().startsWith("/full-topic/")) {
                                type_view = "full-topic";
                                final String key = uri.getPath().replace("/full-topic/", "");
                                wordDetailInterator.GetOneTopic(key, new LoadCallBackListenerOut<Topic>() {
                                    @Override
                                    public void onSuccess(Topic one) {
                                        topic = one;
                                        LoadContent(one.getWord(), "topic");
                                    }

                                    @Override
                                    public void onErrorNoNetwork(Topic one) {

                                    }
                                });
                            } else {
                                if (uri.getPath().startsWith("/img/")) {
                                    // Every slash is removed from the rest of the path, so
                                    // "/img/a/b.png" yields "ab.png".
                                    final String imgName = uri.getPath().replace("/img/", "").replace("/", "");
                                    Intent intent = new Intent(getActivity(), WordDetailPictureActivity.class);
                                    intent.putExtra("WORD", result);
                                    intent.putExtra("IMG", "http://files.example/resources/oxford/english/images/" + imgName);
                                    startActivity(intent);
                                }
                            }
                        }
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

    /**
     * Replaces the entry with the bundled premium page and hides the audio row. Only a link whose
     * path starts with "/now/" does anything: it opens a store listing for a fixed package id
     * through a view intent.
     */
    private void UpdatePremium() {
        rlAudio.setVisibility(View.GONE);
        webView.loadUrl("file:///android_asset/html/premium.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    URL uri = new URL(url);
                    if (uri.getPath().startsWith("/now/")) {
                        final String packagename = "dictionary.english.lcmdict";
                        String urlPlay = "https://play.google.com/store/apps/details?id=" + packagename;
                        Uri uri1 = Uri.parse(urlPlay);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri1);
                        startActivity(intent);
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
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Called by the presenter with the stored favourite state.
     */
    @Override
    public void ResultCheckFavourite(boolean result) {
        ivLike.setSelected(result);
    }


    /**
     * "bre" plays the Brex file and "ame" plays the Amex file, each with its own icon and spinner.
     * A copy in the external american.oxford.dict folder is played when it exists and storage
     * permission is granted. Otherwise the file streams from the server if there is a network.
     * Only the external folder is checked here, not the internal fallback.
     */
    private void Spelling(String type) {

        try {
            if (type.equals("bre")) {
                if (word.getBrex().length() > 0) {
                    String filename = word.getBrex();
                    String filename1 = word.getAmex();
                    String path = "";
                    File fileMp3 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + filename);
                    if (fileMp3.exists()) {
                        if (PermissionUtils.isGrantExternalRW(getActivity())) {
                            path = fileMp3.getAbsolutePath();
                            // The image is cleared and the animation set as background, so
                            // getBackground returns the AnimationDrawable; the cast needs
                            // wave_animation to be an animation list.
                            ivSpeaker.setImageBitmap(null);
                            ivSpeaker.setBackgroundResource(R.drawable.wave_animation);
                            final AnimationDrawable drawable = (AnimationDrawable) ivSpeaker.getBackground();
                            // Sizes are given in dp and converted by screen density. At density
                            // 2.0 this is 44×44 px, while the other branches use 22×20 dp, or
                            // 44×40 px.
                            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (22 * getResources().getDisplayMetrics().density));
                            layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ivSpeaker.setLayoutParams(layoutParam);
                            /*Start Play*/
                            new OpenMp3AsyncTask(getActivity(), path, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                @Override
                                public void Start() {
                                    ivSpeaker.setVisibility(View.GONE);
                                    progressBarPhatAm.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void Success() {
                                    ivSpeaker.setVisibility(View.VISIBLE);
                                    progressBarPhatAm.setVisibility(View.GONE);
                                    drawable.start();
                                }

                                @Override
                                public void PlayDone() {
                                    try {
                                        drawable.stop();
                                        ivSpeaker.setBackgroundDrawable(getResources().getDrawable(R.drawable.bre_icon));
                                        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                                        layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        ivSpeaker.setLayoutParams(layoutParam);
                                    } catch (Exception e) {

                                    }
                                }
                            }).execute();
                        } else {
                            // A cached file without permission only shows a toast; it does not
                            // fall back to streaming.
                            Toast.makeText(getActivity(), "No file permissions", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // With no cached copy, the file streams from the remote mp3 folder, but
                        // only when a network is reported.
                        if (NetworkUtils.hasNetWork(getActivity())) {
                            path = "http://files.example/resources/oxford/english/mp3/" + filename;
                            ivSpeaker.setImageBitmap(null);
                            ivSpeaker.setBackgroundResource(R.drawable.wave_animation);
                            final AnimationDrawable drawable = (AnimationDrawable) ivSpeaker.getBackground();
                            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                            layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ivSpeaker.setLayoutParams(layoutParam);
                            /*Start Play*/
                            new OpenMp3AsyncTask(getActivity(), path, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                @Override
                                public void Start() {
                                    ivSpeaker.setVisibility(View.GONE);
                                    progressBarPhatAm.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void Success() {
                                    ivSpeaker.setVisibility(View.VISIBLE);
                                    progressBarPhatAm.setVisibility(View.GONE);
                                    drawable.start();
                                }

                                @Override
                                public void PlayDone() {
                                    try {
                                        drawable.stop();
                                        ivSpeaker.setBackgroundDrawable(getResources().getDrawable(R.drawable.bre_icon));
                                        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                                        layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        ivSpeaker.setLayoutParams(layoutParam);
                                    } catch (Exception e) {

                                    }
                                }
                            }).execute();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    // Reached when the Brex name is empty even though the button was tapped.
                    Toast.makeText(getActivity(), "Empty", Toast.LENGTH_SHORT).show();
                }

            } else {
                // Same flow as above for the Amex file, using the second speaker icon, its spinner
                // and the ame icon.
                if (type.equals("ame")) {
                    if (word.getAmex().length() > 0) {
                        String filename = word.getAmex();
                        String path = "";
                        File fileMp3 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + filename);
                        if (fileMp3.exists()) {
                            if (PermissionUtils.isGrantExternalRW(getActivity())) {
                                path = fileMp3.getAbsolutePath();
                                ivSpeaker2.setImageBitmap(null);
                                ivSpeaker2.setBackgroundResource(R.drawable.wave_animation);
                                final AnimationDrawable drawable = (AnimationDrawable) ivSpeaker2.getBackground();
                                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                                layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                                ivSpeaker2.setLayoutParams(layoutParam);
                                /*Start Play*/
                                new OpenMp3AsyncTask(getActivity(), path, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                    @Override
                                    public void Start() {
                                        ivSpeaker2.setVisibility(View.GONE);
                                        progressBarPhatAm2.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void Success() {
                                        ivSpeaker2.setVisibility(View.VISIBLE);
                                        progressBarPhatAm2.setVisibility(View.GONE);
                                        drawable.start();
                                    }

                                    @Override
                                    public void PlayDone() {
                                        try {
                                            drawable.stop();
                                            ivSpeaker2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ame_icon));
                                            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                                            layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                                            ivSpeaker2.setLayoutParams(layoutParam);
                                        } catch (Exception e) {

                                        }
                                    }
                                }).execute();
                            } else {
                                Toast.makeText(getActivity(), "No file permissions", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (NetworkUtils.hasNetWork(getActivity())) {
                                path = "http://files.example/resources/oxford/english/mp3/" + filename;
                                ivSpeaker2.setImageBitmap(null);
                                ivSpeaker2.setBackgroundResource(R.drawable.wave_animation);
                                final AnimationDrawable drawable = (AnimationDrawable) ivSpeaker2.getBackground();
                                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (22 * getResources().getDisplayMetrics().density));
                                layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                                ivSpeaker2.setLayoutParams(layoutParam);
                                /*Start Play*/

                                new OpenMp3AsyncTask(getActivity(), path, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                    @Override
                                    public void Start() {
                                        ivSpeaker2.setVisibility(View.GONE);
                                        progressBarPhatAm2.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void Success() {
                                        ivSpeaker2.setVisibility(View.VISIBLE);
                                        progressBarPhatAm2.setVisibility(View.GONE);
                                        drawable.start();
                                    }

                                    @Override
                                    public void PlayDone() {
                                        try {
                                            drawable.stop();
                                            ivSpeaker2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ame_icon));
                                            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                                            layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                                            ivSpeaker2.setLayoutParams(layoutParam);
                                        } catch (Exception e) {

                                        }
                                    }
                                }).execute();
                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else {
                        Toast.makeText(getActivity(), "Empty", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Collects up to two audio names: both when both are non-empty, otherwise the one that is set.
     * For example, Brex "a.mp3" and Amex "" give {"a.mp3", null}, and the null slot is skipped.
     * When the cache icon is selected, a confirmation screen asks to delete the cached files
     * instead.
     */
    private void CallDownload() {
        if ((word.getBrex() != null && !word.getBrex().equals("")) || (word.getAmex() != null && !word.getAmex().equals(""))) {
            final String[] arrString = new String[2];
            if (!word.getBrex().equals("") && !word.getAmex().equals("")) {
                arrString[0] = word.getBrex();
                arrString[1] = word.getAmex();
            } else {
                if (!word.getBrex().equals("")) {
                    arrString[0] = word.getBrex();
                } else {
                    if (!word.getAmex().equals(""))
                        arrString[0] = word.getAmex();
                }
            }
            String type = Session.getLangSwitch(getActivity());
            type.equals("american-oxford");
            if (!ivSa.isSelected()) {
                // On API 23 and above, write permission must be granted at run time before
                // downloading. Request code 99 resumes in onRequestPermissionsResult, which calls
                // this method again.
                if (Build.VERSION.SDK_INT > 22) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                            alertBuilder.setMessage("Permission to access the SD-CARD is required for this app to Download Audio.")
                                    .setTitle("Permission required");

                            alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            99);
                                }
                            });

                            AlertDialog alert = alertBuilder.create();
                            alert.show();
                        } else {

                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    99);
                        }
                    } else {
                        if (arrString.length > 0) {
                            for (int i = 0; i < arrString.length; i++) {
                                if (arrString[i] == null) {
                                    continue;
                                }
                                String path = "http://files.example/resources/oxford/english/mp3/" + arrString[i];
                                // Both tasks use id 1 and report to the same four callbacks, which
                                // ignore the id. The first to finish closes the popup.
                                downloadTask = new DownloadTask(getActivity(), 1, arrString[i], this);
                                downloadTask.execute(new String[]{path});
                            }
                        }
                    }
                } else {
                    if (arrString.length > 0) {
                        for (int i = 0; i < arrString.length; i++) {
                            if (arrString[i] == null) {
                                continue;
                            }
                            String path = "http://files.example/resources/oxford/english/mp3/" + arrString[i];
                            downloadTask = new DownloadTask(getActivity(), 1, arrString[i], this);
                            downloadTask.execute(new String[]{path});
                        }
                    }
                }

            } else {
                // Request code 456 is matched in onActivityResult.
                Intent intent = new Intent(getActivity(), ConfirmNotification2Activity.class);
                intent.putExtra("TITLE", getResources().getString(R.string.notification));
                intent.putExtra("DESCRIPTION", getResources().getString(R.string.want_delete_file));
                intent.putExtra("BTN_OK", getResources().getString(R.string.confirm));
                intent.putExtra("TYPE", "");
                startActivityForResult(intent, 456);
            }

        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_spelling), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1456 with STATUS "OK" deletes the files; anything else leaves them in
        // place.
        if (requestCode == 456 && resultCode == 1456) {
            if (data.getStringExtra("STATUS").equals("OK")) {
                DeleteFileMp3Local();
                Toast.makeText(getActivity(), getResources().getString(R.string.success_delete_file), Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Code 99 makes sure the audio folder exists and retries the download once granted. Code 100
     * makes the recording folder, even before checking the grant, then starts recording only if
     * the first permission was granted. Below API 23 nothing here runs.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {

        // check build and version
        if (Build.VERSION.SDK_INT > 22) {
            switch (requestCode) {
                case 99: {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        if (Environment.getExternalStorageDirectory().exists()) {
                            File dir = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict");
                            if (!dir.exists()) {
                                dir.mkdir();
                            }
                        } else {
                            // When external storage reports no directory, the folder is made under
                            // the app's internal files directory.
                            File dir = new File(getActivity().getFilesDir().getAbsolutePath() + "/american.oxford.dict");
                            if (!dir.exists()) {
                                dir.mkdir();
                            }
                        }
                        CallDownload();
                    } else {
                        Toast.makeText(getActivity(), "App does not download this file because you have denied permission access SD-CARD.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 100: {
                    if (Environment.getExternalStorageDirectory().exists()) {
                        File dir = new File(Environment.getExternalStorageDirectory() + "/american.oxford.record");
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                    } else {
                        File dir = new File(getActivity().getFilesDir().getAbsolutePath() + "/american.oxford.record");
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                    }
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) startRecording();
                    break;
                }
            }
        }
    }

    /**
     * Clears the cache icon, shows the download ring and creates the handler that copies
     * progressdow onto the ring. The handler is bound to the looper of the thread calling onStart.
     */
    @Override
    public void onStart(int downloadId, int total) {
        ivSa.setSelected(false);
        rlPopupDownMp3.setVisibility(View.VISIBLE);
        progress_bar_download.setVisibility(View.VISIBLE);
        is_download = true;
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
                    default:

                        break;
                }
            }
        };
    }

    /**
     * Marks the word as cached, shows a toast and runs the ad hit check.
     */
    @Override
    public void onSuccess(int downloadId, int total, File file) {
        is_download = false;
        rlPopupDownMp3.setVisibility(View.GONE);
        progress_bar_download.setVisibility(View.GONE);
        ivSa.setSelected(true);
        Toast.makeText(getActivity(), getResources().getString(R.string.cache_file_success), Toast.LENGTH_SHORT).show();
        showHitsAds();
    }

    @Override
    public void onFailure(int downloadId, int total, String message) {
        // A failed download closes the popup and says so, and a later tap can try again.
        is_download = false;
        rlPopupDownMp3.setVisibility(View.GONE);
        progress_bar_download.setVisibility(View.GONE);
        Toast.makeText(getActivity(), "Download error: " + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdate(int downloadId, int total, final int percent) {
        // Each update starts a short thread that records the percentage and posts message 0. The
        // handler then applies progressdow on its own thread while is_download is true.
        new Thread(new Runnable() {

            @Override
            public void run() {
                progress_bar_download.setProgress(percent);
                progressdow = percent;
                mHandlerDow.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Selects the cache icon only when every non-empty name exists in one folder: the external
     * dict folder first, then the internal one. For example, Brex only in the external folder and
     * Amex only in the internal folder gives unselected, since neither folder has both.
     */
    private void CheckExistFileMp3Local() {
        if (!word.getBrex().equals("") && !word.getAmex().equals("")) {
            String filename, filename1;
            filename = word.getBrex();
            filename1 = word.getAmex();

            File fileMp3 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + filename);
            File fileMp32 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + filename1);
            if (fileMp3.exists() && fileMp32.exists()) {
                ivSa.setSelected(true);
            } else {
                fileMp3 = new File(getActivity().getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + filename);
                fileMp32 = new File(getActivity().getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + filename1);
                if (fileMp3.exists() && fileMp32.exists()) {
                    ivSa.setSelected(true);
                } else
                    ivSa.setSelected(false);
            }
        } else {
            if (!word.getBrex().equals("")) {
                String filename = word.getBrex();
                File fileMp3 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + filename);
                if (fileMp3.exists()) {
                    ivSa.setSelected(true);
                } else {
                    fileMp3 = new File(getActivity().getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + filename);
                    if (fileMp3.exists()) {
                        ivSa.setSelected(true);
                    } else
                        ivSa.setSelected(false);
                }
            } else {
                if (!word.getAmex().equals("")) {
                    String filename1 = word.getAmex();
                    File fileMp32 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + filename1);
                    if (fileMp32.exists()) {
                        ivSa.setSelected(true);
                    } else {
                        fileMp32 = new File(getActivity().getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + filename1);
                        if (fileMp32.exists()) {
                            ivSa.setSelected(true);
                        } else
                            ivSa.setSelected(false);
                    }
                } else {
                    ivSa.setSelected(false);
                }
            }

        }

    }

    /**
     * Needs storage permission. With both names, the external pair is deleted when both exist,
     * otherwise the internal pair is tried. Because of &&, a failed first delete skips the second.
     * The icon clears only on success. A single name tries the external file, then the internal
     * one.
     */
    private void DeleteFileMp3Local() {
        if (PermissionUtils.isGrantExternalRW(getActivity())) {
            if (!word.getBrex().equals("") && !word.getAmex().equals("")) {
                String filename, filename1;
                filename = word.getBrex();
                filename1 = word.getAmex();

                File fileMp3 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + filename);
                File fileMp32 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + filename1);
                if (fileMp3.exists() && fileMp32.exists()) {
                    if (fileMp3.delete() && fileMp32.delete()) {
                        ivSa.setSelected(false);
                    }
                } else {
                    fileMp3 = new File(getActivity().getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + filename);
                    fileMp32 = new File(getActivity().getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + filename1);
                    if (fileMp3.delete() && fileMp32.delete()) {
                        ivSa.setSelected(false);
                    }
                }
            } else {
                if (!word.getBrex().equals("")) {
                    String filename = word.getBrex();
                    File fileMp3 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + filename);
                    if (fileMp3.delete())
                        ivSa.setSelected(false);
                    else {
                        fileMp3 = new File(getActivity().getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + filename);
                        if (fileMp3.delete())
                            ivSa.setSelected(false);
                    }
                } else {
                    if (!word.getAmex().equals("")) {
                        String filename1 = word.getAmex();
                        File fileMp32 = new File(Environment.getExternalStorageDirectory() + "/american.oxford.dict/" + filename1);
                        if (fileMp32.delete())
                            ivSa.setSelected(false);
                        else {
                            fileMp32 = new File(getActivity().getFilesDir().getAbsolutePath() + "/american.oxford.dict/" + filename1);
                            if (fileMp32.delete())
                                ivSa.setSelected(false);
                        }
                    } else {
                        ivSa.setSelected(false);
                    }
                }
            }
        } else {

            Toast.makeText(getActivity(), "No file permissions", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tints the popup by theme colour; colours other than the three listed keep the layout's own
     * background. Zoom must already be set up by LoadContent, since wsettings is used directly.
     */
    private void ShowPopupChangeSizeContent(View v) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.popup_change_size_content, null);
        RelativeLayout rlWrapSize = (RelativeLayout) view.findViewById(R.id.rlWrapSize);
        String color = Session.getColorTheme(getActivity());
        if (color.equals("#025197")) {
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_pop));
        } else {
            if (color.equals("#03AE9E")) {
                rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_pop));
            } else {
                if (color.equals("#B80E1D")) {
                    rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_pop));
                }
            }
        }

        SeekBar seekBar = (SeekBar) view.findViewById(R.id.sbSize);
        // The bar runs 0 to 200, and each move applies and stores the zoom at once. Dragging to
        // 150 shows text at 150 percent.
        seekBar.setMax(200);
        seekBar.setProgress(Session.getSizeContent(getActivity()));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                wsettings.setTextZoom(i);
                Session.setSizeContent(getActivity(), i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        PopupWindow popup = new PopupWindow(getActivity());
        popup.setContentView(view);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // An empty background drawable together with outside-touchable lets a tap outside dismiss
        // the popup.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(v);
    }

    /**
     * Only shows or hides the recording panel and flips the voice icon; recording starts from the
     * play button inside the panel.
     */
    private void Record() {
        if (!ivVoice.isSelected()) {
            ivVoice.setSelected(true);
            rlRecord.setVisibility(View.VISIBLE);
        } else {
            ivVoice.setSelected(false);
            rlRecord.setVisibility(View.GONE);
        }
    }

    /**
     * The play icon's flag is the recording state. It is flipped first, and the timers read it.
     * While recording, replay and save are disabled, and stopping re-enables them.
     */
    private void CallRecord() {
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

    // Recording Start/Stop
    private void onRecord(boolean start) {
        // With storage already granted only the microphone is requested; otherwise both are
        // requested together. Because of &&, Activity.checkSelfPermission is reached only on API
        // 23 and above, where it exists. Code 100 resumes in onRequestPermissionsResult.
        if (start) {
            if (PermissionUtils.isGrantExternalRW(getActivity())) {
                if (Build.VERSION.SDK_INT > 22 && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                } else {
                    startRecording();
                }
            } else {
                if (Build.VERSION.SDK_INT > 22 && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                        || getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                } else {
                    startRecording();
                }

            }
        } else {
            stopRecording();
        }

    }

    /**
     * Assumes a player exists, which holds after startPlaying succeeded, since a failed start
     * clears the replay flag.
     */
    private void pausePlaying() {
        mPlayer.pause();
    }

    private void onPlay(boolean start) {
        if (start) {
            startPlaying();
        } else {
            pausePlaying();
        }
    }

    /**
     * Resets the counter, asks Base for a new recording file and creates a Record with status 0
     * and the current time. MediaRecorder must be configured in this order: source, format, output
     * file, encoder, then prepare and start. If prepare fails, the error is logged and the counter
     * is never started.
     */
    public void startRecording() {
        tvRecordReplay.setVisibility(View.GONE);
        recordTime = 0;
        tvRecordTime.setText(Base.getStringforTime(recordTime));
        ivRecordReplay.setSelected(false);


        HashMap<String, String> hash = Base.getRecordFile(getActivity());
        mFileName = hash.get("path");
        record = new Record(0, hash.get("filename"), hash.get("path"), "", 0, getCurentTime());
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();

            mRecorder.start();

            // Starts the one-second chain that counts while the play icon stays selected.
            updateTimeRecord();


        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, e.getMessage());
        }

    }

    /**
     * Stores the record with AddGhiAm before stopping, and keeps the returned value. When either
     * the recorder or the record is null, nothing is stopped or released here.
     */
    private void stopRecording() {
        try {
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
     * Opens the latest recording and starts the countdown from its length, so a 7-second recording
     * counts down from 7.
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
     * Clears the replay flag even when there is no player, which also ends the countdown chain.
     */
    private void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
        ivRecordReplay.setSelected(false);
    }


    // Counts the recording time once per second while recording
    private void updateTimeRecord() {
        Runnable timeUpdaterRunnable = new Runnable() {
            @Override
            public void run() {

                if (ivRecordPlay.isSelected()) {
                    recordTime++;
                    tvRecordTime.setText(Base.getStringforTime(recordTime));
                    // re run
                    updateTimeRecord();

                }
            }

        };
        handlerTimeRecord.postDelayed(timeUpdaterRunnable, 1000);
    }

    /**
     * Counts down while replay is selected. With playTime 3 the label shows 2, 1 and 0 on the
     * first three ticks. The fourth tick finds 0, hides the label and stops the player.
     */
    private void updateTimePlay() {
        Runnable timeUpdaterRunnable = new Runnable() {
            @Override
            public void run() {

                if (ivRecordReplay.isSelected()) {

                    if (playTime > 0) {
                        tvRecordReplay.setVisibility(View.VISIBLE);
                        playTime--;
                        tvRecordReplay.setText(Base.getStringforTime(playTime));
                        // re run
                        updateTimePlay();
                    } else {
                        tvRecordReplay.setVisibility(View.GONE);
                        ivRecordReplay.setSelected(false);
                        stopPlaying();
                    }

                }
            }

        };
        handlerTimeRecord.postDelayed(timeUpdaterRunnable, 1000);
    }

    /**
     * Releases the recorder without stop() and the player, and clears their icon flags so both
     * timer chains end at their next tick.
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

    /**
     * Formats the time as "yyyy-MM-dd HH:mm:ss" in a fixed zone, not the device's own, so every
     * stored time shares one zone.
     */
    public String getCurentTime() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        return sdf.format(new Date());
    }
}
