package rentavio.dictionary.american_english_premium.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.translate.TranslateActivity;
import rentavio.dictionary.american_english_premium.view.DictionaryUsActivity;
import rentavio.dictionary.american_english_premium.view.FavouriteActivity;
import rentavio.dictionary.american_english_premium.view.HistorySearchWordActivity;
import rentavio.dictionary.american_english_premium.view.MainTabActivity;
import rentavio.dictionary.american_english_premium.view.MyVocabularyActivity;
import rentavio.dictionary.american_english_premium.view.PronunciationActivity;
import rentavio.dictionary.american_english_premium.view.QuizzesEnglishActivity;
import rentavio.dictionary.american_english_premium.view.RecordActivity;
import rentavio.dictionary.american_english_premium.view.SettingActivity;
import rentavio.dictionary.american_english_premium.view.TopicActivity;

/**
 * The left drawer: one row for each screen of the app; a row closes the drawer and opens it.
 */
public class MenuLeftDrawerFragment extends Fragment {
    static final String[] TITLES = {"Dictionary tabs", "Favourites", "History", "Topics", "My vocabulary", "Translate", "Quizzes",
            "Pronunciation guide", "Recordings", "Our dictionaries", "Settings"};
    static final Class<?>[] SCREENS = {MainTabActivity.class, FavouriteActivity.class, HistorySearchWordActivity.class,
            TopicActivity.class, MyVocabularyActivity.class, TranslateActivity.class, QuizzesEnglishActivity.class,
            PronunciationActivity.class, RecordActivity.class, DictionaryUsActivity.class, SettingActivity.class};

    private DrawerLayout drawerLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_menu_drawer, container, false);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), R.layout.adapter_item_menu, TITLES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (drawerLayout != null) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                startActivity(new Intent(getActivity(), SCREENS[position]));
            }
        });
        return listView;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
    }
}
