/*
 * STAND-IN for the ad SDK's footer banner: a plain placeholder bar is shown where the banner goes,
 * as long as the ads row's open_banner_footer is 1.
 */
package rentavio.dictionary.american_english_premium.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rentavio.dictionary.american_english_premium.model.AdsInterator;

public class BaseSettup {
    Context context;

    public BaseSettup(Context context) {
        this.context = context;
    }

    /** Puts the banner at the bottom of wrapper and keeps content above it. */
    public void SetAdsBannerFooter(String unitId, RelativeLayout wrapper, RelativeLayout content) {
        if (new AdsInterator(context).GetAds().getOpen_banner_footer() != 1) {
            return;
        }
        TextView banner = new TextView(context);
        banner.setId(View.generateViewId());
        banner.setText("Ad");
        banner.setTag(unitId);
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.parseColor("#607d8b"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * context.getResources().getDisplayMetrics().density));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        wrapper.addView(banner, params);
        if (content.getParent() == wrapper && content.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) content.getLayoutParams()).addRule(RelativeLayout.ABOVE, banner.getId());
        }
    }
}
