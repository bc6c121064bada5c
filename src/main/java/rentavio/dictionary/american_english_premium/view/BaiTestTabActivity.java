/*
 * Shows the tests under one test category as swipeable tabs, one tab per sub-category. onCreate
 * looks up the views, tints the status bar and top bar, then reads the category from the launching
 * intent and sets its name as the title. It asks BaiTestInterator for the child categories and
 * builds the pager adapter from list_cate. Finally it binds the tab strip to the pager and colours
 * the tabs. The theme colour string from Session drives every tint, so a value Color.parseColor
 * cannot read throws while the screen is being built.
 */
package rentavio.dictionary.american_english_premium.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.adapter.SampleFragmentPagerAdapter;
import rentavio.dictionary.american_english_premium.model.BaiTestInterator;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.entity.TestCategory;
import rentavio.dictionary.american_english_premium.utils.Session;

public class BaiTestTabActivity extends AppCompatActivity implements View.OnClickListener {

    ViewPager viewPager;
    PagerSlidingTabStrip tabsStrip;
    RelativeLayout rlWrapper, rlContent;
    RelativeLayout rlTopBar, rlTong;
    ImageView ivClose;
    TextView tvTitle;
    BaiTestInterator baiTestInterator;

    TestCategory testCategory = null;
    ArrayList<TestCategory> list_cate = new ArrayList<>();
    SampleFragmentPagerAdapter sampleFragmentPagerAdapter;
    public static BaiTestTabActivity instance = null;

    public static BaiTestTabActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bai_test_tab);

        InitId();
        SetColorStatusBar();

        // The intent must carry a Bundle under "TEST_CATEGORY" holding a serialized TestCategory
        // under "CATEGORY", because both are dereferenced right away.
        Bundle args = getIntent().getBundleExtra("TEST_CATEGORY");
        testCategory = (TestCategory) args.getSerializable("CATEGORY");
        tvTitle.setText(testCategory.getName());

        //======Get sub category================
        baiTestInterator = new BaiTestInterator(this);
        // onSuccess replaces the list_cate reference rather than filling the existing list.
        baiTestInterator.GetListLevel_ParentId(testCategory, new LoadCallBackListenerOut<ArrayList<TestCategory>>() {
            @Override
            public void onSuccess(ArrayList<TestCategory> data) {
                list_cate = data;

            }

            @Override
            public void onErrorNoNetwork(ArrayList<TestCategory> data) {

            }
        });

        // The adapter and the offscreen limit use whatever list list_cate refers to at this
        // moment, which is the fetched data only if onSuccess has already run.
        sampleFragmentPagerAdapter = new SampleFragmentPagerAdapter(this, list_cate, getSupportFragmentManager());
        viewPager.setAdapter(sampleFragmentPagerAdapter);
        // The limit is set to the tab count so that every sub-category page stays alive; ViewPager
        // raises values below 1 to 1, so an empty list still gives a limit of 1.
        viewPager.setOffscreenPageLimit(list_cate.size());

        tabsStrip.setShouldExpand(false);
        // The strip builds its tabs from the pager's adapter, so this call has to come after
        // setAdapter.
        tabsStrip.setViewPager(viewPager);

        // This runs after setViewPager, so the tab TextViews it recolours already exist.
        SetColorTab();
    }

    private void InitId() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabsStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        ivClose.setOnClickListener(this);
    }

    private void SetColorStatusBar() {
        String color = Session.getColorTheme(BaiTestTabActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * The selected tab's title takes the theme colour and every other title turns black. It does
     * this once for tab 0 at start-up and again on each page change.
     */
    private void SetColorTab() {
        final String color = Session.getColorTheme(this);
        tabsStrip.setIndicatorColor(Color.parseColor(color));
        // The height is in pixels, so the indicator looks thinner on denser screens.
        tabsStrip.setIndicatorHeight(6);
        tabsStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The strip's first child is the row that holds one TextView per tab, so index i
                // here matches pager position i.
                LinearLayout ll = (LinearLayout) tabsStrip.getChildAt(0);
                for (int i = 0; i < ll.getChildCount(); i++) {
                    TextView tv = (TextView) ll.getChildAt(i);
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
        // No page-selected event fires for the first page, so tab 0 is highlighted by hand here.
        LinearLayout ll = (LinearLayout) tabsStrip.getChildAt(0);
        for (int i = 0; i < ll.getChildCount(); i++) {
            TextView tv = (TextView) ll.getChildAt(i);
            if (i == 0) {
                tv.setTextColor(Color.parseColor(color));
            } else {
                tv.setTextColor(getResources().getColor(R.color.colorBlack));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ivClose == id) {
            finish();
        }
    }
}
