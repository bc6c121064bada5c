/*
 * Four-part callback for one load: start, success, error message, or exception.
 */
package rentavio.dictionary.american_english_premium.model;

public interface LoadCallBackListener<T> {

    void onStart();
    void onSuccess(T dataItem);
    void onError(String errorMessage);
    void onFailure(Exception e);


}
