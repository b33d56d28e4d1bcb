/*
 * Runs a tap-to-squash mini game on a SurfaceView. The surface callback creates the starting
 * bacteria sprites, and a separate loop thread started by comenzarJuego drives drawing. Touches
 * remove the sprite under the finger. The sprite list, the splat list and the counters total and
 * max are shared by the touch handler and onDraw. Each hit lowers total, refreshes the
 * remaining-count TextView, may spawn two replacements while max lasts, and adds a short-lived
 * splat image at the touch point. Reaching zero stops the supplied Time counter, and destroying
 * the surface stops the loop and finishes the host activity.
 */
package com.dorrotor.mini_games.aplastar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.dorrotor.R;
import com.dorrotor.utils.Time;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 *  @Summary Clase que gestiona los sprites en el canvas
 *
 */
public class VisorDeJuego extends SurfaceView {

    /**
     * Bacteria currently on screen, in drawing order: later entries are painted over earlier ones,
     * which is why touches search the list from the end.
     */
    private List<Jugador> sprites = new ArrayList<Jugador>();
    /**
     * Loop thread built with this view but not started here; comenzarJuego starts it, and
     * surfaceDestroyed or pararJuego stop it.
     */
    private ThreadPrincipal gameLoopThread;
    private SurfaceHolder holder;
    private Bitmap bmp;
    /**
     * Splat bitmap decoded once in the constructor and handed to every ImagenTemporal created on a
     * hit.
     */
    private Bitmap bmpBlood;
    /**
     * Splat images still alive; each one also receives this list, and onDraw paints them beneath
     * the bacteria.
     */
    private List<ImagenTemporal> temps = new ArrayList<ImagenTemporal>();
    /**
     * Time of the last accepted touch; because it starts at 0, the first touch always passes the
     * 500 ms check.
     */
    private long lastClick;
    private Boolean salir = false;
    /**
     * Hits that still spawn two new bacteria. With 6 initial bacteria and 7 spawning hits, 6 + 14
     * = 20 bacteria appear in all, which matches total.
     */
    private int max = 7;
    /**
     * Bacteria left to squash, shown as Restantes; each hit lowers it by one, and zero stops the
     * timer.
     */
    private int total = 20;
    /**
     * Game timer supplied by the caller; only pararContador is used here, when the last bacterium
     * is squashed.
     */
    private Time contador;

    private TextView textoRestantes;
    /**
     * Colour string parsed with Color.parseColor on every frame, so it must be in a form that
     * method accepts, or onDraw throws IllegalArgumentException.
     */
    private String colorFondo;
    /**
     * Drawable resource id of the background, decoded again on every frame.
     */
    private int imagenFondo;

