/*
 * Callbacks that deliver a Culture detail entry and its favourite status.
 */
package rentavio.dictionary.american_english_premium.view;

import rentavio.dictionary.american_english_premium.model.entity.Culture;

public interface CultureDetailView {
    void ResultDetail(Culture temp);

    void ResultCheckFavourite(boolean b);
}
