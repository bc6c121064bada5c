/*
 * Restarts an animation on a view; clearing first stops any running one, so the animation loaded
 * from the resource id always plays from its beginning.
 */
package rentavio.dictionary.american_english_premium.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

public class AnimationControl {
    public void runAnimations(Context context, View view, int anim) {
        view.clearAnimation();
        view.startAnimation(AnimationUtils.loadAnimation(context, anim));
    }
}
