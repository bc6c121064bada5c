/*
 * Shows four favourite lists as pages of a ViewPager under a sliding tab strip, using the layout
 * activity_bai_test_tab. The theme colour read from Session tints the status bar, the top bar and
 * the tab indicator, and the close icon finishes the activity. The page order in getItem must
 * match TITLES, which also gives the page count and the tab labels.
 */
package rentavio.dictionary.american_english_premium.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.utils.MyActivity;
import rentavio.dictionary.american_english_premium.utils.Session;

/**
 * Favourites: words, collocations, culture entries and thesaurus entries as four tabs, built the
 * way BaiTestTabActivity builds its tabs.
 */
public class FavouriteActivity extends MyActivity {
    static final String[] TITLES = {"Words", "Collocations", "Culture", "Thesaurus"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bai_test_tab);
        // Color.parseColor throws IllegalArgumentException if the stored theme string is not a
        // valid colour.
        String color = Session.getColorTheme(this);
        // setStatusBarColor exists only from Lollipop on; older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(color));
        }
        findViewById(R.id.rlTopBar).setBackgroundColor(Color.parseColor(color));
        ((TextView) findViewById(R.id.tvTitle)).setText("Favourites");
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager viewPager = findViewById(R.id.viewPager);
        // A limit equal to the page count keeps every tab's fragment alive, so swiping between
        // tabs does not destroy and rebuild them.
        viewPager.setOffscreenPageLimit(TITLES.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new FragmentFavouriteWord();
                    case 1:
                        return new FragmentFavouriteCollocations();
                    case 2:
                        return new FragmentFavouriteCulture();
                    // Position 3 lands here; getCount keeps positions within 0 to 3.
                    default:
                        return new FragmentFavouriteThesaurus();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        PagerSlidingTabStrip tabs = findViewById(R.id.tabs);
        tabs.setShouldExpand(true);
        tabs.setIndicatorColor(Color.parseColor(color));
        // The adapter is set first because the strip reads the titles and the count from the
        // pager's adapter.
        tabs.setViewPager(viewPager);
    }
}
