package com.ixvelio.azy.fragment.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * The Home tab's scroll view. The view tagged "sticky" (the news tabs) stays pinned at the top
 * once the content scrolls past it.
 */
public class StickyScrollView extends NestedScrollView {

    private View sticky;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sticky = findViewWithTag("sticky");
        if (sticky != null) {
            sticky.setTranslationZ(1f);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (sticky != null) {
            int top = 0;
            for (View v = sticky; v != this; v = (View) v.getParent()) {
                top += v.getTop();
            }
            sticky.setTranslationY(Math.max(0, t - top));
        }
    }
}
