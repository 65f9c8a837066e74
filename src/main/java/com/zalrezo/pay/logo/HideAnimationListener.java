/*
 * Collapses the LogoFloat panel by calling hideHandle when the fade-out ends, so the panel
 * vanishes only after the fade. Start and repeat callbacks do nothing.
 */
package com.zalrezo.pay.logo;

import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
    private LogoFloat logo;

    HideAnimationListener(LogoFloat logo) {
        this.logo = logo;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        logo.hideHandle();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
