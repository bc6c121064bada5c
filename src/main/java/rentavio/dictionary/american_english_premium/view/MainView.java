/*
 * Callbacks through which a screen receives a version string and searched words.
 */
package rentavio.dictionary.american_english_premium.view;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.entity.Word;

public interface MainView {
    void CheckVersion(String String);

    void ResultSearchWord(ArrayList<Word> list);


}
