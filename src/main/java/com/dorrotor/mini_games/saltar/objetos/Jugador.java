package com.dorrotor.mini_games.saltar.objetos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.dorrotor.mini_games.saltar.GameView;

/**
 * Corredor del juego Saltar. Está quieto en horizontal (los bloques vienen hacia él), cae por
 * gravedad hasta quedar de pie sobre la fila de tierra y salta al tocar la pantalla.
 */
public class Jugador {

    //El sprite tiene 4 columnas y 2 filas: fila 0 correr, fila 1 saltar (1 sube, 0 baja)
    private static final int COLUMNAS = 4;
    private static final int FILAS = 2;
    //Fotogramas de juego que dura cada cuadro de la animación de correr
    private static final int CAMBIO_CUADRO = 3;
    //Gravedad de la caída normal (la inicial y tras cada salto)
    private static final float GRAVEDAD = 1f;
    //El salto dura por encima del bloque un 50% más de lo justo para pasarlo
    private static final float MARGEN = 1.5f;
    //Altura máxima del salto, en veces la altura del obstáculo
    private static final float ALTURA_SALTO = 2.5f;

    //Coordenadas de la esquina superior izquierda
    private int x;
    private float y;
    private float vspeed = 0;
    private float gravity = GRAVEDAD;
    //Solo se salta desde el suelo
    private volatile boolean enSuelo = false;

    //Tamaño de un cuadro del sprite
    public int width;
    public int height;
    //Altura del bloque que hay que saltar
    private int alturaObstaculo;

    GameView gameview;
    Bitmap bmp;

    //Animación
    private int mcurrentFrame = 0;
    private int animationposy = 0;
    private int bajaVelocidad = 0;

    /**
     * @param x Coordenada horizontal fija del jugador.
     * @param y Coordenada vertical inicial: desde ahí cae hasta la tierra.
     * @param alturaObstaculo Altura del bloque que debe poder saltar.
     */
    public Jugador(GameView gameview, Bitmap bmp, int x, int y, int alturaObstaculo) {
        this.gameview = gameview;
        this.bmp = bmp;
        this.x = x;
        this.y = y;
        this.alturaObstaculo = Math.max(1, alturaObstaculo);
        this.width = bmp.getWidth() / COLUMNAS;
        this.height = bmp.getHeight() / FILAS;
    }

    //Altura a la que el jugador queda de pie sobre la fila de tierra
    private int suelo() {
        return gameview.getHeight() - Tierra.height - height;
    }

    private int posY() {
        return (int) Math.floor(y);
    }

    public void update() {
        checkground();
        switchanimations();
    }

    //Gravedad: en el aire acelera hacia abajo hasta tocar la tierra
    public void checkground() {
        int suelo = suelo();
        if (!enSuelo || y < suelo) {
            vspeed += gravity;
            y += vspeed;
            if (y >= suelo) {
                y = suelo;
                vspeed = 0;
                gravity = GRAVEDAD;
                enSuelo = true;
            } else {
                enSuelo = false;
            }
        } else {
            //Sigue pegado a la tierra aunque cambie la altura del visor
            y = suelo;
        }
    }

    public void switchanimations() {
        if (enSuelo) {
            //Correr: los 4 cuadros de la fila 0
            animationposy = 0;
            if (++bajaVelocidad >= CAMBIO_CUADRO) {
                bajaVelocidad = 0;
                mcurrentFrame = (mcurrentFrame + 1) % COLUMNAS;
            }
        } else {
            //Saltar: fila 1, cuadro 1 subiendo y 0 bajando
            animationposy = 1;
            mcurrentFrame = vspeed < 0 ? 1 : 0;
        }
    }

    /**
     * Salto, solo desde el suelo. Se calcula con la velocidad actual del juego para que pase
     * por encima del bloque el tiempo que tarda en cruzarlo (ancho del jugador más el del bloque,
     * que se toma igual a su altura), con margen, y suba 2,5 veces su altura. Así el salto ocupa
     * siempre la misma distancia en píxeles, sea cual sea la velocidad.
     */
    public void ontouch() {
        if (enSuelo) {
            float velocidad = Math.max(1f, Math.abs(GameView.velocidadActualSaltar));
            float h = alturaObstaculo;
            float cima = ALTURA_SALTO * h;
            //Fotogramas que debe pasar por encima del bloque
            float encima = (width + h) * MARGEN / velocidad;
            float g = 8f * (cima - h) / (encima * encima);
            gravity = g;
            //El g/2 compensa que la velocidad se suma antes de mover (paso discreto)
            vspeed = -((float) Math.sqrt(2 * g * cima) + g / 2);
            enSuelo = false;
        }
    }

    /**
     * Rectángulo de colisión, el mismo que ocupa al pintarse.
     */
    public Rect GetBounds() {
        return new Rect(x, posY(), x + width, posY() + height);
    }

    public void onDraw(Canvas canvas) {
        //Cada pintado avanza un paso la física y la animación
        update();
        int srcX = mcurrentFrame * width;
        int srcY = animationposy * height;
        Rect src = new Rect(srcX, srcY, srcX + width, srcY + height);
        Rect dst = new Rect(x, posY(), x + width, posY() + height);
        canvas.drawBitmap(bmp, src, dst, null);
    }
}
