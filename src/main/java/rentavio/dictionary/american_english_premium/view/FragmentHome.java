/*
 * Shows the home tab: a word list driven by the activity's shared search box, plus a WebView panel
 * filled with HTML fetched through WordInterator. onCreateView binds the views and registers this
 * fragment as a TextWatcher on MainTabActivity.instance.etValueSearch. It then builds the
 * presenter and both interactors, loads the home panel and asks for the top words. onDestroyView
 * removes the watcher again, so each created view adds one listener and takes it away. Every
 * search goes through MainPresenter.SearchWord, whose success callback passes the list to the
 * presenter's ResultSearchWord; this class's own ResultSearchWord rebuilds the adapter. Links
 * tapped in the panel are routed by URL path to word detail, topic detail or the topic list.
 */
package rentavio.dictionary.american_english_premium.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.adapter.SearchWordAdapter;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.WordDetailInterator;
import rentavio.dictionary.american_english_premium.model.WordInterator;
import rentavio.dictionary.american_english_premium.model.entity.Topic;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.presenter.MainPresenter;
import rentavio.dictionary.american_english_premium.utils.Helper;
import rentavio.dictionary.american_english_premium.utils.Session;

public class FragmentHome extends Fragment implements TextWatcher, MainView {

    public static MainActivity instance;
    View rootView;
    WebView webviewHome;
    /**
     * Holds the last non-empty result; the item click handler sends this whole list, together with
     * the tapped index, to WordDetailActivity.
     */
    ArrayList<Word> list = new ArrayList<>();
    RelativeLayout rlContent;
    RelativeLayout rlWrapper, rlBoxSearch, rlResult, rlWrapSearch, rlBoxTypeType1, rlBoxTypeType2, rlBoxTypeType3, rlThayDoiNN;
    ProgressBar progressBar,  progressBarHome;
    public TextView tvNotification;
    public RecyclerView recyclerList;
    TextView tvTitleWord, tvBoxType1, tvBoxType2, tvBoxType3 ;
    ImageView ivMenu, ivBoxType1, ivBoxType2, ivBoxType3;
    RelativeLayout rlHome, rlSwitchLang;
    private WordInterator wordInterator;
    private MainPresenter mainPresenter;
    /**
     * Stays null until the first non-empty result creates an adapter, which is why CloseEditSearch
     * checks it before filtering.
     */
    SearchWordAdapter searchWordAdapter = null;

    boolean doubleBackToExitPressedOnce = false;
    private WordDetailInterator wordDetailInterator;
    /**
     * Read from Session in onCreateView; it picks the search hint and is stored with each
     * recent-search entry when a word is tapped.
     */
    String lang = "";

