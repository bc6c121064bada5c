/*
 * Shows the bundled help page in a WebView with an ad banner, plus a close button that finishes
 * the activity. rlWrapper and rlContent are looked up before BaseSettup is called, because the
 * banner setup receives them together with the ads_2 string resource.
 */
package rentavio.dictionary.american_english_premium.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.utils.BaseSettup;

public class RulesActivity  extends AppCompatActivity{

    ImageView ivClose;
    WebView webview;
    RelativeLayout rlContent,rlWrapper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);
        //load ads
        rlWrapper = (RelativeLayout)findViewById(R.id.rlWrapper);
        rlContent= (RelativeLayout)findViewById(R.id.rlContent);
        BaseSettup baseSettup = new BaseSettup(this);
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_2),rlWrapper,rlContent);

        webview = (WebView)findViewById(R.id.webview);
        ivClose = (ImageView) findViewById(R.id.ivClose);

        // The android_asset path reads help/help.html from the app's packaged assets, so the page
        // loads without a network connection.
        webview.loadUrl("file:///android_asset/help/help.html");
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
