package com.dorrotor.mini_games.barrera.objetos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.dorrotor.mini_games.barrera.VisorGame;

/**
 * Obstáculo del juego Barrera: se apoya sobre la fila de tierra, como la rueda, y avanza hacia
 * ella por la izquierda. Aguanta un número de golpes antes de romperse.
 */
public class ObsBarrera {

    //Coordenadas de la esquina superior izquierda
    private int x;
    private int y;
    private int width;
    private int height;
    //Golpes que le quedan
    private int golpes;
    private VisorGame gameview;
    private Bitmap bmp;

    /**
     * @param y No se usa: el obstáculo siempre se apoya sobre la tierra (el visor pasa 0).
     * @param golpes Toques necesarios para romperlo.
     */
    public ObsBarrera(VisorGame gameview, Bitmap bmp, int x, int y, int golpes) {
        this.gameview = gameview;
        this.bmp = bmp;
        this.x = x;
        this.golpes = golpes;
        this.width = bmp.getWidth();
        this.height = bmp.getHeight();
        this.y = suelo();
    }

    //Altura a la que queda apoyado sobre la tierra, igual que la rueda
    private int suelo() {
        return gameview.getHeight() - TierraB.height - height;
    }

    public int getWidth() {
        return width;
    }

    public int getGolpes() {
        return golpes;
    }

    //Un golpe menos
    public void golpear() {
        golpes--;
    }

    public int returnX() {
        return x;
    }

    /**
     * Rectángulo de colisión, el mismo que ocupa al pintarse.
     */
    public Rect GetBounds() {
        return new Rect(x, y, x + width, y + height);
    }

    /**
     * @return true si los dos rectángulos se solapan
     */
    public boolean checkCollision(Rect jugador, Rect obstaculo) {
        return Rect.intersects(jugador, obstaculo);
    }

    public void onDraw(Canvas canvas) {
        //Un paso hacia la rueda, siempre apoyado en la tierra
        x -= VisorGame.velocidadActual;
        y = suelo();
        //Solo se pinta si queda algo dentro del canvas
        if (x < canvas.getWidth() && x + width > 0 && y < canvas.getHeight() && y + height > 0) {
            canvas.drawBitmap(bmp, x, y, null);
        }
    }
}
