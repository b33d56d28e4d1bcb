/*
 * Places ads on the hosting Activity, which the casts require the Context to be. Both constructors
 * hide the own-ad image and load one of six local ad images, picked at random, whose click opens
 * the store page at the same index. The one-argument constructor hides the tappx container and
 * loads an AdMob banner. The two-argument one shows a Tappx banner instead. mostrar and ocultar
 * only toggle the own-ad image.
 */
package com.dorrotor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.dorrotor.R;
import com.tappx.TAPPXAdBanner;

import java.util.Random;

public class Anunciar {
    private Context cnt;
    private ImageView anuncioPropio;
    private RelativeLayout tappx;
    private PublisherAdView adBanner = null;

    /**
     * These are parallel arrays: anuncios[i] goes with urls[i], so both must keep the same length,
     * currently six.
     */
    private int[] anuncios = new int[] {R.drawable.add_1, R.drawable.add_2, R.drawable.add_3, R.drawable.add_4, R.drawable.add_5, R.drawable.add_6};
    private String[] urls = new String[] {"https://play.google.com/store/apps/details?id=com.el_mejor_del_instituto",
            "https://play.google.com/store/apps/details?id=com.el_mejor_del_colegio", "https://play.google.com/store/apps/details?id=com.peeg",
    "https://play.google.com/store/apps/details?id=com.logoquiz_puzzle", "https://play.google.com/store/apps/details?id=com.logoquizonline",
    "https://play.google.com/store/apps/details?id=com.ston"};

    public Anunciar(Context cnt) {
        this.cnt = cnt;
        // The layout must contain anuncioPropio, tappx and, for AdMob, adView.
        this.anuncioPropio = (ImageView) ((Activity) cnt).findViewById(R.id.anuncioPropio);
        this.anuncioPropio.setVisibility(View.GONE);
        this.tappx = (RelativeLayout) ((Activity) cnt).findViewById(R.id.tappx);
        this.tappx.setVisibility(View.GONE);
        crearAnuncio(this.anuncioPropio);
        crearAdmob();
    }

    /**
     * This overload chooses Tappx over AdMob and leaves the tappx container visible.
     */
    public Anunciar(Context cnt, int tappxs) {
        this.cnt = cnt;
        this.anuncioPropio = (ImageView) ((Activity)cnt).findViewById(R.id.anuncioPropio);
        this.anuncioPropio.setVisibility(View.GONE);
        this.tappx = (RelativeLayout) ((Activity) cnt).findViewById(R.id.tappx);
        crearAnuncio(this.anuncioPropio);
        crearTappx();
    }

    private void crearAnuncio(ImageView contenedorAnuncio) {
        Random random = new Random();
        // 0 to 5 for six ads.
        int number = random.nextInt(anuncios.length);
        contenedorAnuncio.setImageResource(anuncios[number]);

        // number is captured by the listener, so a click always opens the URL that matches the
        // image shown.
        contenedorAnuncio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uRL(urls[number]);
            }
        });
    }

    private void crearTappx() {
        // Passes the current banner, null on first use, and the key from resources, then keeps the
        // view that comes back.
        this.adBanner = TAPPXAdBanner.ConfigureAndShowAtBottom((Activity) this.cnt, this.adBanner, cnt.getString(R.string.tappx));
    }

    public void mostrar() {
        this.anuncioPropio.setVisibility(View.VISIBLE);
    }

    public void ocultar() {
        this.anuncioPropio.setVisibility(View.GONE);
    }

    public void uRL(String url) {
        // An ACTION_VIEW intent opens the page in whichever app handles the link.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        cnt.startActivity(browserIntent);
    }

    public void crearAdmob() {
        AdView mAdView = (AdView) ((Activity) cnt).findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }
}
