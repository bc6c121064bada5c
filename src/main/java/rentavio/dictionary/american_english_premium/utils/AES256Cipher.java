/*
 * STAND-IN, not a cipher. The app reads many database columns through AES_Decode and looks rows
 * up by AES_Encode; the real key and data are not part of this project, so both hand their input
 * back unchanged and the bundled database holds its values as they are.
 */
package rentavio.dictionary.american_english_premium.utils;

public class AES256Cipher {
    public static String AES_Encode(String str, String key) throws Exception {
        return str;
    }

    public static String AES_Decode(String str, String key) throws Exception {
        return str;
    }
}
