/*
 * Hosts the main tabbed screen: four fragments in a ViewPager under a sliding tab strip, a left
 * navigation drawer, a search bar with mode boxes, and a footer banner ad. onCreate records in
 * Session that the database copy is done, publishes itself through a static instance, binds views,
 * shows the stored search mode, and wires the drawer and the pager. onResume reapplies the theme
 * colour and tab visibility from Session, so values changed while another activity was in front
 * take effect when this one returns. Clicks switch the search mode, toggle the home screen, clear
 * the search in the fragments, or open settings. Back closes the drawer, then needs two presses
 * within two seconds to exit.
 */
package rentavio.dictionary.american_english_premium.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.menu.MenuLeftDrawerFragment;
import rentavio.dictionary.american_english_premium.utils.BaseSettup;
import rentavio.dictionary.american_english_premium.utils.Helper;
import rentavio.dictionary.american_english_premium.utils.MyFragmentActivity;
import rentavio.dictionary.american_english_premium.utils.Session;

public class MainTabActivity extends MyFragmentActivity implements View.OnClickListener{

    /**
     * These are public so other code can reach them through getInstance(); setupViewPager creates
     * them, so they are null until onCreate gets that far.
     */
    public FragmentHome fragmentHome;
    public FragmentCollocations fragmentCollocations;
    public FragmentThesaurus fragmentThesaurus;
    public FragmentCulture fragmentCulture;
    private PagerSlidingTabStrip tabs;
    Toolbar toolbar;
    DrawerLayout drawerLayout = null;
    private ViewPager viewPager;
    RelativeLayout rlWrapper , rlContent;
    ImageView ivMenu ,ivCloseEditSearch,ivSetting , ivBoxType1 ,ivBoxType2 ,ivBoxType3;
    RelativeLayout rlWrapSearch, rlBoxTypeType1 , rlBoxTypeType2 ,rlBoxTypeType3;
    RelativeLayout rlHome, rlBoxSearch ,rlResult;
    EditText etValueSearch;
    TextView tvTitleWord,tvBoxType1,tvBoxType2 , tvBoxType3;

    /**
     * onCreate sets this to the most recently created MainTabActivity, and no code here clears it,
     * so getInstance returns null only before the first onCreate.
     */
    public static MainTabActivity instance;
    public static MainTabActivity getInstance()
    {
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // No saved fragments are restored: the pager adds its four tabs anew below, so the
        // fragment fields are the ones shown.
        super.onCreate(null);
        setContentView(R.layout.activity_main_tab);
        Session.setDoneCopyDb(MainTabActivity.this,true);
        instance = this;
        // Binding has to come first, because LoadTypeSearch, the drawer setup and every tab call
        // below use the bound views.
        InitId();
        LoadTypeSearch();
        // The drawer fragment is declared in the layout and found by id, so the cast holds only if
        // fragment_navigation_drawer is a MenuLeftDrawerFragment.
        MenuLeftDrawerFragment drawerFragment = (MenuLeftDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);

        // Tab strip visibility follows the stored tab setting, and onResume repeats this check on
        // every return.
        if(Session.getTabConfig(this))
        {
            tabs.setVisibility(View.VISIBLE);
        }
        else
        {
            tabs.setVisibility(View.GONE);
        }
        // With shouldExpand off, tabs keep their own width instead of sharing the strip's width
        // equally.
        tabs.setShouldExpand(false);
        // The pager needs its adapter before tabs.setViewPager, because the strip builds one tab
        // view per page from the adapter's titles, and SetColorTab then colours those views.
        setupViewPager(viewPager);
        tabs.setViewPager(viewPager);
        SetColorTab();
        new BaseSettup(this).SetAdsBannerFooter(getResources().getString(R.string.ads_1),rlWrapper,rlContent);
    }

