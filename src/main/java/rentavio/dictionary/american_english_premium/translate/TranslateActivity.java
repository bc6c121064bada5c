/*
 * Screen that translates typed text between the two languages coded "en" and "th", shows the
 * result, and can copy, share or play it aloud. Taps go through onClick to DoiTrans, Translate or
 * Spelling. The language pair lives in hashMapTrans, which is loaded from Session and reloaded
 * after each swap. Translate stores the server reply in trans, and Spelling needs that reply
 * before it can ask TranslateInterator for audio and hand it to OpenMp3AsyncTask. Network state is
 * checked before each request and again before playback.
 */
package rentavio.dictionary.american_english_premium.translate;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.listener.OpenMp3AsyncTask;
import rentavio.dictionary.american_english_premium.menu.MenuMoreAppDrawnerFragment;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.utils.BaseSettup;
import rentavio.dictionary.american_english_premium.utils.MyActivity;
import rentavio.dictionary.american_english_premium.utils.NetworkUtils;
import rentavio.dictionary.american_english_premium.utils.Session;

/**
 * The activity registers itself as the click listener for every tappable view, so onClick
 * dispatches by view id.
 */
public class TranslateActivity extends MyActivity implements View.OnClickListener {
    ImageView ivClose, ivMore, ivCopy, ivTranslateShare, ivSpeaker;
    RelativeLayout rlWrapper, rlContent, rlDoiTrans, rlButtonTrans, rlBoxTranslated;
    ProgressBar progressBar, progressBarTrans, progressBarPhatAm;
    TextView tvSource, tvTranslated, tvTranslatedResult, tvAc, tvNotification;
    EditText etSource;

    DrawerLayout drawerLayout = null;
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        // InitID must run first, because the drawer setup below and every later handler use the
        // views it looks up.
        InitID();
        // One interator is reused for all requests, and it keeps this activity as the context for
        // the token lookup.
        translateInterator = new TranslateInterator(this);

