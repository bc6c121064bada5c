/*
 * Feeds the search results ViewPager. list holds one Word per tab, and that word's type is the tab
 * title. list2 is the full result list, and every tab's SearchFragment receives it and filters it
 * by its own type.
 */
package rentavio.dictionary.american_english_premium.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.entity.Word;

public class SearchFragmentPagerAdapter extends FragmentPagerAdapter {
    Context context;
    ArrayList<Word> list=null,list2=null;
    public SearchFragmentPagerAdapter(Context context,ArrayList<Word> list,ArrayList<Word> list2, FragmentManager manager) {
        super(manager);
        this.context=context;
        this.list=list;
        this.list2=list2;
    }

    @Override
    public int getCount() {
        // One tab per entry in list, so list must not be null.
        return list.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Page numbers start at 1 here. FragmentPagerAdapter calls getItem only when it holds no
        // fragment yet for that position.
        return SearchFragment.newInstance(position + 1,list.get(position),list2);
    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getType();
    }
}
