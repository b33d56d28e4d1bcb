/*
 * Applies the app's bundled font to text views, optionally with a dark drop shadow scaled to
 * screen width.
 */
package com.dorrotor.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class Style {
    private Context cnt;
    private Typeface font;
    private int width;

    public Style(Context cnt) {
        // Loads font.ttf from assets each time a Style is constructed.
        this.font = Typeface.createFromAsset(cnt.getAssets(), "font.ttf");
        this.cnt = cnt;
        DisplayMetrics metrics = this.cnt.getResources().getDisplayMetrics();
        this.width = metrics.widthPixels;
    }

    public void setFont(TextView layoutText) {
        layoutText.setTypeface(this.font);
        // The values are scaled from a 1080 px width. At 720 px, the radius is 1.33, but dx and dy
        // use integer division: 2880 / 1080 gives 2, not 2.67.
        float radio = (float) (2 * this.width) / 1080;
        float dx = 4 * this.width / 1080;
        float dy = 4 * this.width / 1080;
        layoutText.setShadowLayer(radio, dx, dy, Color.parseColor("#222222"));
    }

    public void setFontSinSombra(TextView layoutText) {
        layoutText.setTypeface(this.font);
    }
}
