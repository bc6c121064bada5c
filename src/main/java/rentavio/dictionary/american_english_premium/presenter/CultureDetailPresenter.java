/*
 * Links a culture detail screen to a CultureDetailInterator. WordDetail, CheckFavourite and
 * SetFavourite forward to the interator and answer through the caller's LoadCallBackListenerOut.
 * ResultWordDetail and ResultCheckFavourite are how the caller pushes those answers to the
 * CultureDetailView.
 */
package rentavio.dictionary.american_english_premium.presenter;

import android.content.Context;

import rentavio.dictionary.american_english_premium.model.CultureDetailInterator;
import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.entity.Culture;
import rentavio.dictionary.american_english_premium.view.CultureDetailView;

public class CultureDetailPresenter {
    private Context context;
    private CultureDetailView cultureDetailView;
    private CultureDetailInterator cultureDetailInterator;

    public CultureDetailPresenter(CultureDetailView cultureDetailView, Context context) {
        this.cultureDetailView = cultureDetailView;
        this.context = context;
        cultureDetailInterator = new CultureDetailInterator(context);
    }

    /**
     * The lookup is keyed by the given Culture object, and the filled result arrives through
     * listenerOut.
     */
    public void WordDetail(Culture _culture, LoadCallBackListenerOut<Culture> listenerOut) {
        cultureDetailInterator.WordDetail(_culture, listenerOut);
    }

    public void ResultWordDetail(Culture _culture) {
        cultureDetailView.ResultDetail(_culture);
    }

    public void CheckFavourite(int _culture_id, LoadCallBackListenerOut<Boolean> listenerOut) {
        cultureDetailInterator.CheckFavourite(_culture_id, listenerOut);
    }

    public void ResultCheckFavourite(Boolean isFavourite) {
        cultureDetailView.ResultCheckFavourite(isFavourite);
    }

    /**
     * The favourite state is written by id with the given flag, and success comes back as a
     * Boolean through listenerOut.
     */
    public void SetFavourite(int _culture_id, int _culture_isFavourite, LoadCallBackListenerOut<Boolean> listenerOut) {
        cultureDetailInterator.SetFavourite(_culture_id, _culture_isFavourite, listenerOut);
    }
}
