package com.dorrotor.mini_games.saltar.objetos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.dorrotor.mini_games.saltar.GameView;

/**
 * Bloque apoyado sobre la fila de tierra que avanza hacia la izquierda a la velocidad del juego.
 */
public class Obstaculo {

    //Coordenadas de la esquina superior izquierda
    private float x;
    private int y;
    private int width;
    private int height;
    private GameView gameview;
    private Bitmap bmp;

    /**
     * @param y No se usa: el bloque siempre se apoya sobre la tierra (el visor pasa 0).
     */
    public Obstaculo(GameView gameview, Bitmap bmp, int x, int y) {
        this.gameview = gameview;
        this.bmp = bmp;
        this.x = x;
        this.width = bmp.getWidth();
        this.height = bmp.getHeight();
        this.y = suelo();
    }

    //Altura a la que queda el bloque apoyado sobre la tierra
    private int suelo() {
        return gameview.getHeight() - Tierra.height - height;
    }

    public int returnX() {
        return (int) Math.floor(x);
    }

    /**
     * Rectángulo de colisión, el mismo que ocupa al pintarse.
     */
    public Rect GetBounds() {
        return new Rect(returnX(), y, returnX() + width, y + height);
    }

    /**
     * @return true si los dos rectángulos se solapan
     */
    public boolean checkCollision(Rect jugador, Rect obstaculo) {
        return Rect.intersects(jugador, obstaculo);
    }

    public void onDraw(Canvas canvas) {
        //Un paso a la izquierda, siempre apoyado en la tierra
        x -= GameView.velocidadActualSaltar;
        y = suelo();
        //Solo se pinta si queda algo dentro del canvas
        if (returnX() < canvas.getWidth() && returnX() + width > 0
                && y < canvas.getHeight() && y + height > 0) {
            canvas.drawBitmap(bmp, returnX(), y, null);
        }
    }
}
