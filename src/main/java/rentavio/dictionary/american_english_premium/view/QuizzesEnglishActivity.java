/*
 * Menu screen that opens BaiTestTabActivity for one of three fixed test categories: Study Centre,
 * Pronunciation or Exam Practice. onCreate binds the tiles and close button, tints the bars from
 * the saved theme and adds the footer banner. Each tile click builds its TestCategory and starts
 * the tab activity with it.
 */
package rentavio.dictionary.american_english_premium.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.model.entity.TestCategory;
import rentavio.dictionary.american_english_premium.utils.BaseSettup;
import rentavio.dictionary.american_english_premium.utils.Session;

public class QuizzesEnglishActivity extends AppCompatActivity  implements View.OnClickListener {
    RelativeLayout rlTopBar,rlWrapper,rlContent,rlStudyCentre,rlPronunciation,rlExamPractice,rlTong;
    ImageView ivClose;
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quizzes_english);
        InitId();
        SetColorStatusBar();

        BaseSettup baseSettup = new BaseSettup(this);
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1),rlWrapper,rlContent);

    }
    private void InitId(){
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rlStudyCentre = (RelativeLayout) findViewById(R.id.rlStudyCentre);
        rlPronunciation = (RelativeLayout) findViewById(R.id.rlPronunciation);
        rlExamPractice = (RelativeLayout) findViewById(R.id.rlExamPractice);
        ivClose.setOnClickListener(this);
        rlStudyCentre.setOnClickListener(this);
        rlPronunciation.setOnClickListener(this);
        rlExamPractice.setOnClickListener(this);
    }

    /**
     * Throws from Color.parseColor if the saved theme string is not a parseable color. The status
     * bar tint applies from API 21 on, and the top bar is tinted on every version.
     */
    private void SetColorStatusBar(){
        String colorPrimaryDark = Session.getColorTheme(this);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(colorPrimaryDark));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(colorPrimaryDark));
    }

    @Override
    public void onClick(View view) {
        // The tiles differ only in the TestCategory they build: ids 1, 2 and 3, each with a
        // display name and a slug, and 0 as the last argument for all three.
        int i = view.getId();
        if (R.id.ivClose == i) {finish();
        } else if (R.id.rlStudyCentre == i) {
            // The category is wrapped twice: serialized under CATEGORY in a Bundle, and that
            // Bundle stored as the TEST_CATEGORY extra. The receiver must therefore read the
            // Bundle first and then the CATEGORY key; tapping Study Centre delivers
            // TestCategory(1, "Study Centre", "study-centre", 0).
            TestCategory testCategory = new TestCategory(1, "Study Centre", "study-centre", 0);
            Intent intent = new Intent(this, BaiTestTabActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("CATEGORY", testCategory);
            intent.putExtra("TEST_CATEGORY", bundle);
            startActivity(intent);
        } else if (R.id.rlPronunciation == i) {
            // Packed the same way as the Study Centre branch, with id 2 and slug pronunciation.
            TestCategory testCategory = new TestCategory(2, "Pronunciation", "pronunciation", 0);
            Intent intent = new Intent(this, BaiTestTabActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("CATEGORY", testCategory);
            intent.putExtra("TEST_CATEGORY", bundle);
            startActivity(intent);
        } else if (R.id.rlExamPractice == i) {
            // Packed the same way again, with id 3 and slug exam-practice.
            TestCategory testCategory = new TestCategory(3, "Exam Practice", "exam-practice", 0);
            Intent intent = new Intent(this, BaiTestTabActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("CATEGORY", testCategory);
            intent.putExtra("TEST_CATEGORY", bundle);
            startActivity(intent);
        }
    }



}
