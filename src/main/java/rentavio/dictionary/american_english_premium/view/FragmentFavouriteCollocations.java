/*
 * Shows the user's favourite collocations as a vertical list, or a "No result" message when there
 * are none. onCreateView inflates the layout, binds the views through InitId, then asks
 * CollocationsInterator for the favourites under the language switch stored in Session. The
 * callback decides whether the list or the message is visible. Tapping an entry opens either the
 * detail screen or PremiumActivity, depending on a counter read from Session.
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
import rentavio.dictionary.american_english_premium.adapter.SearchCollocationsAdapter;
import rentavio.dictionary.american_english_premium.model.CollocationsInterator;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.entity.Collocations;
import rentavio.dictionary.american_english_premium.utils.Session;

public class FragmentFavouriteCollocations extends Fragment {
    /**
     * Root of the inflated layout; InitId looks up child views inside it, so it must be assigned
     * before InitId runs.
     */
    View rootView;


    ProgressBar progressBar;
    public RecyclerView recyclerList;
    SearchCollocationsAdapter searchCollocationsAdapter = null;
    CollocationsInterator collocationsInterator = null;
    String type = null;
    TextView tvNotification;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager attaches the view returned at the end of
        // this method.
        rootView = inflater.inflate(R.layout.fragment_favourite_collocations, null);
        // Must follow the inflate above, because InitId reads rootView and the callback below uses
        // the views it assigns.
        InitId();
        {

            collocationsInterator = new CollocationsInterator(getActivity());
            collocationsInterator.GetListFavourite(Session.getLangSwitch(getActivity()), new LoadCallBackListenerOut<ArrayList<Collocations>>() {
                @Override
                public void onSuccess(final ArrayList<Collocations> list) {
                    // A non-empty list shows the recycler and hides the message; an empty one
                    // takes the else branch and shows "No result" instead.
                    if (list.size() > 0) {
                        tvNotification.setVisibility(View.GONE);
                        recyclerList.setVisibility(View.VISIBLE);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        recyclerList.setLayoutManager(linearLayoutManager);
                        // The adapter gets the list passed to onSuccess, and the index it reports
                        // to click_item is put in the bundle next to that same list.
                        searchCollocationsAdapter = new SearchCollocationsAdapter(getActivity(), list, new SearchCollocationsAdapter.CollocationsAdapterListener() {
                            @Override
                            public void click_like(Collocations momword, int index) {

                            }

                            @Override
                            public void click_phatam(Collocations momword, int index) {

                            }

                            @Override
                            public void click_item(Collocations momword, int index) {
                                // Gate on the Session counter: a value of 9 opens the detail
                                // screen, while 10 or more opens PremiumActivity. The counter is
                                // only read here, never changed.
                                if (Session.getLimitCollocations(getActivity()) >= 10) {
                                    Intent intentSwogun = new Intent(getActivity(), PremiumActivity.class);
                                    startActivity(intentSwogun);
                                } else {
                                    Intent intentSwogun = new Intent(getActivity(), CollocationsDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The whole list goes with the tapped position rather than the
                                    // single item; list is the final onSuccess parameter, which
                                    // lets this anonymous class capture it.
                                    bundle.putSerializable("objects", list);
                                    bundle.putInt("index", index);
                                    intentSwogun.putExtra("COLLOCATIONS", bundle);
                                    startActivity(intentSwogun);
                                }
                            }

                            @Override
                            public void check_filter(int index) {

                            }
                        });
                        // Each onSuccess call builds a fresh layout manager and adapter before
                        // attaching them here.
                        recyclerList.setItemAnimator(new DefaultItemAnimator());
                        recyclerList.setAdapter(searchCollocationsAdapter);
                    } else {
                        tvNotification.setVisibility(View.VISIBLE);
                        tvNotification.setText("No result");
                        recyclerList.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Collocations> list) {

                }
            });
        }

        return rootView;
    }

    private void InitId() {
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerList = rootView.findViewById(R.id.recyclerList);
        tvNotification = rootView.findViewById(R.id.tvNotification);
    }
}
