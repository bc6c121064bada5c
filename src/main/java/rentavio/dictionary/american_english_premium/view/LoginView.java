/*
 * Single callback through which a view receives a submitted string.
 */
package rentavio.dictionary.american_english_premium.view;

public interface LoginView {
    void Submit(String String);
}
