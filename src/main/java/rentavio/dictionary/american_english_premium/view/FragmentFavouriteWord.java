/*
 * Lists the user's favourite words, or a "No result" message when there are none. onCreateView
 * inflates the layout, binds the views through InitId and asks WordInterator for favourites under
 * the language switch stored in Session. The callback sets visibility on the list and the message
 * and, on a tap, opens WordDetailActivity with the whole list and the tapped position.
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
import rentavio.dictionary.american_english_premium.adapter.SearchWordAdapter;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.WordInterator;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.utils.Session;

public class FragmentFavouriteWord extends Fragment {
    View rootView;
    /**
     * Null until onSuccess builds it from a non-empty result.
     */
    SearchWordAdapter searchWordAdapter;
    /**
     * Not filled here; the callback's list parameter shadows it.
     */
    ArrayList<Word> list = new ArrayList<>();
    ProgressBar progressBar;
    public RecyclerView recyclerList;
    WordInterator wordInterator;
    TextView tvNotification;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favourite_word, null);
        // Must follow the inflate, because it searches rootView for the views the callback uses.
        InitId();
        wordInterator = new WordInterator(getActivity());
        wordInterator.GetListFavourite(Session.getLangSwitch(getActivity()), new LoadCallBackListenerOut<ArrayList<Word>>() {
            @Override
            public void onSuccess(final ArrayList<Word> list) {
                // An empty list leads to the "No result" branch and a hidden recycler; otherwise
                // the message is hidden.
                if (list.size() > 0) {
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerList.setLayoutManager(linearLayoutManager);

                    // Each onSuccess call builds a new adapter and layout manager over the
                    // received list.
                    searchWordAdapter = new SearchWordAdapter(getActivity(), list, new SearchWordAdapter.WordAdapterListener() {

                        @Override
                        public void click_like(Word momword, int index) {

                        }

                        @Override
                        public void click_phatam(Word momword, int index) {

                        }

                        @Override
                        public void click_item(Word momword, int index) {
                            Intent intentSwogun = new Intent(getActivity(), WordDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The bundle stored under "WORD" carries the full list, the tapped
                            // index and a "type" entry, which the other favourite screens do not
                            // send.
                            bundle.putSerializable("objects", list);
                            bundle.putInt("index", index);
                            bundle.putString("type", "");
                            intentSwogun.putExtra("WORD", bundle);
                            startActivity(intentSwogun);
                        }

                        @Override
                        public void check_filter(int index) {


                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(searchWordAdapter);
                } else {
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    recyclerList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Word> list) {

            }
        });
        return rootView;
    }

    /**
     * All three ids must exist in the inflated layout, or findViewById returns null and later
     * calls on that view fail.
     */
    private void InitId() {
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerList = rootView.findViewById(R.id.recyclerList);
        tvNotification = rootView.findViewById(R.id.tvNotification);
    }
}
