/* Stand-in for Google Mobile Ads' AdView, which no registry here serves: an empty view usable in
 * layouts; loadAd does nothing, so no ad is ever shown. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With no ad loaded, the banner takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /** Stand-in: loads nothing. */
    public void loadAd(AdRequest request) {
    }
}
