/*
 * Shows one tab of test content: a slide-in side menu lists test units grouped under the
 * subcategories of the given TestCategory, and a WebView renders the chosen unit's HTML.
 * newInstance packs the page number and category into the fragment arguments, and onCreate reads
 * them back. onCreateView binds the views, builds the ad and test interactors, then calls
 * LoadMenu. LoadMenu fetches the subcategories, then each one's units, fills the shared recipesx
 * list and renders the first unit of subcategory 0. Picking a unit in the menu stores it in
 * testUnitFirstLoad, renders it through LoadContent, toggles the menu and records an ad hit that
 * may lead to a video ad.
 */
package rentavio.dictionary.american_english_premium.view;

import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.ads.Admob;
import rentavio.dictionary.american_english_premium.crimeparent.Recipe;
import rentavio.dictionary.american_english_premium.crimeparent.RecipeAdapter;
import rentavio.dictionary.american_english_premium.model.AdsInterator;
import rentavio.dictionary.american_english_premium.model.BaiTestInterator;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.entity.Ads;
import rentavio.dictionary.american_english_premium.model.entity.Hits;
import rentavio.dictionary.american_english_premium.model.entity.TestCategory;
import rentavio.dictionary.american_english_premium.model.entity.TestUnit;
import rentavio.dictionary.american_english_premium.utils.AnimationControl;
import rentavio.dictionary.american_english_premium.utils.BaseSettup;

/**
 * Receives clicks for the menu toggle and for the two content containers; taps on the containers
 * close the menu when it is open.
 */
public class PageFragment extends Fragment implements View.OnClickListener{
    public static final String ARG_PAGE = "ARG_PAGE";
    public static final String TEST_CATEGORY = "TEST_CATEGORY";
    private int mPage;
    /**
     * Parent category whose subcategories LoadMenu fetches; restored from the arguments in
     * onCreate.
     */
    private TestCategory testCategory;
    private RecipeAdapter mAdapter;
    RecyclerView reListCategory;
    Admob admob = null;
    /**
     * Ad settings read once in onCreateView; addHitsAndShowVideoAds checks their open_video flag,
     * so this must be set before any unit is picked from the menu.
     */
    Ads ads = null;
    AdsInterator adsInterator = null;
    WebView webview,webviewMenu;
    WebSettings wsettings;
    BaiTestInterator baiTestInterator;
    View view;
    AnimationControl animationManager = new AnimationControl();
    RelativeLayout rlWrapLeft, rlMenuLeft,rlWrapper,rlContent;
    ImageView ivMenuLeft;

