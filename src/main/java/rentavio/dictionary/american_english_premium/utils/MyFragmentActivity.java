/*
 * Fragment-capable counterpart of the base activity. It starts an OAuth2 token request on each
 * start, with itself as the callback listener. It hides the soft keyboard when a touch lifts
 * outside the focused EditText, and it formats the current time in a fixed zone.
 */
package rentavio.dictionary.american_english_premium.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import rentavio.dictionary.american_english_premium.model.LoadCallBackListenerOut;
import rentavio.dictionary.american_english_premium.model.Oauth2AccessTokenInterator;

public class MyFragmentActivity extends FragmentActivity implements LoadCallBackListenerOut<String> {
    Oauth2AccessTokenInterator oauth2AccessTokenInterator;

    @Override
    protected void onStart() {
        // There is no try block here, so an exception from the interactor propagates out of
        // onStart.
        super.onStart();
        oauth2AccessTokenInterator = new Oauth2AccessTokenInterator(this);
        oauth2AccessTokenInterator.GetToken(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // Captured before dispatch so only touches that began with an EditText focused are
            // checked.
            View view = getCurrentFocus();

            boolean ret = super.dispatchTouchEvent(event);
            if (view instanceof EditText) {
                View w = getCurrentFocus();
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                // The raw position minus the view's screen offset plus its left edge puts x in the
                // same space as getLeft and getRight.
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
            // Failures are printed and the event is treated as consumed.
            return true;
        }

    }
    /**
     * Empty callbacks that subclasses override to handle listener results.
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
        // Output uses year-month-day and 24-hour time in a fixed zone, regardless of the device
        // setting.
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        Date date = new Date();
        return dateFormat.format(date);
    }

}
