/*
 * Holds one translation reply. TranslateInterator.TransServer fills every field from the reply's
 * data object through the six-argument constructor. TranslateActivity reads result and
 * translated_text, and TransPlayMp3 sends translation_id back to fetch audio. The fields are
 * package-private, so code in this package can read them without the getters.
 */
package rentavio.dictionary.american_english_premium.translate;

import java.io.Serializable;

public class Trans implements Serializable {
    /**
     * TranslateActivity compares this against "success" and treats any other value as no
     * translation.
     */
    String result;
    String original_text;
    String translated_text;
    String translation_id;
    String uri_slug;
    String seo_directory_url;

    public Trans() {
    }

    /**
     * The argument order matches the order in which TransServer reads the JSON keys, so swapping
     * two arguments would put values in the wrong fields without any error.
     */
    public Trans(String result, String original_text, String translated_text, String translation_id, String uri_slug, String seo_directory_url) {
        this.result = result;
        this.original_text = original_text;
        this.translated_text = translated_text;
        this.translation_id = translation_id;
        this.uri_slug = uri_slug;
        this.seo_directory_url = seo_directory_url;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getOriginal_text() {
        return original_text;
    }

    public void setOriginal_text(String original_text) {
        this.original_text = original_text;
    }

    public String getTranslated_text() {
        return translated_text;
    }

    public void setTranslated_text(String translated_text) {
        this.translated_text = translated_text;
    }

    public String getTranslation_id() {
        return translation_id;
    }

    public void setTranslation_id(String translation_id) {
        this.translation_id = translation_id;
    }

    public String getUri_slug() {
        return uri_slug;
    }

    public void setUri_slug(String uri_slug) {
        this.uri_slug = uri_slug;
    }

    public String getSeo_directory_url() {
        return seo_directory_url;
    }

    public void setSeo_directory_url(String seo_directory_url) {
        this.seo_directory_url = seo_directory_url;
    }
}
