/*
 * Passes a collocation detail screen's requests to a CollocationsDetailInterator and pushes
 * results to a CollocationsDetailView. WordDetail, CheckFavourite and SetFavourite take a
 * caller-supplied LoadCallBackListenerOut, so their results come back through that listener, not
 * through this class. The caller then hands the values to the view through ResultWordDetail and
 * ResultCheckFavourite.
 */
package rentavio.dictionary.american_english_premium.presenter;

import android.content.Context;

import rentavio.dictionary.american_english_premium.model.CollocationsDetailInterator;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.entity.Collocations;
import rentavio.dictionary.american_english_premium.view.CollocationsDetailView;

public class CollocationsDetailPresenter {
    private Context context;
    private CollocationsDetailView collocationsDetailView;
    private CollocationsDetailInterator collocationsDetailInterator;

    public CollocationsDetailPresenter(CollocationsDetailView collocationsDetailView, Context context) {
        this.collocationsDetailView = collocationsDetailView;
        this.context = context;
        // One interator per presenter, built here from the same context so it is ready for the
        // first request.
        collocationsDetailInterator = new CollocationsDetailInterator(context);
    }

    public void WordDetail(Collocations _collocations, LoadCallBackListenerOut<Collocations> listenerOut) {
        collocationsDetailInterator.WordDetail(_collocations, listenerOut);
    }

    public void ResultWordDetail(Collocations _collocations) {
        collocationsDetailView.ResultDetail(_collocations);
    }

    public void CheckFavourite(int collocations_id, LoadCallBackListenerOut<Boolean> listenerOut) {
        collocationsDetailInterator.CheckFavourite(collocations_id, listenerOut);
    }

    public void ResultCheckFavourite(Boolean isFavourite) {
        collocationsDetailView.ResultCheckFavourite(isFavourite);
    }

    /**
     * The id and flag are passed through unchanged; which flag values are accepted is up to the
     * interator.
     */
    public void SetFavourite(int collocations_id_id, int collocationsDetail_isFavourite, LoadCallBackListenerOut<Boolean> listenerOut) {
        collocationsDetailInterator.SetFavourite(collocations_id_id, collocationsDetail_isFavourite, listenerOut);
    }
}
