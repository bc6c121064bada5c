/*
 * Sends the user to a Play Store app page. Tapping rlRedirect reads the package name saved in
 * Session, builds the store details URI from it, and opens that URI with an ACTION_VIEW intent.
 */
package rentavio.dictionary.american_english_premium.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.utils.MyActivity;
import rentavio.dictionary.american_english_premium.utils.Session;

public class RedirectStoreActivity extends MyActivity  implements View.OnClickListener{

    RelativeLayout rlRedirect;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redirect_store);
        rlRedirect = (RelativeLayout)findViewById(R.id.rlRedirect);
        rlRedirect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.rlRedirect)
        {
            // The stored package name is appended as the id value. If no installed app handles the
            // URI, startActivity throws ActivityNotFoundException.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + Session.getFirstLoadPackage(RedirectStoreActivity.this));
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
        }
    }
}
