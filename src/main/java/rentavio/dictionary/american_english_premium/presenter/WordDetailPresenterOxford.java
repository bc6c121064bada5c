/*
 * Gives the Oxford detail fragment the same request and result flow as the other word detail
 * presenters. Its WordDetail routes to the interator's WordDetailOxford lookup instead of
 * WordDetail. Favourite checks and updates use the shared interator methods, and every answer
 * returns through the caller's LoadCallBackListenerOut. The caller pushes each answer to
 * FragmentDetailOxfordView through the Result methods.
 */
package rentavio.dictionary.american_english_premium.presenter;

import android.content.Context;

import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.WordDetailInterator;
import rentavio.dictionary.american_english_premium.model.entity.Word;
import rentavio.dictionary.american_english_premium.view.FragmentDetailOxfordView;

public class WordDetailPresenterOxford {
    private Context context;
    private FragmentDetailOxfordView wordDetailView;
    private WordDetailInterator wordDetailInterator;

    public WordDetailPresenterOxford(FragmentDetailOxfordView wordDetailView, Context context) {
        this.wordDetailView = wordDetailView;
        this.context = context;
        wordDetailInterator = new WordDetailInterator(context);
    }

    /**
     * Routing to WordDetailOxford is the one behaviour that sets this presenter apart from the
     * Longman one.
     */
    public void WordDetail(Word _word, LoadCallBackListenerOut<Word> listenerOut) {
        wordDetailInterator.WordDetailOxford(_word, listenerOut);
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
     * Only the id and flag are handed to the interator, and the Boolean outcome returns through
     * listenerOut.
     */
    public void SetFavourite(String selectedWord, int _word_id, int _word_isFavourite, LoadCallBackListenerOut<Boolean> listenerOut) {
        wordDetailInterator.SetFavourite(_word_id, _word_isFavourite, listenerOut);
    }
}
