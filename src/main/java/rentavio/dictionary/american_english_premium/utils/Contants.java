package rentavio.dictionary.american_english_premium.utils;

/**
 * Keys and server addresses. The hosts are placeholders; the system property
 * "dictionary.server" points every request at one server (see App.rewriteUrl).
 */
public class Contants {
    /** Placeholder key: AES256Cipher here is a stand-in that does not use it. */
    public static final String KEY_CIPHER = "KEY_CIPHER_PLACEHOLDER";
    public static final String API_TOKEN = "https://v2.dictionary-service.example/api/oauth2/token";
    public static final String API_WORD_DETAIL_OXFORD = "https://api.dictionary.example/api/dictionaries/oxford-learners-american/oxford";
    public static final String API_COLLOCATIONS_DETAIL = "https://api.dictionary.example/api/dictionaries/longman/collocations";
    public static final String API_CULTURE_DETAIL = "https://api.dictionary.example/api/dictionaries/longman/culture";
    public static final String API_THESAURUS_WORD_DETAIL = "https://api.dictionary.example/api/dictionaries/longman/thesaurus";
    public static final String API_TRANSLATE = "https://v2.dictionary-service.example/api/translate";
    public static final String API_TRANSLATE_PLAY_MP3 = "https://v2.dictionary-service.example/api/translate/audio";
}
