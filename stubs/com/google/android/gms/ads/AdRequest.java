/* Stand-in for Google Mobile Ads' AdRequest, which no registry here serves: an empty request
 * built by its Builder, only passed to the stand-in AdView. */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
