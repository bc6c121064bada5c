/*
 * Callback contract through which a view receives thesaurus detail results and a word's favourite
 * status.
 */
package rentavio.dictionary.american_english_premium.view;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.entity.ThesaurusWord;

public interface ThesaurusDetailView {
    void ResultThesaurusWordDetail(ArrayList<ThesaurusWord> data);
    void ResultCheckFavourite(boolean checkStatus);
}
