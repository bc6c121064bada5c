/*
 * Shows the premium upgrade page from the app assets in a themed screen with a close button and a
 * footer banner. onCreate binds the views, colors the status bar and top bar from the saved theme,
 * then loads the page. The WebView client keeps every link inside the activity and sends only
 * links whose path begins with /now/ to the Play Store listing.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.net.MalformedURLException;
import java.net.URL;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.model.TopicInterator;
import rentavio.dictionary.american_english_premium.model.WordDetailInterator;
import rentavio.dictionary.american_english_premium.utils.BaseSettup;
import rentavio.dictionary.american_english_premium.utils.MyActivity;
import rentavio.dictionary.american_english_premium.utils.Session;

public class PremiumActivity extends MyActivity implements View.OnClickListener {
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
        setContentView(R.layout.activity_premium);
        InitId();
        SetColorStatusBar();
        topicInterator = new TopicInterator(this);
        wordDetailInterator = new WordDetailInterator(this);
        LoadTopic();
        BaseSettup baseSettup = new BaseSettup(this);
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1),rlWrapper,rlContent);
    }

    private void InitId(){
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        webviewTopic = (WebView) findViewById(R.id.webviewTopic);
        ivClose.setOnClickListener(this);
    }
    /**
     * The color comes from Session.getColorTheme and goes through Color.parseColor, which throws
     * IllegalArgumentException for a string it can't parse. The status bar is tinted only on
     * Lollipop (API 21) and later, where setStatusBarColor exists; the top bar is tinted on every
     * version, so InitId must run first.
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
    private void LoadTopic(){
        webviewTopic.setVisibility(View.VISIBLE);
        wsettings = webviewTopic.getSettings();
        // Text size follows the user's saved setting; setTextZoom takes a percentage, where 100 is
        // the default size.
        wsettings.setTextZoom(Session.getSizeContent(this));
        webviewTopic.getSettings().setUseWideViewPort(true);
        wsettings.setJavaScriptEnabled(true);
        webviewTopic.getSettings().setDomStorageEnabled(true);
        webviewTopic.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webviewTopic.loadUrl("file:///android_asset/html/premium.html");
        webviewTopic.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    URL urlx = new URL(url);
                    // Links under /now/ open the premium app's store page
                    if (urlx.getPath().startsWith("/now/")){
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=rentavio.dictionary.american_english_premium");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                } catch (MalformedURLException e) {
                    // java.net.URL throws for a scheme it has no handler for; such a link is
                    // logged and ignored.
                    e.printStackTrace();
                }
                return true;
            }
        });
    }
    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Closing finishes this activity and returns to the screen that started it.
        if (R.id.ivClose == i) {finish();}
    }
}
