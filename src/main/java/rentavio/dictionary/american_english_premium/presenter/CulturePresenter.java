/*
 * Links a culture search fragment to a CultureInterator. Search arguments go straight to the
 * interator, and the resulting list returns through the caller's listener. The caller then passes
 * the list to ResultSearchWord to reach FragmentCultureView.
 */
package rentavio.dictionary.american_english_premium.presenter;

import android.content.Context;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.CultureInterator;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.entity.Culture;
import rentavio.dictionary.american_english_premium.view.FragmentCultureView;

public class CulturePresenter {
    private Context context;
    private FragmentCultureView fragmentCultureView;
    private CultureInterator cultureInterator;

    public CulturePresenter(FragmentCultureView fragmentCultureView, Context context) {
        this.fragmentCultureView = fragmentCultureView;
        this.context = context;
        cultureInterator = new CultureInterator(context);
    }

    public void SearchWord(String query, String dictionaryLang, String type, LoadCallBackListenerOut<ArrayList<Culture>> listenerOut) {
        cultureInterator.SearchWord(query, dictionaryLang, type, listenerOut);
    }

    /**
     * The list reaches the view exactly as given, null or empty included.
     */
    public void ResultSearchWord(ArrayList<Culture> dataCulture) {
        fragmentCultureView.ResultSearchWord(dataCulture);
    }
}
