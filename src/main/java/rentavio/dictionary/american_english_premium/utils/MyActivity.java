/*
 * Base activity that requests an OAuth2 token each time it starts and hides the soft keyboard when
 * a touch lifts outside a focused EditText. It also offers helpers for a fixed-zone timestamp and
 * an MD5 hex digest. The activity passes itself to the interactor as the
 * LoadCallBackListenerOut<String>.
 */
package rentavio.dictionary.american_english_premium.utils;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.Oauth2AccessTokenInterator;

public class MyActivity extends AppCompatActivity implements LoadCallBackListenerOut<String> {
    Oauth2AccessTokenInterator oauth2AccessTokenInterator;
    @Override
    protected void onStart() {
        try {
            super.onStart();
            // A new interactor replaces the old one on every onStart. Any exception from starting
            // or from the token request is printed and swallowed.
            oauth2AccessTokenInterator = new Oauth2AccessTokenInterator(this);
            oauth2AccessTokenInterator.GetToken(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // Focus is read before dispatch, so the check below runs only when an EditText held
            // focus as the touch arrived. The view then tested is the one focused after dispatch.
            View view = getCurrentFocus();

            boolean ret = super.dispatchTouchEvent(event);
            if (view instanceof EditText) {
                View w = getCurrentFocus();
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                // Screen coordinates are moved into the parent's space so they can be compared
                // with left and right. For example, a view at screen x 100 with left 20, touched
                // at raw x 150, gives 150 + 20 - 100 = 70.
                float x = event.getRawX() + w.getLeft() - scrcoords[0];
                float y = event.getRawY() + w.getTop() - scrcoords[1];

                // Hide the keyboard when a touch ends outside the focused text field
                if (event.getAction() == MotionEvent.ACTION_UP
                        && (x < w.getLeft() || x >= w.getRight()
                        || y < w.getTop() || y > w.getBottom()))
                {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                }

            }
            return ret;
        }catch (Exception e){
            e.printStackTrace();
            // On any failure the event counts as consumed.
            return true;
        }

    }
    /**
     * Empty so subclasses can override how results sent to this listener are handled.
     */
    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onErrorNoNetwork(String type) {

    }
    public String getCurentTime()
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // The zone is fixed, so the output ignores the device's zone. HH gives 24-hour time.
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        Date date = new Date();
        return dateFormat.format(date);
    }
    public String MD5(String md5) {

        try {
            java.security.MessageDigest md = java.security.MessageDigest
                    .getInstance("MD5");
            byte[] array = md.digest(md5.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing 0x100 forces three hex digits, and substring(1, 3) keeps the low two,
                // which zero-pads each byte: 0x0A gives 10a, then 0a.
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100)
                        .substring(1, 3));
            }
            return sb.toString();
        }

        catch (NoSuchAlgorithmException e) {
        }

        // Reached only when the MD5 algorithm is unavailable.
        return null;
    }

}
