/*
 * Shows one word from a passed list in two swipeable tabs, Longman and Oxford, and lets the user
 * step to the previous or next word. onCreate reads the list and starting position from the
 * intent, builds the pager and tab strip, and tints the tabs, status bar and top bar with the
 * session theme color. It then sets how the prev/next buttons look and whether they can be
 * clicked. After that, each fragment's own index holds the position: onClick moves both indexes
 * together and reloads both fragments, and LoadButonNextPrev recomputes the button state from the
 * Longman fragment.
 */
package rentavio.dictionary.american_english_premium.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.utils.MyFragmentActivity;
import rentavio.dictionary.american_english_premium.utils.Session;

public class WordDetailActivity extends MyFragmentActivity implements View.OnClickListener {

    public RelativeLayout rlWrapper, rlContent, rlTopBar, rlNext, rlPrev;
    public ImageView ivClose, ivNext, ivPrev, ivMore;
    TextView tvNotification,tvPrev,tvNext;

    public FragmentDetailLongman fragmentDetailLongman;
    public FragmentDetailOxford fragmentDetailOxford;

    Word word;

    /**
     * Starting list and position from the intent; index is read only by FirstLoadButonNextPrev and
     * is not changed when the user navigates.
     */
    public ArrayList<Word> list;
    public int index = 0;

    public static WordDetailActivity instance;

    public static WordDetailActivity getInstance() {

        return instance;

    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_detail_tab);
        InitId();

        // Requires a "WORD" bundle holding an ArrayList<Word> under "objects" and an int under
        // "index"; without the bundle, bundle is null and the next line throws.
        Bundle bundle = getIntent().getBundleExtra("WORD");
        list = (ArrayList<Word>) bundle.getSerializable("objects");
        index = bundle.getInt("index");

        // Throws IndexOutOfBoundsException if the passed index lies outside the list.
        word = list.get(index);

        tabs.setShouldExpand(true);

