/*
 * Shows a list of other apps fetched from MoreAppInterator under the "study" argument. onCreate
 * binds the views and colours the bars from the saved theme. It then shows a spinner in place of
 * the list until the fetch returns, and in onSuccess it swaps the two and binds the results
 * through UsAppAdapter. The close icon finishes the screen.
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
import rentavio.dictionary.american_english_premium.adapter.UsAppAdapter;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.MoreAppInterator;
import rentavio.dictionary.american_english_premium.model.entity.MoreApp;
import rentavio.dictionary.american_english_premium.utils.MyActivity;
import rentavio.dictionary.american_english_premium.utils.Session;

public class UsAppActivity extends MyActivity implements View.OnClickListener {
    ImageView ivClose;
    public RecyclerView recyclerList;
    UsAppAdapter usAppAdapter;
    ProgressBar progressBar;
    RelativeLayout rlTopBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_us_app);
        // Must run before SetColorStatusBar and the visibility changes, which use the fields it
        // sets.
        initID();
        SetColorStatusBar();
        // The spinner is shown and the list hidden until onSuccess below reverses both.
        progressBar.setVisibility(View.VISIBLE);
        recyclerList.setVisibility(View.GONE);
        // The layout manager is attached before the request so the list is ready as soon as the
        // adapter arrives.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerList.setLayoutManager(llm);
        // GetListMoreApp is called statically with this activity as context and the category
        // string "study".
        MoreAppInterator.GetListMoreApp(this, "study", new LoadCallBackListenerOut<ArrayList<MoreApp>>() {
            @Override
            public void onSuccess(ArrayList<MoreApp> data) {
                // The list is shown and the spinner hidden before the adapter is bound, whatever
                // the size of the returned list.
                recyclerList.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                usAppAdapter = new UsAppAdapter(UsAppActivity.this, data);
                recyclerList.setItemAnimator(new DefaultItemAnimator());
                recyclerList.setAdapter(usAppAdapter);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<MoreApp> oData) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(UsAppActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void SetColorStatusBar() {
        String fgcolor = Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(fgcolor));
        }

        // The top bar is tinted on every API level, while the status bar is only coloured from API
        // 21 on.
        rlTopBar.setBackgroundColor(Color.parseColor(fgcolor));

    }


    private void initID() {
        ivClose = (ImageView) findViewById(R.id.ivClose);
        recyclerList = (RecyclerView) findViewById(R.id.recyclerList);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                finish();
                break;
        }
    }
}
