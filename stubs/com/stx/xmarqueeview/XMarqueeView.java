// Stand-in for XMarqueeView (not served by any registry): only the members this app calls.
package com.stx.xmarqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

public class XMarqueeView extends ViewFlipper {
    public XMarqueeView(Context context) {
        this(context, null);
    }

    public XMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        int self = Animation.RELATIVE_TO_SELF;
        Animation a = new TranslateAnimation(self, 0f, self, 0f, self, fromY, self, toY);
        a.setDuration(500);
        return a;
    }

    public void setAdapter(XMarqueeViewAdapter<?> adapter) {
        adapter.view = this;
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View v = adapter.onCreateView(this);
            adapter.onBindView(this, v, i);
            addView(v);
        }
    }
}
