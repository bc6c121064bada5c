/*
 * Links a collocations search fragment to a CollocationsInterator. SearchWord hands the query,
 * dictionaryLang and type to the interator, and the list comes back through the caller's listener.
 * The caller then passes that list to ResultSearchWord, which hands it to the fragment view.
 */
package rentavio.dictionary.american_english_premium.presenter;

import android.content.Context;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.CollocationsInterator;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.entity.Collocations;
import rentavio.dictionary.american_english_premium.view.FragmentCollocationsView;

public class CollocationsPresenter {
    private Context context;
    private FragmentCollocationsView fragmentCollocationsView;
    private CollocationsInterator collocationsInterator;

    public CollocationsPresenter(FragmentCollocationsView _fragmentCollocationsView, Context context) {
        this.fragmentCollocationsView = _fragmentCollocationsView;
        this.context = context;
        collocationsInterator = new CollocationsInterator(context);
    }

    /**
     * Nothing is filtered or checked here; empty or null arguments reach the interator as given.
     */
    public void SearchWord(String query, String dictionaryLang, String type, LoadCallBackListenerOut<ArrayList<Collocations>> listenerOut) {
        collocationsInterator.SearchWord(query, dictionaryLang, type, listenerOut);
    }

    public void ResultSearchWord(ArrayList<Collocations> dataCollocations) {
        fragmentCollocationsView.ResultSearchWord(dataCollocations);
    }
}
