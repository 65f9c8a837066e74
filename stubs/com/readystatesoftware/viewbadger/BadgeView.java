// Stand-in for the viewbadger library's BadgeView (not served): a TextView badge laid over a target view. The target is
// moved into a FrameLayout that takes its place in the parent, and the badge, hidden until show(), sits on top of it.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {
    /**
     * A Gravity mask here; viewbadger's position constants are plain ints, with top-right being 2.
     */
    public static final int POSITION_TOP_RIGHT = Gravity.TOP | Gravity.RIGHT;

    private int badgePosition = POSITION_TOP_RIGHT;
    private int horizontalMargin;
    /**
     * Margins start at 0 here, while viewbadger's default margin is 5 dip.
     */
    private int verticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        parent.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, badgeParams());
    }

    /**
     * Draws an oval; viewbadger's own badge background is a rounded rectangle.
     */
    public void setBadgeBackgroundColor(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(color);
        setBackground(background);
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = horizontal;
        verticalMargin = vertical;
    }

    public void show() {
        setLayoutParams(badgeParams());
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private FrameLayout.LayoutParams badgeParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, badgePosition);
        lp.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        return lp;
    }
}
