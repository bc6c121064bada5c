/*
 * Receives a list of culture search results to display. FragmentCulture implements it.
 */
package rentavio.dictionary.american_english_premium.view;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.entity.Culture;

public interface FragmentCultureView {
    void ResultSearchWord(ArrayList<Culture> list);
}
