/*
 * Feeds a ViewPager one PageFragment per TestCategory, taking both the page count and the tab
 * titles from the category list.
 */
package rentavio.dictionary.american_english_premium.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.entity.TestCategory;
import rentavio.dictionary.american_english_premium.view.PageFragment;

public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
    final int PAGE_COUNT = 6;
    ArrayList<TestCategory> list = null;
    private String tabTitles[] = new String[]{"Tab1", "Tab2", "Tab3", "Tab4 dfgf dfgdf", "Tab5", "Tab6"};
    Context context;

    public SampleFragmentPagerAdapter(Context context, ArrayList<TestCategory> list, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The page count equals the list size, so an empty list gives no pages.
        return list.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Page numbers passed to the fragment are 1-based: position 0 becomes page 1 with the
        // first category.
        return PageFragment.newInstance(position + 1, list.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The tab title is the category name, so the tab and the fragment at position i both come
        // from list.get(i).
        return list.get(position).getName();

    }

}
