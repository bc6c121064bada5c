/*
 * Links a thesaurus detail screen to a ThesaurusDetailInterator. ThesaurusWordDetail expands one
 * Thesaurus into a list of ThesaurusWord entries. CheckFavourite and SetFavourite read and write
 * the entry's favourite state by id. Every request answers through the caller's
 * LoadCallBackListenerOut, and the caller uses the Result methods to push values to
 * ThesaurusDetailView.
 */
package rentavio.dictionary.american_english_premium.presenter;

import android.content.Context;

import java.util.ArrayList;

import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.ThesaurusDetailInterator;
import rentavio.dictionary.american_english_premium.model.entity.Thesaurus;
import rentavio.dictionary.american_english_premium.model.entity.ThesaurusWord;
import rentavio.dictionary.american_english_premium.view.ThesaurusDetailView;

public class ThesaurusDetailPresenter {
    private Context context;
    private ThesaurusDetailView thesaurusDetailView;
    private ThesaurusDetailInterator thesaurusDetailInterator;

    public ThesaurusDetailPresenter(ThesaurusDetailView thesaurusDetailView, Context context) {
        this.thesaurusDetailView = thesaurusDetailView;
        this.context = context;
        thesaurusDetailInterator = new ThesaurusDetailInterator(context);
    }

    /**
     * Unlike the other detail presenters, the result here is a list of ThesaurusWord rather than
     * the same entity filled in.
     */
    public void ThesaurusWordDetail(Thesaurus thesaurus, LoadCallBackListenerOut<ArrayList<ThesaurusWord>> loadCallBackListenerOut) {
        thesaurusDetailInterator.ThesaurusWordDetail(thesaurus, loadCallBackListenerOut);
    }

    public void ResultThesaurusWordDetail(ArrayList<ThesaurusWord> datathesaurusWord) {
        thesaurusDetailView.ResultThesaurusWordDetail(datathesaurusWord);
    }

    public void CheckFavourite(int _thesaurus_id, LoadCallBackListenerOut<Boolean> listenerOut) {
        thesaurusDetailInterator.CheckFavourite(_thesaurus_id, listenerOut);
    }

    public void ResultCheckFavourite(Boolean isFavourite) {
        thesaurusDetailView.ResultCheckFavourite(isFavourite);
    }

    /**
     * The id and flag go to the interator unchanged, and success returns as a Boolean through
     * listenerOut.
     */
    public void SetFavourite(int _thesaurus_id, int _thesaurus_isFavourite, LoadCallBackListenerOut<Boolean> listenerOut) {
        thesaurusDetailInterator.SetFavourite(_thesaurus_id, _thesaurus_isFavourite, listenerOut);
    }
}
