/*
 * Gives the Longman detail fragment the same request and result flow as WordDetailPresenter. It
 * uses the same WordDetailInterator lookups but reports to a FragmentDetailLongmanView. Requests
 * answer through the caller's LoadCallBackListenerOut. The caller then forwards the answers to the
 * view through the Result methods.
 */
package rentavio.dictionary.american_english_premium.presenter;

import android.content.Context;

import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.WordDetailInterator;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.view.FragmentDetailLongmanView;

public class WordDetailPresenterLongman {
    private Context context;
    private FragmentDetailLongmanView wordDetailView;
    private WordDetailInterator wordDetailInterator;

    public WordDetailPresenterLongman(FragmentDetailLongmanView wordDetailView, Context context) {
        this.wordDetailView = wordDetailView;
        this.context = context;
        wordDetailInterator = new WordDetailInterator(context);
    }

    /**
     * Calls the interator's general WordDetail, not the Oxford variant.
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
     * Only the id and flag reach the interator, and the Boolean outcome returns through
     * listenerOut.
     */
    public void SetFavourite(String selectedWord, int _word_id, int _word_isFavourite, LoadCallBackListenerOut<Boolean> listenerOut) {
        wordDetailInterator.SetFavourite(_word_id, _word_isFavourite, listenerOut);
    }
}
