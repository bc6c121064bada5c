/*
 * Shows the pronunciation guide page from the app assets in a themed screen with a close button
 * and a footer banner. onCreate binds the views, tints the status bar and top bar from the saved
 * theme, then LoadPro sets up the WebView and loads the page.
 */
package rentavio.dictionary.american_english_premium.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.model.TopicInterator;
import rentavio.dictionary.american_english_premium.model.WordDetailInterator;
import rentavio.dictionary.american_english_premium.utils.BaseSettup;
import rentavio.dictionary.american_english_premium.utils.Session;

public class PronunciationActivity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout rlTopBar,rlWrapper,rlContent;
    ImageView ivClose;
    WebView webviewTopic;
    WebSettings wsettings;
    WordDetailInterator wordDetailInterator;
    TopicInterator topicInterator = null;
    ProgressBar progressBarTopic;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pronunciation);
        InitId();
        SetColorStatusBar();
        topicInterator = new TopicInterator(this);
        wordDetailInterator = new WordDetailInterator(this);
        LoadPro();
        BaseSettup baseSettup = new BaseSettup(this);
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1),rlWrapper,rlContent);
    }

    private void InitId(){
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        webviewTopic = (WebView) findViewById(R.id.webviewTopic);
        // This screen also binds the progress bar, which LoadPro shows and hides.
        progressBarTopic = (ProgressBar) findViewById(R.id.progressBarTopic);
        ivClose.setOnClickListener(this);
    }
    /**
     * loadUrl only starts loading and returns at once, so the progress bar is shown and hidden
     * again within this call, and the WebView is made visible before the page has rendered.
     */
    private void LoadPro(){
        progressBarTopic.setVisibility(View.VISIBLE);
        webviewTopic.setVisibility(View.GONE);
        webviewTopic.setVisibility(View.GONE);
        wsettings = webviewTopic.getSettings();
        // Text zoom is the user's saved content size as a percentage, read through Session like
        // the other WebView screens.
        wsettings.setTextZoom(Session.getSizeContent(this));
        webviewTopic.getSettings().setUseWideViewPort(true);
        wsettings.setJavaScriptEnabled(true);
        webviewTopic.getSettings().setDomStorageEnabled(true);
        webviewTopic.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webviewTopic.getSettings().setAllowFileAccess(true);
        webviewTopic.loadUrl("file:///android_asset/html/pronunciation.html");
        webviewTopic.setVisibility(View.VISIBLE);
        progressBarTopic.setVisibility(View.GONE);
    }
    /**
     * The status bar is tinted only from Lollipop on, the top bar always, so rlTopBar must already
     * be bound by InitId. Color.parseColor throws on a saved theme string it can't parse.
     */
    private void SetColorStatusBar(){
        String colorPrimaryDark = Session.getColorTheme(this);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(colorPrimaryDark));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(colorPrimaryDark));
    }
    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Only the close icon is handled; it finishes the activity.
        if (R.id.ivClose == i) {finish();}
    }
}