        MenuMoreAppDrawnerFragment drawerFragment = (MenuMoreAppDrawnerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // Set up the drawer.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);
        // The map must hold both "source" and "translate": a missing key makes get return null and
        // the equals call throw. Values other than "en" or "th" leave the label text from the
        // layout.
        hashMapTrans = Session.getTransSwitch(TranslateActivity.this);
        if (hashMapTrans.get("source").equals("en")) {
            tvSource.setText(getResources().getString(R.string.trans_1));
        } else if (hashMapTrans.get("source").equals("th")) {
            tvSource.setText(getResources().getString(R.string.trans_2));
        }
        if (hashMapTrans.get("translate").equals("en")) {
            tvTranslated.setText(getResources().getString(R.string.trans_1));
        } else if (hashMapTrans.get("translate").equals("th")) {
            tvTranslated.setText(getResources().getString(R.string.trans_2));
        }

        BaseSettup baseSettup = new BaseSettup(this);
        // Places the footer banner using the wrapper and content layouts found in InitID.
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlWrapper, rlContent);
    }

    /**
     * Looks up every view once and wires the seven clickable ones to this activity.
     */
    private void InitID() {
        ivClose = (ImageView) findViewById(R.id.ivClose);
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBarTrans = (ProgressBar) findViewById(R.id.progressBarTrans);
        tvSource = (TextView) findViewById(R.id.tvSource);
        tvTranslated = (TextView) findViewById(R.id.tvTranslated);
        tvTranslatedResult = (TextView) findViewById(R.id.tvTranslatedResult);
        rlDoiTrans = (RelativeLayout) findViewById(R.id.rlDoiTrans);
        rlButtonTrans = (RelativeLayout) findViewById(R.id.rlButtonTrans);
        rlBoxTranslated = (RelativeLayout) findViewById(R.id.rlBoxTranslated);
        etSource = (EditText) findViewById(R.id.etSource);
        tvAc = (TextView) findViewById(R.id.tvAc);
        ivCopy = (ImageView) findViewById(R.id.ivCopy);
        ivTranslateShare = (ImageView) findViewById(R.id.ivTranslateShare);
        ivSpeaker = (ImageView) findViewById(R.id.ivSpeaker);
        progressBarPhatAm = (ProgressBar) findViewById(R.id.progressBarPhatAm);
        tvNotification = (TextView) findViewById(R.id.tvNotification);
        ivMore = (ImageView) findViewById(R.id.ivMore);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);


        ivClose.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        rlDoiTrans.setOnClickListener(this);
        rlButtonTrans.setOnClickListener(this);
        ivCopy.setOnClickListener(this);
        ivTranslateShare.setOnClickListener(this);
        ivSpeaker.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids that are not listed fall through with no action.
        switch (view.getId()) {
            case R.id.ivClose:
                finish();
                break;
            case R.id.ivMore:
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.rlDoiTrans:
                DoiTrans();
                break;
            case R.id.rlButtonTrans:
                Translate();
                break;
            case R.id.ivCopy:
                // Copies the result view's current text, which after a failed reply is still the
                // previous result.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", tvTranslatedResult.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(TranslateActivity.this, "Copy success", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ivTranslateShare:
                // Sends the result text to any app that accepts plain text, with an empty chooser
                // title.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, tvTranslatedResult.getText().toString());
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, ""));
                break;
            case R.id.ivSpeaker:
                Spelling();
                break;
        }
    }

    /**
     * Holds the current language pair, keyed "source" and "translate", each "en" or "th". onCreate
     * and DoiTrans replace it from Session.
     */
    HashMap<String, String> hashMapTrans = new HashMap<>();

    /**
     * Swaps the pair. With source "en" it stores ("th", "en") and shows trans_2 over trans_1; with
     * source "th" it does the reverse. The map is reloaded afterwards because it is only a
     * snapshot: without the reload, a second tap would test the old source and store the same pair
     * again.
     */
    private void DoiTrans() {
        if (hashMapTrans.get("source").equals("en")) {
            Session.setTransSwitch(TranslateActivity.this, "th", "en");
            tvSource.setText(getResources().getString(R.string.trans_2));
            tvTranslated.setText(getResources().getString(R.string.trans_1));
        } else if (hashMapTrans.get("source").equals("th")) {
            Session.setTransSwitch(TranslateActivity.this, "en", "th");
            tvSource.setText(getResources().getString(R.string.trans_1));
            tvTranslated.setText(getResources().getString(R.string.trans_2));
        }
        hashMapTrans = Session.getTransSwitch(TranslateActivity.this);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open right-side drawer first and leaves the screen only when the drawer
        // is shut.
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) mDrawerLayout.closeDrawer(Gravity.RIGHT);
        else super.onBackPressed();
    }

    TranslateInterator translateInterator;
    /**
     * Last reply from the server, null until the first one arrives; Spelling refuses to run while
     * it is null.
     */
    Trans trans = null;

    private void Translate() {
        // Checks connectivity first, then rejects empty input before any request, each case with
        // its own toast.
        if (NetworkUtils.hasNetWork(TranslateActivity.this)) {
            String word = etSource.getText().toString();
            if (word.length() > 0) {
                // The spinner replaces tvAc until a reply arrives, and either callback swaps them back.
                progressBarTrans.setVisibility(View.VISIBLE);
                tvAc.setVisibility(View.GONE);
                String source_lan = hashMapTrans.get("source");
                String translated_lang = hashMapTrans.get("translate");
                translateInterator.TransServer(word, source_lan, translated_lang, new LoadCallBackListenerOut<Trans>() {
                    @Override
                    public void onSuccess(Trans translation) {
                        // The reply is stored even when result is not "success", so Spelling works
                        // from whatever reply came last.
                        trans = translation;
                        progressBarTrans.setVisibility(View.GONE);
                        tvAc.setVisibility(View.VISIBLE);
                        String result = translation.getResult();
                        // Only "success" updates the result view; any other result leaves the
                        // previous text in place and shows a toast.
                        if (result.equals("success")) {
                            tvTranslatedResult.setText(translation.translated_text);

                        } else {
                            Toast.makeText(TranslateActivity.this, "Empty", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onErrorNoNetwork(Trans trans) {
                        progressBarTrans.setVisibility(View.GONE);
                        tvAc.setVisibility(View.VISIBLE);
                        Toast.makeText(TranslateActivity.this, getResources().getString(R.string.again), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(this, "Empty value", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(TranslateActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plays the last reply aloud in two steps. TransPlayMp3 asks the server for an audio_files
     * value by translation id, then OpenMp3AsyncTask plays it while the speaker view shows a wave
     * animation.
     */
    private void Spelling() {
        if (trans != null) {
            // The speaker is hidden behind the spinner for the whole request, and the playback
            // listener below decides when it shows again.
            progressBarPhatAm.setVisibility(View.VISIBLE);
            ivSpeaker.setVisibility(View.GONE);
            translateInterator.TransPlayMp3(trans, new LoadCallBackListenerOut<String>() {
                @Override
                public void onSuccess(String audioFiles) {

                    try {

                        // Clearing the image lets the wave background show; getBackground then
                        // returns the AnimationDrawable that the listener starts and stops.
                        ivSpeaker.setImageBitmap(null);
                        ivSpeaker.setBackgroundResource(R.drawable.wave_animation);
                        // Declared final so the anonymous listener can capture it. If the drawable
                        // is not an AnimationDrawable, the cast throws and the catch below shows
                        // the retry toast.
                        final AnimationDrawable waveAnimation = (AnimationDrawable) ivSpeaker.getBackground();

                        // Connectivity is checked again after the reply and before
                        // OpenMp3AsyncTask runs; when offline, the speaker shows again with a toast.
                        boolean isConnect = NetworkUtils.hasNetWork(TranslateActivity.this);
                        if (isConnect) {
                            // Start and Success toggle the same pair of views: the spinner shows
                            // while loading, then the speaker with the running animation once
                            // loaded.
                            OpenMp3AsyncTask.Mp3AsyncTaskListener listener = new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                @Override
                                public void Start() {
                                    ivSpeaker.setVisibility(View.GONE);
                                    progressBarPhatAm.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void Success() {
                                    ivSpeaker.setVisibility(View.VISIBLE);
                                    progressBarPhatAm.setVisibility(View.GONE);
                                    waveAnimation.start();
                                }

                                @Override
                                public void PlayDone() {
                                    // Stops the animation and puts the static speaker icon back as
                                    // the background, ready for the next tap.
                                    progressBarPhatAm.setVisibility(View.GONE);
                                    waveAnimation.stop();
                                    ivSpeaker.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_speaker_white));
                                }
                            };
                            // Runs asynchronously, so the listener callbacks drive all remaining
                            // view changes.
                            OpenMp3AsyncTask openMp3AsyncTask = new OpenMp3AsyncTask(TranslateActivity.this, audioFiles, "", listener);
                            openMp3AsyncTask.execute();
                        } else {
                            progressBarPhatAm.setVisibility(View.GONE);
                            ivSpeaker.setVisibility(View.VISIBLE);
                            Toast.makeText(TranslateActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any exception while setting up playback ends here with a retry toast,
                        // and the speaker shows again for the retry.
                        progressBarPhatAm.setVisibility(View.GONE);
                        ivSpeaker.setVisibility(View.VISIBLE);
                        Toast.makeText(TranslateActivity.this, getResources().getString(R.string.again), Toast.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void onErrorNoNetwork(String s) {
                    progressBarPhatAm.setVisibility(View.GONE);
                    ivSpeaker.setVisibility(View.VISIBLE);
                    Toast.makeText(TranslateActivity.this, getResources().getString(R.string.again), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // Without a stored reply there is nothing to pronounce.
            Toast.makeText(this, getResources().getString(R.string.empty), Toast.LENGTH_SHORT).show();
        }
    }
}
