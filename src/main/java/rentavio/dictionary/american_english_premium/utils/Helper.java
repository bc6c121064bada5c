/*
 * Hides the soft keyboard attached to the window that holds the given EditText; the field only
 * supplies the window token, and it does not need to have focus.
 */
package rentavio.dictionary.american_english_premium.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Helper {
    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
