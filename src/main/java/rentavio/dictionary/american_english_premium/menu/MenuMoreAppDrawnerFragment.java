package rentavio.dictionary.american_english_premium.menu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.adapter.UsAppAdapter;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.MoreAppInterator;
import rentavio.dictionary.american_english_premium.model.entity.MoreApp;

/**
 * The right drawer: the list of our other apps from the server; a row opens its store page.
 */
public class MenuMoreAppDrawnerFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final RecyclerView recyclerList = (RecyclerView) inflater.inflate(R.layout.fragment_more_app_drawer, container, false);
        recyclerList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        MoreAppInterator.GetListMoreApp(inflater.getContext(), "study", new LoadCallBackListenerOut<ArrayList<MoreApp>>() {
            @Override
            public void onSuccess(ArrayList<MoreApp> data) {
                recyclerList.setAdapter(new UsAppAdapter(recyclerList.getContext(), data));
            }

            @Override
            public void onErrorNoNetwork(ArrayList<MoreApp> data) {
            }
        });
        return recyclerList;
    }

    /** The list loads with the view, so screens that never call this show it too. */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
    }
}
