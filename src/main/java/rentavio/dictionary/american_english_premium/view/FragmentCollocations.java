/*
 * Collocation search tab driven by the search EditText owned by MainTabActivity. It registers
 * itself as that field's TextWatcher. An empty field loads the "top" list, and any text runs a
 * "search" query, both through CollocationsPresenter. Each onSuccess result is handed back through
 * the presenter's ResultSearchWord, and this fragment's ResultSearchWord then rebuilds the adapter
 * or shows "No results". Tapping a row either opens CollocationsDetailActivity or, once the
 * Session collocation counter is above 6, opens PremiumActivity instead.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.adapter.SearchCollocationsAdapter;
import rentavio.dictionary.american_english_premium.model.CollocationsInterator;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.entity.Collocations;
import rentavio.dictionary.american_english_premium.presenter.CollocationsPresenter;
import rentavio.dictionary.american_english_premium.utils.Helper;
import rentavio.dictionary.american_english_premium.utils.Session;

/**
 * Implements FragmentCollocationsView so that the presenter, created with this fragment as its
 * view, can deliver result lists back here.
 */
public class FragmentCollocations extends Fragment implements TextWatcher, FragmentCollocationsView {

    public static MainActivity instance;
    View rootView;
    public RecyclerView recyclerList;
    RelativeLayout rlWrapper, rlContent, rlHome;
    RelativeLayout rlBoxTypeType1, rlBoxTypeType2, rlBoxTypeType3, rlSwitchLang;
    RelativeLayout rlResult, rlThayDoiNN, rlWrapSearch, rlBoxSearch;
    ImageView ivBoxType1, ivBoxType2, ivBoxType3, ivMenu;
    TextView tvBoxType1, tvBoxType2, tvBoxType3, tvTitleWord;
    WebView webviewHome;
    ProgressBar progressBarHome, progressBar;
    public TextView tvNotification;
    CollocationsPresenter collocationsPresenter = null;
    CollocationsInterator collocationsInterator = null;
    SearchCollocationsAdapter searchCollocationsAdapter = null;
    /**
     * Holds the last non-empty result. The same object is given to the adapter and sent in full to
     * the detail screen when a row is tapped.
     */
    ArrayList<Collocations> list = new ArrayList<Collocations>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. The fragment manager attaches the returned view
        // to the container.
        rootView = inflater.inflate(R.layout.fragment_collocations, null);

        // InitId must come before the presenter call, because displaying results touches the views
        // it binds.
        InitId();

        // The presenter is given this fragment as its view. Each search callback's onSuccess
        // passes its data to the presenter's ResultSearchWord.
        collocationsPresenter = new CollocationsPresenter(this, getActivity());
        // Used here only to record a recent search when a row is tapped.
        collocationsInterator = new CollocationsInterator(getActivity());

        tvTitleWord.setText("Top collocations");
        // Initial load: an empty query in "top" mode, using the search type stored in Session.
        collocationsPresenter.SearchWord("", "top", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Collocations>>() {
            @Override
            public void onSuccess(ArrayList<Collocations> data) {
                collocationsPresenter.ResultSearchWord(data);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Collocations> data) {

            }
        });

