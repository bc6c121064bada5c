/*
 * Same shape as FragmentDetailLongmanView: it delivers a word's details and its favourite status.
 */
package rentavio.dictionary.american_english_premium.view;

import rentavio.dictionary.american_english_premium.model.entity.Word;

public interface FragmentDetailOxfordView {
    void ResultDetail(Word word);
    void ResultCheckFavourite(boolean result);
}
