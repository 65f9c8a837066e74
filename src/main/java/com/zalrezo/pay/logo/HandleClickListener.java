/*
 * Toggles the LogoFloat menu panel on click. An open panel fades out through hideAnimation, and a
 * closed one opens through showHandle.
 */
package com.zalrezo.pay.logo;

import android.view.View;

final class HandleClickListener implements View.OnClickListener {
    private LogoFloat logo;

    HandleClickListener(LogoFloat logo) {
        this.logo = logo;
    }

    @Override
    public void onClick(View view) {
        if (logo.selected) {
            logo.handleView.startAnimation(logo.hideAnimation);
        } else {
            logo.showHandle();
        }
    }
}