        // The adapter must be set before tabs.setViewPager, and SetColorTab must come after it,
        // because it recolors the tab views the strip builds from the pager's page titles.
        setupViewPager(viewPager);
        tabs.setViewPager(viewPager);
        SetColorTab();
        SetColorStatusBar();
        FirstLoadButonNextPrev();
    }

    /**
     * Must run before any other setup, since every later step reads these fields; also routes
     * clicks on close, prev and next to onClick.
     */
    private void InitId() {

        rlWrapper = findViewById(R.id.rlWrapper);
        rlContent = findViewById(R.id.rlContent);
        viewPager = findViewById(R.id.viewPager);
        tabs = findViewById(R.id.tabs);
        rlTopBar = findViewById(R.id.rlTopBar);
        ivClose = findViewById(R.id.ivClose);
        rlPrev = findViewById(R.id.rlPrev);
        rlNext = findViewById(R.id.rlNext);
        ivPrev = findViewById(R.id.ivPrev);
        tvPrev = findViewById(R.id.tvPrev);
        ivNext = findViewById(R.id.ivNext);
        tvNext = findViewById(R.id.tvNext);




        ivClose.setOnClickListener(this);
        rlPrev.setOnClickListener(this);
        rlNext.setOnClickListener(this);

    }

    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        fragmentDetailLongman = new FragmentDetailLongman();
        fragmentDetailOxford = new FragmentDetailOxford();

        adapter.addFragment(fragmentDetailLongman, "Longman");
        adapter.addFragment(fragmentDetailOxford, "Oxford");

        // With only two pages, a limit of 2 keeps both fragments kept in memory rather than
        // destroyed when off screen.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

    }

    /**
     * Serves pages in the order they were added; titles sit in a parallel list, and addFragment
     * appends to both so position i maps to the same fragment and title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }

    /**
     * Color.parseColor throws IllegalArgumentException if the session's theme string is not a
     * valid color; the status bar is tinted only on Lollipop and above, but the top bar always is.
     */
    private void SetColorStatusBar() {
        String color = Session.getColorTheme(WordDetailActivity.this);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // draw the system bar background and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(Color.parseColor(color));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(color));
    }

    private void SetColorTab() {
        final String color = Session.getColorTheme(WordDetailActivity.this);
        tabs.setIndicatorColor(Color.parseColor(color));
        tabs.setIndicatorHeight(6);

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Assumes the strip's first child is a LinearLayout with one TextView per tab, in
                // page order; the selected tab gets the theme color and every other tab black.
                LinearLayout mTabsLinearLayout = (LinearLayout) tabs.getChildAt(0);
                for (int i = 0; i < mTabsLinearLayout.getChildCount(); i++) {
                    TextView tv = (TextView) mTabsLinearLayout.getChildAt(i);

                    if (i == position) {
                        tv.setTextColor(Color.parseColor(color));
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.colorBlack));
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Initial coloring marks tab 0 as selected, matching the pager's starting page, because
        // the listener only fires on later page changes.
        LinearLayout mTabsLinearLayout = (LinearLayout) tabs.getChildAt(0);


        for (int i = 0; i < mTabsLinearLayout.getChildCount(); i++) {
            TextView tv = (TextView) mTabsLinearLayout.getChildAt(i);

            if (i == 0) {
                tv.setTextColor(Color.parseColor(color));
            } else {
                tv.setTextColor(getResources().getColor(R.color.colorBlack));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                finish();
                break;
            // Both fragments' indexes move together so the two tabs show the same word;
            // LoadButonNextPrev makes prev unclickable at index 0 and next unclickable at the last
            // word, which keeps clicks from stepping past either end.
            case R.id.rlPrev:
                fragmentDetailLongman.index--;fragmentDetailOxford.index--;
                fragmentDetailLongman.LoadContent("","");
                fragmentDetailOxford.LoadContent("","");
                LoadButonNextPrev();
                break;
            case R.id.rlNext:
                fragmentDetailLongman.index++;fragmentDetailOxford.index++;
                fragmentDetailLongman.LoadContent("","");
                fragmentDetailOxford.LoadContent("","");
                LoadButonNextPrev();
                break;

        }
    }
    /**
     * Uses the Longman fragment's index and list as the current position. For a list of 3: at
     * index 2, next is dimmed and unclickable and prev is white; at index 0, prev is dimmed; at
     * index 1, both are active. A single-word list disables both.
     */
    public void LoadButonNextPrev() {
        if (fragmentDetailLongman.index == fragmentDetailLongman.list.size() - 1) {
            tvNext.setTextColor(Color.parseColor("#c9c7c7"));
            // MULTIPLY with white leaves the icon unchanged, while the dimmed color darkens it, so
            // the same filter call both enables and disables the look.
            ivNext.setColorFilter(Color.parseColor("#c9c7c7"),PorterDuff.Mode.MULTIPLY);
            rlNext.setClickable(false);
        } else if (fragmentDetailLongman.index < fragmentDetailLongman.list.size() - 1) {
            tvNext.setTextColor(Color.parseColor("#ffffff"));
            ivNext.setColorFilter(Color.parseColor("#ffffff"),PorterDuff.Mode.MULTIPLY);
            rlNext.setClickable(true);
        }

        if (fragmentDetailLongman.index == 0) {
            tvPrev.setTextColor(Color.parseColor("#c9c7c7"));
            ivPrev.setColorFilter(Color.parseColor("#c9c7c7"),PorterDuff.Mode.MULTIPLY);
            rlPrev.setClickable(false);
        } else if (fragmentDetailLongman.index > 0) {
            tvPrev.setTextColor(Color.parseColor("#ffffff"));
            ivPrev.setColorFilter(Color.parseColor("#ffffff"),PorterDuff.Mode.MULTIPLY);
            rlPrev.setClickable(true);
        }
    }
    /**
     * Same rules as LoadButonNextPrev but driven by the activity's index and list, for the first
     * display straight after the intent is read.
     */
    public void FirstLoadButonNextPrev() {
        if (index == list.size() - 1) {
            tvNext.setTextColor(Color.parseColor("#c9c7c7"));
            ivNext.setColorFilter(Color.parseColor("#c9c7c7"),PorterDuff.Mode.MULTIPLY);
            rlNext.setClickable(false);
        } else if (index < list.size() - 1) {
            tvNext.setTextColor(Color.parseColor("#ffffff"));
            ivNext.setColorFilter(Color.parseColor("#ffffff"),PorterDuff.Mode.MULTIPLY);
            rlNext.setClickable(true);
        }

        if (index == 0) {
            tvPrev.setTextColor(Color.parseColor("#c9c7c7"));
            ivPrev.setColorFilter(Color.parseColor("#c9c7c7"),PorterDuff.Mode.MULTIPLY);
            rlPrev.setClickable(false);
        } else if (index > 0) {
            tvPrev.setTextColor(Color.parseColor("#ffffff"));
            ivPrev.setColorFilter(Color.parseColor("#ffffff"),PorterDuff.Mode.MULTIPLY);
            rlPrev.setClickable(true);
        }
    }
}
