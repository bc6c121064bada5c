/*
 * Lists other apps in a scrolling list. A spinner shows until MoreAppInterator returns the "study"
 * list. The status bar and top bar are tinted with the theme colour from Session. The close icon
 * finishes the activity.
 */
package rentavio.dictionary.american_english_premium.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.adapter.DictionaryUsAdapter;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.MoreAppInterator;
import rentavio.dictionary.american_english_premium.model.entity.MoreApp;
import rentavio.dictionary.american_english_premium.utils.MyActivity;
import rentavio.dictionary.american_english_premium.utils.Session;

public class DictionaryUsActivity extends MyActivity implements View.OnClickListener {

    ImageView ivClose;
    ProgressBar progressBar;
    RecyclerView recyclerList;
    DictionaryUsAdapter dictionaryUsAdapter = null;
    RelativeLayout rlTopBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_us);
        InitId();
        SetColorStatusBar();
        // The spinner stays up and the list stays hidden until data arrives.
        progressBar.setVisibility(View.VISIBLE);
        recyclerList.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerList.setLayoutManager(linearLayoutManager);

        // "study" is passed through unchanged as the second argument of GetListMoreApp.
        MoreAppInterator.GetListMoreApp(DictionaryUsActivity.this, "study", new LoadCallBackListenerOut<ArrayList<MoreApp>>() {
            @Override
            public void onSuccess(ArrayList<MoreApp> data) {
                // Each success builds a new adapter over the delivered list and swaps the spinner
                // for the list.
                recyclerList.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                dictionaryUsAdapter = new DictionaryUsAdapter(DictionaryUsActivity.this, data);
                recyclerList.setItemAnimator(new DefaultItemAnimator());
                recyclerList.setAdapter(dictionaryUsAdapter);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<MoreApp> data) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(DictionaryUsActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void InitId() {
        ivClose = (ImageView) findViewById(R.id.ivClose);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerList = (RecyclerView) findViewById(R.id.recyclerList);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        // Only the close icon gets a listener, so onClick never sees any other view.
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivClose) {
            finish();
        }
    }

    /**
     * Must run after InitId, because it uses rlTopBar.
     */
    private void SetColorStatusBar() {
        String color = Session.getColorTheme(this);
        // setStatusBarColor exists only from Lollipop on; the status bar also takes the colour
        // only when system-bar backgrounds are drawn and translucency is off. Older devices get
        // just the tinted top bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(color));
    }
}
