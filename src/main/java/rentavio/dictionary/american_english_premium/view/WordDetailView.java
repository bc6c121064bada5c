/*
 * Callbacks a word detail screen receives: favourite-check result and loaded word.
 */
package rentavio.dictionary.american_english_premium.view;

import rentavio.dictionary.american_english_premium.model.entity.Word;

public interface WordDetailView {

    void ResultCheckFavourite(boolean isFavourited);

    void ResultDetail(Word word);
}
