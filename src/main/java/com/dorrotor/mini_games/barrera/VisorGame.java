/*
 * Draws and runs the obstacle game on a SurfaceView whose frames come from a HiloJuego thread
 * started when the surface is created. Each onDraw call runs update, which recycles scrolled-off
 * tiles, counts frames toward the next obstacle and swaps to ice tiles by distance, then paints
 * background, tiles, player and the first obstacle and tests that obstacle against the player.
 * Taps inside an obstacle take hits off it. Speed, score, distance, fin and tieneEscudo are
 * static, so they outlive one view and are set from outside.
 */
package com.dorrotor.mini_games.barrera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorrotor.MainActivity;
import com.dorrotor.R;
import com.dorrotor.mini_games.barrera.objetos.ObsBarrera;
import com.dorrotor.mini_games.barrera.objetos.PlayerJ;
import com.dorrotor.mini_games.barrera.objetos.SueloB;
import com.dorrotor.mini_games.barrera.objetos.TierraB;
import com.dorrotor.utils.Time;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressLint("WrongCall")
public class VisorGame extends SurfaceView {

    /**
     * Set from outside before play; while it is zero onDraw does nothing, so the game waits on it.
     */
    public static int velocidadActual;
    /**
     * Advances with metros in onDraw and is reset to 0 by actualizaCronometros once it reaches
     * 100.
     */
    public static int puntos = 0;
    /**
     * Lets onDraw add one to metros and puntos; onDraw clears it right after, so it must be set
     * true again for the count to advance.
     */
    public static boolean dibujaMetros = true;
    /** Determina si el juego ha terminado o no*/
    public static boolean fin = false;
    /**
     * When true, hitting the first obstacle empties the whole obstacle list instead of calling
     * perder on the counter.
     */
    public static boolean tieneEscudo = false;
    //Bitmaps de diferentes cosas
    Bitmap jugadorbmp;
    Bitmap jugadorActual;
    Bitmap primeraSuelo;
    Bitmap paredActual;
    Bitmap objetoSuelo;
    Bitmap objetoSobreSuelo1;
    Bitmap objetoSobreSuelo2;
    Bitmap objetoSobreSuelo3;
    Bitmap tierra1;
    Bitmap tierraActual;
    //Bitmaps de los obstaculos
    Bitmap obstaculoActual;
    Bitmap obstaculo1;
    Bitmap obstaculo2;
    Bitmap obstaculo3;
    Bitmap jugadorEscudo;
    Bitmap ventanasSuelo;
    Bitmap paredHielo;
    Bitmap tierraHielo;
    private static SharedPreferences prefs;
    public static int metros;
    /**
     * Raised by update whenever metros passes it; being static it keeps the best value across
     * views.
     */
    public static int metrosMaximos;
    //Cronometro de obstaculos
    private int cronometroObstaculos = 0;
    //Logros
    private int medalla1 = 0;
    //Random para los obstaculos
    private int aleatorioObstaculos = 1;
    private String colorHielo = "#dfdbca";

    private List<PlayerJ> jugador = new ArrayList<>();
    private List<TierraB> tierra = new ArrayList<>();
    /**
     * Obstacles to break; only the one at index 0 is drawn and checked each frame.
     */
    private List<ObsBarrera> spikes = new ArrayList<>();
    private List<SueloB> paredes = new ArrayList<>();
    /**
     * Next x where pintaTierra places a tile; xy does the same for pintaSuelo. Both only grow, so
     * each row is filled once.
     */
    int xx = 0;
    int xy = 0;

    private Context context2;
    private Time contador;
    HiloJuego hiloInfinito;
    private SurfaceHolder ventanaVista;


