/*
 * The main search screen of a dictionary app. onCreate binds the views, reads stored choices from
 * Session, and builds the presenter and three interactors. It then starts separate requests: an
 * optional word lookup by code, the home HTML panel, the top-words list, the version check and a
 * check for the offline media folder. Typing in the search box reaches mainPresenter.SearchWord
 * through afterTextChanged, and each callback passes its list to mainPresenter.ResultSearchWord.
 * The fields list, lang, searchWordAdapter and doubleBackToExitPressedOnce hold state shared
 * across callbacks. InitId must run before any view field is read, and the interactors must exist
 * before LoadSrceenHome.
 */
package rentavio.dictionary.american_english_premium.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.adapter.SearchWordAdapter;
import rentavio.dictionary.american_english_premium.menu.MenuLeftDrawerFragment;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.MainInterator;
import rentavio.dictionary.american_english_premium.model.WordDetailInterator;
import rentavio.dictionary.american_english_premium.model.WordInterator;
import rentavio.dictionary.american_english_premium.model.entity.Topic;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.popup.ConfirmNotification2Activity;
import rentavio.dictionary.american_english_premium.presenter.MainPresenter;
import rentavio.dictionary.american_english_premium.utils.FileHelper;
import rentavio.dictionary.american_english_premium.utils.Helper;
import rentavio.dictionary.american_english_premium.utils.MyActivity;
import rentavio.dictionary.american_english_premium.utils.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends MyActivity implements MainView,View.OnClickListener,TextWatcher  {
    public  static MainActivity instance;

    public static MainActivity getInstance() {
        return instance;
    }
    /**
     * Sent as the TYPE extra to the confirmation dialog. onActivityResult compares it on return to
     * choose the download screen, because both dialogs use request code 456.
     */
    public static String REDIRECT_DOWNLOAD_DATA = "REDIRECT_DOWNLOAD_DATA";
    /**
     * TYPE value for the update dialog. On an OK result it leads to the store page rather than the
     * download screen.
     */
    public static String VERSION = "VERSION";
    //View
    Toolbar toolbar;
    RelativeLayout rlWrapper,rlContent,rlWrapSearch;
    DrawerLayout drawerLayout = null;
    ImageView ivMenu,ivCloseEditSearch;
    EditText etValueSearch;
    RelativeLayout rlBoxSearch,rlSwitchLang,rlThayDoiNN;
    TextView tvNotification,tvEnglishSpanish,tvSpanishEnglish,tvSwitchLang,tvTitleS;
    public RecyclerView recyclerList;
    RelativeLayout rlResult;
    SearchWordAdapter searchWordAdapter;
    ProgressBar progressBar;
    ImageView ivSetting;
    //filter
    RelativeLayout rlBoxTypeType1,rlBoxTypeType2;
    ImageView ivBoxType1,ivBoxType2;
    TextView tvBoxType1,tvBoxType2,tvTitleWord;

    RelativeLayout rlHome,rlBoxTypeType3;
    WebView webviewHome;
    ProgressBar progressBarHome;
    ImageView ivBoxType3;
    TextView tvBoxType3;

    //Model
    ArrayList<Word> list = new ArrayList<>();
    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable. A second press
     * inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Holds "american-oxford" or "oxford-american", or whatever Session returned. It keys the
     * recent-word list, both when reading it and when saving to it.
     */
    String lang = "";
    //Controller
    private MainPresenter mainPresenter;
    /**
     * Not read or written in the methods shown here.
     */
    String keyword = "";
    private WordInterator wordInterator;
    private WordDetailInterator wordDetailInterator;
    /**
     * Taken from the launching intent and null when the extra is absent. "ENGLISH" makes onCreate
     * open a word by code and makes onStop finish this screen.
     */
    String TYPE = null;
    private MainInterator mainInterator;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Marked true every time the activity is created, before any view or interactor exists.
        Session.setDoneCopyDb(this ,true);
        //init id
        InitId();
        LoadTypeSearch();
        lang =  Session.getLangSwitch(this);
        // Only the exact value "american-oxford" gets the literal English hint. Every other value,
        // including an empty stored one, gets the string resource.
        if(lang.equals("american-oxford")){
            etValueSearch.setHint("Search...");
        }else{
            etValueSearch.setHint(getResources().getString(R.string.search_tint_2));
        }
        // The interactors are built before LoadSrceenHome and the word lookup below, because both
        // call wordInterator or wordDetailInterator.
        mainPresenter = new MainPresenter(this,this);
        wordInterator = new WordInterator(this);
        wordDetailInterator = new WordDetailInterator(this);
        mainInterator = new MainInterator(this);


        TYPE = getIntent().getStringExtra("TYPE");
        // Written as "ENGLISH".equals(TYPE) so that a null TYPE, meaning no extra was sent, simply
        // skips the lookup.
        if("ENGLISH".equals(TYPE)){
            String CODE = getIntent().getStringExtra("CODE");
            // Looks up the word for CODE. A non-null result opens WordDetailActivity with a
            // one-element list at index 0. A null result shows an "Empty" toast. The no-network
            // callback does nothing.
            wordDetailInterator.GetWordCode(CODE, new LoadCallBackListenerOut<Word>() {
                @Override
                public void onSuccess(Word word) {
                    if(word!=null){
                        ArrayList<Word> list1 = new ArrayList<>();
                        list1.add(word);
                        Intent ite = new Intent(MainActivity.this,WordDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // WordDetailActivity reads a Bundle under the "WORD" extra holding
                        // "objects", "index" and "type". Every launch in this class follows that
                        // layout.
                        bundle.putSerializable("objects", list1);
                        bundle.putInt("index", 0);
                        bundle.putString("type","");
                        ite.putExtra("WORD", bundle);
                        startActivity(ite);
                    }
                    else {
                        Toast.makeText(MainActivity.this,"Empty",Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onErrorNoNetwork(Word word) {

                }
            });
        }
        // Runs whatever the stored home-screen choice is, so the WebView already has content if
        // the panel is switched on later.
        LoadSrceenHome();

        MenuLeftDrawerFragment drawerFragment = (MenuLeftDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // Links the drawer fragment to drawerLayout and toolbar. drawerLayout must already be
        // bound by InitId at this point.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);

        // The first list shown is always top words: an empty keyword, mode "top", and the stored
        // search type.
        tvTitleWord.setText("Top words");
        mainPresenter.SearchWord("","top",Session.getSearchType(MainActivity.this), new LoadCallBackListenerOut<ArrayList<Word>>() {
            @Override
            public void onSuccess(ArrayList<Word> list) {
                mainPresenter.ResultSearchWord(list);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Word> list) {

            }
        });

        // Lay phien ban hien tai tren device
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(),0);
            // The installed versionName is what gets checked. The string returned through the
            // callback is handed to the presenter's ResultCheckVersion.
            String packageName = info.versionName;
            mainPresenter.CheckVersion(packageName, new LoadCallBackListenerOut<String>() {
                @Override
                public void onSuccess(String str) {
                    mainPresenter.ResultCheckVersion(str);
                }
                @Override
                public void onErrorNoNetwork(String str) {

                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be resolved, the version check is skipped and creation carries
            // on.
            e.printStackTrace();
        }
        try{
            // If the "media" path does not exist, the user is asked with request code 456 and type
            // REDIRECT_DOWNLOAD_DATA. Any exception here is swallowed so onCreate still completes.
            File file = FileHelper.getPath(this,"media");
            if(!file.exists()){
                Intent notifi = new Intent(MainActivity.this,ConfirmNotification2Activity.class);
                notifi.putExtra("TITLE","Notification");
                notifi.putExtra("DESCRIPTION","Are you want download data offline ?");
                notifi.putExtra("BTN_OK","Ok");
                notifi.putExtra("TYPE",REDIRECT_DOWNLOAD_DATA);
                startActivityForResult(notifi,456);
            }
        }catch (Exception e){

        }
    }

    /**
     * Sets panel visibility and the ivBoxType3 state from the stored home choice ("wordday" shows
     * it). It then configures the WebView and fetches the home HTML no matter which choice is
     * stored. It runs again each time the panel is switched on.
     */
    private void LoadSrceenHome(){
       if(Session.getScreenHome(MainActivity.this).equals("wordday")){
           rlHome.setVisibility(View.VISIBLE);
           ivBoxType3.setSelected(true);
       }else{
           rlHome.setVisibility(View.GONE);
           ivBoxType3.setSelected(false);
       }
        WebSettings mWebSettings = webviewHome.getSettings();
        webviewHome.getSettings().setUseWideViewPort(true);
        // JavaScript and DOM storage are turned on because the success page loads jQuery and a
        // color script from the assets.
        mWebSettings .setJavaScriptEnabled(true);
        webviewHome.getSettings().setDomStorageEnabled(true);
        webviewHome.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wordInterator.GetHomeServer(new LoadCallBackListenerOut<String>() {
            @Override
            public void onSuccess(String html) {

                // Defines color_begin from the stored theme color in a script block placed before
                // the color.js tag, so the variable already exists when that script runs.
                String codeJs = " <script type=\"text/javascript\">\n" +
                        "\tvar color_begin = '"+Session.getColorTheme(MainActivity.this)+"';\n" +
                        " </script>";
                String str_1="<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "<head>\n" +
                        "\t<title></title>\n" +
                        "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                        "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                        "    \n" +
                        "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                        "   \n" +
                        "    <link href=\"html/css/home_oxford.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                        "    <link href=\"html/css/css.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                        "    <link href=\"html/css/font-awesome.min.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                        "\n" +
                        "    <link href=\"https://fonts.googleapis.com/css?family=Open+Sans:700i\" rel=\"stylesheet\" type='text/css'>\n" +
                        "    <script type=\"text/javascript\" src=\"file:///android_asset/oxf2/js/jquery-3.2.1.min.js\"></script>\n" +
                        codeJs +
                        "   \t<script language=\"JavaScript\" type=\"text/javascript\" src=\"file:///android_asset/oxf2/js/color.js\"></script>\n" +
                        "</head>\n" +
                        "<body>\n" +
                        "\t<div  class=\"wrap\">";
                String str_2="</div>\n" +
                        "    \n" +
                        "</body>\n" +
                        "</html>";

                // The fragment from the server is wrapped in the fixed head and a div of class
                // "wrap", so the stylesheets apply to it.
                html = str_1+html+str_2;
                webviewHome.getSettings().setAllowFileAccess(true);
                webviewHome.loadDataWithBaseURL("file:///android_asset/html", html, "text/html", "utf-8", null);
                // The client is installed after loading begins and intercepts every link the user
                // taps inside the home page.
                webviewHome.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        try {
                            // Routing goes only by URL path, so host and query are ignored. For
                            // example, path "/dictionary/abc" gives code "abc". replace removes
                            // every occurrence of the prefix, not just the leading one.
                            URL url_v = new URL(url);
                            if(url_v.getPath().startsWith("/dictionary/")){
                                String code = url_v.getPath().replace("/dictionary/","");
                                // Same pattern as the lookup in onCreate: a found word opens the
                                // detail screen alone at index 0, and a null result shows a toast.
                                wordDetailInterator.GetWordCode(code, new LoadCallBackListenerOut<Word>() {
                                    @Override
                                    public void onSuccess(Word word) {
                                        if(word!=null){
                                            Log.d("T1",word.getAme());
                                            ArrayList<Word> list = new ArrayList<>();
                                            list.add(word);
                                            Intent ite = new Intent(MainActivity.this,WordDetailActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("objects", list);
                                            bundle.putInt("index", 0);
                                            bundle.putString("type","");
                                            ite.putExtra("WORD", bundle);
                                            startActivity(ite);
                                        }
                                        else {
                                            Toast.makeText(MainActivity.this,"Empty",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    @Override
                                    public void onErrorNoNetwork(Word word) {
                                    }
                                });
                            }
                            // Kept as a separate if rather than else-if. The prefixes cannot both
                            // match, so at most one branch runs.
                            if(url_v.getPath().startsWith("/topic/")){
                                String str = url_v.getPath();
                                Log.d("T1",str);
                                String code = str.replace("/topic/","");
                                // A found topic opens WordDetailActivity with type "topic". It
                                // passes the Topic and a list holding one new, empty Word, so
                                // "objects" and index 0 are still present.
                                wordDetailInterator.GetOneTopic(code, new LoadCallBackListenerOut<Topic>() {
                                    @Override
                                    public void onSuccess(Topic topic) {
                                        if(topic!=null){
                                            Word word = new Word();
                                            ArrayList<Word> list = new ArrayList<>();
                                            list.add(word);
                                            Intent ite = new Intent(MainActivity.this,WordDetailActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("objects", list);
                                            bundle.putSerializable("topic", topic);
                                            bundle.putInt("index", 0);
                                            bundle.putString("type","topic");
                                            ite.putExtra("WORD", bundle);
                                            startActivity(ite);
                                        }
                                        else {
                                            Toast.makeText(MainActivity.this,"Empty",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    @Override
                                    public void onErrorNoNetwork(Topic topic) {

                                    }
                                });
                            }
                            // Any path beginning "/tab-topic/" opens the topic list. The rest of
                            // the path is ignored.
                            if(url_v.getPath().startsWith("/tab-topic/")){
                                Intent ite = new Intent(MainActivity.this,TopicActivity.class);
                                startActivity(ite);

                            }

                        } catch (MalformedURLException e) {
                            // Raised by new URL for strings with no scheme or an unknown protocol.
                            // The stack trace is printed, and true is still returned.
                            e.printStackTrace();
                        }
                        // Returning true for every URL means the WebView never navigates by
                        // itself. Paths that match no prefix do nothing.
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {


                    }
                });
                webviewHome.setVisibility(View.VISIBLE);

            }
            @Override
            public void onErrorNoNetwork(String html) {
                // Even without network, the html argument is rendered. It is wrapped with home.css
                // instead of home_oxford.css, without the jQuery, color_begin and color.js
                // scripts, and without a WebViewClient of its own.
                String str_1="<!DOCTYPE html>\n" +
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
                        "\t<div  class=\"wrap\">";
                String str_2="</div>\n" +
                        "    \n" +
                        "</body>\n" +
                        "</html>";

                html = str_1+html+str_2;
                webviewHome.getSettings().setAllowFileAccess(true);
                webviewHome.loadDataWithBaseURL("file:///android_asset/html", html, "text/html", "utf-8", null);

            }
        });

    }

    /**
     * Binds every view field and registers this activity as the one click listener and text
     * watcher. onClick and afterTextChanged therefore tell sources apart by view id and editable
     * content.
     */
    private void InitId(){
        rlWrapper = (RelativeLayout)findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout)findViewById(R.id.rlContent);
        etValueSearch = (EditText)findViewById(R.id.etValueSearch);
        rlBoxSearch = (RelativeLayout)findViewById(R.id.rlBoxSearch);
        Helper.hideKeyboard(this,etValueSearch);
        tvNotification = (TextView)findViewById(R.id.tvNotification);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        recyclerList = (RecyclerView)findViewById(R.id.recyclerList);
        ivCloseEditSearch = (ImageView)findViewById(R.id.ivCloseEditSearch);
        rlSwitchLang = (RelativeLayout)findViewById(R.id.rlSwitchLang);
        rlThayDoiNN = (RelativeLayout)findViewById(R.id.rlThayDoiNN);
        tvEnglishSpanish = (TextView)findViewById(R.id.tvEnglishSpanish);
        tvSpanishEnglish = (TextView)findViewById(R.id.tvSpanishEnglish);
        tvTitleS = (TextView)findViewById(R.id.tvTitleS);
        tvSwitchLang = (TextView)findViewById(R.id.tvSwitchLang);
        rlResult = (RelativeLayout)findViewById(R.id.rlResult);
        ivSetting = (ImageView)findViewById(R.id.ivSetting);

        rlBoxTypeType1 = (RelativeLayout)findViewById(R.id.rlBoxTypeType1);
        rlBoxTypeType2 = (RelativeLayout)findViewById(R.id.rlBoxTypeType2);
        ivBoxType1 = (ImageView)findViewById(R.id.ivBoxType1);
        ivBoxType2 = (ImageView)findViewById(R.id.ivBoxType2);
        tvBoxType1 = (TextView)findViewById(R.id.tvBoxType1);
        tvBoxType2 = (TextView)findViewById(R.id.tvBoxType2);
        tvTitleWord = (TextView)findViewById(R.id.tvTitleWord);
        rlWrapSearch = (RelativeLayout)findViewById(R.id.rlWrapSearch);
        rlHome = (RelativeLayout)findViewById(R.id.rlHome);
        webviewHome = (WebView)findViewById(R.id.webviewHome);
        progressBarHome = (ProgressBar)findViewById(R.id.progressBarHome);
        rlBoxTypeType3 = (RelativeLayout)findViewById(R.id.rlBoxTypeType3);
        ivBoxType3 = (ImageView)findViewById(R.id.ivBoxType3);
        tvBoxType3 = (TextView)findViewById(R.id.tvBoxType3);

        ivMenu = (ImageView)findViewById(R.id.ivMenu);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // After this call, any change to the search text, including setText(""), runs
        // afterTextChanged.
        etValueSearch.addTextChangedListener(this);
        ivMenu.setOnClickListener(this);
        ivCloseEditSearch.setOnClickListener(this);
        rlSwitchLang.setOnClickListener(this);
        rlThayDoiNN.setOnClickListener(this);
        tvEnglishSpanish.setOnClickListener(this);
        tvSpanishEnglish.setOnClickListener(this);
        tvTitleS.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        rlBoxTypeType1.setOnClickListener(this);
        rlBoxTypeType2.setOnClickListener(this);
        rlBoxTypeType3.setOnClickListener(this);


    }
    /**
     * Case-insensitive: "start" selects box 1 and "contain" selects box 2. Any other stored value
     * leaves both icons as they were. Both labels turn white in either branch.
     */
    private void LoadTypeSearch(){
        String type = Session.getSearchType(MainActivity.this);
        if(type.equalsIgnoreCase("start")){
            ivBoxType1.setSelected(true);
            ivBoxType2.setSelected(false);
            tvBoxType1.setTextColor(Color.parseColor("#ffffff"));
            tvBoxType2.setTextColor(Color.parseColor("#ffffff"));
        }else if (type.equalsIgnoreCase("contain")){
            ivBoxType2.setSelected(true);
            ivBoxType1.setSelected(false);
            tvBoxType2.setTextColor(Color.parseColor("#ffffff"));
            tvBoxType1.setTextColor(Color.parseColor("#ffffff"));
        }
    }
    @Override
    public void onClick(View view) {
        // Dispatches by view id because every clickable view shares this one listener.
        int id = view.getId();
        if(id == R.id.ivMenu){
            drawerLayout.openDrawer(Gravity.LEFT);
            Helper.hideKeyboard(this,etValueSearch);
        }
        else if(id == R.id.ivCloseEditSearch){
            // Clearing the text fires afterTextChanged with an empty editable, which restores the
            // home panel and reloads top words. The adapter filter is then reset to the empty
            // string.
            etValueSearch.setText("");
            searchWordAdapter.getFilter().filter("");
        }
        else if(id == R.id.rlSwitchLang || id == R.id.rlThayDoiNN){
            ShowHideSwitchLanguage();
        }
        else if(id == R.id.tvEnglishSpanish){
            ChoiceLanguage("american-oxford");
        }
        else if(id == R.id.tvSpanishEnglish){
            ChoiceLanguage("oxford-american");
        }
        else if (id == R.id.ivSetting){
            Intent ite = new Intent(this,SettingActivity.class);
            // Opened with request code 4567. onActivityResult acts only on 456, so the theme color
            // is picked up by onResume instead.
            startActivityForResult(ite,4567);
        }
        else if(id == R.id.rlBoxTypeType1){
            Session.setSearchType(MainActivity.this,"start");
            LoadTypeSearch();
        }
        else if(id == R.id.rlBoxTypeType2){
            Session.setSearchType(MainActivity.this,"contain");
            LoadTypeSearch();
        }
        else if(id == R.id.rlBoxTypeType3){
            // Turning the panel off only hides it. Turning it on also calls LoadSrceenHome, which
            // fetches and renders the home page again.
            if(ivBoxType3.isSelected()){
                Session.setScreenHome(MainActivity.this,"topword");
                rlHome.setVisibility(View.GONE);
                ivBoxType3.setSelected(false);
            }else{
                Session.setScreenHome(MainActivity.this,"wordday");
                rlHome.setVisibility(View.VISIBLE);
                ivBoxType3.setSelected(true);
                LoadSrceenHome();

            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // A non-empty query hides the home panel and searches with apostrophes removed. For
        // example, "don't" is sent as "dont".
        if(editable.length() > 0){
            rlHome.setVisibility(View.GONE);
            ivCloseEditSearch.setVisibility(View.VISIBLE);
            tvTitleWord.setText("Results");
            mainPresenter.SearchWord(editable.toString().replace("'",""),"search",Session.getSearchType(MainActivity.this), new LoadCallBackListenerOut<ArrayList<Word>>() {
                @Override
                public void onSuccess(ArrayList<Word> list) {
                    mainPresenter.ResultSearchWord(list);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Word> list) {

                }
            });
        }else{
            // An empty box restores the panel according to the stored home choice and goes back to
            // the top-words list, matching the state after onCreate.
            if(Session.getScreenHome(MainActivity.this).equals("wordday")){
                rlHome.setVisibility(View.VISIBLE);
            }else{
                rlHome.setVisibility(View.GONE);
            }

            ivCloseEditSearch.setVisibility(View.GONE);
            tvTitleWord.setText("Top words");
            mainPresenter.SearchWord("","top",Session.getSearchType(MainActivity.this), new LoadCallBackListenerOut<ArrayList<Word>>() {
                @Override
                public void onSuccess(ArrayList<Word> list) {
                    mainPresenter.ResultSearchWord(list);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Word> list) {

                }
            });

        }
    }

    /**
     * Shows the recent words for the current lang. It builds a new adapter, separate from the
     * search-result list field, so tapping an item opens the detail screen over the whole recent
     * list at the tapped index.
     */
    private void Recent(){
        wordInterator.GetListRecent(lang, new LoadCallBackListenerOut<ArrayList<Word>>() {
            @Override
            public void onSuccess(ArrayList<Word> arrayList) {
                if(arrayList.size() > 0){
                    recyclerList.setVisibility(View.VISIBLE);
                    tvNotification.setVisibility(View.GONE);

                    rlResult.setVisibility(View.VISIBLE);
                    recyclerList.setVisibility(View.VISIBLE);
                    tvNotification.setVisibility(View.GONE);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MainActivity.this);
                    recyclerList.setLayoutManager(mLayoutManager);
                    searchWordAdapter = new SearchWordAdapter(MainActivity.this, arrayList, new SearchWordAdapter.WordAdapterListener() {

                        @Override
                        public void click_item(Word word, int index) {
                            Intent ite = new Intent(MainActivity.this,WordDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("objects", arrayList);
                            bundle.putInt("index", index);
                            bundle.putString("type","");
                            ite.putExtra("WORD", bundle);
                            startActivity(ite);
                        }

                        @Override
                        public void click_phatam(Word word, int index) {
                            Helper.hideKeyboard(MainActivity.this,etValueSearch);
                        }

                        @Override
                        public void check_filter(int v) {


                        }

                        @Override
                        public void click_like(Word word, int index) {

                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(searchWordAdapter);

                }else{
                    // With no recent words, the notification view is shown and the adapter is
                    // detached, leaving the list empty.
                    tvNotification.setVisibility(View.VISIBLE);
                    rlResult.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.GONE);
                    recyclerList.setAdapter(null);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Word> list) {

            }
        });

    }

    @SuppressLint("ResourceType")
    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume, so a color changed in the settings screen takes effect on
        // return. The value must be a format Color.parseColor accepts, such as "#RRGGBB", or that
        // call throws.
        String colorTheme = Session.getColorTheme(this);
        // setStatusBarColor exists only from API 21. Older devices get just the search-bar
        // background color.
        if(Build.VERSION.SDK_INT >=21){
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(colorTheme));
        }
        rlWrapSearch.setBackgroundColor(Color.parseColor(colorTheme));

    }

    @Override
    protected void onStop() {
        super.onStop();
        // When opened with TYPE "ENGLISH", this screen finishes once it is covered, for example by
        // the detail screen it started. Going back from there does not return here.
        if(TYPE!=null && TYPE.equals("ENGLISH")){
            finish();
        }
    }

    @Override
    public void CheckVersion(String json) {
        // The expected shape is
        // {"success":"true","data":{"update":"1","payment":"0","package":"x"}}. That example
        // stores "x", opens the update dialog and stores false through setPTTT. A missing key
        // throws JSONException, which is caught here. update and payment must be decimal integer
        // text.
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Boolean.parseBoolean returns true only for "true" in any letter case. Anything else
            // skips all handling, and the stored package and the PTTT value stay unchanged.
            if(Boolean.parseBoolean(jsonObject.getString("success"))){
                JSONObject data = jsonObject.getJSONObject("data");
                int update = Integer.parseInt(data.getString("update"));
                int payment = Integer.parseInt(data.getString("payment"));
                String pkg = data.getString("package");
                // The stored package controls item taps in ResultSearchWord. A non-empty value
                // sends every tap to RedirectStoreActivity, and an empty one opens the word.
                if(!pkg.equals("") && pkg.length() > 0)
                    Session.setFirstLoadPackage(MainActivity.this,pkg);
                else
                    Session.setFirstLoadPackage(MainActivity.this,"");
                // Uses request code 456 with type VERSION, the same code as the download prompt.
                // onActivityResult tells the two apart by the TYPE extra sent back.
                if(update == 1){
                    Intent notifi = new Intent(MainActivity.this,ConfirmNotification2Activity.class);
                    notifi.putExtra("TITLE",getResources().getString(R.string.notification));
                    notifi.putExtra("DESCRIPTION",getResources().getString(R.string.update_version));
                    notifi.putExtra("BTN_OK",getResources().getString(R.string.confirm));
                    notifi.putExtra("TYPE",VERSION);
                    startActivityForResult(notifi,456);
                }
                Session.setPTTT(this, payment == 1);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void ResultSearchWord(ArrayList<Word> list) {
        // A non-empty list replaces the list field and rebuilds both layout manager and adapter on
        // every call. An empty list hides the results and shows "No results" but keeps the
        // previous list field.
        if(list.size() > 0){

            this.list = list;
            rlResult.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.VISIBLE);
            tvNotification.setVisibility(View.GONE);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MainActivity.this);
            recyclerList.setLayoutManager(mLayoutManager);
            searchWordAdapter = new SearchWordAdapter(MainActivity.this, this.list, new SearchWordAdapter.WordAdapterListener() {

                @Override
                public void click_item(Word word, int index) {
                    // A non-empty stored package overrides word opening entirely. Otherwise the
                    // word is first saved as recent under the current lang, then opened within the
                    // full result list at the tapped index.
                    if(!Session.getFirstLoadPackage(MainActivity.this).equals("")){
                        Intent ite = new Intent(MainActivity.this,RedirectStoreActivity.class);
                        startActivity(ite);
                    }else{
                        wordInterator.SaveRecentSearchWord(lang,word.getId());
                        Intent ite = new Intent(MainActivity.this,WordDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("objects", list);
                        bundle.putInt("index", index);
                        bundle.putString("type","");
                        ite.putExtra("WORD", bundle);
                        startActivity(ite);
                    }

                }

                @Override
                public void click_phatam(Word word, int index) {
                    Helper.hideKeyboard(MainActivity.this,etValueSearch);
                }

                @Override
                public void check_filter(int v) {
                    // v is the item count after the adapter filters. Zero hides the list and shows
                    // the no_result text centered. Any other count restores the list.
                    if (v == 0) {
                        recyclerList.setVisibility(View.GONE);
                        tvNotification.setGravity( Gravity.CENTER_HORIZONTAL);
                        tvNotification.setText(getResources().getString(R.string.no_result));
                        tvNotification.setVisibility(View.VISIBLE);
                    } else {
                        recyclerList.setVisibility(View.VISIBLE);
                        tvNotification.setVisibility(View.GONE);
                    }

                }

                @Override
                public void click_like(Word word, int index) {

                }
            });
            recyclerList.setItemAnimator(new DefaultItemAnimator());
            recyclerList.setAdapter(searchWordAdapter);

        }
        else{
            rlResult.setVisibility(View.GONE);
            recyclerList.setVisibility(View.GONE);
            tvNotification.setVisibility(View.VISIBLE);
            tvNotification.setText("No results");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the dialog with request code 456 returns result code 1456. The reply must
        // carry the "TYPE" and "STATUS" extras. Only STATUS "OK" leads to any action.
        if (requestCode == 456 && resultCode == 1456) {
            String type = data.getStringExtra("TYPE");
             String status = data.getStringExtra("STATUS");
            if(status.equals("OK")){

                // REDIRECT_DOWNLOAD_DATA opens the download screen with TYPE "dictionary". VERSION
                // opens the store listing through ACTION_VIEW. Any other type does nothing.
                if(type.equals(REDIRECT_DOWNLOAD_DATA)){
                    Intent ite = new Intent(MainActivity.this,DownloadDataDetailActivity.class);
                    ite.putExtra("TYPE","dictionary");
                    startActivity(ite);
                }
                if(type.equals(VERSION)){
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=oxford.dictionary.american_english_premium");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes priority: the first back press only closes it.
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Exit needs two presses within 2000 ms. The first press sets the flag and shows the
            // exit toast, and the second reaches super.onBackPressed.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
            // A Handler created with no arguments is bound to the current thread's looper, here
            // the main thread. The flag is therefore reset on the UI thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }


    private void ShowHideSwitchLanguage(){
        // Flips the panel between GONE and VISIBLE. INVISIBLE counts as visible here, so it
        // becomes GONE.
        if(rlThayDoiNN.getVisibility() == View.GONE){
            rlThayDoiNN.setVisibility(View.VISIBLE);
        }else{
            rlThayDoiNN.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the chosen direction and updates the label from the dict_1 or dict_2 resource. It then
     * toggles the panel, which closes it because it was open when chosen. Finally it calls Recent,
     * which replaces the shown list with recent words for the new lang.
     */
    private void ChoiceLanguage(String lang){
        this.lang = lang;
        Session.setLangSwitch(this,lang);
        if(this.lang.equals("american-oxford")){
            tvSwitchLang.setText(getResources().getString(R.string.dict_1));
        }else{
            tvSwitchLang.setText(getResources().getString(R.string.dict_2));
        }
        ShowHideSwitchLanguage();
        Recent();
    }

}
