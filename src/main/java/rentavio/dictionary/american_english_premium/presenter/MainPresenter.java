/*
 * Links the main screen to a MainInterator for two tasks: a version check against a caller-given
 * url and a word search. Both answer through the caller's LoadCallBackListenerOut. The caller then
 * pushes the answers to MainView through ResultCheckVersion and ResultSearchWord.
 */
package rentavio.dictionary.american_english_premium.presenter;

import android.content.Context;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.MainInterator;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.view.MainView;

public class MainPresenter {
    private Context context;
    private MainView mainView;
    private MainInterator mainInterator;

    public MainPresenter(MainView mainView, Context context) {
        this.mainView = mainView;
        this.context = context;
        mainInterator = new MainInterator(context);
    }

    /**
     * The url is passed as is, and the fetched version string comes back through listenerOut.
     */
    public void CheckVersion(String url, LoadCallBackListenerOut<String> listenerOut) {
        mainInterator.CheckVersion(url, listenerOut);
    }

    public void SearchWord(String query, String dictionaryLang, String type, LoadCallBackListenerOut<ArrayList<Word>> listenerOut) {
        mainInterator.SearchWord(query, dictionaryLang, type, listenerOut);
    }

    public void ResultSearchWord(ArrayList<Word> dataWord) {
        mainView.ResultSearchWord(dataWord);
    }

    /**
     * Forwards to MainView.CheckVersion, which compares or shows the string as that view decides.
     */
    public void ResultCheckVersion(String version) {
        mainView.CheckVersion(version);
    }
}
