/*
 * Shows a 250 by 190 dp dialog with a description from the "DESCRIPTION" extra and two buttons.
 * Each button writes its choice ("OK" or "CANCEL") into the launching intent's "TYPE" extra,
 * returns that intent under result code 1456 and finishes. The caller therefore reads TYPE, not
 * the result code, to learn the choice. Closing the dialog any other way sets no result here.
 */
package rentavio.dictionary.american_english_premium.popup;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import rentavio.dictionary.american_english_premium.R;

public class ConfirmNotificationActivity extends AppCompatActivity {
    TextView tvDescription;
    Button btnCancel, btnOk;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_confirm_notification);

        // For example, density 1.5 gives 375 by 285 pixels; the cast truncates.
        int width = (int) (Resources.getSystem().getDisplayMetrics().density * 250);
        int height = (int) (Resources.getSystem().getDisplayMetrics().density * 190);
        getWindow().setLayout(width, height);

        btnCancel = findViewById(R.id.btnCancel);
        btnOk = findViewById(R.id.btnOk);
        tvDescription = findViewById(R.id.tvDescription);

        String description = getIntent().getStringExtra("DESCRIPTION");
        tvDescription.setText(description);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The launching intent is returned, so the caller gets its own extras back
                // alongside TYPE.
                Intent i = getIntent();
                i.putExtra("TYPE", "OK");
                setResult(1456, i);
                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = getIntent();
                i.putExtra("TYPE", "CANCEL");
                setResult(1456, i);
                finish();
            }
        });
    }
}