    /**
     * Puts page and category in the arguments Bundle rather than in fields, so onCreate can read
     * them back when the framework recreates the fragment; TestCategory must therefore be
     * Serializable.
     */
    public static PageFragment newInstance(int page, TestCategory testCategory) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putSerializable(TEST_CATEGORY, testCategory);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The unit LoadContent renders; set to the first unit of subcategory 0 on load and replaced
     * each time the user picks a unit.
     */
    TestUnit testUnitFirstLoad = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects construction through newInstance, which is what fills the arguments read here.
        mPage = getArguments().getInt(ARG_PAGE);
        testCategory = (TestCategory) getArguments().getSerializable(TEST_CATEGORY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without attaching (false) because the fragment manager adds the returned view
        // to the container itself.
        view = inflater.inflate(R.layout.fragment_page, container, false);
        // InitId must run before LoadMenu, since LoadMenu's callbacks set the adapter on
        // reListCategory and load pages into webview.
        InitId();
        admob = new Admob(getActivity());
        adsInterator = new AdsInterator(getActivity());
        ads =  adsInterator.GetAds();
        baiTestInterator = new BaiTestInterator(getActivity());
        LoadMenu();
        BaseSettup baseSettup = new BaseSettup(getActivity());
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1),rlWrapper,rlContent);

        return view;
    }

    /**
     * Binds the menu, content and list views, routes their clicks to onClick, and gives both
     * WebViews the same settings (wide viewport, JavaScript, DOM storage) so the script tags in
     * the HTML built by LoadContent can run.
     */
    private void InitId() {
        rlWrapper = (RelativeLayout) view.findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) view.findViewById(R.id.rlContent);
        rlMenuLeft = (RelativeLayout) view.findViewById(R.id.rlMenuLeft);
        rlWrapLeft = (RelativeLayout) view.findViewById(R.id.rlWrapLeft);
        webviewMenu = (WebView) view.findViewById(R.id.webviewMenu);
        ivMenuLeft = (ImageView) view.findViewById(R.id.ivMenuLeft);

        webview = (WebView) view.findViewById(R.id.webview);
        reListCategory = (RecyclerView) view.findViewById(R.id.reListCategory);
        rlMenuLeft.setOnClickListener(this);
        rlWrapLeft.setOnClickListener(this);
        rlWrapper.setOnClickListener(this);
        rlContent.setOnClickListener(this);

        // wsettings is reused for both WebViews; once InitId returns it holds the settings of
        // webview, not webviewMenu.
        wsettings = webviewMenu.getSettings();
        webviewMenu.getSettings().setUseWideViewPort(true);
        wsettings.setJavaScriptEnabled(true);
        webviewMenu.getSettings().setDomStorageEnabled(true);
        webviewMenu.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        wsettings = webview.getSettings();
        webview.getSettings().setUseWideViewPort(true);
        wsettings.setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);


    }
    /**
     * Records a "post" hit and, only when that call succeeds and the ad settings have open_video
     * equal to 1, requests the full-screen video ad. All ad listener callbacks are empty, so load
     * failure, closing and reward change nothing here; with no network the ad is skipped.
     */
    private void addHitsAndShowVideoAds(){
        adsInterator.AddHitsAds("post", new LoadCallBackListenerOut<Hits>() {
            @Override
            public void onSuccess(Hits object) {
                if (ads.getOpen_video()==1){
                    admob.VideoAds(getResources().getString(R.string.ads_fullsreen_1), new Admob.Listener() {
                        @Override
                        public void onAdLoaded() {

                        }
                        @Override
                        public void onAdFailedToLoad() {

                        }
                        @Override
                        public void onAdClosed() {

                        }
                        @Override
                        public void onRewarded() {

                        }
                    });
                }
            }
            @Override
            public void onErrorNoNetwork(Hits object) {

            }
        });
    }
    @Override
    public void onClick(View view) {
        // The toggle flips the menu; taps on rlWrapper or rlContent only hide it, and only when it
        // is currently visible, otherwise they do nothing.
        int i = view.getId();
        if (R.id.rlMenuLeft == i) {
            ShowHideMenu();
        } else if (R.id.rlWrapper == i) {
            if (rlWrapLeft.getVisibility() == View.VISIBLE) {
                rlWrapLeft.setVisibility(View.GONE);
                // Visibility becomes GONE before the hide animation starts, so a later
                // ShowHideMenu already sees the menu as closed.
                animationManager.runAnimations(getActivity(), rlWrapLeft, R.anim.slide_hide_left);
                // The arrow icon tracks menu state: arr_next when closed, arr_pre when open.
                ivMenuLeft.setImageDrawable(getContext().getResources().getDrawable(R.drawable.arr_next));
            }
        } else if (R.id.rlContent == i) {
            if (rlWrapLeft.getVisibility() == View.VISIBLE) {
                rlWrapLeft.setVisibility(View.GONE);
                animationManager.runAnimations(getActivity(), rlWrapLeft, R.anim.slide_hide_left);
                ivMenuLeft.setImageDrawable(getContext().getResources().getDrawable(R.drawable.arr_next));
            }
        }
    }
    /**
     * Renders testUnitFirstLoad by wrapping its HTML between a fixed head and tail. cont1 opens
     * the document, pulls in the stylesheets, jQuery and the activity scripts from the app assets,
     * and opens the nested containers that end in activity_area. cont2 closes them and loads
     * init_t.js after the unit markup is in place.
     */
    private void LoadContent(){
        String cont1 = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<title></title>\n" +
                "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                "    \n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                "   \n" +
                "    <link href=\"study/css/reset.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"study/css/chosen.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"study/css/ldo.activity-center.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"study/css/ldo.activity.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"study/css/style.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"html/css/font-awesome.min.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "\n" +
                "<script type=\"text/javascript\">\n" +
                "        _title_short = 'ldoce6';\n" +
                "    </script>\n" +
                "    <script type=\"text/javascript\">\n" +
                "        _title_short = 'ldoce6';\n" +
                "        _popup_title_short = 'ldoce6';\n" +
                "    </script><script src=\"file:///android_asset/study/js/jquery.min.js\"></script>" +
                "    <link href=\"https://fonts.googleapis.com/css?family=Open+Sans:700i\" rel=\"stylesheet\" type='text/css'>\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/study/js/chosen.jquery.js\"></script>\n" +
                "   \t<script language=\"JavaScript\" type=\"text/javascript\" src=\"file:///android_asset/study/js/jquery-ui-1.10.3.custom.min.js\"></script>\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/study/js/jquery.ui.touch-punch.min.js\"></script>\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/study/js/udo.dblclk.js\"></script>\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/study/js/ldo.activity.js\"></script>\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div  id=\"container\"><div id=\"content-container\">\n" +
                "            <div id=\"content_shadow_left\">\n" +
                "                <div id=\"content_shadow_right\">\n" +
                "                    <div id=\"content\">\n" +
                "                        <div id=\"inner-content\">\n" +
                "                           \n" +
                "                            <div id=\"subview_container\">\n" +
                "\n" +
                "                                <script type=\"text/javascript\">\n" +
                "                                    _menu_id = 'study_centre';\n" +
                "                                </script>\n" +
                "\n" +
                "                                <div id=\"dict_content\">\n" +
                "                              \n" +
                "                                    <div id=\"activityengine_container\">\n" +
                "                                        <div id=\"activity_container\">\n" +
                "                                            <div id=\"activity_area\">";
        String cont2 = "</div>\n" +
                "                                        </div>\n" +
                "                                    </div>\n" +
                "                                </div>\n" +
                "                            </div>\n" +
                "                        </div>\n" +
                "                    </div>\n" +
                "                </div>\n" +
                "            </div>\n" +
                "        </div></div>\n" +
                "    \n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/study/js/init_t.js\"></script>\n" +
                "</body>\n" +
                "</html>";
        // testUnitFirstLoad must be set before this call; both callers assign it first.
        String content = testUnitFirstLoad.getContent();
        // File access is turned on before loading so the page can reach the asset stylesheets and
        // scripts.
        webview.getSettings().setAllowFileAccess(true);
        webview.loadDataWithBaseURL("file:///android_asset/study", cont1+content+cont2, "text/html", "utf-8", null);

    }

    /**
     * Toggles on visibility, and only GONE counts as closed, so a VISIBLE or INVISIBLE panel takes
     * the hide branch. Opening runs slide_show_right on both the panel and the rlMenuLeft toggle;
     * closing runs slide_hide_left on the panel alone.
     */
    private void ShowHideMenu() {
        if (rlWrapLeft.getVisibility() == View.GONE) {
            rlWrapLeft.setVisibility(View.VISIBLE);
            animationManager.runAnimations(getActivity(), rlWrapLeft, R.anim.slide_show_right);
            animationManager.runAnimations(getActivity(), rlMenuLeft, R.anim.slide_show_right);
            ivMenuLeft.setImageDrawable(getContext().getResources().getDrawable(R.drawable.arr_pre));
        } else {
            rlWrapLeft.setVisibility(View.GONE);
            animationManager.runAnimations(getActivity(), rlWrapLeft, R.anim.slide_hide_left);
            ivMenuLeft.setImageDrawable(getContext().getResources().getDrawable(R.drawable.arr_next));
        }
    }

    int h = 0;
    private void LoadMenu() {
        // Shared accumulator: each GetListTest callback appends one Recipe per subcategory, and
        // the adapter built below is handed this same list object.
        final ArrayList<Recipe> recipesx = new ArrayList<>();
        baiTestInterator.GetListLevel_ParentId(testCategory, new LoadCallBackListenerOut<ArrayList<TestCategory>>() {
            @Override
            public void onSuccess(ArrayList<TestCategory> object) {
                for (int i = 0; i<object.size();i++){
                    // Copies the loop index into a final local so each callback knows which
                    // subcategory it belongs to; it shadows the field h.
                    final int h = i;
                    baiTestInterator.GetListTest(object.get(i), new LoadCallBackListenerOut<ArrayList<TestUnit>>() {
                        @Override
                        public void onSuccess(ArrayList<TestUnit> object1) {
                            // Pairs the subcategory name with its units to form one expandable
                            // parent row in the menu.
                            Recipe crime = new Recipe(object.get(h).getName(), object1);

                            recipesx.add(crime);
                            // Only subcategory 0 triggers the first render, using its first unit;
                            // object1.get(0) needs that unit list to be non-empty.
                            if (h==0){
                                testUnitFirstLoad = object1.get(0);
                                LoadContent();
                            }
                        }
                        @Override
                        public void onErrorNoNetwork(ArrayList<TestUnit> object1) {

                        }
                    });
                }
                // Built once, after every subcategory's units have been requested. A child tap
                // makes the tapped unit current, renders it, toggles the menu and records an ad
                // hit.
                mAdapter = new RecipeAdapter(getActivity(), recipesx, new RecipeAdapter.RecipeAdapterListener() {
                    @Override
                    public void click_child_item(TestUnit testUnit, int positionParent, int positionchild) {
                        testUnitFirstLoad = testUnit;
                        LoadContent();
                        ShowHideMenu();
                        addHitsAndShowVideoAds();
                    }
                });
                // Expand and collapse only look up the parent's name and discard it, so they
                // change no state.
                mAdapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
                    @UiThread
                    @Override
                    public void onParentExpanded(int parentPosition) {
                        recipesx.get(parentPosition).getName();
                    }

                    @UiThread
                    @Override
                    public void onParentCollapsed(int parentPosition) {
                        recipesx.get(parentPosition).getName();
                    }
                });
                reListCategory.setAdapter(mAdapter);
                reListCategory.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
            // With no network the adapter is never set, so the menu stays empty and no content is
            // loaded.
            @Override
            public void onErrorNoNetwork(ArrayList<TestCategory> object) {

            }
        });

    }
}
