/*
 * Small dialog-sized screen that inflates its layout, binds two language-direction labels and
 * fixes the window to a set size.
 */
package rentavio.dictionary.american_english_premium.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.TextView;

import rentavio.dictionary.american_english_premium.R;

public class SwitchLanguageActivity extends AppCompatActivity {
    TextView tvEnglishSpanish, tvSpanishEnglish;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_language);
        initID();
        // Sizes the window at 270 by 181 density-independent pixels using the system density. At
        // density 2.0 that is 540 by 362 pixels, with the int cast dropping any fraction.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int width =  (int) (270 * dm.density);
        int height =  (int) (181 * dm.density);
        getWindow().setLayout(width , height);

    }
    public void initID(){
        tvEnglishSpanish = findViewById(R.id.tvEnglishSpanish);
        tvSpanishEnglish = findViewById(R.id.tvSpanishEnglish);
    }
}
