/*
 * Shows every topic as a list of links in a WebView and opens a topic's words when one is tapped.
 * onCreate binds the views, colours the bars from the saved theme, creates the two interactors and
 * calls LoadTopic. LoadTopic asks TopicInterator for all topics, builds an HTML list whose links
 * carry each topic code, and loads it into the WebView. A WebViewClient catches every link tap,
 * asks WordDetailInterator for that one Topic by code, and opens WordDetailActivity for a
 * "/topic/" link or TopicWordActivity for an "/all/" link.
 */
package rentavio.dictionary.american_english_premium.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.TopicInterator;
import rentavio.dictionary.american_english_premium.model.WordDetailInterator;
import rentavio.dictionary.american_english_premium.model.entity.Topic;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.utils.MyActivity;
import rentavio.dictionary.american_english_premium.utils.Session;

public class TopicActivity extends MyActivity implements View.OnClickListener {
    RelativeLayout rlTopBar, rlWrapper,  rlContent;
    ImageView ivClose;

    WebView webviewTopic;
    ProgressBar progressBarTopic;

    WebSettings wsettings;
    /**
     * Both interactors are created in onCreate before LoadTopic runs; LoadTopic uses
     * topicInterator, and the link handler uses wordDetailInterator later, when the user taps a
     * link.
     */
    TopicInterator topicInterator = null;
    WordDetailInterator wordDetailInterator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        // Must run first, because SetColorStatusBar and LoadTopic both use view fields that are
        // only set here.
        InitId();
        SetColorStatusBar();
        topicInterator = new TopicInterator(this);
        wordDetailInterator = new WordDetailInterator(this);
        LoadTopic();
    }

    private void InitId() {
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        webviewTopic = (WebView) findViewById(R.id.webviewTopic);
        progressBarTopic = (ProgressBar) findViewById(R.id.progressBarTopic);


        // The close icon is the only view routed to onClick.
        ivClose.setOnClickListener(this);
    }

    private void SetColorStatusBar() {
        // The theme colour string goes to Color.parseColor, which throws IllegalArgumentException
        // for text it cannot read as a colour.
        String fgcolor = Session.getColorTheme(this);
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar and only the top bar is tinted.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            // The bar colour only takes effect when the window draws system bar backgrounds and
            // the translucent status flag is cleared, so both flag changes come before
            // setStatusBarColor.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(fgcolor));
        }

        rlTopBar.setBackgroundColor(Color.parseColor(fgcolor));

    }

    /**
     * Hides the WebView and shows the spinner, configures the WebView, builds the topic list HTML,
     * loads it, swaps the two views back, and then installs the link handler.
     */
    private void LoadTopic() {
        progressBarTopic.setVisibility(View.VISIBLE);
        webviewTopic.setVisibility(View.GONE);

        webviewTopic.setVisibility(View.GONE);
        wsettings = webviewTopic.getSettings();
        // WebSettings.setTextZoom takes a percentage, so a stored size of 100 shows text at normal
        // size.
        wsettings.setTextZoom(Session.getSizeContent(this));
        webviewTopic.getSettings().setUseWideViewPort(true);
        wsettings.setJavaScriptEnabled(true);
        webviewTopic.getSettings().setDomStorageEnabled(true);
        webviewTopic.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // A one-element array lets the anonymous callback append to a string that this method
        // reads afterwards, because captured locals must be effectively final.
        final String[] str_topic = {""};
        topicInterator.GetListAllTopic(new LoadCallBackListenerOut<ArrayList<Topic>>() {
                                           @Override
                                           public void onSuccess(ArrayList<Topic> data) {

                                               str_topic[0] += "<ul class=\"to2\">\n";
                                               for (int i = 0; i < data.size(); i++) {
                                                   // Each topic becomes two links; a topic with code 12
                                                   // and word Food gives href "/topic/12" on the name
                                                   // and href "/all/12" on "view all word", and the
                                                   // link handler later reads these paths.
                                                   str_topic[0] += "<li><a class=\"one\"  href=\"/topic/" + data.get(i).getCode() + "\">" + data.get(i).getWord() + "</a> - <a href=\"/all/"+data.get(i).getCode()+"\" class=\"two\">view all word</a></li>";
                                               }
                                               str_topic[0] += "</ul>";
                                           }

                                           @Override
                                           public void onErrorNoNetwork(ArrayList<Topic> oData) {

                                           }
                                       }
        );


        // Takes whatever HTML onSuccess has appended by the time this line runs; it starts as an
        // empty string.
        String final_string = str_topic[0];

        webviewTopic.getSettings().setAllowFileAccess(true);
        webviewTopic.loadDataWithBaseURL("file:///android_asset/html", "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<title></title>\n" +
                "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                "    \n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                "   \n" +
                "    <link href=\"html/css/topic.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div  class=\"entry_content\">" + final_string + "</div>\n" +
                "    \n" +
                "</body>\n" +
                "</html>", "text/html", "utf-8", null);


        // Reverses the visibility set at the start of the method, so the spinner is hidden and the
        // list is shown.
        webviewTopic.setVisibility(View.VISIBLE);
        progressBarTopic.setVisibility(View.GONE);

        // Handles every link tap in the topic page; the HTML built above holds only "/topic/" and
        // "/all/" links.
        webviewTopic.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    URL myURL = new URL(url);
                    if (myURL.getPath().startsWith("/topic/")) {
                        // replace removes every "/topic/" in the path, not just the first, so
                        // "/topic/12" gives the code "12".
                        String code = myURL.getPath().replace("/topic/", "");
                        wordDetailInterator.GetOneTopic(code, new LoadCallBackListenerOut<Topic>() {
                            @Override
                            public void onSuccess(Topic data) {
                                if (data != null) {
                                    // The detail screen is given a list of one freshly constructed
                                    // Word with index 0, while the Topic itself travels under the
                                    // "topic" key with type "topic".
                                    Word word = new Word();
                                    ArrayList<Word> listWord = new ArrayList<>();
                                    listWord.add(word);

                                    Intent i = new Intent(TopicActivity.this, WordDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("objects", listWord);
                                    bundle.putSerializable("topic", data);
                                    bundle.putInt("index", 0);
                                    bundle.putString("type", "topic");

                                    // The whole bundle goes under the single extra "WORD", so
                                    // WordDetailActivity must read it from there.
                                    i.putExtra("WORD", bundle);
                                    TopicActivity.this.startActivity(i);
                                }
                                else Toast.makeText(TopicActivity.this, "Empty", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onErrorNoNetwork(Topic oData) {

                            }
                        });
                    }
                    else if (myURL.getPath().startsWith("/all/")) {
                        String code = myURL.getPath().replace("/all/", "");
                        wordDetailInterator.GetOneTopic(code, new LoadCallBackListenerOut<Topic>() {
                            @Override
                            public void onSuccess(Topic data) {
                                if (data != null) {
                                    Intent i = new Intent(TopicActivity.this, TopicWordActivity.class);
                                    // TopicWordActivity reads this Topic from the "TOPIC" extra
                                    // and uses it to list the topic's words.
                                    i.putExtra("TOPIC", data);
                                    TopicActivity.this.startActivity(i);
                                }
                                else Toast.makeText(TopicActivity.this, "Empty", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onErrorNoNetwork(Topic oData) {

                            }
                        });
                    }
                } catch (MalformedURLException e) {
                    // A URL string that cannot be parsed is only logged, and the tap is still
                    // consumed by the return below.
                    e.printStackTrace();
                }

                // Returning true stops the WebView from loading any tapped URL, including paths
                // that match neither prefix, which are ignored.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closing just finishes this activity, returning to whatever screen started it.
            case R.id.ivClose:
                finish();
                break;
        }
    }

}
