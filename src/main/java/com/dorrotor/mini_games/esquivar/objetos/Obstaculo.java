package com.dorrotor.mini_games.esquivar.objetos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.dorrotor.mini_games.esquivar.Visor;

/**
 * Roca del juego Esquivar: entra por el borde inferior del visor y sube a la velocidad del juego.
 * El ancho del visor se parte en varias franjas iguales y la roca va centrada en una de ellas.
 */
public class Obstaculo {

    //Coordenadas de la esquina superior izquierda
    private int x;
    private int y;
    private int width;
    private int height;
    private Visor gameview;
    private Bitmap bmp;

    /**
     * @param partes Número de franjas en que se parte el ancho del visor.
     * @param parte Franja que ocupa la roca, de 1 (la izquierda) a partes.
     */
    public Obstaculo(Visor gameview, Bitmap bmp, int partes, int parte) {
        this.gameview = gameview;
        this.bmp = bmp;
        this.width = bmp.getWidth();
        this.height = bmp.getHeight();

        //Centro de la franja: con (4, 3) queda a 5/8 del ancho
        int ancho = gameview.getWidth();
        int centro = ancho * (2 * parte - 1) / (2 * partes);
        this.x = centro - width / 2;
        //Sin salirse por los lados
        if (x > ancho - width) {
            x = ancho - width;
        }
        if (x < 0) {
            x = 0;
        }
        //Entra justo por debajo del borde inferior
        this.y = gameview.getHeight();
    }

    public int returnY() {
        return y;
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
        //Un paso hacia arriba
        y -= Visor.velocidadActual;
        //Solo se pinta si queda algo dentro del canvas
        if (x < canvas.getWidth() && x + width > 0 && y < canvas.getHeight() && y + height > 0) {
            canvas.drawBitmap(bmp, x, y, null);
        }
    }
}
