/*
 * Shows the thesaurus tab, a list of entries searched through the activity's shared search box.
 * onCreateView binds the views and registers this fragment as a TextWatcher on
 * MainTabActivity.instance.etValueSearch. It then creates the ThesaurusPresenter and requests the
 * top entries; onDestroyView removes the watcher again. Each search goes through
 * ThesaurusPresenter.SearchWord, whose success callback hands the list to the presenter's
 * ResultSearchWord. This class's ResultSearchWord, from FragmentThesaurusView, rebuilds the
 * adapter and opens ThesaurusDetailActivity when an entry is tapped.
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
import rentavio.dictionary.american_english_premium.adapter.ThesaurusAdapter;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.entity.Thesaurus;
import rentavio.dictionary.american_english_premium.presenter.ThesaurusPresenter;
import rentavio.dictionary.american_english_premium.utils.Session;

public class FragmentThesaurus extends Fragment implements TextWatcher, FragmentThesaurusView {
    View rootView;
    RelativeLayout rlWrapper,rlContent,rlBoxSearch,rlResult;
    public TextView tvNotification;
    public RecyclerView recyclerList;
    TextView tvTitleWord;
    ProgressBar progressBar;
    ThesaurusPresenter thesaurusPresenter=null;
    /**
     * Stays null until the first non-empty result; CloseEditSearch skips filtering while it is
     * null.
     */
    ThesaurusAdapter thesaurusAdapter = null;
    /**
     * Last non-empty result, sent in full with the tapped index to the detail screen.
     */
    ArrayList<Thesaurus> list=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_thesaurus, null);
        // InitId must run before the presenter is used, because the callbacks and ResultSearchWord
        // touch the views it binds.
        InitId();
        thesaurusPresenter=new ThesaurusPresenter(this,getActivity());
        tvTitleWord.setText("Top thesaurus");
        // An empty query in mode "top" loads the entries shown before anything is typed.
        thesaurusPresenter.SearchWord("","top", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Thesaurus>>() {
            @Override
            public void onSuccess(ArrayList<Thesaurus> result) {
                thesaurusPresenter.ResultSearchWord(result);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Thesaurus> result) {

            }
        });
        return rootView;
    }

    private void InitId() {

        rlWrapper = (RelativeLayout) rootView.findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) rootView.findViewById(R.id.rlContent);
        rlBoxSearch = (RelativeLayout) rootView.findViewById(R.id.rlBoxSearch);
        tvNotification = (TextView) rootView.findViewById(R.id.tvNotification);
        recyclerList = (RecyclerView) rootView.findViewById(R.id.recyclerList);
        rlResult = (RelativeLayout) rootView.findViewById(R.id.rlResult);
        tvTitleWord = (TextView) rootView.findViewById(R.id.tvTitleWord);
        // Added on each view creation and removed in onDestroyView, so each view adds exactly one
        // listener to the shared box.
        MainTabActivity.instance.etValueSearch.addTextChangedListener(this);
    }

    /**
     * Each edit of the shared box sends one request. Non-empty text shows the clear button and
     * searches in mode "search". Empty text hides the clear button and reloads the "top" list.
     * This tab has no home panel to toggle.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(s.length()>0){
            MainTabActivity.instance.ivCloseEditSearch.setVisibility(View.VISIBLE);
            tvTitleWord.setText("Results");
            thesaurusPresenter.SearchWord(s.toString(), "search", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Thesaurus>>() {
                @Override
                public void onSuccess(ArrayList<Thesaurus> result) {
                    thesaurusPresenter.ResultSearchWord(result);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Thesaurus> result) {

                }
            });
        }else{
            MainTabActivity.instance.ivCloseEditSearch.setVisibility(View.GONE);
            tvTitleWord.setText("Top thesaurus");
            thesaurusPresenter.SearchWord("", "top", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Thesaurus>>() {
                @Override
                public void onSuccess(ArrayList<Thesaurus> result) {
                    thesaurusPresenter.ResultSearchWord(result);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Thesaurus> result) {

                }
            });
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Clears the adapter's filter so the whole current list shows again; it does nothing before
     * any adapter exists.
     */
    public void CloseEditSearch(){
        if(thesaurusAdapter!=null) {
            thesaurusAdapter.getFilter().filter("");
        }
    }

    /**
     * A non-empty result replaces list and builds a new layout manager and adapter; an empty one
     * hides the result area and shows "No results".
     */
    @Override
    public void ResultSearchWord(ArrayList<Thesaurus> result) {
        if (result.size() > 0) {
            list=result;
            rlResult.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.VISIBLE);
            tvNotification.setVisibility(View.GONE);
            LinearLayoutManager manager= new LinearLayoutManager(getActivity());
            recyclerList.setLayoutManager(manager);
            thesaurusAdapter = new ThesaurusAdapter(getActivity(),list, new ThesaurusAdapter.ThesaurusAdapterListener() {
                @Override
                public void click_item(Thesaurus model, int index) {
                    Intent i=new Intent(getActivity(), ThesaurusDetailActivity.class);
                    Bundle b2=new Bundle();
                    b2.putSerializable("objects",list);
                    b2.putInt("index",index);
                    // The detail screen gets its Bundle under "THESAURUS", with no type key,
                    // unlike the word screens.
                    i.putExtra("THESAURUS",b2);
                    startActivity(i);
                    // Called right after startActivity so that the slide animations apply to this
                    // transition.
                    getActivity().overridePendingTransition(R.anim.slide_show_left, R.anim.slide_hide_left);
                }

            });
            recyclerList.setItemAnimator(new DefaultItemAnimator());
            recyclerList.setAdapter(thesaurusAdapter);
        } else {
            rlResult.setVisibility(View.GONE);
            recyclerList.setVisibility(View.GONE);
            tvNotification.setVisibility(View.VISIBLE);
            tvNotification.setText("No results");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The search box belongs to the activity, so the listener added in onCreateView goes with
        // this view.
        MainTabActivity.instance.etValueSearch.removeTextChangedListener(this);
    }
}
