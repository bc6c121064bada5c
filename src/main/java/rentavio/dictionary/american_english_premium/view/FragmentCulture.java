/*
 * Culture search tab that follows the same flow as the collocation tab. It watches
 * MainTabActivity's search field, loads a "top" list when the field is empty and a "search" result
 * otherwise, and routes each CulturePresenter result back through ResultSearchWord. Non-empty
 * results rebuild a CultureAdapter, and tapping a row always opens CultureDetailActivity with the
 * whole list and the tapped index. There is no premium limit, home panel or keyboard handling
 * here.
 */
package rentavio.dictionary.american_english_premium.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.adapter.CultureAdapter;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.entity.Culture;
import rentavio.dictionary.american_english_premium.presenter.CulturePresenter;
import rentavio.dictionary.american_english_premium.utils.Session;

/**
 * Implements FragmentCultureView so CulturePresenter, created with this fragment as its view, can
 * hand results back.
 */
public class FragmentCulture extends Fragment implements TextWatcher, FragmentCultureView {


    View rootView;
    public RecyclerView recyclerList;
    RelativeLayout rlWrapper, rlContent;
    RelativeLayout rlResult,rlBoxSearch;
    TextView tvTitleWord;
    ProgressBar progressBar;
    public TextView tvNotification;
    CulturePresenter culturePresenter = null;
    CultureAdapter cultureAdapter = null;
    /**
     * Replaced by each non-empty result. The adapter shows it, and the detail screen receives it
     * in full.
     */
    ArrayList<Culture> list = new ArrayList<Culture>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_culture, null);

        // InitId must run before the first search, since ResultSearchWord uses the views it binds.
        InitId();

        culturePresenter = new CulturePresenter(this,getActivity());
        tvTitleWord.setText("Top culture");
        // Initial load: an empty query in "top" mode, using the search type from Session.
        culturePresenter.SearchWord("", "top", Session.getSearchType(getActivity()) , new LoadCallBackListenerOut<ArrayList<Culture>>() {
            @Override
            public void onSuccess(ArrayList<Culture> data) {
                culturePresenter.ResultSearchWord(data);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Culture> data) {

            }
        });


        return rootView;
    }


    //region -------------------------------- INIT ID --------------------------------
    private void InitId() {
        rlWrapper = (RelativeLayout) rootView.findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) rootView.findViewById(R.id.rlContent);
        rlBoxSearch = (RelativeLayout) rootView.findViewById(R.id.rlBoxSearch);
        tvNotification = (TextView) rootView.findViewById(R.id.tvNotification);
        recyclerList = (RecyclerView) rootView.findViewById(R.id.recyclerList);
        rlResult = (RelativeLayout) rootView.findViewById(R.id.rlResult);
        tvTitleWord = (TextView) rootView.findViewById(R.id.tvTitleWord);

        // Needs MainTabActivity.instance and its etValueSearch to exist when this view is created.
        // Each text change then reaches afterTextChanged below.
        MainTabActivity.instance.etValueSearch.addTextChangedListener(this);
    }
    //endregion

    //region -------------------------------- ON TEXT CHANGE --------------------------------
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Any text runs a "search" query and shows the clear button. Each keystroke issues a new
        // request, whose result replaces the list.
        if (editable.length() > 0) {
            MainTabActivity.instance.ivCloseEditSearch.setVisibility(View.VISIBLE);
            tvTitleWord.setText("Results");
            culturePresenter.SearchWord(editable.toString(), "search", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Culture>>() {
                @Override
                public void onSuccess(ArrayList<Culture> data) {
                    culturePresenter.ResultSearchWord(data);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Culture> data) {

                }
            });
        } else {
            // Clearing the field hides the clear button and reloads the top culture list.
            MainTabActivity.instance.ivCloseEditSearch.setVisibility(View.GONE);
            tvTitleWord.setText("Top culture");
            culturePresenter.SearchWord("", "top", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Culture>>() {
                @Override
                public void onSuccess(ArrayList<Culture> data) {
                    culturePresenter.ResultSearchWord(data);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Culture> data) {

                }
            });
        }
    }
    //endregion

    //region -------------------------------- RESULT --------------------------------
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resets the adapter filter with an empty query. It is a no-op until a non-empty result has
     * created the adapter.
     */
    public void CloseEditSearch() {
        if(cultureAdapter != null) {
            cultureAdapter.getFilter().filter("");
        }
    }

    @Override
    public void ResultSearchWord(ArrayList<Culture> data) {
        // Non-empty data replaces list and builds a new adapter. Empty data hides the result area
        // and shows "No results".
        if (data.size() > 0) {
            list = data;

            rlResult.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.VISIBLE);
            tvNotification.setVisibility(View.GONE);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerList.setLayoutManager(linearLayoutManager);

            cultureAdapter = new CultureAdapter(getActivity(), list, new CultureAdapter.CultureAdapterListener() {
                @Override
                public void click_item(Culture object, int position) {
                    Intent intent = new Intent(getActivity(), CultureDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole list and the tapped position go in a Bundle stored under
                    // "CULTURE", which the detail screen reads as "objects" and "index".
                    bundle.putSerializable("objects", list);
                    bundle.putInt("index", position);
                    intent.putExtra("CULTURE", bundle);
                    startActivity(intent);
                }

                @Override
                public void click_phatam(Culture object, int position) {

                }

                @Override
                public void check_filter(int position) {

                }

                @Override
                public void click_like(Culture object, int position) {

                }
            });

            recyclerList.setItemAnimator(new DefaultItemAnimator());
            recyclerList.setAdapter(cultureAdapter);
        } else {
            rlResult.setVisibility(View.GONE);
            recyclerList.setVisibility(View.GONE);
            tvNotification.setVisibility(View.VISIBLE);
            tvNotification.setText("No results");
        }
    }
    //endregion

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The search box belongs to the activity, so the listener added in onCreateView goes with
        // this view.
        MainTabActivity.instance.etValueSearch.removeTextChangedListener(this);
    }
}
