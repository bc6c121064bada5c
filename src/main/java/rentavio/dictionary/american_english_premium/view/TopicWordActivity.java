/*
 * Lists the words of one topic and opens a word's detail screen when it is tapped. onCreate binds
 * the views, colours the bars, sets up the right-hand drawer fragment, reads the Topic passed
 * under "TOPIC" and asks WordInterator for its words. A non-empty result fills a RecyclerView
 * through SearchWordAdapter, and an empty one shows a "No result" message instead. The close icon
 * finishes the screen, the more icon opens the drawer, and Back closes the drawer before it leaves
 * the screen.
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
import rentavio.dictionary.american_english_premium.menu.MenuMoreAppDrawnerFragment;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.WordInterator;
import rentavio.dictionary.american_english_premium.model.entity.Topic;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.utils.BaseSettup;
import rentavio.dictionary.american_english_premium.utils.MyActivity;
import rentavio.dictionary.american_english_premium.utils.Session;

public class TopicWordActivity extends MyActivity implements View.OnClickListener {
    ImageView ivClose, ivMore;
    DrawerLayout drawerLayout = null;

    ProgressBar progressBar;
    public RecyclerView recyclerList;
    TextView tvNotification, tvTitle;
    Toolbar toolbar;
    RelativeLayout rlTopBar;
    ArrayList<Word> list = new ArrayList<>();
    SearchWordAdapter searchWordAdapter;
    WordInterator wordInterator;

    /**
     * Set in onCreate from the "TOPIC" extra and then used for the title and the word query.
     */
    Topic topic=null;

    RelativeLayout rlWrapper, rlContent;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_word);
        // Runs before SetColorStatusBar and the drawer setup, because both use views that are
        // looked up here.
        initID();
        SetColorStatusBar();
        wordInterator = new WordInterator(this);
        // The fragment is found by id in the layout, and setUp is handed the drawer layout and
        // toolbar fields.
        MenuMoreAppDrawnerFragment drawerFragment = (MenuMoreAppDrawnerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer,
                drawerLayout, toolbar);
        // Expects the serializable Topic that TopicActivity puts under "TOPIC" for an "/all/"
        // link; topic.getName() is called on it right away.
        topic= (Topic) getIntent().getSerializableExtra("TOPIC");
        tvTitle.setText("Topic "+ topic.getName());

        wordInterator.GetListWordTopic(topic, new LoadCallBackListenerOut<ArrayList<Word>>() {
            @Override
            public void onSuccess(ArrayList<Word> data) {
                // The list and its adapter are only built when at least one word comes back;
                // otherwise the message view takes the list's place.
                if (data.size() > 0) {
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);
                    // The layout manager is set before the adapter so the RecyclerView can lay out
                    // items once they are bound.
                    LinearLayoutManager llm = new LinearLayoutManager(TopicWordActivity.this);
                    recyclerList.setLayoutManager(llm);
                    searchWordAdapter = new SearchWordAdapter(TopicWordActivity.this, data, new SearchWordAdapter.WordAdapterListener() {
                        @Override
                        public void click_item(Word word, int i) {
                            Intent intent_home = new Intent(TopicWordActivity.this, WordDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The detail screen gets the whole result list and the tapped
                            // position, so it can move between the topic's words; the type is an
                            // empty string here, unlike "topic" in TopicActivity.
                            bundle.putSerializable("objects", data);
                            bundle.putInt("index", i);
                            bundle.putString("type", "");
                            intent_home.putExtra("WORD", bundle);
                            TopicWordActivity.this.startActivity(intent_home);
                        }

                        @Override
                        public void click_phatam(Word word, int i) {

                        }

                        @Override
                        public void click_like(Word word, int i) {

                        }

                        @Override
                        public void check_filter(int number) {

                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(searchWordAdapter);
                } else {
                    // With zero words the notification view shows "No result" and the list is
                    // hidden.
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    recyclerList.setVisibility(View.GONE);

                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Word> oData) {

            }
        });
        // The ad banner setup is given the ad unit string resource and the wrapper and content
        // layouts that SetColorStatusBar and initID do not touch.
        new BaseSettup(this).SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlWrapper, rlContent);
    }

    /**
     * Tints the status bar on API 21 and later and always tints the top bar, using the same theme
     * colour string; Color.parseColor throws for a string it cannot read.
     */
    private void SetColorStatusBar() {
        String fgcolor = Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(fgcolor));
        }

        rlTopBar.setBackgroundColor(Color.parseColor(fgcolor));

    }


    private void initID() {
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerList = (RecyclerView) findViewById(R.id.recyclerList);
        tvNotification = (TextView) findViewById(R.id.tvNotification);
        ivMore= (ImageView) findViewById(R.id.ivMore);
        // The drawer layout is kept in a field so the more icon can open it; onBackPressed looks
        // it up again by the same id.
        drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        tvTitle=(TextView) findViewById(R.id.tvTitle);


        ivClose.setOnClickListener(this);
        ivMore.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                finish();
                break;
            case  R.id.ivMore:
                // The drawer is anchored on the right, so it is opened and closed with
                // Gravity.RIGHT everywhere in this class.
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {

            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }
}