    public VisorDeJuego(Context context, TextView textoRestantes, Time contador, int imagenFondo, String colorFondo) {

        super(context);
        this.contador = contador;
        this.textoRestantes = textoRestantes;
        this.colorFondo = colorFondo;
        this.imagenFondo = imagenFondo;

        gameLoopThread = new ThreadPrincipal(this);

        holder = getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Clears the loop's running flag before closing the host screen. The cast requires
                // the view's context to be an Aplastar activity; otherwise a ClassCastException is
                // thrown here.
                gameLoopThread.setRunning(false);
                Context context = getContext();
                ((Aplastar) context).finish();
                salir = true;
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Runs each time the surface is created, and the list is not cleared first, so new
                // bacteria are added to any already present.
                createSprites();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }
        });

        //Para la animacion
        bmpBlood = BitmapFactory.decodeResource(getResources(), R.drawable.aplastar_aplastado);

    }

    /**
     *  @Summary Pone en marcha el thread de dibujo
     *
     */
    public void comenzarJuego() {

        gameLoopThread.setRunning(true);
        gameLoopThread.start();
    }

    /**
     *  @Summary Mete las bacterias iniciales
     *
     */
    private void createSprites() {

        // Six starting bacteria, each decoding its own bitmap from a randomly chosen drawable.
        sprites.add(createSprite(creaBacteria()));
        sprites.add(createSprite(creaBacteria()));
        sprites.add(createSprite(creaBacteria()));
        sprites.add(createSprite(creaBacteria()));
        sprites.add(createSprite(creaBacteria()));
        sprites.add(createSprite(creaBacteria()));

        // The label shows total, not the number on screen: at the start it reads 20 while only 6
        // bacteria are visible.
        textoRestantes.setText("Restantes: " + total);
    }

    /**
     *  @Summary Elige un dibujo de bacterias al azar
     *
     */
    public int creaBacteria() {
        int valor = 0;
        int retorno = 0;
        // A fresh Random is made per call. nextInt(4) yields 0 to 3, so each of the four drawables
        // is equally likely and the initial 0 is never returned.
        Random rand = new Random();
        valor = rand.nextInt(4);

        switch (valor) {
            case 0:
                retorno = R.drawable.aplastar_bacteria_1;
                break;
            case 1:
                retorno = R.drawable.aplastar_bacteria_2;
                break;
            case 2:
                retorno = R.drawable.aplastar_bacteria_3;
                break;
            case 3:
                retorno = R.drawable.aplastar_bacteria_4;
                break;
        }
        return retorno;
    }

    /**
     *  @Summary Vacia las bacterias y vuelve a crear las iniciales
     *
     */
    public void cancelarSprites() {
        // The count and the extra spawns start again too, so the six new bacteria lead to 0.
        total = 20;
        max = 7;
        // Only the bacteria are dropped; temps is left untouched, so splat images already created
        // stay in that list.
        sprites.clear();
        createSprites();
    }

    /**
     *  @Summary Crea una bacteria
     *
     */
    private Jugador createSprite(int resource) {

        // A new bitmap is decoded for every sprite, even when several sprites share the same
        // drawable.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), resource);
        return new Jugador(this, bmp);
    }

    /**
     *  @Summary Se puede realizar una accion al pulsar el canvas
     *
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches within 500 ms of the last accepted one are ignored, so a single press that
        // delivers down, move and up events counts as one attempt at most.
        if ((System.currentTimeMillis() - lastClick) > 500) {
            lastClick = System.currentTimeMillis();
            // Locks the holder object while the sprite and splat lists change and the counters
            // update.
            synchronized (getHolder()) {
                // Tocada
                float x = event.getY(); //Altura
                // Together with the previous line, the names are swapped: x holds the vertical
                // touch coordinate and y the horizontal one, so isCollision(y, x) receives
                // (horizontal, vertical).
                float y = event.getX(); //Anchura
                //Recorre todas las bacterias
                for (int i = sprites.size() - 1; i >= 0; i--) {

                    // Searching from the end tests the sprite drawn on top first, so where
                    // bacteria overlap, the visible one is hit.
                    Jugador sprite = sprites.get(i);
                    // Se comprueba el punto tocado y varios puntos cercanos
                    if (sprite.isCollision(y, x)
                            || sprite.isCollision(y + 1, x + 1)
                            || sprite.isCollision(y - 1, x - 1)
                            || sprite.isCollision(y - 1, x + 1)
                            || sprite.isCollision(-y, -x)
                            || sprite.isCollision(-y, x)
                            || sprite.isCollision(-y, x)
                            || sprite.isCollision(-y, x - 1)
                            || sprite.isCollision(-y, x + 1)
                            || sprite.isCollision(-y, x - 1)
                            || sprite.isCollision(-y, x + 2)
                            || sprite.isCollision(-y, x - 2)
                            || sprite.isCollision(-y, x + 3)
                            || sprite.isCollision(-y, x - 3)
                            || sprite.isCollision(-y, x + 4)
                            || sprite.isCollision(-y, x - 4)
                            || sprite.isCollision(-y, x + 5)
                            || sprite.isCollision(-y, x - 5)
                            || sprite.isCollision(-y, x + 6)
                            || sprite.isCollision(-y, x - 6)
                            || sprite.isCollision(-y, x + 7)
                            || sprite.isCollision(-y, x - 7)
                            || sprite.isCollision(-y, x + 8)
                            || sprite.isCollision(-y, x - 8)
                            || sprite.isCollision(y - 1, -x)
                            || sprite.isCollision(y + 1, -x)
                            || sprite.isCollision(y - 2, -x)
                            || sprite.isCollision(y + 2, -x)
                            || sprite.isCollision(y - 3, -x)
                            || sprite.isCollision(y + 3, -x)
                            || sprite.isCollision(y - 4, -x)
                            || sprite.isCollision(y + 4, -x)
                            || sprite.isCollision(y - 5, -x)
                            || sprite.isCollision(y + 5, -x)
                            || sprite.isCollision(y - 6, -x)
                            || sprite.isCollision(y + 6, -x)
                            || sprite.isCollision(y - 7, -x)
                            || sprite.isCollision(y + 7, -x)
                            || sprite.isCollision(y - 8, -x)
                            || sprite.isCollision(y + 8, -x)
                            || sprite.isCollision(y + 1, x - 1)
                            || sprite.isCollision(y - 2, x - 2)
                            || sprite.isCollision(y + 2, x + 2)
                            || sprite.isCollision(y - 2, x + 2)
                            || sprite.isCollision(y + 2, x - 2)
                            || sprite.isCollision(y + 3, x + 3)
                            || sprite.isCollision(y - 3, x - 3)
                            || sprite.isCollision(y - 3, x + 3)
                            || sprite.isCollision(y + 3, x - 3)
                            || sprite.isCollision(y + 3, x + 2)
                            || sprite.isCollision(y + 3, x + 1)
                            || sprite.isCollision(y - 3, x - 2)
                            || sprite.isCollision(y - 3, x + 2)
                            || sprite.isCollision(y + 2, x + 3)
                            || sprite.isCollision(y + 2, x - 3)
                            || sprite.isCollision(y + 2, x - 1)
                            || sprite.isCollision(y + 2, x + 1)
                            || sprite.isCollision(y + 1, x + 2)
                            || sprite.isCollision(y + 1, x - 2)
                            || sprite.isCollision(y + 1, x + 3)
                            || sprite.isCollision(y + 1, x - 3)
                            || sprite.isCollision(y + 4, x + 4)
                            || sprite.isCollision(y + 4, x - 4)
                            || sprite.isCollision(y - 4, x + 4)
                            || sprite.isCollision(y - 4, x + 3)
                            || sprite.isCollision(y + 4, x - 3)
                            || sprite.isCollision(y - 4, x + 2)
                            || sprite.isCollision(y + 4, x - 2)
                            || sprite.isCollision(y - 4, x - 3)
                            || sprite.isCollision(y + 4, x + 3)
                            || sprite.isCollision(y - 4, x + 1)
                            || sprite.isCollision(y - 4, x - 1)
                            || sprite.isCollision(y + 4, x + 1)
                            || sprite.isCollision(y - 5, x - 5)
                            || sprite.isCollision(y - 5, x + 4)
                            || sprite.isCollision(y - 4, x + 5)
                            || sprite.isCollision(y - 1, x + 5)
                            || sprite.isCollision(y - 2, x + 5)
                            || sprite.isCollision(y - 3, x + 5)
                            || sprite.isCollision(y + 5, x + 5)
                            || sprite.isCollision(y + 5, x + 4)
                            || sprite.isCollision(y + 5, x + 3)
                            || sprite.isCollision(y + 5, x + 2)
                            || sprite.isCollision(y + 5, x + 1)
                            || sprite.isCollision(y - 5, x - 1)
                            || sprite.isCollision(y - 5, x - 2)
                            || sprite.isCollision(y - 5, x - 3)
                            || sprite.isCollision(y - 5, x - 4)
                            || sprite.isCollision(y - 5, x - 2)
                            || sprite.isCollision(y - 5, x - 1)
                            || sprite.isCollision(y - 6, x + 1)
                            || sprite.isCollision(y - 5, x + 0)
                            || sprite.isCollision(y - 4, x + 0)
                            || sprite.isCollision(y - 3, x + 0)
                            || sprite.isCollision(y - 2, x + 0)
                            || sprite.isCollision(y, x + 2)
                            || sprite.isCollision(y, x + 3)
                            || sprite.isCollision(y, x + 4)
                            || sprite.isCollision(y, x + 5)
                            || sprite.isCollision(y, x + 6)
                            || sprite.isCollision(y, x - 1)
                            || sprite.isCollision(y, x - 2)
                            || sprite.isCollision(y, x - 3)
                            || sprite.isCollision(y, x - 4)
                            || sprite.isCollision(y, x - 5)
                            || sprite.isCollision(y, x - 6)
                            || sprite.isCollision(y + 3, x)
                            || sprite.isCollision(y + 4, x)
                            || sprite.isCollision(y + 5, x)
                            || sprite.isCollision(y + 6, x)
                            || sprite.isCollision(y + 5, x)
                            || sprite.isCollision(y + 6, x)
                            || sprite.isCollision(y + 6, x + 1)
                            || sprite.isCollision(y + 6, x + 2)
                            || sprite.isCollision(y + 6, x + 3)
                            || sprite.isCollision(y + 6, x + 4)
                            || sprite.isCollision(y + 6, x + 5)
                            || sprite.isCollision(y + 6, x + 6)
                            || sprite.isCollision(y + 6, x - 1)
                            || sprite.isCollision(y + 6, x - 2)
                            || sprite.isCollision(y + 6, x - 3)
                            || sprite.isCollision(y + 6, x - 4)
                            || sprite.isCollision(y + 6, x - 5)
                            || sprite.isCollision(y + 6, x - 6)
                            || sprite.isCollision(y - 6, x - 5)
                            || sprite.isCollision(y - 6, x - 6)
                            || sprite.isCollision(y - 6, x - 4)
                            || sprite.isCollision(y - 6, x - 3)
                            || sprite.isCollision(y - 6, x - 2)
                            || sprite.isCollision(y - 6, x - 1)
                            || sprite.isCollision(y - 6, x + 5)
                            || sprite.isCollision(y - 6, x + 6)
                            || sprite.isCollision(y - 6, x + 4)
                            || sprite.isCollision(y - 6, x + 3)
                            || sprite.isCollision(y - 6, x + 2)
                            || sprite.isCollision(y - 6, x + 1)
                            || sprite.isCollision(y + 6, -x)
                            || sprite.isCollision(y + 6, x + 7)
                            || sprite.isCollision(y - 7, x + 0)
                            || sprite.isCollision(y - 7, -x)
                            || sprite.isCollision(y - 7, x + 1)
                            || sprite.isCollision(y - 7, x - 1)
                            || sprite.isCollision(y - 7, x + 2)
                            || sprite.isCollision(y - 7, x - 2)
                            || sprite.isCollision(y - 7, x + 3)
                            || sprite.isCollision(y - 7, x - 3)
                            || sprite.isCollision(y - 7, x + 4)
                            || sprite.isCollision(y - 7, x - 4)
                            || sprite.isCollision(y - 7, x + 5)
                            || sprite.isCollision(y - 7, x - 5)
                            || sprite.isCollision(y + 7, x + 0)
                            || sprite.isCollision(y + 7, -x)
                            || sprite.isCollision(y + 7, x + 1)
                            || sprite.isCollision(y + 7, x - 1)
                            || sprite.isCollision(y + 7, x + 2)
                            || sprite.isCollision(y + 7, x - 2)
                            || sprite.isCollision(y + 7, x + 3)
                            || sprite.isCollision(y + 7, x - 3)
                            || sprite.isCollision(y + 7, x + 4)
                            || sprite.isCollision(y + 7, x - 4)
                            || sprite.isCollision(y + 7, x + 5)
                            || sprite.isCollision(y + 7, x - 5)) {
                        // La bacteria fue tocada, se quita
                        sprites.remove(sprite);
                        // The condition above stops at the first point that collides. Besides the
                        // touch point, it tries points offset by up to 8 units in each direction,
                        // and points with one or both coordinates negated. The matched sprite has
                        // just been removed from the list.
                        total--;
                        textoRestantes.setText("Restantes: " + total);

                        // For the first 7 hits, each removal adds two bacteria, a net gain of one.
                        // After 7 hits, 6 + 7 = 13 bacteria are on screen and total is 13. The
                        // next 13 hits spawn nothing and empty the screen exactly as total reaches
                        // 0.
                        if (max > 0) {
                            // Creamos dos bacterias mas
                            sprites.add(createSprite(creaBacteria()));
                            sprites.add(createSprite(creaBacteria()));
                            max--;
                        }

                        // Compared with ==, so only the hit that takes total to exactly 0 stops
                        // the timer.
                        if (total == 0) {
                            //El juego se acabo
                            contador.pararContador();
                        }

                        //Animacion: creando
                        ImagenTemporal one = new ImagenTemporal(temps, this, y, x, bmpBlood);
                        // The splat is placed at the touch point in (horizontal, vertical) order.
                        // The break that follows lets one touch squash at most one bacterium, and
                        // it ends the loop right after the list was changed by the removal and the
                        // spawns.
                        temps.add(one);
                        //Animacion: fin

                        break;
                    }
                }
            }
        }
        // The base SurfaceView result is returned whether or not a bacterium was hit.
        return super.onTouchEvent(event);
    }

    /**
     *  @Summary Obliga al thread a terminar
     *
     */
    public void pararJuego() {

        // Stops the loop through the thread's own method, whereas surfaceDestroyed only clears the
        // running flag.
        this.gameLoopThread.pararThread();
    }

    /**
     *  @Summary Se encarga de pintar la imagen
     *
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Filling with the colour first clears the previous frame; the background bitmap is then
        // drawn over it from the top-left corner.
        canvas.drawColor(Color.parseColor(colorFondo));

        //Imagen de fondo
        Bitmap bt = BitmapFactory.decodeResource(getResources(), imagenFondo);
        canvas.drawBitmap(bt, 0, 0, null);

        // Splats are painted before bacteria, so bacteria appear on top. Indexing from the end
        // means the remaining entries are still visited if drawing one removes that entry from
        // temps.
        for (int i = temps.size() - 1; i >= 0; i--) {
            temps.get(i).onDraw(canvas);
        }

        // An empty list draws no bacteria, leaving only the background and splats.
        if (sprites.size() != 0) {
            // Bacterias
            for (Jugador sprite : sprites) {
                if (sprite != null && canvas != null) {
                    sprite.onDraw(canvas);
                }
            }
        }
    }
}
