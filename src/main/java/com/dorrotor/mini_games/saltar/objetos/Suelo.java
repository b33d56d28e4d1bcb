package com.dorrotor.mini_games.saltar.objetos;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dorrotor.mini_games.saltar.GameView;

/**
 * Loseta de la fila de suelo, apoyada encima de la fila de tierra. Se desplaza a la izquierda a la
 * velocidad del juego.
 */
public class Suelo {

    /**
     * Tamaño de la loseta, común a todas. Vale 0 hasta que se crea la primera, porque el visor
     * lo lee antes (al rellenar la fila); cada constructor lo toma de su bitmap.
     */
    public static int width;
    public static int height;

    //Coordenada horizontal (con decimales, la velocidad es float)
    private float x;
    private GameView gameview;
    private Bitmap bmp;

    /**
     * @param y No se usa: la fila va siempre encima de la tierra (el visor pasa 0).
     */
    public Suelo(GameView gameview, Bitmap bmp, int x, int y) {
        this.gameview = gameview;
        this.bmp = bmp;
        this.x = x;
        width = bmp.getWidth();
        height = bmp.getHeight();
    }

    public int returnX() {
        return (int) Math.floor(x);
    }

    public void onDraw(Canvas canvas) {
        //Un paso a la izquierda y se pinta encima de la fila de tierra
        x -= GameView.velocidadActualSaltar;
        int y = gameview.getHeight() - Tierra.height - height;
        //Solo se pinta si queda algo dentro del canvas
        if (returnX() < canvas.getWidth() && returnX() + width > 0
                && y < canvas.getHeight() && y + height > 0) {
            canvas.drawBitmap(bmp, returnX(), y, null);
        }
    }
}
