/*
 * Shows a one-button message dialog sized 250 by 190 dp, with text from the "DESCRIPTION" extra.
 * OK only finishes the activity and no result is set.
 */
package rentavio.dictionary.american_english_premium.popup;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import rentavio.dictionary.american_english_premium.R;

public class NotificationActivity extends AppCompatActivity {
    TextView tvDescription;
    Button btnOk;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);

        // For example, density 3.0 gives 750 by 570 pixels.
        int width = (int) (Resources.getSystem().getDisplayMetrics().density * 250);
        int height = (int) (Resources.getSystem().getDisplayMetrics().density * 190);
        getWindow().setLayout(width, height);

        btnOk = findViewById(R.id.btnOk);
        tvDescription = findViewById(R.id.tvDescription);

        // If the extra is absent, getStringExtra returns null.
        String description = getIntent().getStringExtra("DESCRIPTION");
        tvDescription.setText(description);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
