/*
 * Lists the user's favourite thesaurus entries, or a "No result" message when there are none.
 * onCreateView inflates the shared favourite-word layout, binds the views through InitId and
 * requests favourites from ThesaurusInterator under the language switch stored in Session. The
 * callback chooses between the list and the message and opens ThesaurusDetailActivity when an
 * entry is tapped.
 */
package rentavio.dictionary.american_english_premium.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.adapter.ThesaurusAdapter;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.ThesaurusInterator;
import rentavio.dictionary.american_english_premium.model.entity.Thesaurus;
import rentavio.dictionary.american_english_premium.utils.Session;

public class FragmentFavouriteThesaurus extends Fragment {
    View rootView;

    /**
     * Left empty; the callback's list parameter shadows it, and that parameter is what reaches the
     * adapter and the bundle.
     */
    ArrayList<Thesaurus> list = new ArrayList<>();
    ProgressBar progressBar;
    public RecyclerView recyclerList;
    ThesaurusAdapter thesaurusAdapter;
    ThesaurusInterator thesaurusInterator;
    TextView tvNotification;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Reuses the favourite-word layout, so it must contain the three ids InitId looks up.
        rootView = inflater.inflate(R.layout.fragment_favourite_word, null);
        // Must come after the inflate, since it reads rootView.
        InitId();
        thesaurusInterator = new ThesaurusInterator(getActivity());
        thesaurusInterator.GetListFavourite(Session.getLangSwitch(getActivity()), new LoadCallBackListenerOut<ArrayList<Thesaurus>>() {
            @Override
            public void onSuccess(final ArrayList<Thesaurus> list) {
                // Zero entries show "No result" and hide the recycler; one or more entries show
                // the recycler instead.
                if (list.size() > 0) {
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerList.setLayoutManager(linearLayoutManager);

                    // Only click_item is implemented, so a tap is the one event this screen reacts
                    // to.
                    thesaurusAdapter = new ThesaurusAdapter(getActivity(), list, new ThesaurusAdapter.ThesaurusAdapterListener() {
                        @Override
                        public void click_item(Thesaurus momword, int index) {

                            Intent intentSwogun = new Intent(getActivity(), ThesaurusDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The detail screen receives the whole list plus the tapped position
                            // under the "THESAURUS" key, not just the tapped entry.
                            bundle.putSerializable("objects", list);
                            bundle.putInt("index", index);
                            intentSwogun.putExtra("THESAURUS", bundle);
                            startActivity(intentSwogun);
                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(thesaurusAdapter);
                } else {
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    recyclerList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Thesaurus> list) {

            }
        });
        return rootView;
    }
    /**
     * Binds the three views from rootView; the callback uses recyclerList and tvNotification.
     */
    private void InitId() {
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerList = rootView.findViewById(R.id.recyclerList);
        tvNotification = rootView.findViewById(R.id.tvNotification);
    }
}
