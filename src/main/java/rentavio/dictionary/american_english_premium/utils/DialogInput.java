/*
 * Builds an AlertDialog whose only view is an EditText prefilled with the given text. OK and
 * Cancel are each added only when their flag is true. The dialog is created once in the
 * constructor, and show and dismiss just forward to it, so one instance can be shown again.
 */
package rentavio.dictionary.american_english_premium.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

/**
 * A dialog with one text field. OK hands the typed text to click_Ok, Cancel calls click_Cancel;
 * either button closes it.
 */
public class DialogInput {
    public interface ProcessDialogInput {
        void click_Ok(String text);

        void click_Cancel();
    }

    private final AlertDialog dialog;

    public DialogInput(Context context, String title, String text, boolean showOk, boolean showCancel, final ProcessDialogInput listener) {
        final EditText editText = new EditText(context);
        editText.setId(android.R.id.edit);
        editText.setText(text);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(editText);
        // With both flags false the dialog has no buttons, and the caller must close it through
        // dismiss.
        if (showOk) {
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The text is trimmed, so a field holding only spaces reaches the listener as
                    // an empty string.
                    listener.click_Ok(editText.getText().toString().trim());
                }
            });
        }
        if (showCancel) {
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.click_Cancel();
                }
            });
        }
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
