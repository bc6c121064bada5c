/*
 * Links a word detail screen to a WordDetailInterator. WordDetail, CheckFavourite and SetFavourite
 * forward to the interator and answer through the caller's LoadCallBackListenerOut.
 * ResultWordDetail and ResultCheckFavourite pass those answers on to WordDetailView.
 */
package rentavio.dictionary.american_english_premium.presenter;

import android.content.Context;

import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.WordDetailInterator;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.view.WordDetailView;

public class WordDetailPresenter {
    private Context context;
    private WordDetailView wordDetailView;
    private WordDetailInterator wordDetailInterator;

    public WordDetailPresenter(WordDetailView wordDetailView, Context context) {
        this.wordDetailView = wordDetailView;
        this.context = context;
        wordDetailInterator = new WordDetailInterator(context);
    }

    /**
     * Uses the interator's general WordDetail lookup, the same one as the Longman presenter.
     */
    public void WordDetail(Word _word, LoadCallBackListenerOut<Word> listenerOut) {
        wordDetailInterator.WordDetail(_word, listenerOut);
    }

    public void ResultWordDetail(Word _word) {
        wordDetailView.ResultDetail(_word);
    }

    public void CheckFavourite(int _word_id, LoadCallBackListenerOut<Boolean> listenerOut) {
        wordDetailInterator.CheckFavourite(_word_id, listenerOut);
    }

    public void ResultCheckFavourite(Boolean isFavourite) {
        wordDetailView.ResultCheckFavourite(isFavourite);
    }

    /**
     * Only the id and flag are handed to the interator's SetFavourite, and the outcome returns
     * through listenerOut.
     */
    public void SetFavourite(String selectedWord, int _word_id, int _word_isFavourite, LoadCallBackListenerOut<Boolean> listenerOut) {
        wordDetailInterator.SetFavourite(_word_id, _word_isFavourite, listenerOut);
    }
}
