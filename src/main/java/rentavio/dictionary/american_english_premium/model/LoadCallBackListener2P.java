/*
 * Like LoadCallBackListener, but success delivers two results of separate types.
 */
package rentavio.dictionary.american_english_premium.model;

public interface LoadCallBackListener2P<T,E> {

    void onStart();
    void onSuccess(T dataItem,E dataItem2);
    void onError(String errorMessage);
    void onFailure(Exception e);


}
