package com.dorrotor.mini_games.barrera.objetos;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dorrotor.mini_games.barrera.VisorGame;

/**
 * Loseta de la fila de suelo, apoyada encima de la fila de tierra. Se desplaza a la izquierda a la
 * velocidad del juego.
 */
public class SueloB {

    /**
     * Tamaño de la loseta, común a todas. Vale 0 hasta que se crea la primera, porque el visor
     * lo lee antes (al rellenar la fila); cada constructor lo toma de su bitmap.
     */
    public static int width;
    public static int height;

    //Coordenada horizontal
    private int x;
    private VisorGame gameview;
    private Bitmap bmp;

    /**
     * @param y No se usa: la fila va siempre encima de la tierra (el visor pasa 0).
     */
    public SueloB(VisorGame gameview, Bitmap bmp, int x, int y) {
        this.gameview = gameview;
        this.bmp = bmp;
        this.x = x;
        width = bmp.getWidth();
        height = bmp.getHeight();
    }

    public int returnX() {
        return x;
    }

    public void onDraw(Canvas canvas) {
        //Un paso a la izquierda y se pinta encima de la fila de tierra
        x -= VisorGame.velocidadActual;
        int y = gameview.getHeight() - TierraB.height - height;
        //Solo se pinta si queda algo dentro del canvas
        if (x < canvas.getWidth() && x + width > 0 && y < canvas.getHeight() && y + height > 0) {
            canvas.drawBitmap(bmp, x, y, null);
        }
    }
}