    /**
     * The order of steps matters. InitId must run first because LoadSrceenHome and every callback
     * touch the views it binds. wordInterator and wordDetailInterator must exist before
     * LoadSrceenHome, which calls GetHomeServer at once and uses wordDetailInterator inside its
     * link handler.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, null);
        InitId();
        lang = Session.getLangSwitch(getActivity());
        // Only the exact stored value "american-oxford" gets the literal English hint; every other
        // value uses the search_tint_2 string resource.
        if (lang.equals("american-oxford")) {
            MainTabActivity.instance.etValueSearch.setHint("Search...");
        } else {
            MainTabActivity.instance.etValueSearch.setHint(getResources().getString(R.string.search_tint_2));
        }
        mainPresenter = new MainPresenter(this, getActivity());
        wordInterator=new WordInterator(getActivity());
        wordDetailInterator=new WordDetailInterator(getActivity());
        LoadSrceenHome();
        tvTitleWord.setText("Top words");
        // An empty query with mode "top" requests the top-words list shown before the user types.
        // The search type is read from Session on each call, so a changed setting applies to the
        // next search.
        mainPresenter.SearchWord("", "top", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Word>>() {
            @Override
            public void onSuccess(ArrayList<Word> result) {
                mainPresenter.ResultSearchWord(result);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Word> result) {

            }
        });
        return rootView;
    }



    /**
     * Binds the views of the inflated layout, so rootView must already be set. It also hooks this
     * fragment to the activity's search box, so typing there drives afterTextChanged.
     */
    private void InitId() {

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

        // The listener is added on every view creation and removed in onDestroyView.
        MainTabActivity.instance.etValueSearch.addTextChangedListener(this);

        //show keyboard on load
        if (MainTabActivity.instance.etValueSearch.requestFocus()) {
            // SOFT_INPUT_STATE_VISIBLE asks the window to show the keyboard. This only happens
            // when requestFocus reports that the search box actually took focus.
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }


    /**
     * Runs after every edit of the shared search box, and each edit starts a new search: typing
     * "cat" issues three, for "c", "ca" and "cat". Non-empty text hides the home panel, shows the
     * clear button and searches in mode "search". Empty text, for example after the last letter is
     * deleted, returns to the top-words list.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(s.length()>0){
            rlHome.setVisibility(View.GONE);
            MainTabActivity.instance.ivCloseEditSearch.setVisibility(View.VISIBLE);
            tvTitleWord.setText("Results");
            mainPresenter.SearchWord(s.toString(), "search", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Word>>() {
                @Override
                public void onSuccess(ArrayList<Word> result) {
                    mainPresenter.ResultSearchWord(result);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Word> result) {

                }
            });
        }else{
            // Empty text shows the home panel only when the home-screen setting is "wordday", the
            // same rule LoadSrceenHome applies on creation.
            if (Session.getScreenHome(getActivity()).equals("wordday")) {
                rlHome.setVisibility(View.VISIBLE);
            } else {
                rlHome.setVisibility(View.GONE);
            }
            MainTabActivity.instance.ivCloseEditSearch.setVisibility(View.GONE);
            tvTitleWord.setText("Top words");
            mainPresenter.SearchWord("", "top", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Word>>() {
                @Override
                public void onSuccess(ArrayList<Word> result) {
                    mainPresenter.ResultSearchWord(result);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Word> result) {

                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void CheckVersion(String Version) {

    }

    /**
     * Each non-empty result replaces list and builds a fresh layout manager and adapter rather
     * than updating the old ones. With 3 words, the list appears and tvNotification is hidden.
     * With 0 words, the result area is hidden and "No results" is shown.
     */
    @Override
    public void ResultSearchWord(ArrayList<Word> result) {
        if (result.size() > 0) {
            list=result;
            rlResult.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.VISIBLE);
            tvNotification.setVisibility(View.GONE);
            LinearLayoutManager manager= new LinearLayoutManager(getActivity());
            recyclerList.setLayoutManager(manager);
            searchWordAdapter = new SearchWordAdapter(getActivity(), list, new SearchWordAdapter.WordAdapterListener() {
                @Override
                public void click_item(Word model, int index) {
                    // Records the tapped word's id under the current lang before the detail screen
                    // opens.
                    wordInterator.SaveRecentSearchWord(lang,model.getId());
                    Intent i=new Intent(getActivity(), WordDetailActivity.class);
                    Bundle b2=new Bundle();
                    // WordDetailActivity receives a Bundle under "WORD" holding the whole list,
                    // the tapped index and an empty type. These are the same keys the WebView link
                    // handler uses when it opens a single word.
                    b2.putSerializable("objects",list);
                    b2.putInt("index",index);
                    b2.putString("type","");
                    i.putExtra("WORD",b2);
                    startActivity(i);
                }

                @Override
                public void click_phatam(Word model, int index) {
                    // A pronunciation tap here only hides the keyboard of the shared search box.
                    Helper.hideKeyboard(getActivity(),MainTabActivity.instance.etValueSearch);

                }

                @Override
                public void click_like(Word model, int index) {
                }
                @Override
                public void check_filter(int len) {
                    if(len==0){
                        recyclerList.setVisibility(View.GONE);
                        tvNotification.setGravity(Gravity.CENTER_HORIZONTAL);
                        tvNotification.setText(getResources().getString(R.string.no_result));
                        tvNotification.setVisibility(View.VISIBLE);
                    }else{
                        recyclerList.setVisibility(View.VISIBLE);
                        tvNotification.setVisibility(View.GONE);
                    }
                }

            });


            recyclerList.setItemAnimator(new DefaultItemAnimator());
            recyclerList.setAdapter(searchWordAdapter);

        } else {
            rlResult.setVisibility(View.GONE);
            recyclerList.setVisibility(View.GONE);
            tvNotification.setVisibility(View.VISIBLE);
            tvNotification.setText("No results");
        }
    }

