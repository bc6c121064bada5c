/*
 * Receives a list of collocation search results to display. FragmentCollocations implements it.
 */
package rentavio.dictionary.american_english_premium.view;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.entity.Collocations;

public interface FragmentCollocationsView {
    void ResultSearchWord(ArrayList<Collocations> list);
}
