/*
 * Contract for a word detail screen: it receives the loaded Word and whether that word is a
 * favourite.
 */
package rentavio.dictionary.american_english_premium.view;

import rentavio.dictionary.american_english_premium.model.entity.Word;

public interface FragmentDetailLongmanView {
    void ResultDetail(Word word);
    void ResultCheckFavourite(boolean result);
}