    private void InitId() {
        rlWrapper = findViewById(R.id.rlWrapper);
        rlContent = findViewById(R.id.rlContent);
        viewPager = findViewById(R.id.viewpager);
        tabs = findViewById(R.id.tabs);
        ivCloseEditSearch = findViewById(R.id.ivCloseEditSearch);
        ivSetting = findViewById(R.id.ivSetting);
        rlWrapSearch = findViewById(R.id.rlWrapSearch);
        etValueSearch = findViewById(R.id.etValueSearch);
        // The keyboard is hidden as soon as the search field is bound, so it is not raised when
        // the screen opens.
        Helper.hideKeyboard(this, etValueSearch);
        rlBoxTypeType1 = findViewById(R.id.rlBoxTypeType1);
        rlBoxTypeType2 = findViewById(R.id.rlBoxTypeType2);
        rlBoxTypeType3 = findViewById(R.id.rlBoxTypeType3);
        tvBoxType1 = findViewById(R.id.tvBoxType1);
        tvBoxType2 = findViewById(R.id.tvBoxType2);
        ivBoxType1 = findViewById(R.id.ivBoxType1);
        ivBoxType2 = findViewById(R.id.ivBoxType2);
        ivBoxType3 = findViewById(R.id.ivBoxType3);
        tvBoxType3 = findViewById(R.id.tvBoxType3);
        ivMenu = findViewById(R.id.ivMenu);
        drawerLayout = findViewById(R.id.drawer_layout);

        ivMenu.setOnClickListener(MainTabActivity.this);
        ivCloseEditSearch.setOnClickListener(MainTabActivity.this);
        ivSetting.setOnClickListener(MainTabActivity.this);
        rlBoxTypeType1.setOnClickListener(MainTabActivity.this);
        rlBoxTypeType2.setOnClickListener(MainTabActivity.this);
        rlBoxTypeType3.setOnClickListener(MainTabActivity.this);
    }

