/*
 * Keeps three static MediaPlayer slots shared by the whole app. Each reproduce method first stops
 * and releases whatever its own slot is playing, then creates and starts a player for the given
 * resource. Slot 2 loops, while slots 1 and 3 play once. Because the slots are static, a sound
 * started from one screen can be stopped from any other.
 */
package com.dorrotor.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class Sound {
    private static MediaPlayer mireproductor = null;
    private static MediaPlayer mireproductor2 = null;
    private static MediaPlayer mireproductor3 = null;

    public Sound() {
    }

    public static void reproduce(Context context, int cancion) {
        // Stopping first keeps one player per slot and releases the old one before its reference
        // is replaced.
        para_musica();
        mireproductor = MediaPlayer.create(context, cancion);
        mireproductor.setLooping(false);
        mireproductor.start();
    }

    public static void reproduce2(Context context, int cancion) {
        parar_musica2();
        mireproductor2 = MediaPlayer.create(context, cancion);
        mireproductor2.setLooping(true);
        mireproductor2.start();
    }

    public static void reproduce3(Context context, int cancion) {
        parar_musica3();
        mireproductor3 = MediaPlayer.create(context, cancion);
        mireproductor3.setLooping(false);
        mireproductor3.start();
    }

    public static void para_musica() {

        // Setting the slot to null after release makes any later stop skip it, so repeated calls
        // do nothing.
        if (mireproductor != null) {
            mireproductor.stop();
            mireproductor.release();
            mireproductor = null;
        }

    }

    public static void parar_musica2() {
        if (mireproductor2 != null) {
            mireproductor2.stop();
            mireproductor2.release();
            mireproductor2 = null;
        }
    }
    public static void parar_musica3() {
        if (mireproductor3 != null) {
            mireproductor3.stop();
            mireproductor3.release();
            mireproductor3 = null;
        }
    }

    /**
     * Returns null when nothing has been started or after para_musica.
     */
    public static MediaPlayer get_mireproductor(){
        return mireproductor;
    }

    public static MediaPlayer get_mireproductor2() { return mireproductor2; }


}
