/*
 * Shows the favourite words saved for the language chosen by Session.getLangSwitch. onCreate binds
 * the views, tints the bars, and then asks WordInterator for the favourites. The onSuccess
 * callback either builds a RecyclerView adapter or shows a "No result" message. Tapping a row
 * opens WordDetailActivity with the whole favourites list and the tapped index. The top bar's
 * close button finishes the screen, and its more button opens a right-hand drawer; back closes
 * that drawer before it leaves the screen.
 */
package rentavio.dictionary.american_english_premium.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.adapter.SearchWordAdapter;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.WordInterator;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.utils.MyActivity;
import rentavio.dictionary.american_english_premium.utils.Session;

/**
 * Handles its own top-bar clicks through View.OnClickListener, so initID registers this activity
 * as the listener for ivClose and ivMore.
 */
public class FavouriteWordActivity extends MyActivity implements View.OnClickListener {

    RelativeLayout rlWrapper, rlContent;
    public RecyclerView recyclerList;
    WordInterator wordInterator;
    RelativeLayout rlTopBar;
    ImageView ivClose, ivMore;
    SearchWordAdapter searchWordAdapter;
    Toolbar toolbar;
    DrawerLayout drawerLayout = null;
    ProgressBar progressBar;
    TextView tvNotification;
    ArrayList<Word> list = new ArrayList<Word>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_word);

        // initID has to run first, because SetColorStatusBar uses rlTopBar and the load callback
        // uses tvNotification and recyclerList. In the other order those fields are still null and
        // the calls throw NullPointerException.
        initID();
        SetColorStatusBar();

        wordInterator = new WordInterator(this);
        // The language switch value stored in Session picks which favourites are loaded. The list
        // comes back only through onSuccess, which is where all of the screen's list setup
        // happens.
        wordInterator.GetListFavourite(Session.getLangSwitch(this), new LoadCallBackListenerOut<ArrayList<Word>>() {
            @Override
            public void onSuccess(ArrayList<Word> data) {
                // An empty result shows the text message and hides the RecyclerView, so an empty
                // list never leaves a blank area.
                if (data.size() > 0) {
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);

                    // The RecyclerView needs a layout manager before it can lay out any rows, so
                    // one is attached before the adapter is set.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(FavouriteWordActivity.this);
                    recyclerList.setLayoutManager(linearLayoutManager);

                    searchWordAdapter = new SearchWordAdapter(FavouriteWordActivity.this, data, new SearchWordAdapter.WordAdapterListener() {
                        @Override
                        public void click_item(Word object, int position) {
                            Intent intent = new Intent(FavouriteWordActivity.this, WordDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The whole favourites list is serialized, not just the tapped word,
                            // and "index" marks which entry was chosen. For example, tapping the
                            // third row sends index 2 along with every word.
                            bundle.putSerializable("objects", data);
                            bundle.putInt("index", position);
                            bundle.putString("type", "");
                            // The extras are nested inside one Bundle under the key "WORD". The
                            // receiving screen must read that Bundle first and then take "objects"
                            // and "index" from it.
                            intent.putExtra("WORD", bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void click_phatam(Word object, int position) {

                        }

                        @Override
                        public void check_filter(int position) {

                        }

                        @Override
                        public void click_like(Word object, int position) {

                        }
                    });

                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(searchWordAdapter);
                } else {
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    recyclerList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Word> data) {

            }
        });

    }

    /**
     * Reads the theme colour string from Session and applies it to the status bar and the top bar.
     * The string must be in a form Color.parseColor accepts, such as "#RRGGBB", or parseColor
     * throws IllegalArgumentException.
     */
    private void SetColorStatusBar() {
        String colorTheme = Session.getColorTheme(this);
        // Tint the status bar with the theme colour
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();
            // setStatusBarColor only takes effect when the window draws the system bar backgrounds
            // itself, so this flag is set before the colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(Color.parseColor(colorTheme));
        }
        // This sits outside the version check, so the top bar takes the theme colour on every API
        // level, even where the status bar cannot be tinted.
        rlTopBar.setBackgroundColor(Color.parseColor(colorTheme));

    }

    /**
     * Binds the views from activity_favourite_word and wires the two top-bar buttons to onClick.
     * It must run after setContentView.
     */
    private void initID() {
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerList = (RecyclerView) findViewById(R.id.recyclerList);
        tvNotification = (TextView) findViewById(R.id.tvNotification);
        ivMore = (ImageView) findViewById(R.id.ivMore);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        ivClose.setOnClickListener(this);
        ivMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Only ivClose and ivMore are registered, so any
        // other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.ivClose:
                finish();
                break;
            case R.id.ivMore:
                // DrawerLayout.openDrawer throws IllegalArgumentException if the layout has no
                // drawer with right gravity.
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The first back press only closes an open right drawer. Only when that drawer is already
        // closed does back fall through to the default behaviour, which leaves the screen.
        if (drawer.isDrawerOpen(Gravity.RIGHT))
            drawer.closeDrawer(Gravity.RIGHT);
        else
            super.onBackPressed();
    }
}
