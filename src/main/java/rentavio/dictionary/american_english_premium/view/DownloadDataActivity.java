/*
 * Shows the offline-download menu: rows for the dictionary, the Oxford dictionary, collocations,
 * culture and thesaurus, each with a header tinted in the theme colour. InitId looks up the views
 * and wires the close icon and the five rows to onClick. SetColorStatusBar then paints the status
 * bar, the top bar and the five sub-download headers. Tapping any row opens
 * DownloadDataDetailActivity, and tapping the close icon finishes the screen.
 */
package rentavio.dictionary.american_english_premium.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.utils.MyActivity;
import rentavio.dictionary.american_english_premium.utils.Session;

public class DownloadDataActivity extends MyActivity implements View.OnClickListener {

    ImageView ivClose, ivDownloadCollocations, ivDownloadCulture, ivDownloadThesaurus, ivDownload, ivDownloadOxford;
    RelativeLayout rlTopBar, rlDictionary, rlCollocations, rlCulture, rlThesaurus, rlDictionaryOxford,
            rlSubDownload,rlSubDownloadCollocations, rlSubDownloadCulture, rlSubDownloadOxford,rlSubDownloadThesaurus;
    TextView tvDictionaryN, tvCollocationsN, tvCultureN, tvThesaurusN, tvDictionaryNOxford;
    ProgressBar progress_dictionary;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_data);

        // InitId must run before SetColorStatusBar, which paints views that only InitId looks up.
        InitId();
        SetColorStatusBar();


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Every tint parses the same theme string, so a colour Color.parseColor cannot read throws
     * IllegalArgumentException on the first call and stops onCreate.
     */
    private void SetColorStatusBar() {
        String color = Session.getColorTheme(this);
        // The status bar is recoloured only on Lollipop and later, where setStatusBarColor exists
        // and takes effect once system-bar backgrounds are drawn and the translucent flag is
        // cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(color));
        // The five sub-download headers share the top bar's colour so the rows match the theme.
        rlSubDownload.setBackgroundColor(Color.parseColor(color));
        rlSubDownloadOxford.setBackgroundColor(Color.parseColor(color));
        rlSubDownloadCollocations.setBackgroundColor(Color.parseColor(color));
        rlSubDownloadCulture.setBackgroundColor(Color.parseColor(color));
        rlSubDownloadThesaurus.setBackgroundColor(Color.parseColor(color));
    }

    private void InitId() {
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        rlDictionary = (RelativeLayout) findViewById(R.id.rlDictionary);
        rlSubDownload = (RelativeLayout) findViewById(R.id.rlSubDownload);
        ivDownload = (ImageView) findViewById(R.id.ivDownload);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvDictionaryN = (TextView) findViewById(R.id.tvDictionaryN);

        rlSubDownloadCollocations = (RelativeLayout) findViewById(R.id.rlSubDownloadCollocations);
        rlSubDownloadCulture = (RelativeLayout) findViewById(R.id.rlSubDownloadCulture);
        rlSubDownloadThesaurus = (RelativeLayout) findViewById(R.id.rlSubDownloadThesaurus);

        rlCollocations = (RelativeLayout) findViewById(R.id.rlCollocations);
        rlCulture = (RelativeLayout) findViewById(R.id.rlCulture);
        rlThesaurus = (RelativeLayout) findViewById(R.id.rlThesaurus);

        ivDownloadCollocations = (ImageView) findViewById(R.id.ivDownloadCollocations);
        ivDownloadCulture = (ImageView) findViewById(R.id.ivDownloadCulture);
        ivDownloadThesaurus = (ImageView) findViewById(R.id.ivDownloadThesaurus);

        tvCollocationsN = (TextView) findViewById(R.id.tvCollocationsN);
        tvCultureN = (TextView) findViewById(R.id.tvCultureN);
        tvThesaurusN = (TextView) findViewById(R.id.tvThesaurusN);

        rlDictionaryOxford = (RelativeLayout) findViewById(R.id.rlDictionaryOxford);
        rlSubDownloadOxford = (RelativeLayout) findViewById(R.id.rlSubDownloadOxford);
        ivDownloadOxford = (ImageView) findViewById(R.id.ivDownloadOxford);
        tvDictionaryNOxford = (TextView) findViewById(R.id.tvDictionaryNOxford);


        // The five rows get listeners, but the download icons and count TextViews get none, so
        // taps on them are handled only through the row that contains them.
        ivClose.setOnClickListener(this);
        rlDictionary.setOnClickListener(this);
        rlCollocations.setOnClickListener(this);
        rlCulture.setOnClickListener(this);
        rlThesaurus.setOnClickListener(this);
        rlDictionaryOxford.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ivClose == id) {
            finish();
        } else {
            // The type is fixed to "dictionary" here whichever row was tapped, so the detail
            // screen always receives "dictionary" in its "TYPE" extra.
            String type = "dictionary";
            // The value returned by getDataDownloadOffline is not kept; only the call itself
            // happens before the detail screen opens.
            Session.getDataDownloadOffline(this,type);
            Intent intent = new Intent(this,DownloadDataDetailActivity.class);
            // DownloadDataDetailActivity receives the type under the "TYPE" extra key.
            intent.putExtra("TYPE",type);
            startActivity(intent);
        }

    }
}