        return rootView;
    }


    //region -------------------------------- INIT ID --------------------------------
    private void InitId() {
        // Binds the views and then attaches this fragment to the shared search field.
        // MainTabActivity.instance and its etValueSearch must already be set when the view is
        // created, or this throws NullPointerException.
        rlWrapper = (RelativeLayout) rootView.findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) rootView.findViewById(R.id.rlContent);
        rlBoxSearch = (RelativeLayout) rootView.findViewById(R.id.rlBoxSearch);
        tvNotification = (TextView) rootView.findViewById(R.id.tvNotification);
        recyclerList = (RecyclerView) rootView.findViewById(R.id.recyclerList);
        rlResult = (RelativeLayout) rootView.findViewById(R.id.rlResult);
        tvTitleWord = (TextView) rootView.findViewById(R.id.tvTitleWord);
        rlHome = (RelativeLayout) rootView.findViewById(R.id.rlHome);
        webviewHome = (WebView) rootView.findViewById(R.id.webviewHome);
        progressBarHome = (ProgressBar) rootView.findViewById(R.id.progressBarHome);

        MainTabActivity.instance.etValueSearch.addTextChangedListener(this);

        // requestFocus returns true only if the field actually took focus. Only then is the soft
        // keyboard asked to show.
        if (MainTabActivity.instance.etValueSearch.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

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

        // Every edit starts a new request. For example, typing "ma" runs a search for "m" and then
        // one for "ma", and each result replaces the list when it arrives.
        if (editable.length() > 0) {
            rlHome.setVisibility(View.GONE);
            MainTabActivity.instance.ivCloseEditSearch.setVisibility(View.VISIBLE);
            tvTitleWord.setText("Results");
            collocationsPresenter.SearchWord(editable.toString(), "search", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Collocations>>() {
                @Override
                public void onSuccess(ArrayList<Collocations> data) {
                    collocationsPresenter.ResultSearchWord(data);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Collocations> data) {

                }
            });
        } else {
            // When the field is cleared, the home panel comes back only if the stored home-screen
            // setting equals "wordday". Otherwise it stays hidden.
            if(Session.getScreenHome(getActivity()).equals("wordday")){
                rlHome.setVisibility(View.VISIBLE);
            }else {
                rlHome.setVisibility(View.GONE);
            }

            // The clear button is visible only while the field has text, and the title switches
            // back to the top list.
            MainTabActivity.instance.ivCloseEditSearch.setVisibility(View.GONE);
            tvTitleWord.setText("Top collocations");
            collocationsPresenter.SearchWord("", "top", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Collocations>>() {
                @Override
                public void onSuccess(ArrayList<Collocations> data) {
                    collocationsPresenter.ResultSearchWord(data);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Collocations> data) {

                }
            });
        }
    }
    //endregion

    //region -------------------------------- RESULT --------------------------------
    @Override
    public void ResultSearchWord(ArrayList<Collocations> data) {
        // A non-empty result replaces list and builds a fresh adapter each time, discarding the
        // previous one. An empty result hides the result area and shows "No results".
        if (data.size() > 0) {
            list = data;

            rlResult.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.VISIBLE);
            tvNotification.setVisibility(View.GONE);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerList.setLayoutManager(linearLayoutManager);

            searchCollocationsAdapter = new SearchCollocationsAdapter(getActivity(), list, new SearchCollocationsAdapter.CollocationsAdapterListener() {
                @Override
                public void click_item(Collocations object, int position) {
                    // The limit counter is only read here, not changed. A value of 7 or more opens
                    // PremiumActivity, while 6 or less opens the detail screen.
                    if (Session.getLimitCollocations(getActivity()) > 6) {
                        Intent intent = new Intent(getActivity(), PremiumActivity.class);
                        startActivity(intent);
                    } else {
                        // Records the tapped collocation by its id, with an empty word, before the
                        // detail screen opens.
                        collocationsInterator.SaveRecentSearchWord("", object.getId());
                        Intent intent = new Intent(getActivity(), CollocationsDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The full current list and the tapped position travel in a Bundle stored
                        // under "COLLOCATIONS". The detail screen must read "objects" and "index"
                        // from that Bundle.
                        bundle.putSerializable("objects", list);
                        bundle.putInt("index", position);
                        intent.putExtra("COLLOCATIONS", bundle);
                        startActivity(intent);
                    }
                }

                @Override
                public void click_phatam(Collocations object, int position) {
                    // Hides the keyboard of the shared search field.
                    Helper.hideKeyboard(getActivity(), MainTabActivity.instance.etValueSearch);
                }

                @Override
                public void check_filter(int position) {
                    // The adapter reports a value here after filtering, and 0 is treated as
                    // nothing matching. In that case the list is hidden and the no_result string
                    // is shown centred; any other value restores the list.
                    if (position == 0) {
                        recyclerList.setVisibility(View.GONE);
                        tvNotification.setGravity(Gravity.CENTER_HORIZONTAL);
                        tvNotification.setText(getResources().getString(R.string.no_result));
                        tvNotification.setVisibility(View.VISIBLE);
                    } else {
                        recyclerList.setVisibility(View.VISIBLE);
                        tvNotification.setVisibility(View.GONE);
                    }
                }

                @Override
                public void click_like(Collocations object, int position) {

                }
            });

            recyclerList.setItemAnimator(new DefaultItemAnimator());
            recyclerList.setAdapter(searchCollocationsAdapter);
        } else {
            rlResult.setVisibility(View.GONE);
            recyclerList.setVisibility(View.GONE);
            tvNotification.setVisibility(View.VISIBLE);
            tvNotification.setText("No results");
        }
    }
    //endregion

    //region -------------------------------- CLOSE SEARCH --------------------------------
    public void CloseEditSearch() {
        // Runs the adapter's filter with an empty query. It does nothing if no non-empty result
        // has been shown yet, because the adapter is still null until then.
        if (searchCollocationsAdapter != null) {
            searchCollocationsAdapter.getFilter().filter("");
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
