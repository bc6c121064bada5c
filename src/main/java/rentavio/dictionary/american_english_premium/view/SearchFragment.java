/*
 * Shows one tab of the search results pager. Each instance receives a tab Word, whose type names
 * the tab, and the full result list, and it shows only the entries of that type. newInstance puts
 * the values in the argument bundle, and onCreate reads them back and builds list_active.
 * onCreateView inflates the layout and binds list_active to a RecyclerView. Tapping a row opens
 * WordDetailActivity with the filtered list and the tapped index.
 */
package rentavio.dictionary.american_english_premium.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.adapter.SearchWordAdapter;
import rentavio.dictionary.american_english_premium.ads.Admob;
import rentavio.dictionary.american_english_premium.model.AdsInterator;
import rentavio.dictionary.american_english_premium.model.MainInterator;
import rentavio.dictionary.american_english_premium.model.entity.Ads;
import rentavio.dictionary.american_english_premium.model.entity.Word;

public class SearchFragment extends Fragment implements View.OnClickListener {
    /**
     * Keys shared by newInstance and onCreate; renaming one side alone breaks the argument lookup.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    public static final String WORD = "WORD";
    public static final String LIST_WORD = "LIST_WORD";
    private int mPage;
    private MainInterator mainInterator;

    RecyclerView recyclerList;
    RelativeLayout rlResult;
    View view;
    SearchWordAdapter searchWordAdapter;

    //ads
    Admob admob=null;
    Ads ads=null;
    AdsInterator adsInterator=null;

    ArrayList<Word> list = new ArrayList<>();
    /**
     * The rows this tab shows: either the same object as list or a filtered subset of it.
     */
    ArrayList<Word> list_active = new ArrayList<>();
    Word word = null;

    /**
     * The values go into the arguments Bundle rather than fields, so they are still there when the
     * system recreates the fragment. putSerializable requires Word to be serializable.
     */
    public static SearchFragment newInstance(int page,Word word,ArrayList<Word> list) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putSerializable(WORD, word);
        args.putSerializable(LIST_WORD, list);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(ARG_PAGE);
        word = (Word)getArguments().getSerializable(WORD);
        list = (ArrayList<Word>)getArguments().getSerializable(LIST_WORD);
        // "All matches" is the tab that shows everything; list_active then refers to the same list
        // object, not a copy. word and its type must be non-null here, or the call throws
        // NullPointerException.
        if(word.getType().equals("All matches"))
        {
            list_active = list;
        }else
        {
            // Keeps entries whose type equals the tab's type, in their original order. For
            // example, types [noun, verb, noun] on a noun tab give two rows, the first and the
            // third.
            for(int i=0;i<list.size();i++)
            {
                if(list.get(i).getType().equals(word.getType()))
                    list_active.add(list.get(i));
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        admob=new Admob(getActivity());
        adsInterator=new AdsInterator(getActivity());
        ads=adsInterator.GetAds();
        mainInterator=new MainInterator(getActivity());

        // InitId searches inside view, so view must be inflated before this call.
        InitId();

        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerList.setLayoutManager(layoutManager);

        searchWordAdapter=new SearchWordAdapter(getActivity(),list_active, new SearchWordAdapter.WordAdapterListener() {
            @Override
            public void click_like(Word word,int position) {
            }

            @Override
            public void check_filter(int position) {
            }

            @Override
            public void click_item(Word word,int position) {
                // position indexes list_active, and list_active is the list sent to the detail
                // screen, so the index points at the row the user tapped. All extras travel in one
                // Bundle under "WORD", with an empty type.
                Intent myIntent = new Intent(getActivity(), WordDetailActivity.class);
                Bundle args = new Bundle();
                args.putSerializable("objects",list_active);
                args.putInt("index",position);
                args.putString("type","");
                myIntent.putExtra("WORD",args);
                startActivity(myIntent);
            }

            @Override
            public void click_phatam(Word word,int position) {
            }
        });
        recyclerList.setItemAnimator(new DefaultItemAnimator());
        recyclerList.setAdapter(searchWordAdapter);
        recyclerList.setVisibility(View.VISIBLE);

        return view;
    }

    private void InitId()
    {
        rlResult = (RelativeLayout)view.findViewById(R.id.rlResult);
        // recyclerList must be found here before onCreateView sets its layout manager and adapter.
        recyclerList = (RecyclerView) view.findViewById(R.id.recyclerList);
    }

    @Override
    public void onClick(View v) {
    }
}
