/*
 * Lists the user's favourite culture entries, or a "No result" message when there are none.
 * onCreateView inflates the shared favourite-word layout, binds the views through InitId and asks
 * CultureInterator for favourites under the language switch stored in Session. The callback swaps
 * visibility between the list and the message and sends item taps to CultureDetailActivity.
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
import rentavio.dictionary.american_english_premium.adapter.CultureAdapter;
import rentavio.dictionary.american_english_premium.model.CultureInterator;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.entity.Culture;
import rentavio.dictionary.american_english_premium.utils.Session;

public class FragmentFavouriteCulture extends Fragment {
    View rootView;

    /**
     * Starts empty and is not filled here; the callback works with its own list parameter, which
     * shadows this field.
     */
    ArrayList<Culture> list = new ArrayList<>();
    ProgressBar progressBar;
    public RecyclerView recyclerList;
    CultureAdapter cultureAdapter;
    CultureInterator cultureInterator;
    TextView tvNotification;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Reuses the favourite-word layout, so InitId depends on it holding the progressBar,
        // recyclerList and tvNotification ids.
        rootView = inflater.inflate(R.layout.fragment_favourite_word, null);
        // Runs after inflation because it searches rootView; the callback relies on the views it
        // assigns.
        InitId();
        cultureInterator = new CultureInterator(getActivity());
        cultureInterator.GetListFavourite(Session.getLangSwitch(getActivity()), new LoadCallBackListenerOut<ArrayList<Culture>>() {
            @Override
            public void onSuccess(final ArrayList<Culture> list) {
                // An empty result shows "No result" and hides the recycler; a non-empty one does
                // the reverse.
                if (list.size() > 0) {
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerList.setLayoutManager(linearLayoutManager);

                    // Each onSuccess call builds a new adapter and layout manager over the list it
                    // received.
                    cultureAdapter = new CultureAdapter(getActivity(), list, new CultureAdapter.CultureAdapterListener() {
                        @Override
                        public void click_like(Culture momword, int index) {

                        }

                        @Override
                        public void click_phatam(Culture momword, int index) {

                        }

                        @Override
                        public void click_item(Culture momword, int index) {

                            // Taps here are not gated by any Session counter; every tap opens the
                            // detail screen directly.
                            Intent intentSwogun = new Intent(getActivity(), CultureDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // Sends the full list with the tapped index under the "CULTURE" key;
                            // list here is the final onSuccess parameter, not the field.
                            bundle.putSerializable("objects", list);
                            bundle.putInt("index", index);
                            intentSwogun.putExtra("CULTURE", bundle);
                            startActivity(intentSwogun);
                        }

                        @Override
                        public void check_filter(int index) {

                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(cultureAdapter);
                } else {
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    recyclerList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Culture> list) {

            }
        });
        return rootView;
    }
    /**
     * If any of the three ids is absent from the inflated layout, findViewById returns null and
     * the callback's calls on that view fail.
     */
    private void InitId() {
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerList = rootView.findViewById(R.id.recyclerList);
        tvNotification = rootView.findViewById(R.id.tvNotification);
    }
}