    public VisorGame(Context context, Time contador) {
        super(context);

        this.context2 = context;
        this.contador = contador;
        hiloInfinito = new HiloJuego(this);
        ventanaVista = getHolder();
        ventanaVista.addCallback(new SurfaceHolder.Callback() {
            // Stops the frame loop, finishes the hosting activity, which must be a Barrera for the
            // cast, and sets fin so no further frame is drawn.
            public void surfaceDestroyed(SurfaceHolder holder) {
                hiloInfinito.setRunning(false);
                Context context = getContext();
                ((Barrera) context).finish();
                fin = true;
            }

            public void surfaceCreated(SurfaceHolder holder) {
                hiloInfinito.setRunning(true);
                hiloInfinito.start();
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {
            }
        });
        //Carga de los Bitmaps
        jugadorbmp = BitmapFactory.decodeResource(getResources(), R.drawable.barrera_rueda);
        jugadorActual = jugadorbmp;
        primeraSuelo = BitmapFactory.decodeResource(getResources(), R.drawable.barrera_suelo);
        paredActual = primeraSuelo;
        objetoSuelo = ventanasSuelo;
        objetoSobreSuelo1 = BitmapFactory.decodeResource(getResources(), R.drawable.barrera_objeto_1);
        objetoSobreSuelo2 = BitmapFactory.decodeResource(getResources(), R.drawable.barrera_objeto_2);
        objetoSobreSuelo3 = BitmapFactory.decodeResource(getResources(), R.drawable.barrera_objeto_3);
        tierra1 = BitmapFactory.decodeResource(getResources(), R.drawable.barrera_base);
        tierraActual = tierra1;
        obstaculo1 = BitmapFactory.decodeResource(getResources(), R.drawable.barrera_objeto_1);
        obstaculo2 = BitmapFactory.decodeResource(getResources(), R.drawable.barrera_objeto_2);
        obstaculo3 = BitmapFactory.decodeResource(getResources(), R.drawable.barrera_objeto_3);
        // Picks an initial obstaculoActual from the three obstacle bitmaps.
        obstaculoAleatorio();

        //Jugador
        jugador.add(new PlayerJ(this, jugadorActual, 60, 70));
    }

    /** Funcion que controla el evento del click en la pantalla */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A tap must fall inside an obstacle's horizontal span and inside the band that starts
        // TierraB.height above the bottom and is as tall as the obstacle's width. Such a tap takes
        // one hit off the obstacle, and it is removed at zero. Raw screen coordinates are compared
        // with view coordinates.
        // The draw loop walks and changes the same list while holding the holder's lock.
        synchronized (getHolder()) {
            for (int i = 0; i < spikes.size(); i++) {

                if (spikes.get(i).returnX() < e.getRawX() && e.getRawX() < spikes.get(i).returnX() + spikes.get(i).getWidth()) {
                    if (getHeight() - TierraB.height < e.getRawY() && e.getRawY() < getHeight() - TierraB.height + spikes.get(i).getWidth()) {
                        if (spikes.get(i).getGolpes() > 0) {
                            spikes.get(i).golpear();
                            if (spikes.get(i).getGolpes() <= 0) {
                                spikes.remove(i);

                            }
                        }

                    }

                }
            }
        }
        // Returning false does not claim the gesture, so Android normally delivers only the down
        // event of each touch here.
        return false;
    }

    /**
     * Esta metodo es el encargado de actualizar todo lo que ocurre en el juego
     */
    public void update() {
        borrarTierra();
        borrarSuelo();
        actualizaCronometros();

        // Between 1000 and 3000 metros the ground switches to the ice bitmaps; nothing here
        // switches back above 3000, so they stay.
        if (metros >= 1000 && metros <= 3000) {
            dibujaSuelo(2);

        }

        if (metros >= 1000 && medalla1 != 1) {
            medalla1 = 1;
        }


        if(metros > metrosMaximos){
            metrosMaximos = metros;
        }
    }

    /**
     * Metodo que actualiza el cronometro que ira pintando obstaculos en el mapa
     */
    public void actualizaCronometros() {
        // Counts frames, since update runs once per drawn frame; HiloJuego aims at 1000/20 = 50 ms
        // per frame, so 100 frames is about 5 seconds.
        cronometroObstaculos += 1;

        if (puntos >= 100) {
            puntos = 0;
        }
        pintaObstaculos();

    }

    /**
     * Metodo que va pintando los obstaculos en pantalla, segun los cronometros correspondientes
     */
    public void pintaObstaculos() {
        obstaculoAleatorio();
        // aleatorioObstaculos picks the next kind and its wait: 0 waits 125 frames for obstaculo2,
        // 1 waits 175 for obstaculo1, 2 waits 100 for obstaculo3, each spawned just past the right
        // edge. After a spawn the kind is redrawn from 0..2 and the counter restarts; starting at
        // kind 1, the first obstacle comes about 175 × 50 ms = 8.75 s in.
        switch (aleatorioObstaculos) {
            case 0:
                if (cronometroObstaculos >= 125) {
                    spikes.add(new ObsBarrera(this, obstaculo2, getWidth() + 24, 0, 2));
                    Random randomObstaculo = new Random();
                    aleatorioObstaculos = randomObstaculo.nextInt(3);
                    cronometroObstaculos = 0;
                }
                break;

            case 1:
                if (cronometroObstaculos >= 175) {
                    spikes.add(new ObsBarrera(this, obstaculo1, getWidth() + 48, 0, 1));
                    Random randomObstaculo = new Random();
                    aleatorioObstaculos = randomObstaculo.nextInt(3);
                    cronometroObstaculos = 0;
                }
                break;

            case 2:
                if (cronometroObstaculos >= 100) {
                    spikes.add(new ObsBarrera(this, obstaculo3, getWidth() + 24, 0, 3));
                    Random randomObstaculo = new Random();
                    aleatorioObstaculos = randomObstaculo.nextInt(3);
                    cronometroObstaculos = 0;
                }
                break;
        }
    }

    public void obstaculoAleatorio() {

        Random r = new Random();
        int valor = r.nextInt(3);

        switch (valor) {
            case 0:
                obstaculoActual = obstaculo1;
                break;

            case 1:
                obstaculoActual = obstaculo2;
                break;

            case 2:
                obstaculoActual = obstaculo3;
                break;
        }
    }

