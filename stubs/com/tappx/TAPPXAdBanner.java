/* Stand-in for the Tappx SDK's TAPPXAdBanner, which no registry here serves: it hands back a
 * banner view but shows nothing and loads no ad. */
package com.tappx;

import android.app.Activity;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class TAPPXAdBanner {

    private TAPPXAdBanner() {
    }

    /** Stand-in: returns the given banner, or a new empty one, without adding it to the screen. */
    public static PublisherAdView ConfigureAndShowAtBottom(Activity activity, PublisherAdView banner, String key) {
        return banner != null ? banner : new PublisherAdView(activity);
    }
}