    /**
     * Shows the stored search mode by selecting one of the two mode icons; the match ignores case,
     * and any other stored value leaves both icons unchanged.
     */
    private void LoadTypeSearch() {
        String typeSearch = Session.getSearchType(this);
        if(typeSearch.equalsIgnoreCase("start"))
        {
            ivBoxType1.setSelected(true);
            ivBoxType2.setSelected(false);
            tvBoxType1.setTextColor(Color.parseColor("#ffffff"));
            tvBoxType2.setTextColor(Color.parseColor("#ffffff"));
        }
        else  if(typeSearch.equalsIgnoreCase("contain"))
        {
            ivBoxType2.setSelected(true);
            ivBoxType1.setSelected(false);
            tvBoxType2.setTextColor(Color.parseColor("#ffffff"));
            tvBoxType1.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void onResume() {
        super.onResume();
        final String color = Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        rlWrapSearch.setBackgroundColor(Color.parseColor(color));
        // Each call replaces the strip's page listener and recolours the tab titles from the
        // current theme colour.
        SetColorTab();
        if(Session.getTabConfig(this))
        {
            tabs.setVisibility(View.VISIBLE);
        }
        else
        {
            tabs.setVisibility(View.GONE);
        }
    }

    /**
     * The order of addFragment calls sets the tab positions: 0 Dictionary, 1 Collocations, 2
     * Culture, 3 Thesaurus. An offscreen limit of 3 with four pages keeps every page alive: from
     * page 0, pages 1 to 3 lie within 3, and from page 3, pages 0 to 2 do.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        fragmentHome = new FragmentHome();
        fragmentCollocations = new FragmentCollocations();
        fragmentThesaurus = new FragmentThesaurus();
        fragmentCulture = new FragmentCulture();
        adapter.addFragment(fragmentHome,"Dictionary");
        adapter.addFragment(fragmentCollocations,"Collocations");
        adapter.addFragment(fragmentCulture,"Culture");
        adapter.addFragment(fragmentThesaurus,"Thesaurus");
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
    }

    /**
     * The strip's first child is assumed to be a LinearLayout holding one TextView per tab; the
     * casts below throw ClassCastException if that layout changes.
     */
    private void SetColorTab()
    {
        final String color = Session.getColorTheme(this);
        tabs.setIndicatorColor(Color.parseColor(color));
        // PagerSlidingTabStrip takes this height in pixels, not dp.
        tabs.setIndicatorHeight(6);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The selected tab gets the theme colour and every other tab gets colorBlack; for
                // example, position 2 highlights Culture.
                LinearLayout vg = (LinearLayout) tabs.getChildAt(0);
                for (int j = 0; j < vg.getChildCount(); j++) {
                    TextView tvTab = (TextView) vg.getChildAt(j);
                    if (j == position) {
                        tvTab.setTextColor(Color.parseColor(color));
                    } else {
                        tvTab.setTextColor(getResources().getColor(R.color.colorBlack));
                    }
                }
                // The home-screen toggle box is shown only on page 0, the Dictionary tab, whose
                // fragment it controls.
                if(position == 0)
                {
                    rlBoxTypeType3.setVisibility(View.VISIBLE);
                }
                else
                {
                    rlBoxTypeType3.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The initial colouring assumes page 0 is selected, which is the pager's starting page.
        LinearLayout vg = (LinearLayout) tabs.getChildAt(0);
        for (int j = 0; j < vg.getChildCount(); j++) {
            TextView tvTab = (TextView) vg.getChildAt(j);
            if (j == 0) {
                tvTab.setTextColor(Color.parseColor(color));
            } else {
                tvTab.setTextColor(getResources().getColor(R.color.colorBlack));
            }
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (R.id.ivMenu == id) {

            drawerLayout.openDrawer(Gravity.LEFT);
            Helper.hideKeyboard(this,etValueSearch);

        } else if (id == R.id.ivCloseEditSearch) {
            // Clearing the search empties the shared field and notifies the home, culture and
            // thesaurus fragments; fragmentCollocations is not called.
            etValueSearch.setText("");
            fragmentHome.CloseEditSearch();
            fragmentCulture.CloseEditSearch();
            fragmentThesaurus.CloseEditSearch();
        } else if (R.id.rlBoxTypeType1 == id) {

            // The chosen mode is saved first, then LoadTypeSearch redraws the boxes from Session,
            // so the display always comes from the stored value.
            Session.setSearchType(this,"start");
            LoadTypeSearch();
        } else if (R.id.rlBoxTypeType2 == id) {

            Session.setSearchType(this,"contain");
            LoadTypeSearch();
        } else if (R.id.rlBoxTypeType3 == id) {

            // A selected icon means the home screen is set to "wordday". A tap stores "topword",
            // hides fragmentHome.rlHome and deselects the icon; otherwise it stores "wordday",
            // shows the view, selects the icon and reloads it through LoadSrceenHome.
            if(ivBoxType3.isSelected())
            {
                Session.setScreenHome(this,"topword");
                fragmentHome.rlHome.setVisibility(View.GONE);
                ivBoxType3.setSelected(false);
            }
            else
            {
                Session.setScreenHome(this,"wordday");
                fragmentHome.rlHome.setVisibility(View.VISIBLE);
                ivBoxType3.setSelected(true);
                fragmentHome.LoadSrceenHome();
            }
        }else if (R.id.ivSetting == id) {
            Intent intent = new Intent(MainTabActivity.this, SettingActivity.class);
            // Settings opens with request code 4567; whatever it changes is applied by onResume
            // when this screen returns.
            startActivityForResult(intent, 4567);
        }
    }
    /**
     * Set by the first Back press and cleared two seconds later, so only a second press inside
     * that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open start-side drawer takes the Back press and closes, without arming the exit flag.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            // For example, a press at 0 ms sets the flag and shows the exit toast, and a second
            // press at 1500 ms exits. If the second press comes at 2500 ms, the Runnable has
            // already cleared the flag at 2000 ms, so that press only shows the toast again.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
            // The Handler is created on the UI thread, so it is bound to the main looper, and the
            // reset runs there with no synchronisation needed.
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000);
        }

    }

    private void ReceiveFirebase() {

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        if (getIntent().getExtras() == null) {
            return;
        }

        String type = intent.getStringExtra("type");

        if (type != null) {
           if(type.equalsIgnoreCase("wordday"))
           {

           }
        }

    }

    /**
     * Two parallel lists indexed by position; addFragment always appends to both, so
     * getPageTitle(i) names the fragment that getItem(i) returns, and a position outside 0 to
     * count minus 1 throws IndexOutOfBoundsException.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }
        @Override
        public Fragment getItem(int position) {
            // Returns an instance built in setupViewPager instead of creating a new one.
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

}
