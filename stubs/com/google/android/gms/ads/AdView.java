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

    /** Stand-in: loads nothing. */
    public void loadAd(AdRequest request) {
    }
}
