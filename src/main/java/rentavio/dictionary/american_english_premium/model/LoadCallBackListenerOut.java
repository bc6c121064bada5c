/*
 * Two-outcome callback in which both outcomes carry a result, including on network failure.
 */
package rentavio.dictionary.american_english_premium.model;

public interface LoadCallBackListenerOut<T> {
    void onSuccess(T dataItem);
    void onErrorNoNetwork(T dataItem);


}
