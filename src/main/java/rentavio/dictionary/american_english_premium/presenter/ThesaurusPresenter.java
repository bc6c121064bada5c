/*
 * Links a thesaurus search fragment to a ThesaurusInterator. SearchWord forwards the query,
 * dictionaryLang and type, and the matches come back through the caller's listener.
 * ResultSearchWord then hands them to FragmentThesaurusView.
 */
package rentavio.dictionary.american_english_premium.presenter;

import android.content.Context;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.ThesaurusInterator;
import rentavio.dictionary.american_english_premium.model.entity.Thesaurus;
import rentavio.dictionary.american_english_premium.view.FragmentThesaurusView;

public class ThesaurusPresenter {
    private Context context;
    private FragmentThesaurusView fragmentThesaurusView;
    private ThesaurusInterator thesaurusInterator;

    public ThesaurusPresenter(FragmentThesaurusView fragmentThesaurusView, Context context) {
        this.fragmentThesaurusView = fragmentThesaurusView;
        this.context = context;
        thesaurusInterator = new ThesaurusInterator(context);
    }

    /**
     * No argument is checked here; the interator alone decides how each one is used.
     */
    public void SearchWord(String query, String dictionaryLang, String type, LoadCallBackListenerOut<ArrayList<Thesaurus>> listenerOut) {
        thesaurusInterator.SearchWord(query, dictionaryLang, type, listenerOut);
    }

    public void ResultSearchWord(ArrayList<Thesaurus> dataThesaurus) {
        fragmentThesaurusView.ResultSearchWord(dataThesaurus);
    }
}