    /**
     * Appends wall tiles edge to edge from xy until one lies past getWidth() + SueloB.width; later
     * calls find xy already there and add nothing.
     */
    public void pintaSuelo() {
        while (xy < getWidth() + SueloB.width) {
            paredes.add(new SueloB(this, paredActual, xy, 0));
            xy += paredActual.getWidth();
        }
    }

    public void borrarSuelo() {
        // Walks backwards so a removal does not shift unvisited items, and a tile appended at the
        // end is not revisited in this pass.
        for (int i = paredes.size() - 1; i >= 0; i--) {
            int paredx = paredes.get(i).returnX();

            if (paredx <= -SueloB.width) {
                paredes.remove(i);
                // A tile a full width off the left is re-placed past the right edge, keeping its
                // overshoot: view width 1080, width 100 and x −105 give 1075.
                paredes.add(new SueloB(this, paredActual, getWidth() + paredx + SueloB.width, 0));

            }
        }
    }

    /**
     * Same one-time fill as pintaSuelo for the ground row, tracked by xx.
     */
    public void pintaTierra() {
        while (xx < getWidth() + TierraB.width) {
            tierra.add(new TierraB(this, tierraActual, xx, 0));
            xx += tierraActual.getWidth();
        }

    }

    /**
     * Metodo que elimina el suelo cuando este sale de la pantalla
     */
    public void borrarTierra() {
        for (int i = tierra.size() - 1; i >= 0; i--) {
            int tierrax = tierra.get(i).returnX();

            if (tierrax <= -TierraB.width) {
                tierra.remove(i);
                tierra.add(new TierraB(this, tierraActual, getWidth() + tierrax + TierraB.width, 0));
            }

        }
    }

    public void startGame() {

    }

    /**
     * Opens MainActivity from the view's own context; the current activity is not finished here.
     */
    public void finJuego() {

        context2 = getContext();
        Intent intent = new Intent(context2, MainActivity.class);

        context2.startActivity(intent);

    }

    /**
     * Metodo que cambia los bitmaps del suelo sobre el que se mueve el jugador
     *
     * @param type modo de suelo a usar
     */
    public void dibujaSuelo(int type) {
        // Only type 2 changes anything; other values keep the current bitmaps.
        switch (type) {
            case 2:
                tierraActual = tierraHielo;
                paredActual = paredHielo;
                break;

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No drawing and no game step while the game is over or before a speed is set.
        if (!fin &&
                velocidadActual != 0) {
            update();
            canvas.drawColor(Color.parseColor(colorHielo));
            // Fixed copies of the ground bitmap at the bottom, the first TierraB.height left of
            // the right edge and the second twice that, with the wall bitmap stacked SueloB.height
            // above each.
            canvas.drawBitmap(tierraActual, getWidth() - TierraB.height, getHeight() - TierraB.height,
                    null);
            canvas.drawBitmap(tierraActual, getWidth() - TierraB.height * 2, getHeight() - TierraB.height,
                    null);
            canvas.drawBitmap(paredActual, getWidth() - TierraB.height, getHeight() - TierraB.height - SueloB.height,
                    null);
            canvas.drawBitmap(paredActual, getWidth() - TierraB.height * 2, getHeight() - TierraB.height - SueloB.height,
                    null);

            pintaTierra();
            pintaSuelo();
            Paint paint = new Paint();
            paint.setTextSize(25);
            if (dibujaMetros) {
                metros++;
                puntos++;
                dibujaMetros = false;
            }
                //Pintado de la tierra
            for (TierraB ttierra : tierra) {
                ttierra.onDraw(canvas);
            }
                //Pintado del suelo
            for (SueloB drawSuelo : paredes) {
                drawSuelo.onDraw(canvas);
            }

                //Pintado del jugador
            for (PlayerJ drawJugador : jugador) {
                drawJugador.onDraw(canvas);
            }

                //Pintado del primer obstaculo y su colision
            int i = 0;
            // i stays 0, so only the first obstacle in the list is drawn and tested each frame.
            if (i < spikes.size() && spikes.size() > 0) {
                spikes.get(i).onDraw(canvas);

                Rect jugadorr = jugador.get(0).GetBounds();

                if (spikes.size() > 0) {
                    Rect espikers = spikes.get(i).GetBounds();
                    // An obstacle whose x has fallen below this bound is removed instead of
                    // tested.
                    if(!(spikes.get(i).returnX() < -9999999)){
                    if (spikes.get(i).checkCollision(jugadorr, espikers)) {
                        if (!tieneEscudo) {
                            // Called on every frame that the rectangles overlap, not only the
                            // first.
                            contador.perder();

                        } else {
                            // The shield removes every obstacle, not only the one that was hit.
                            spikes.clear();
                        }
                    }
                    } else {
                        spikes.remove(i);
                    }
                }

            }

        }


    }

    public void pararJuego() {
        // pararThread clears the running flag; the loop leaves after the frame it is on.
        hiloInfinito.pararThread();
    }

}
