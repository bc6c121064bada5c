/*
 * Shows one dictionary entry in a WebView and surrounds it with pronunciation playback, audio
 * download and delete, a favourite toggle, voice recording, copy and font-size controls.
 * onCreateView reads the word list, position and view type from the host activity's intent, wires
 * the views, then calls LoadContent, which refreshes the toolbar state and asks
 * WordDetailPresenterLongman for the entry. ResultDetail, the FragmentDetailLongmanView callback,
 * builds the HTML page and intercepts its links, which feed new codes back into LoadContent. The
 * fields word, topic and type_view carry the current entry between these steps, and every instance
 * of the class shares the static list and index. Recording runs through mRecorder, mPlayer and
 * handlerTimeRecord, with a Record row stored through WordDetailInterator.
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
import java.util.Random;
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
import rentavio.dictionary.american_english_premium.model.entity.TopicWord;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.popup.ConfirmNotification2Activity;
import rentavio.dictionary.american_english_premium.presenter.WordDetailPresenterLongman;
import rentavio.dictionary.american_english_premium.utils.Base;
import rentavio.dictionary.american_english_premium.utils.BaseSettup;
import rentavio.dictionary.american_english_premium.utils.DialogInput;
import rentavio.dictionary.american_english_premium.utils.DownloadTask;
import rentavio.dictionary.american_english_premium.utils.DownloadTaskDelegate;
import rentavio.dictionary.american_english_premium.utils.NetworkUtils;
import rentavio.dictionary.american_english_premium.utils.PermissionUtils;
import rentavio.dictionary.american_english_premium.utils.Session;

public class FragmentDetailLongman extends Fragment implements View.OnClickListener, DownloadTaskDelegate, FragmentDetailLongmanView {
    /**
     * Bundle key under which newInstance stores the page number it is given.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    private static final String LOG_TAG = "TAGA";
    /**
     * Position of word inside list. It is static, so every instance of this fragment reads and
     * moves the same value, and onCreateView overwrites it from the intent each time a view is
     * built.
     */
    public static int index;
    /**
     * Entries the user can page through, taken from the intent's "objects" extra. It is static
     * like index, so the most recent onCreateView decides its contents for all instances.
     */
    public static ArrayList<Word> list;
    WordDetailPresenterLongman presenter;
    /**
     * Kept from LoadContent so ShowPopupChangeSizeContent can change the text zoom later; it stays
     * null until LoadContent has run once.
     */
    WebSettings wsettings;
    RelativeLayout rlLike, rlSa, rlSpeaker, rlTong, rlContent,
            rlSize, rlAudio, rlVoice, rlPopupDownMp3,
            rlRecord, rlSpeaker2, rlCopy, rlWrapper;
    TextView tvWord, tvDestination, tvNext, tvPrev, tvNotification;
    ImageView ivVoice, ivLike, ivSa, ivSpeaker, ivSpeaker2;
    ProgressBar progressBar, progressBarPhatAm, progressBarPhatAm2;
    /**
     * The entry on screen. LoadContent replaces it either from list at index or from a code
     * lookup, and every toolbar action reads it.
     */
    Word word;
    WordDetailInterator wordDetailInterator;
    View rootView;
    WebView webView;
    /**
     * Admob, adsInterator and ads are built in onCreateView; ads holds the ad settings read once
     * there, and S consults its open_video flag.
     */
    Admob admob = null;
    Ads ads = null;
    AdsInterator adsInterator = null;
    /**
     * Holds only the most recently started download task, although CallDownload may start two.
     */
    private DownloadTask downloadTask = null;
    /**
     * Created in onStart of a download and used by onUpdate to hand the latest percentage to the
     * ring, so onUpdate depends on onStart having run first.
     */
    private Handler mHandlerDow;
    /**
     * Last percentage received by onUpdate, read by mHandlerDow when it handles message 0.
     */
    private int progressdow = 0;
    private RingProgressBar progress_bar_download;
    /**
     * True between a download's onStart and its onSuccess or onFailure; mHandlerDow only moves the
     * ring while it is true.
     */
    boolean is_download = false;
    /**
     * Holds "" for a single entry, "topic" for a topic page with a short word list, or
     * "full-topic" for the long list. ResultDetail uses it for the list limit and for the show-all
     * link, and link handling rewrites it.
     */
    String type_view = "";
    /**
     * Set for topic pages, either from the intent or from a topic link, and cleared by a plain
     * entry link. ResultDetail only builds the topic cloud when it is non-null.
     */
    Topic topic = null;
    //Ghi âm
    private Integer recordTime = 0;
    private Integer playTime = 0;
    DialogInput dialog = null;
    /**
     * Row for the current recording. startRecording creates it with status 0 and stopRecording
     * stores it. A save gives it status 1, a name and a path, and save or cancel resets it to
     * null.
     */
    Record record = null;
    /**
     * One handler posts the one-second ticks for both the recording timer and the playback
     * countdown. It is created with the fragment, so the ticks run on the looper of the thread
     * that built it.
     */
    private final Handler handlerTimeRecord = new Handler();
    ImageView ivRecordPlay, ivRecordReplay;
    TextView tvRecordTime, tvRecordSave, tvRecordReplay;
    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;
    /**
     * Path of the latest recording. startRecording sets it, and both playback and the save
     * dialog's rename read it. It is static, so all instances share it.
     */
    private static String mFileName = null;
    LinearLayout lnRecord;
    /**
     * Builds a fragment whose arguments carry only the page number; the entry itself comes from
     * the host activity's intent in onCreateView.
     */
    public static FragmentDetailLongman newInstance(int page) {

        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);

        FragmentDetailLongman fragmentFirst = new FragmentDetailLongman();
        fragmentFirst.setArguments(args);

        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_word_detail_longman, null);
        admob = new Admob(getActivity());
        adsInterator = new AdsInterator(getActivity());
        ads = adsInterator.GetAds();
        // The host activity's intent must carry a "WORD" bundle holding "objects" as an ArrayList
        // of Word, plus "index" and "type"; without it the lines below throw a
        // NullPointerException.
        Bundle bundle = getActivity().getIntent().getBundleExtra("WORD");
        list = (ArrayList<Word>) bundle.getSerializable("objects");
        index = bundle.getInt("index");
        word = list.get(index);
        String type = bundle.getString("type");
        type_view = type;
        // InitID has to run before LoadContent, which sets visibility on the views it finds. The
        // presenter also has to exist before LoadContent is called, because LoadContent calls it.
        InitID();
        wordDetailInterator = new WordDetailInterator(getActivity());
        presenter = new WordDetailPresenterLongman(this, getActivity());
        //Load dữ liệu
        if (type.equals("")) {
            LoadContent("", type);
        } else if (type.equals("topic")) {
            topic = (Topic) bundle.getSerializable("topic");
            // The topic's word value is passed as the code, which LoadContent looks up with
            // GetOneWord because the type is "topic".
            LoadContent(topic.getWord(), type);
        }
        BaseSettup baseSettup = new BaseSettup(getActivity());
        // The shared setup places the footer banner, given rlTong and the recording panel.
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlTong, rlRecord);
        return rootView;
    }

    /**
     * Counts one "post" hit with the ad service and decides in its callback whether to show a
     * full-screen video ad. The open_video setting must be 1, and the returned post count must be
     * above 2 and divisible by 4: a count of 4 or 8 shows one, while 6, 3 or 0 do not. It runs at
     * the end of every LoadContent and after each successful download, so page turns, followed
     * links and downloads all add to the count. The ad listener callbacks do nothing.
     */
    private void S() {
        adsInterator.AddHitsAds("post", new LoadCallBackListenerOut<Hits>() {
            @Override
            public void onSuccess(Hits response) {
                if (ads.getOpen_video() == 1) {
                    if (response.getPost() > 2) {
                        if (response.getPost() % 4 == 0) {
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
            public void onErrorNoNetwork(Hits response) {

            }
        });
    }

    /**
     * Refreshes the whole screen for one entry. An empty code takes the entry at index from list.
     * Otherwise the code is looked up, by GetOneWord for topic pages and by GetWordCode for
     * everything else, and a null result leaves the previous word in place. The method then sets
     * the toolbar, favourite and download states, prepares the WebView and asks the presenter for
     * the entry's content.
     */
    public void LoadContent(String code, String type) {
        // Làm mới dữ liệu theo vị trí
        if (code.equals("")) {
            word = list.get(index);
        } else {
            //Kiểm tra type
            if (type.equals("topic")) {
                // The callbacks only assign word. The lines after this block read word directly,
                // so they use whatever word holds once the lookup call has returned.
                wordDetailInterator.GetOneWord(code, new LoadCallBackListenerOut<Word>() {
                    @Override
                    public void onSuccess(Word response) {
                        if (response != null) {
                            word = response;
                        }
                    }

                    @Override
                    public void onErrorNoNetwork(Word response) {

                    }
                });
            } else {
                wordDetailInterator.GetWordCode(code, new LoadCallBackListenerOut<Word>() {
                    @Override
                    public void onSuccess(Word response) {
                        if (response != null) {
                            word = response;
                        }
                    }

                    @Override
                    public void onErrorNoNetwork(Word response) {

                    }
                });
            }

        }

        // Each speaker button appears only when its pronunciation file name is non-empty, while
        // the download button is hidden only when both names are empty. A word with a British name
        // and an empty American name shows the first speaker and the download button but hides the
        // second speaker.
        if (word.getBre().length() == 0 || word.getBre().equals("") || word.getBre() == null) {
            rlSpeaker.setVisibility(View.GONE);
        } else {
            rlSpeaker.setVisibility(View.VISIBLE);
        }
        if (word.getAme().length() == 0 || word.getAme().equals("") || word.getAme() == null) {
            rlSpeaker2.setVisibility(View.GONE);
        } else {
            rlSpeaker2.setVisibility(View.VISIBLE);
        }
        if (word.getBre().length() == 0 && word.getAme().length() == 0) {
            rlSa.setVisibility(View.GONE);
        } else {
            rlSa.setVisibility(View.VISIBLE);
        }
        //Kiểm tra yêu thích
        presenter.CheckFavourite(word.getId(), new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                presenter.ResultCheckFavourite(response);
            }

            @Override
            public void onErrorNoNetwork(Boolean response) {

            }
        });
        //Kiểm tra file tồn tại trong bộ nhớ
        CheckExistFileMp3Local();
        // The spinner stays up and the WebView stays hidden until ResultDetail has loaded the
        // page. Text zoom comes from the saved size, a percentage, so a saved 120 shows text at
        // 120% of normal.
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        wsettings = webView.getSettings();
        wsettings.setTextZoom(Session.getSizeContent(getActivity()));
        webView.getSettings().setUseWideViewPort(true);
        // The page's scripts need JavaScript and DOM storage, so both are switched on here before
        // any page is loaded.
        wsettings.setJavaScriptEnabled(true);
        //Hỗ trợ localstorage
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // On success the presenter's ResultWordDetail receives the entry. Without a network the
        // spinner is hidden and a toast is shown, but the WebView stays hidden.
        presenter.WordDetail(word, new LoadCallBackListenerOut<Word>() {
            @Override
            public void onSuccess(Word response) {
                presenter.ResultWordDetail(response);
            }

            @Override
            public void onErrorNoNetwork(Word response) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        });
        // Every load counts toward the video ad through S, including page turns and followed
        // links.
        S();
    }

    /**
     * Finds every view this fragment uses and registers the fragment as their click listener;
     * onClick then dispatches on the view id.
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
        //Khởi tạo sự kiện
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
        rootView.findViewById(R.id.ivMore).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button maps to one action here. Only views registered in InitID, or otherwise given
        // this listener, reach this switch.
        switch (v.getId()) {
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
            // Paging moves the shared static index by one and reloads with an empty code, so
            // LoadContent takes the entry at the new position in list.
            case R.id.rlPrev:
                index--;
                //Load lại giao diện
                LoadContent("", "");

                break;
            case R.id.rlNext:
                index++;
                //Load lại giao diện
                LoadContent("", "");
                break;
            case R.id.ivRecordPlay:
                CallRecord();
                break;
            case R.id.ivRecordReplay:
                // The replay icon's selected state is the play state: selecting it starts playback
                // from the recorded file, and deselecting it pauses playback.
                ivRecordReplay.setSelected(!ivRecordReplay.isSelected());
                onPlay(ivRecordReplay.isSelected());
                break;
            case R.id.tvRecordSave:
                // Saving asks for a name. With a name, Base.replaceFileName renames the recording
                // file and returns its new "filename" and "path", and playback stops. The record
                // row, if any, is then updated to status 1 with those values. An empty name shows
                // a toast and returns before the panel is hidden or anything is reset. Cancel
                // hides the panel and drops record without touching the file or the stored row.
                dialog = new DialogInput(getActivity(), "Save Record?", "", true, true, new DialogInput.ProcessDialogInput() {
                    @Override
                    public void click_Ok(String text) {
                        if (text.length() > 0) {
                            HashMap<String, String> result = Base.replaceFileName(getActivity(), new File(mFileName), text);
                            Toast.makeText(getActivity(), "Finished, your voice has saved on your device", Toast.LENGTH_SHORT).show();
                            stopPlaying();
                            recordTime = 0;
                            tvRecordTime.setText(Base.getStringforTime(recordTime));
                            dialog.dismiss();
                            if (record != null) {
                                record.setName(result.get("filename"));
                                record.setStatus(1);
                                record.setPath(result.get("path"));
                                wordDetailInterator.UpdateGhiAm(record);
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please enter your voice name", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // After a successful save the panel closes and record is cleared, so the
                        // next recording starts a new row.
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
            // Tapping the recording panel closes it and discards the session. Playback stops, the
            // timer resets, and the recorder and player are released and set to null. When a
            // record exists, the stored rows with status 0, the unsaved ones, are deleted.
            // Clearing ivRecordPlay also ends the recording timer's loop on its next tick.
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
                // Opens the vocabulary group picker for the current entry, wrapped in a
                // VocabularyWord whose source is "dictionary".
                VocabularyGroupPicker.show(getActivity(), new VocabularyWord(0, null, word, null, null, null, "dictionary", 0));
                break;
            case R.id.rlCopy:
                // Copies only the headword text, not the definition, to the system clipboard.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", word.getWord());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), "You have copied", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rlSize:
                ShowPopupChangeSizeContent(v);
                break;
        }
    }

    /**
     * Sends the current heart state, 1 when selected and 0 otherwise, together with the language
     * switch and the word id. The heart then shows whatever boolean the presenter returns.
     */
    private void SetFavourite() {
        int status = ivLike.isSelected() ? 1 : 0;
        presenter.SetFavourite(Session.getLangSwitch(getActivity()), word.getId(), status, new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                ivLike.setSelected(response);
            }

            @Override
            public void onErrorNoNetwork(Boolean response) {

            }
        });
    }

    @Override
    public void ResultDetail(Word word) {
        // The previous page is cleared first: with clearView below API level 18, and by loading a
        // blank page on later levels.
        if (Build.VERSION.SDK_INT < 18) {
            webView.clearView();
        } else {
            webView.loadUrl("about:blank");
        }
        String bodyHTML = "";

        // The stored entry HTML names images and audio by bare file name. The remote images or mp3
        // base is put in front of each src, data-src-mp3 and CallImage argument, so src="cat.png"
        // becomes the images base followed by cat.png. An empty context skips this and leaves the
        // body empty.
        if (word.getContext().length() > 0) {
            bodyHTML = word.getContext().replace("src=\"", "src=\"http://media.dictionary.example/resources/longman/english/images/");
            bodyHTML = bodyHTML.replace("data-src-mp3=\"", "data-src-mp3=\"http://media.dictionary.example/resources/longman/english/mp3/");
            bodyHTML = bodyHTML.replace("CallImage('", "CallImage('http://media.dictionary.example/resources/longman/english/images/");
            bodyHTML = bodyHTML.replace("From English Dictionary - King", "From English Dictionary");


        }
        // Holds a small script that defines phat_am_1 and phat_am_2 for the page's scripts. They
        // hold the absolute paths of the downloaded British and American files, or empty strings
        // when a file is missing or storage permission is not granted.
        String put_mp3 = "";
        //Kiểm tra phát âm bre
        if (PermissionUtils.isGrantExternalRW(getActivity())) {
            //bre
            File file = new File(Environment.getExternalStorageDirectory() + "/" + "american.oxford.dict" + "/" + word.getBre());
            // A missing file leaves its variable empty, so the page is never given a path that
            // does not exist.
            file = file.exists() ? file : null;

            String bre = "";
            if (file != null) {
                bre = file.getAbsolutePath();
            }
            //am
            file = new File(Environment.getExternalStorageDirectory() + "/" + "american.oxford.dict" + "/" + word.getAme());
            file = file.exists() ? file : null;

            String ame = "";
            if (file != null) {
                ame = file.getAbsolutePath();
            }

            put_mp3 = put_mp3 + " <script type=\"text/javascript\">\n" +
                    "\tvar phat_am_1 = '" + bre + "';\n" +
                    "\tvar phat_am_2 = '" + ame + "';\n" +
                    " </script>";
        } else {
            put_mp3 = put_mp3 + " <script type=\"text/javascript\">\n" +
                    "\tvar phat_am_1 = '';\n" +
                    "\tvar phat_am_2 = '';\n" +
                    " </script>";
        }
        // The stylesheets in this page head are relative and resolve against the base URL given to
        // loadDataWithBaseURL, which places them in the css folder under the html asset folder;
        // the scripts use absolute asset URLs. The pronunciation script sits after the first
        // script and before init.js, so both variables exist before init.js runs.
        String str = "<!DOCTYPE html>\n" +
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
                "    <link href=\"html/css/font-awesome.min.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "\n" +
                "    <link href=\"https://fonts.googleapis.com/css?family=Open+Sans:700i\" rel=\"stylesheet\" type='text/css'>\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/html/js/jquery-3.2.1.min.js\"></script>\n" + put_mp3 +

                "   \t<script language=\"JavaScript\" type=\"text/javascript\" src=\"file:///android_asset/html/js/init.js\"></script>\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div  class=\"entry_content\">";

        // A one-element array lets the anonymous callback append to the topic HTML, since it
        // cannot assign a local variable. The cloud reaches the page only if GetListTopicWord
        // calls back before the array is read further down.
        String str_topic[] = {""};
        if (topic != null) {

            // A limit of 0 is passed for the full-topic view and 24 otherwise; how the limit is
            // applied is up to GetListTopicWord.
            int limit = type_view.equals("full-topic") ? 0 : 24;

            wordDetailInterator.GetListTopicWord(topic, limit, new LoadCallBackListenerOut<ArrayList<TopicWord>>() {
                @Override
                public void onSuccess(ArrayList<TopicWord> response) {
                    if(response.size()>0){
                        // Each link gets one of ten class names picked at random, so the cloud's
                        // styling changes from one render to the next. An empty response adds
                        // nothing.
                        String[] topics={"topic_1","topic_2","topic_3","topic_4","topic_5","topic_6","topic_7","topic_8","topic_9","topic_10"};
                        str_topic[0] = str_topic[0] + "<div class=\"topicCloud\">\n";
                        str_topic[0] = str_topic[0] + "<span class=\"topic_intro span\">Explore " + topic.getName() + " Topic</span>";
                        str_topic[0] = str_topic[0] + "<ul class=\"cloud\">";
                        for (int k = 0; k < response.size(); k++) {
                            String topic_ = topics[new Random().nextInt(topics.length)];
                            // Links are written as /dictionary/ plus the word code. Against the
                            // page's file base, a code of abc gives a URL whose path is
                            // /dictionary/abc, which shouldOverrideUrlLoading catches and loads.
                            str_topic[0] = str_topic[0] + "<li><a class=" +topic_+ " style=\"padding-right: 4px;text-align: justify;\"  href=\"/dictionary/" + response.get(k).getCode() + "\">" + response.get(k).getWord() + "</a></li>";
                        }
                        str_topic[0] = str_topic[0] + "</ul>";
                        if (type_view.equals("topic")) {
                            // Only the short topic view gets the show-all link. It leads to
                            // /full-topic/ plus the topic code, which reloads the same topic with
                            // the larger limit.
                            str_topic[0] = str_topic[0] + "<a class=\"topic_other\" href=\"/full-topic/" + topic.getCode() + "\">Show all entries from Topic: "+topic.getName()+"</a>";
                        }
                        str_topic[0] = str_topic[0] + "</div>\n";
                    }

                }

                @Override
                public void onErrorNoNetwork(ArrayList<TopicWord> response) {

                }
            });

        }

        StringBuilder data = new StringBuilder();
        data.append(str);

        // The headword title is added only when there is body HTML that is neither empty nor the
        // text "null".
        if (!bodyHTML.equals("null") && !bodyHTML.equals("") && bodyHTML != null)
            data.append("<h1 class=\"pagetitle\">" + word.getWord() + "</h1>");
        //Topic
        if (topic != null) {
            data.append(str_topic[0]);
        }
        //Noi dung
        if (bodyHTML.equals("null") || bodyHTML.equals("") || bodyHTML == null) {
            // An entry with no usable content hides the audio bar and shows a No Data paragraph in
            // place of the body.
            rlAudio.setVisibility(View.GONE);
            bodyHTML = "<p class=\"no-data\">No Data</p>";
        }

        data.append(bodyHTML).append("</div>\n" +
                "    \n" +
                "</body>\n" +
                "</html>");
        // File access lets the page read the assets and the downloaded pronunciation files named
        // in the script above.
        webView.getSettings().setAllowFileAccess(true);
        // The base URL makes relative links resolve under the html asset folder. The encoding is
        // UTF-8 and no history URL is given.
        webView.loadDataWithBaseURL("file:///android_asset/html", data.toString(), "text/html", "utf-8", null);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);


        // Page scripts reach this object as "OK". CallImage opens WordDetailPictureActivity with
        // the current word and the image URL the page passes, and the object is registered again
        // on each ResultDetail.
        webView.addJavascriptInterface(
                new Object() {
                    @JavascriptInterface
                    public void CallImage(String img) {
                        Intent intent = new Intent(getActivity(), WordDetailPictureActivity.class);
                        intent.putExtra("WORD", word);
                        intent.putExtra("IMG", img);
                        startActivity(intent);
                    }
                }, "OK");
        // Every link is handled here and true is returned each time, so the WebView never
        // navigates by itself. Paths under /dictionary/ clear the topic and load that code as a
        // plain entry. Paths under /topic/ and /full-topic/ first look up the topic, then load its
        // headword in topic mode, with type_view set to match. Any other path does nothing, and a
        // URL that cannot be parsed is only logged.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String urL) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    URL u = new URL(url);
                    if (u.getPath().startsWith("/dictionary/")) {
                        topic = null;
                        type_view = "";
                        String code = u.getPath().replace("/dictionary/", "");
                        // Passing "" as the type makes LoadContent look the code up with
                        // GetWordCode.
                        LoadContent(code, "");
                    } else if (u.getPath().startsWith("/topic/")) {
                        type_view = "topic";
                        String code = u.getPath().replace("/topic/", "");
                        // type_view is set before the lookup so that the rebuilt page uses the
                        // short list and includes the show-all link.
                        wordDetailInterator.GetOneTopic(code, new LoadCallBackListenerOut<Topic>() {
                            @Override
                            public void onSuccess(Topic response) {
                                topic = response;
                                // The "topic" type makes LoadContent fetch the headword with
                                // GetOneWord.
                                LoadContent(response.getWord(), "topic");
                            }

                            @Override
                            public void onErrorNoNetwork(Topic response) {

                            }
                        });

                    } else if (u.getPath().startsWith("/full-topic/")) {
                        // Setting "full-topic" makes ResultDetail pass a limit of 0 and leave out
                        // the show-all link.
                        type_view = "full-topic";
                        String code = u.getPath().replace("/full-topic/", "");
                        wordDetailInterator.GetOneTopic(code, new LoadCallBackListenerOut<Topic>() {
                            @Override
                            public void onSuccess(Topic response) {
                                topic = response;
                                LoadContent(response.getWord(), "topic");
                            }

                            @Override
                            public void onErrorNoNetwork(Topic response) {

                            }
                        });
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    @Override
    public void ResultCheckFavourite(boolean status) {
        ivLike.setSelected(status);
    }


    /**
     * Plays one pronunciation, "bre" for the first speaker and "ame" for the second. A file
     * already stored under the american.oxford.dict folder on external storage is played from
     * disk, which needs storage permission; otherwise it is streamed from the remote mp3 base,
     * which needs a network. During playback the speaker icon is swapped for the wave animation
     * and restored when playback ends. An empty file name shows an "Empty" toast, and any
     * exception is printed and swallowed.
     */
    private void Spelling(String type) {
        try {
            if (type.equals("bre")) {
                if (word.getBre().length() > 0) {
                    String objectBre = word.getBre();
                    String objectAme = word.getAme();
                    //Kiểm tra file tồn tại
                    File f = new File(Environment.getExternalStorageDirectory() + "/" + "american.oxford.dict" + "/" + objectBre);
                    //Kiểm tra file nếu ko tồn tại
                    if (!f.exists()) {
                        if (NetworkUtils.hasNetWork(getActivity())) {
                            ivSpeaker.setImageBitmap(null);
                            ivSpeaker.setBackgroundResource(R.drawable.wave_animation);
                            final AnimationDrawable frameAnimation = (AnimationDrawable) ivSpeaker.getBackground();
                            // The icon box is sized in dp scaled by screen density, here 22 by 20:
                            // at a density of 2.0 that is 44 by 40 pixels.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (getResources().getDisplayMetrics().density * 22.0F), (int) (getResources().getDisplayMetrics().density * 20.0F));
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ivSpeaker.setLayoutParams(params);
                            String mp3 = "http://media.dictionary.example/resources/longman/english/mp3/" + objectBre;
                            // Start hides the icon and shows the small spinner. Success shows the
                            // icon again and starts the wave, and PlayDone stops the wave and puts
                            // back the British icon.
                            new OpenMp3AsyncTask(getActivity(), mp3, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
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
                                    // Exceptions are caught here, such as the
                                    // IllegalStateException getResources throws if playback ends
                                    // after the fragment has left its activity.
                                    try {
                                        frameAnimation.stop();
                                        ivSpeaker.setBackgroundDrawable(getResources().getDrawable(R.drawable.bre_icon));
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (getResources().getDisplayMetrics().density * 22.0F), (int) (getResources().getDisplayMetrics().density * 20.0F));
                                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        ivSpeaker.setLayoutParams(params);
                                    } catch (Exception e) {

                                    }
                                }
                            }).execute();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        // Reading the local file needs storage permission; without it a toast is
                        // shown and nothing plays.
                        if (PermissionUtils.isGrantExternalRW(getActivity())) {

                            ivSpeaker.setImageBitmap(null);
                            ivSpeaker.setBackgroundResource(R.drawable.wave_animation);
                            final AnimationDrawable frameAnimation = (AnimationDrawable) ivSpeaker.getBackground();
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (getResources().getDisplayMetrics().density * 22.0F), (int) (getResources().getDisplayMetrics().density * 22.0F));
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ivSpeaker.setLayoutParams(params);

                            String url = f.getAbsolutePath();
                            new OpenMp3AsyncTask(getActivity(), url, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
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
                                    try {
                                        frameAnimation.stop();
                                        ivSpeaker.setBackgroundDrawable(getResources().getDrawable(R.drawable.bre_icon));
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (getResources().getDisplayMetrics().density * 22.0F), (int) (getResources().getDisplayMetrics().density * 20.0F));
                                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        ivSpeaker.setLayoutParams(params);
                                    } catch (Exception e) {

                                    }
                                }
                            }).execute();
                        } else {
                            Toast.makeText(getActivity(), "No file permissions", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Empty", Toast.LENGTH_SHORT).show();
                }
            } else if (type.equals("ame")) {
                // Follows the same flow as the British branch, but drives ivSpeaker2,
                // progressBarPhatAm2 and the American icon.
                if (word.getAme().length() > 0) {
                    String objectAme2 = word.getAme();
                    File f = new File(Environment.getExternalStorageDirectory() + "/" + "american.oxford.dict" + "/" + objectAme2);
                    if (!f.exists()) {
                        if (NetworkUtils.hasNetWork(getActivity())) {
                            ivSpeaker2.setImageBitmap(null);
                            ivSpeaker2.setBackgroundResource(R.drawable.wave_animation);
                            final AnimationDrawable frameAnimation = (AnimationDrawable) ivSpeaker2.getBackground();
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (getResources().getDisplayMetrics().density * 22.0F), (int) (getResources().getDisplayMetrics().density * 22.0F));
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ivSpeaker2.setLayoutParams(params);
                            String mp3 = "http://media.dictionary.example/resources/longman/english/mp3/" + objectAme2;
                            new OpenMp3AsyncTask(getActivity(), mp3, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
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
                                    try {
                                        frameAnimation.stop();
                                        ivSpeaker2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ame_icon));
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (getResources().getDisplayMetrics().density * 22.0F), (int) (getResources().getDisplayMetrics().density * 20.0F));
                                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        ivSpeaker2.setLayoutParams(params);
                                    } catch (Exception e) {

                                    }
                                }
                            }).execute();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        if (PermissionUtils.isGrantExternalRW(getActivity())) {

                            ivSpeaker2.setImageBitmap(null);
                            ivSpeaker2.setBackgroundResource(R.drawable.wave_animation);
                            final AnimationDrawable frameAnimation = (AnimationDrawable) ivSpeaker2.getBackground();
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (getResources().getDisplayMetrics().density * 22.0F), (int) (getResources().getDisplayMetrics().density * 20.0F));
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ivSpeaker2.setLayoutParams(params);

                            String url = f.getAbsolutePath();
                            new OpenMp3AsyncTask(getActivity(), url, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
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
                                    try {
                                        frameAnimation.stop();
                                        ivSpeaker2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ame_icon));
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (getResources().getDisplayMetrics().density * 22.0F), (int) (getResources().getDisplayMetrics().density * 20.0F));
                                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        ivSpeaker2.setLayoutParams(params);
                                    } catch (Exception e) {

                                    }
                                }
                            }).execute();
                        } else {
                            Toast.makeText(getActivity(), "No file permissions", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Empty", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the entry's pronunciation files, or asks to delete them when the download icon is
     * already selected. The names go into a two-slot array: both names when both are present,
     * otherwise the one present name in the first slot with the second left null. A British
     * "x.mp3" with an empty American name gives ["x.mp3", null] and one task. Above API level 22
     * storage permission is checked first. A missing permission is requested with code 99, after a
     * rationale dialog when the system asks for one.
     */
    private void CallDownload() {
        //Bắt đầu tải
        if ((word.getBre() != null && !word.getBre().equals("")) || (word.getAme() != null && !word.getAme().equals(""))) {
            String[] mp3 = new String[2];

            if (!word.getBre().equals("") && !word.getAme().equals("")) {
                mp3[0] = word.getBre();
                mp3[1] = word.getAme();
            } else if (!word.getBre().equals("")) {
                mp3[0] = word.getBre();
            } else if (!word.getAme().equals("")) {
                mp3[0] = word.getAme();
            }

            Session.getLangSwitch(getActivity()).equals("american-oxford");
            // A selected icon means the files are already stored, so the tap offers deletion
            // instead of a download.
            if (ivSa.isSelected() == false) {
                if (Build.VERSION.SDK_INT > 22) {
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            AlertDialog.Builder builder =
                                    new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                            builder.setMessage("Permission to access the SD-CARD is required for this app to Download Audio.")
                                    .setTitle("Permission required");

                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            99);
                                }
                            });

                            AlertDialog dialog = builder.create();

                            dialog.show();

                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            99);
                        }
                    } else {
                        // Each present name gets its own DownloadTask reporting to this fragment.
                        // Both tasks use the same callbacks, and those callbacks do not look at
                        // threadId.
                        if (mp3.length > 0) {
                            for (int i = 0; i < mp3.length; i++) {
                                String name = mp3[i];
                                // Only one pronunciation may be present
                                if (name == null) {
                                    continue;
                                }
                                String url = "";
                                url = "http://media.dictionary.example/resources/longman/english/mp3/" + mp3[i];
                                downloadTask = new DownloadTask(getActivity(), 1, name, this);
                                downloadTask.execute(url);
                            }
                        }
                    }
                } else {
                    if (mp3.length > 0) {
                        for (int i = 0; i < mp3.length; i++) {
                            String name = mp3[i];
                            // Only one pronunciation may be present
                            if (name == null) {
                                continue;
                            }
                            String url = "";
                            url = "http://media.dictionary.example/resources/longman/english/mp3/" + mp3[i];
                            downloadTask = new DownloadTask(getActivity(), 1, name, this);
                            downloadTask.execute(url);
                        }
                    }
                }
            } else {
                //Hiển thì dialog xác nhận
                Intent intent = new Intent(getActivity(), ConfirmNotification2Activity.class);
                intent.putExtra("TITLE", getResources().getString(R.string.notification));
                intent.putExtra("DESCRIPTION", getResources().getString(R.string.want_delete_file));
                intent.putExtra("BTN_OK", getResources().getString(R.string.confirm));
                intent.putExtra("TYPE", "");
                // The confirmation screen is expected to answer with result code 1456 and a STATUS
                // extra of "OK", after which onActivityResult deletes the local files.
                startActivityForResult(intent, 456);
            }
        } else {
            // Shown when neither pronunciation name is present.
            Toast.makeText(getActivity(), getResources().getString(R.string.no_spelling), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 456 paired with result code 1456 is handled, and data must then be
        // non-null and carry a STATUS extra.
        if (requestCode == 456 && resultCode == 1456) {
            if (data.getStringExtra("STATUS").equals("OK")) {
                //Thực hiện xóa Mp3
                DeleteFileMp3Local();
                Toast.makeText(getActivity(), getResources().getString(R.string.success_delete_file), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Results are acted on only above API level 22, the only case in which this fragment
        // requests permissions.
        if (Build.VERSION.SDK_INT > 22) {
            switch (requestCode) {
                // Code 99 is the storage request from CallDownload. On a grant, the download
                // folder is created on external storage, or in the app's files folder when the
                // external directory does not exist. CallDownload then runs again. A denial shows
                // a toast.
                case 99: {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (Environment.getExternalStorageDirectory().exists()) {
                            File folder = new File(Environment.getExternalStorageDirectory() + "/" + "american.oxford.dict");
                            if (!folder.exists()) {
                                folder.mkdir();
                            }
                        } else {
                            File folder = new File(getActivity().getFilesDir().getAbsolutePath() + "/" + "american.oxford.dict");
                            if (!folder.exists()) {
                                folder.mkdir();
                            }
                        }
                        CallDownload();

                    } else {
                        Toast.makeText(getActivity(), "App does not download this file because you have denied permission access SD-CARD.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Code 100 comes from onRecord. The recordings folder is created before the grant
                // is checked. Recording starts only if the first result was granted, and that
                // result is RECORD_AUDIO in both of onRecord's requests.
                case 100:
                    if (Environment.getExternalStorageDirectory().exists()) {
                        File folder = new File(Environment.getExternalStorageDirectory() + "/" + "american.oxford.record");
                        if (!folder.exists()) {
                            folder.mkdir();
                        }

                    } else {
                        File folder = new File(getActivity().getFilesDir().getAbsolutePath() + "/" + "american.oxford.record");
                        if (!folder.exists()) {
                            folder.mkdir();
                        }
                    }
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) startRecording();
                    break;
            }
        }
    }

    /**
     * Opens the download popup and clears the download icon until a success. It also builds the
     * handler that copies progressdow onto the ring when message 0 arrives. The Handler is bound
     * to the looper of the thread that calls onStart.
     */
    @Override
    public void onStart(int threadId, int status) {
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
                            progress_bar_download
                                    .setOnProgressListener(new RingProgressBar.OnProgressListener() {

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

    /**
     * A finished download closes the popup, marks the audio as stored, and counts one more hit
     * through S.
     */
    @Override
    public void onSuccess(int threadId, int status, File result) {
        is_download = false;
        rlPopupDownMp3.setVisibility(View.GONE);
        progress_bar_download.setVisibility(View.GONE);
        ivSa.setSelected(true);
        Toast.makeText(getActivity(), getResources().getString(R.string.cache_file_success), Toast.LENGTH_SHORT).show();
        S();
    }

    @Override
    public void onFailure(int threadId, int status, String error) {
        // A failed download closes the popup and says so, and a later tap can try again.
        is_download = false;
        rlPopupDownMp3.setVisibility(View.GONE);
        progress_bar_download.setVisibility(View.GONE);
        Toast.makeText(getActivity(), "Download error: " + error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdate(int threadId, int status, final int percent) {
        // Each update starts a short thread that stores the percentage in progressdow and sends
        // message 0. mHandlerDow turns that message into a ring update while is_download is true.
        new Thread(new Runnable() {
            public void run() {
                progress_bar_download.setProgress(percent);
                progressdow = percent;
                mHandlerDow.sendEmptyMessage(0);
            }
        }).start();

    }

    /**
     * Marks the download icon selected only when every non-empty pronunciation name has a stored
     * file. Each name is looked for first in the american.oxford.dict folder on external storage,
     * then in the same folder under the app's files directory. When both names are present, both
     * files must be in the same place. A British file on external storage with the American file
     * only in the app folder leaves the icon unselected.
     */
    private void CheckExistFileMp3Local() {
        if (word.getBre().equals("") && word.getAme().equals("")) {
            ivSa.setSelected(false);
        } else {
            if (!word.getBre().equals("") && !word.getAme().equals("")) {
                String objectBre = word.getBre();
                String objectAme = word.getAme();
                File f = new File(Environment.getExternalStorageDirectory() + "/" + "american.oxford.dict" + "/" + objectBre);
                File f2 = new File(Environment.getExternalStorageDirectory() + "/" + "american.oxford.dict" + "/" + objectAme);
                if (f.exists() && f2.exists()) {
                    ivSa.setSelected(true);
                } else {
                    File f1 = new File(getActivity().getFilesDir().getAbsolutePath() + "/" + "american.oxford.dict" + "/" + objectBre);
                    File f3 = new File(getActivity().getFilesDir().getAbsolutePath() + "/" + "american.oxford.dict" + "/" + objectAme);
                    if (f1.exists() && f3.exists()) {
                        ivSa.setSelected(true);
                    } else {
                        ivSa.setSelected(false);
                    }
                }
            } else if (!word.getBre().equals("")) {
                String objectBre = word.getBre();
                File f = new File(Environment.getExternalStorageDirectory() + "/" + "american.oxford.dict" + "/" + objectBre);
                if (f.exists()) {
                    ivSa.setSelected(true);
                } else {
                    File f1 = new File(getActivity().getFilesDir().getAbsolutePath() + "/" + "american.oxford.dict" + "/" + objectBre);
                    if (f1.exists()) {
                        ivSa.setSelected(true);
                    } else {
                        ivSa.setSelected(false);
                    }
                }
            } else if (!word.getAme().equals("")) {
                String objectAme = word.getAme();
                File f = new File(Environment.getExternalStorageDirectory() + "/" + "american.oxford.dict" + "/" + objectAme);
                if (f.exists()) {
                    ivSa.setSelected(true);
                } else {
                    File f1 = new File(getActivity().getFilesDir().getAbsolutePath() + "/" + "american.oxford.dict" + "/" + objectAme);
                    if (f1.exists()) {
                        ivSa.setSelected(true);
                    } else {
                        ivSa.setSelected(false);
                    }
                }
            } else {
                ivSa.setSelected(false);
            }
        }
    }

    /**
     * Deletes the stored pronunciation files, clearing the download icon only when the deletes
     * report success; without storage permission it only shows a toast. With both names, external
     * storage is used only when both files exist there, otherwise the app folder is tried. Because
     * of &&, a failed first delete skips the second. With one name, external storage is tried
     * first, and the app folder only if that delete fails.
     */
    public void DeleteFileMp3Local() {
        if (PermissionUtils.isGrantExternalRW(getActivity())) {
            if (word.getBre().equals("") && word.getAme().equals("")) {
                ivSa.setSelected(false);
            } else {
                if (!word.getBre().equals("") && !word.getAme().equals("")) {
                    String objectBre = word.getBre();
                    String objectAme = word.getAme();
                    File f = new File(Environment.getExternalStorageDirectory() + "/" + "american.oxford.dict" + "/" + objectBre);
                    File f2 = new File(Environment.getExternalStorageDirectory() + "/" + "american.oxford.dict" + "/" + objectAme);
                    if (f.exists() && f2.exists()) {
                        if (f.delete() && f2.delete()) {
                            ivSa.setSelected(false);
                        }
                    } else {
                        File f1 = new File(getActivity().getFilesDir().getAbsolutePath() + "/" + "american.oxford.dict" + "/" + objectBre);
                        File f3 = new File(getActivity().getFilesDir().getAbsolutePath() + "/" + "american.oxford.dict" + "/" + objectAme);
                        if (f1.delete() && f3.delete()) {
                            ivSa.setSelected(false);
                        }
                    }
                } else if (!word.getBre().equals("")) {
                    String objectBre = word.getBre();
                    File f = new File(Environment.getExternalStorageDirectory() + "/" + "american.oxford.dict" + "/" + objectBre);
                    if (f.delete()) {
                        ivSa.setSelected(false);
                    } else {
                        File f2 = new File(getActivity().getFilesDir().getAbsolutePath() + "/" + "american.oxford.dict" + "/" + objectBre);
                        if (f2.delete()) {
                            ivSa.setSelected(false);
                        }
                    }
                } else if (!word.getAme().equals("")) {
                    String objectAme = word.getAme();
                    File f = new File(Environment.getExternalStorageDirectory() + "/" + "american.oxford.dict" + "/" + objectAme);
                    if (f.delete()) {
                        ivSa.setSelected(false);
                    } else {
                        File f2 = new File(getActivity().getFilesDir().getAbsolutePath() + "/" + "american.oxford.dict" + "/" + objectAme);
                        if (f2.delete()) {
                            ivSa.setSelected(false);
                        }
                    }
                } else {
                    ivSa.setSelected(false);
                }
            }
        } else {
            Toast.makeText(getActivity(), "No file permissions", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the text-size popup below the tapped view. Its background follows the saved theme
     * colour, with three known colours; any other colour keeps the layout's own background. The
     * slider runs from 0 to 200 and starts at the saved size. Each move sets the WebView's text
     * zoom and saves the value, so 150 shows text at 150%. wsettings must already be set by
     * LoadContent.
     */
    private void ShowPopupChangeSizeContent(View img) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View popupView = inflater.inflate(R.layout.popup_change_size_content, null);
        RelativeLayout rlWrapSize = (RelativeLayout) popupView.findViewById(R.id.rlWrapSize);
        String theme_color = Session.getColorTheme(getActivity());
        if (theme_color.equals("#025197")) {
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_pop));
        } else if (theme_color.equals("#03AE9E")) {
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_pop));
        } else if (theme_color.equals("#B80E1D")) {
            rlWrapSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_pop));
        }
        SeekBar sbSize = (SeekBar) popupView.findViewById(R.id.sbSize);
        sbSize.setMax(200);
        sbSize.setProgress(Session.getSizeContent(getActivity()));
        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                wsettings.setTextZoom(progress);
                Session.setSizeContent(getActivity(), progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // create the popup window
        PopupWindow popupWindow = new PopupWindow(getActivity());
        popupWindow.setContentView(popupView);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(img);
    }

    //Ghi âm
    private void Record() {
        // The microphone button only shows or hides the recording panel, and its selected state
        // tracks which; recording itself starts from ivRecordPlay.
        if (ivVoice.isSelected() == false) {
            ivVoice.setSelected(true);
            rlRecord.setVisibility(View.VISIBLE);
        } else {
            ivVoice.setSelected(false);
            rlRecord.setVisibility(View.GONE);
        }

    }

    /**
     * Flips the record button and starts or stops recording to match. While recording, replay and
     * save are disabled so they cannot act on a file still being written, and they are enabled
     * again once it stops. The button's selected state also keeps the timer loop going.
     */
    private void CallRecord() {
        boolean new_state = !ivRecordPlay.isSelected();
        ivRecordPlay.setSelected(new_state);
        onRecord(new_state);
        tvRecordTime.setSelected(new_state);
        if (new_state) {
            ivRecordReplay.setEnabled(false);
            tvRecordSave.setEnabled(false);
        } else {
            ivRecordReplay.setEnabled(true);
            tvRecordSave.setEnabled(true);
        }
    }

    /**
     * Starting needs RECORD_AUDIO and storage permission for the file. If storage is already
     * granted only the microphone is requested; otherwise both are requested with code 100. On API
     * level 22 or lower, or when everything is granted, recording starts at once. While a request
     * is pending the button stays selected, and onRequestPermissionsResult starts recording on a
     * grant. Stopping always goes to stopRecording.
     */
    private void onRecord(boolean start) {
        if (start) {
            if (PermissionUtils.isGrantExternalRW(getActivity())) {
                if (Build.VERSION.SDK_INT > 22) {
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                                        100);
                    } else {
                        startRecording();
                    }
                } else {
                    startRecording();
                }

            } else {
                if (Build.VERSION.SDK_INT > 22) {
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                            getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        100);
                    } else {
                        startRecording();
                    }
                } else {
                    startRecording();
                }


            }
        } else {
            stopRecording();
        }
    }

    /**
     * Used by the replay toggle: true starts a new player, and false pauses the current one.
     */
    private void onPlay(boolean start) {
        if (start) {
            startPlaying();
        } else {
            pausePlaying();
        }
    }

    /**
     * Expects mPlayer to hold the player made by startPlaying, which stopPlaying sets back to
     * null.
     */
    private void pausePlaying() {
        mPlayer.pause();
    }

    /**
     * Begins a fresh recording. The replay countdown is hidden, the timer is reset, and
     * Base.getRecordFile supplies a new "path" and "filename". A Record with status 0 and the
     * current time is prepared before anything is written. The MediaRecorder calls follow the
     * order its state machine requires: source, format, output file, encoder, then prepare and
     * start. The one-second timer starts only when both prepare and start succeed.
     */
    public void startRecording() {
        tvRecordReplay.setVisibility(View.GONE);
        recordTime = 0;
        tvRecordTime.setText(Base.getStringforTime(recordTime));
        ivRecordReplay.setSelected(false);
        HashMap<String, String> result = Base.getRecordFile(getActivity());
        mFileName = result.get("path");
        record = new Record(0, result.get("filename"), result.get("path"), "", 0, getCurentTime());
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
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
     * Stores the record row before stopping the recorder. Nothing happens when there is no
     * recorder or no record.
     */
    private void stopRecording() {

        try {
            if (mRecorder != null && record != null) {
                // AddGhiAm's return value replaces record, so a later save updates that stored
                // row.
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
     * Plays the last recording from mFileName and starts the countdown from the recorded length,
     * so a 5-second recording counts down from 5.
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
     * Releases any player, clears the field and deselects replay; it also works when no player is
     * present.
     */
    private void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
        ivRecordReplay.setSelected(false);
    }

    /**
     * Schedules one tick a second later. Each tick adds a second and schedules the next only while
     * the record button is selected, so deselecting it ends the loop. After three ticks recordTime
     * is 3 and the label shows that time.
     */
    private void updateTimeRecord() {
        Runnable updateTask = new Runnable() {
            @Override
            public void run() {
                if (ivRecordPlay.isSelected()) {
                    recordTime++;
                    tvRecordTime.setText(Base.getStringforTime(recordTime));
                    updateTimeRecord();
                }
            }
        };
        handlerTimeRecord.postDelayed(updateTask, 1000);
    }

    /**
     * Counts playTime down once a second while replay is selected. With playTime 5, the ticks show
     * 4, 3, 2, 1 and 0; the next tick finds 0, hides the label and stops the player. Deselecting
     * replay ends the loop without scheduling another tick.
     */
    private void updateTimePlay() {
        Runnable updateTask = new Runnable() {
            @Override
            public void run() {
                if (ivRecordReplay.isSelected()) {
                    if (playTime > 0) {
                        tvRecordReplay.setVisibility(View.VISIBLE);
                        playTime--;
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
        handlerTimeRecord.postDelayed(updateTask, 1000);
    }

    /**
     * On stop, the recorder and player are released and their buttons deselected, which also ends
     * the timer loops on their next tick.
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
     * Formats the current moment as year-month-day and 24-hour time in the fixed Asia/Ho_Chi_Minh
     * zone rather than the device zone; startRecording stores the result in the Record.
     */
    public String getCurentTime() {
        SimpleDateFormat dateFormatUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormatUTC.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        return dateFormatUTC.format(new Date());
    }

}
