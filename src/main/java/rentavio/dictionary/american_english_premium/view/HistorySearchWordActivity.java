/*
 * Shows the user's history of looked-up words in a list, and opens a word's detail screen when a
 * row is tapped. onCreate binds the views, tints the status bar and top bar with the theme colour
 * stored in Session, then asks WordInterator for the history in the language mode from
 * Session.getLangSwitch. The list UI is built only inside the success callback, which shows either
 * a filled RecyclerView or a "No result" notice. The close icon finishes the activity, the more
 * icon opens the right-hand drawer, and Back closes that drawer before it leaves the screen.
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

public class HistorySearchWordActivity extends MyActivity implements View.OnClickListener {

    WordInterator wordInterator;
    SearchWordAdapter searchWordAdapter;
    //Components
    Toolbar toolbar;
    ImageView ivClose, ivMore;
    RelativeLayout rlWrapper, rlContent, rlTopBar;
    ProgressBar progressBar;
    public RecyclerView recyclerList;
    TextView tvNotification;
    DrawerLayout drawerLayout = null;
    ArrayList<Word> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_search_word);
        // initID has to run first, because SetColorStatusBar and the callback below use rlTopBar,
        // tvNotification and recyclerList, which are null until they are bound.
        initID();
        SetColorStatusBar();

        wordInterator = new WordInterator(HistorySearchWordActivity.this);
        // searchWordAdapter is only created inside onSuccess, so it stays null until that callback
        // has run with a non-empty list.
        wordInterator.GetListHistory(Session.getLangSwitch(HistorySearchWordActivity.this), new LoadCallBackListenerOut<ArrayList<Word>>() {
            @Override
            public void onSuccess(final ArrayList<Word> list) {
                // Exactly one of the notice and the list is visible: an empty result hides the
                // list and shows the notice, and a non-empty result does the reverse.
                if(list.size() > 0)
                {
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(HistorySearchWordActivity.this);
                    recyclerList.setLayoutManager(mLayoutManager);
                    // Only click_item has behaviour here; the other three callbacks are empty, so
                    // those taps do nothing on this screen.
                    searchWordAdapter = new SearchWordAdapter(HistorySearchWordActivity.this, list, new SearchWordAdapter.WordAdapterListener() {
                        @Override
                        public void click_item(Word word, int index) {

                            // The whole loaded list and the tapped index go into a Bundle stored
                            // under the extra key "WORD", with "type" set to an empty string, so
                            // WordDetailActivity must read these same keys; putSerializable needs
                            // every Word in the list to be serializable.
                            Intent intent = new Intent(HistorySearchWordActivity.this, WordDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("objects",list);
                            bundle.putInt("index",index);
                            bundle.putString("type","");
                            intent.putExtra("WORD",bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void click_phatam(Word word, int index) {

                        }

                        @Override
                        public void click_like(Word word, int index) {

                        }

                        @Override
                        public void check_filter(int index) {

                        }
                    } );
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(searchWordAdapter);
                }
                else
                {
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    recyclerList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Word> list) {

            }
        });



    }

    /**
     * setStatusBarColor exists only from API 21, and it takes effect only when system bar
     * backgrounds are drawn and translucent status is cleared, hence the two flag calls; the top
     * bar is tinted on every version. Color.parseColor throws IllegalArgumentException if the
     * stored string is not a colour such as "#RRGGBB".
     */
    private void SetColorStatusBar() {
        final String color = Session.getColorTheme(HistorySearchWordActivity.this);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(color));
    }

    private void initID() {
        rlWrapper = findViewById(R.id.rlWrapper);
        rlContent = findViewById(R.id.rlContent);
        ivClose = findViewById(R.id.ivClose);
        progressBar = findViewById(R.id.progressBar);
        recyclerList = findViewById(R.id.recyclerList);
        tvNotification = findViewById(R.id.tvNotification);
        ivMore = findViewById(R.id.ivMore);
        rlTopBar = findViewById(R.id.rlTopBar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Both icons share this activity's onClick, which tells them apart by view id.
        ivClose.setOnClickListener(HistorySearchWordActivity.this);
        ivMore.setOnClickListener(HistorySearchWordActivity.this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivClose) {
            finish();
        } else if (id == R.id.ivMore) {
            // Opens the drawer anchored to the right edge, so the layout's drawer has to be placed
            // on that side.
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open right drawer, and only a press made while the drawer is closed
        // falls through to the default behaviour, which finishes the activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

}
