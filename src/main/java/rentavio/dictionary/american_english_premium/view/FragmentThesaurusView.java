/*
 * Callback that FragmentThesaurus implements to receive thesaurus search results.
 */
package rentavio.dictionary.american_english_premium.view;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.entity.Thesaurus;

public interface FragmentThesaurusView {
    void ResultSearchWord(ArrayList<Thesaurus> result);
}
