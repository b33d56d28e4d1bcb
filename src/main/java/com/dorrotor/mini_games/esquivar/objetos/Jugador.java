/*
 * Implements a sprite-sheet player character for a dodging game. Each onDraw call first runs
 * update, which applies gravity and ground snapping in checkground and then picks an animation row
 * and frame. It then copies that frame from the bitmap onto the canvas at (x, y). The sheet is
 * split into 4 columns and 2 rows. x, y and the vertical speed are static, so all instances share
 * them. ontouch moves the sprite sideways until stopTouch is called, and startTouch enables it
 * again. GetBounds gives the current rectangle for hit tests.
 */
package com.dorrotor.mini_games.esquivar.objetos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.dorrotor.mini_games.esquivar.Visor;

public class Jugador {

    //Coordenadas
    static int x;
    public static int y;
    static int gravity = 1;
    static int vspeed = 1;
    static int jumppower = -21;

    public static double divisor;

    //Imagen
    Bitmap bmp;
    //para cambiar el sprite
    private int mColumnWidth = 4;//para las animaciones
    private int animationcolumn = 0;
    private int mColumnHeight = 2;//para las animaciones
    private int mcurrentFrame = 0;
    private int animationposy = 0;
    private int animationstate = 0;
    private boolean pulsado = false;
    private boolean estaVolando = false;
    private boolean parado = false;
    private int tamSuelo = Tierra.height;

    public int width;
    private int tmp;
    private int n =0;
    public int height;
    static int playerheight;

    Rect playerr;

    //Gestor de Partidas
    Visor gameview;

    private int i;

    private int bajaVelocidad = 0;

    /* Configurar Canvas */
    private int ancho;

    private int alto;

    public Jugador(Visor gameview, Bitmap bmp, int x, int y, int alto, int ancho) {
        this.x = x;
        this.y = y;
        this.ancho = ancho;
        this.alto = alto;
        // Replaces the Tierra.height start value. For example, alto 800 gives 800 - 100 = 700.
        this.tamSuelo = alto - (alto / 8);
        this.gameview = gameview;
        this.bmp = bmp;
        this.tmp = x;
        // One frame is a quarter of the sheet's width and half its height. For example, a 400x200
        // sheet gives 100x100 frames.
        this.width = bmp.getWidth() / mColumnWidth;
        this.height = bmp.getHeight() / mColumnHeight;
        // Vertical stride between sprite rows in onDraw. With a frame height of 100 it is 200 /
        // 1.7777 ≈ 112.5, so row 1 is read from source y 112.
        this.divisor = (double) (this.height * 2) / 1.7777;
        // Half of the whole sheet's height, used with tamSuelo to place the ground line.
        this.playerheight = bmp.getHeight() / 2;

    }

    public void update() {
        checkground();


        checkanimationstate();
        switchanimations();
    }

    public void checkanimationstate() {
        // Negative speed means rising (state 2) and positive means falling (state 1). estaVolando
        // overrides both with state 3.
        if (vspeed < 0 && estaVolando != true) {
            animationstate = 2;
        } else if (vspeed > 0 && estaVolando != true) {
            animationstate = 1;
        } else if (estaVolando == true) {
            animationstate = 3;
        } else {
            animationstate = 0;
        }
    }

    public void switchanimations() {
        // bajaVelocidad counts 0..6, so the frame changes once every seven update calls.
        if (bajaVelocidad == 6) { //cambia de frame cada x updates
            if (animationstate == 0) {//fila 1
                animationcolumn = 4;
                animationposy = 0;
                // Loops frames 0, 1, 2, 3 of row 0.
                if (mcurrentFrame >= animationcolumn - 1) {
                    mcurrentFrame = 0;
                } else
                    mcurrentFrame++;
            } else if (animationstate == 1) {//fila 2
                animationposy = 1;
                mcurrentFrame = 0;
            } else if (animationstate == 2) {//fila 2
                animationposy = 1;
                mcurrentFrame = 1;
            } else if (animationstate == 3) {
                animationposy = 1;
                // After reaching frame 3 it alternates between frames 2 and 3.
                if (mcurrentFrame >= 3) {
                    mcurrentFrame = 2;
                } else
                    mcurrentFrame++;
            }
            bajaVelocidad = 0;
        } else {
            bajaVelocidad++;
        }

    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void checkground() {

        // While above the ground line, speed grows by gravity on each call.
        if (y < (gameview.getHeight() - tamSuelo - playerheight)) {
            vspeed += gravity;
            if (y > gameview.getHeight() - tamSuelo - playerheight - vspeed) {
                vspeed = gameview.getHeight() - (tamSuelo) - (playerheight);
                estaVolando = false;
            }
        } else if (vspeed > 0) {
            vspeed = 0;
            y = gameview.getHeight() - (tamSuelo) - (playerheight);


            if (y > gameview.getHeight() - tamSuelo - playerheight) {
                y = gameview.getHeight() - (tamSuelo) - (playerheight);
                estaVolando = false;
            }

        }
        // The speed is applied only after the adjustments above. The clamp below keeps y from
        // ending past the ground line.
        y += vspeed;
        if (y > gameview.getHeight() - tamSuelo - playerheight) {
            y = gameview.getHeight() - (tamSuelo) - (playerheight);
            estaVolando = false;
        }

    }


    //Movimiento del jugador
    public void ontouch(int lado) {
        // Touches are ignored while stopTouch is in effect. lado 0 moves left and any other value
        // moves right, 23 px per call; for example x 10 with lado 0 gives -13, clamped to 0.
        if (parado == false) {
            if (lado == 0) {
                x += -23;
                if (x <= 0) {
                    x = 0;
                }
            } else {
                x += 23;
                // Clamps against the frame width so the whole sprite stays inside the view.
                if (x >= gameview.getWidth() - getWidth()) {
                    x = gameview.getWidth() - getWidth();
                }
            }
        }
    }

    public void stopTouch() {
        parado = true;
    }

    public void startTouch() {
        parado = false;
    }

    public Rect GetBounds() {
        return new Rect(x, y, x + width, y + height);

    }

    public void onDraw(Canvas canvas) {
        update();
        // The column comes from the current frame and the row from animationposy times the row
        // stride.
        int srcX = mcurrentFrame * width;
        int srcY = animationposy * (int) (divisor);
        Rect src = new Rect(srcX, srcY, srcX + width, srcY + height);
        Rect dst = new Rect(x, y, x + width, y + height);
        canvas.drawBitmap(bmp, src, dst, null);
    }
}
