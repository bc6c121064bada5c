/*
 * Shows a fixed-size confirmation dialog and reports the user's choice back to the caller. The
 * dialog's title, description and OK label come from the launching intent's extras. onCreate
 * copies the "TYPE" extra into TYPE. Each button echoes that TYPE back with STATUS "OK"
 * or "CANCEL" under result code 1456, then closes the dialog. onStop then writes STATUS "CANCEL"
 * and TYPE "AC" onto that same intent object and sets the result again.
 */
package rentavio.dictionary.american_english_premium.popup;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import rentavio.dictionary.american_english_premium.R;

public class ConfirmNotification2Activity extends AppCompatActivity implements View.OnClickListener {
    TextView tvTitle, tvDescription, tvCancel, tvOk;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_confirm_2);

        // Converts 280 by 160 dp to pixels using the system display density; for example, density
        // 2.0 gives 560 by 320 pixels, and the cast drops any fraction.
        int width = (int) (Resources.getSystem().getDisplayMetrics().density * 280);
        int height = (int) (Resources.getSystem().getDisplayMetrics().density * 160);
        getWindow().setLayout(width, height);

        tvCancel = findViewById(R.id.tvCancel);
        tvOk = findViewById(R.id.tvOk);
        tvTitle = findViewById(R.id.tvTitle);
        tvDescription = findViewById(R.id.tvDescription);

        // Only the two buttons use this activity as their listener, and onClick tells them apart
        // by view id.
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        String title = getIntent().getStringExtra("TITLE");
        tvTitle.setText(title);

        String description = getIntent().getStringExtra("DESCRIPTION");
        tvDescription.setText(description);

        String okText = getIntent().getStringExtra("BTN_OK");
        tvOk.setText(okText);

        // The empty string is replaced at once; if the intent has no TYPE extra, getStringExtra
        // returns null and TYPE ends up null.
        TYPE = "";
        TYPE = getIntent().getStringExtra("TYPE");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                // The launching intent is reused as the result data, so every original extra goes
                // back to the caller along with STATUS and TYPE.
                Intent iCancel = getIntent();
                iCancel.putExtra("STATUS", "CANCEL");
                iCancel.putExtra("TYPE", TYPE);
                // Both buttons use result code 1456, so the caller must read the STATUS extra to
                // learn which one was pressed.
                setResult(1456, iCancel);
                finish();
                break;
            case R.id.tvOk:
                Intent iOk = getIntent();
                iOk.putExtra("STATUS", "OK");
                iOk.putExtra("TYPE", TYPE);
                setResult(1456, iOk);
                finish();
                break;
        }
    }

    /**
     * This dialog's own TYPE, so a dialog stacked under another still reports its own.
     */
    public String TYPE;

    @Override
    protected void onStop() {
        super.onStop();

        Intent iCancel = getIntent();
        iCancel.putExtra("STATUS", "CANCEL");
        iCancel.putExtra("TYPE", "AC");
        setResult(1456, iCancel);

    }
}