    /**
     * Resets the adapter's filter to an empty pattern so the full result list returns. It does
     * nothing before the first non-empty result has created an adapter.
     */
    public void CloseEditSearch(){

        if(searchWordAdapter!=null) {
            searchWordAdapter.getFilter().filter("");
        }
    }

    /**
     * Shows or hides the home panel according to the "wordday" setting and mirrors that choice on
     * the activity's ivBoxType3 selection. It then configures the WebView and requests the home
     * HTML. The WebView is set up whatever the setting, so its content is already loaded if
     * afterTextChanged shows the panel later.
     */
    public void LoadSrceenHome() {
        if (Session.getScreenHome(getActivity()).equals("wordday")) {

            rlHome.setVisibility(View.VISIBLE);
            MainTabActivity.instance.ivBoxType3.setSelected(true);
        } else {

            rlHome.setVisibility(View.GONE);
            MainTabActivity.instance.ivBoxType3.setSelected(false);
            }

            progressBarHome.setVisibility(View.VISIBLE);
            WebSettings websettings2;
            websettings2 = webviewHome.getSettings();
            webviewHome.getSettings().setUseWideViewPort(true);
            websettings2.setJavaScriptEnabled(true);
            webviewHome.getSettings().setDomStorageEnabled(true);
            webviewHome.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            // Both the success and the no-network branch wrap the returned string in the same page
            // shell. Only the success branch also installs the link handler and makes the WebView
            // visible.
            wordInterator.GetHomeServer(new LoadCallBackListenerOut<String>() {
                @Override
                public void onSuccess(final String result) {
                    webviewHome.getSettings().setAllowFileAccess(false);
                    webviewHome.getSettings().setAllowFileAccessFromFileURLs(false);
                    webviewHome.getSettings().setAllowUniversalAccessFromFileURLs(false);
                    webviewHome.loadDataWithBaseURL("file:///android_asset/html", "<!DOCTYPE html>\n" +
                            "<html>\n" +
                            "<head>\n" +
                            "\t<title></title>\n" +
                            "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                            "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                            "    \n" +
                            "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                            "   \n" +
                            "    <link href=\"html/css/home.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                            "    <link href=\"html/css/css.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                            "    <link href=\"html/css/font-awesome.min.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                            "\n" +
                            "    <link href=\"https://fonts.googleapis.com/css?family=Open+Sans:700i\" rel=\"stylesheet\" type='text/css'>\n" +
                            "</head>\n" +
                            "<body>\n" +
                            "\t<div  class=\"wrap\">" + result + "</div>\n" +
                            "    \n" +
                            "</body>\n" +
                            "</html>", "text/html", "utf-8", null);
                    webviewHome.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                            try {
                                URL l = new URL(url);
                                if (l.getPath().startsWith("/dictionary/")) {
                                    // The code is the path with the prefix removed:
                                    // "/dictionary/run-fast" gives "run-fast". replace removes
                                    // every occurrence of the prefix, not only the leading one.
                                    String code = l.getPath().replace("/dictionary/", "");
                                    wordDetailInterator.GetWordCode(code, new LoadCallBackListenerOut<Word>() {
                                        @Override
                                        public void onSuccess(Word result) {
                                            // A null word shows an "Empty" toast instead of
                                            // opening the detail screen.
                                            if (result != null) {

                                                // A one-item list with index 0 opens the detail
                                                // screen on just this word, using the same extras as
                                                // a tap in the result list.
                                                ArrayList<Word> lst = new ArrayList<>();
                                                lst.add(result);
                                                Intent i = new Intent(getActivity(), WordDetailActivity.class);
                                                Bundle b2 = new Bundle();
                                                b2.putSerializable("objects", lst);
                                                b2.putInt("index", 0);
                                                b2.putString("type", "");
                                                i.putExtra("WORD", b2);
                                                startActivity(i);
                                            } else {
                                                Toast.makeText(getActivity(), "Empty", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onErrorNoNetwork(Word result) {
                                        }
                                    });
                                } else if (l.getPath().startsWith("/topic/")) {
                                    String code = l.getPath();
                                    Log.d("T1", code);
                                    code = code.replace("/topic/", "");
                                    // Same prefix stripping as the dictionary branch:
                                    // "/topic/animals" gives "animals".
                                    wordDetailInterator.GetOneTopic(code, new LoadCallBackListenerOut<Topic>() {
                                        @Override
                                        public void onSuccess(Topic result) {
                                            if (result != null) {

                                                // For a topic, the list holds one newly created Word
                                                // while the Topic itself travels under "topic", and
                                                // type is "topic" rather than empty.
                                                Word w = new Word();
                                                ArrayList<Word> lst = new ArrayList<>();
                                                lst.add(w);
                                                Intent i = new Intent(getActivity(), WordDetailActivity.class);
                                                Bundle b2 = new Bundle();
                                                b2.putSerializable("objects", lst);
                                                b2.putSerializable("topic", result);
                                                b2.putInt("index", 0);
                                                b2.putString("type", "topic");
                                                i.putExtra("WORD", b2);
                                                startActivity(i);
                                            } else {
                                                Toast.makeText(getActivity(), "Empty", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onErrorNoNetwork(Topic result) {

                                        }
                                    });
                                } else if (l.getPath().startsWith("/tab-topic/")) {
                                    // Links starting with /tab-topic/ open TopicActivity with no
                                    // extras; the rest of the path is ignored.
                                    Intent i = new Intent(getActivity(), TopicActivity.class);
                                    startActivity(i);
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            return true;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                        }
                    });
                    webviewHome.setVisibility(View.VISIBLE);
                }

                @Override
                public void onErrorNoNetwork(String result) {
                    webviewHome.getSettings().setAllowFileAccess(false);
                    webviewHome.getSettings().setAllowFileAccessFromFileURLs(false);
                    webviewHome.getSettings().setAllowUniversalAccessFromFileURLs(false);
                    webviewHome.loadDataWithBaseURL("file:///android_asset/html", "<!DOCTYPE html>\n" +
                            "<html>\n" +
                            "<head>\n" +
                            "\t<title></title>\n" +
                            "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                            "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                            "    \n" +
                            "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                            "   \n" +
                            "    <link href=\"html/css/home.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                            "    <link href=\"html/css/css.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                            "    <link href=\"html/css/font-awesome.min.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                            "\n" +
                            "    <link href=\"https://fonts.googleapis.com/css?family=Open+Sans:700i\" rel=\"stylesheet\" type='text/css'>\n" +
                            "</head>\n" +
                            "<body>\n" +
                            "\t<div  class=\"wrap\">" + result + "</div>\n" +
                            "    \n" +
                            "</body>\n" +
                            "</html>", "text/html", "utf-8", null);
                }
            });
            progressBarHome.setVisibility(View.GONE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The search box belongs to the activity, so the listener added in onCreateView goes with
        // this view.
        MainTabActivity.instance.etValueSearch.removeTextChangedListener(this);
    }
}
