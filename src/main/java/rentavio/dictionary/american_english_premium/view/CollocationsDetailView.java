/*
 * Callbacks that deliver a Collocations detail entry and its favourite status.
 */
package rentavio.dictionary.american_english_premium.view;

import rentavio.dictionary.american_english_premium.model.entity.Collocations;

public interface CollocationsDetailView {
    void ResultDetail(Collocations temp);

    void ResultCheckFavourite(boolean b);
}
