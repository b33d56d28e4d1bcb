/*
 * Runs the jump mini-game on a SurfaceView: each frame, HiloInfinito calls onDraw, which calls
 * update to recycle ground tiles and spawn obstacles, then paints background, tiles, player and
 * obstacles, and tests the single player against every obstacle. Static fields (fin,
 * velocidadActualSaltar, metros, puntos, dibujaMetros) are shared with Saltar and the game
 * objects, so they carry over between runs until something resets them. The draw loop starts only
 * once the surface exists. When the surface is destroyed, the loop stops and the Saltar activity
 * is finished.
 */
package com.dorrotor.mini_games.saltar;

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
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorrotor.MainActivity;
import com.dorrotor.R;
import com.dorrotor.mini_games.saltar.objetos.Jugador;
import com.dorrotor.mini_games.saltar.objetos.Obstaculo;
import com.dorrotor.mini_games.saltar.objetos.Suelo;
import com.dorrotor.mini_games.saltar.objetos.Tierra;
import com.dorrotor.utils.Time;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressLint("WrongCall")
public class GameView extends SurfaceView {
    private SurfaceHolder ventanaVista;
    private Context context2;

    private Time contador;
    private int widthTotal;
    private int heightTotal;

    /**
     * Goes up by one on each frame that counts a metre, and actualizaCronometros resets it to 0
     * once it reaches 100, so it stays within 0..99 between frames.
     */
    public static int puntos = 0;
    /**
     * Frames since the last obstacle was spawned; update raises it once per frame and
     * pintaObstaculos resets it to 0 on each spawn.
     */
    private int cronometroObstaculos = 0;
    private int medalla1 = 0;

    /**
     * Selects the spawn delay for the next obstacle (0 → 125 frames, 1 → 175, 2 → 100); it starts
     * at 1, so the first obstacle waits 175 frames.
     */
    private int aleatorioObstaculos = 1;

    /**
     * Static, so values survive into the next GameView; metrosMaximos only ever grows, through
     * update.
     */
    public static int metros;
    public static int metrosMaximos;
    public static float velocidadActualSaltar;

    private String colorHielo = "#00bfdb";

    private static SharedPreferences prefs;

    private List<Jugador> jugador = new ArrayList<Jugador>();
    private List<Tierra> tierra = new ArrayList<Tierra>();
    private List<Obstaculo> spikes = new ArrayList<Obstaculo>();
    private List<Suelo> paredes = new ArrayList<Suelo>();

    HiloInfinito hiloInfinito;

    /**
     * Next x at which pintaTierra (xx) and pintaSuelo (xy) place a tile; they persist across
     * frames, so each strip is filled only on the first frames.
     */
    int xx = 0;
    int xy = 0;

    /**
     * Set on the first collision; from the next frame on, every onDraw that reaches an obstacle
     * calls contador.perder().
     */
    private boolean perdiste = false;
    /**
     * onDraw adds a metre only while this is true and then clears it; this view never sets it back
     * to true.
     */
    public static boolean dibujaMetros = true;
    public static boolean fin = false;
    public static boolean tieneEscudo = false;

    Bitmap jugadorbmp;
    Bitmap jugadorActual;
    Bitmap jugadorEscudo;
    Bitmap primeraSuelo;
    Bitmap paredActual;
    Bitmap tierraHielo;
    Bitmap paredHielo;
    Bitmap objetoSuelo;
    Bitmap ventanasSuelo;
    Bitmap objetoSobreSuelo1;
    Bitmap objetoSobreSuelo2;
    Bitmap objetoSobreSuelo3;
    Bitmap tierra1;
    Bitmap tierraActual;
    Bitmap obstaculoActual;
    Bitmap obstaculo1;
    Bitmap obstaculo2;
    Bitmap obstaculo3;
    Bitmap sobresueloActual;

    public GameView(Context context, Time contador, int width, int height) {
        super(context);

        context2 = context;
        this.contador = contador;
        widthTotal = width;
        heightTotal = height;

        hiloInfinito = new HiloInfinito(this);
        this.ventanaVista = getHolder();
        this.ventanaVista.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the loop and sets fin so that no draw touches a surface that is gone; the
                // context is cast to Saltar, so this view needs that activity as its host.
                hiloInfinito.setRunning(false);
                Context context = getContext();
                ((Saltar)context).finish();
                fin = true;
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The thread starts here rather than in the constructor because lockCanvas needs a
                // live surface.
                hiloInfinito.setRunning(true);
                hiloInfinito.start();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }
        });

        jugadorbmp = BitmapFactory.decodeResource(getResources(), R.drawable.player);
        jugadorActual = jugadorbmp;
        primeraSuelo = BitmapFactory.decodeResource(getResources(), R.drawable.groundtwo);
        paredActual = primeraSuelo;
        objetoSuelo = ventanasSuelo;
        objetoSobreSuelo1 = BitmapFactory.decodeResource(getResources(), R.drawable.salta_objet1);
        objetoSobreSuelo2 = BitmapFactory.decodeResource(getResources(), R.drawable.salta_objet2);
        objetoSobreSuelo3 = BitmapFactory.decodeResource(getResources(), R.drawable.salta_objet3);
        tierra1 = BitmapFactory.decodeResource(getResources(), R.drawable.ground);
        tierraActual = tierra1;
        obstaculo1 = BitmapFactory.decodeResource(getResources(), R.drawable.bloque);
        obstaculo2 = BitmapFactory.decodeResource(getResources(), R.drawable.bloque_2);
        obstaculo3 = BitmapFactory.decodeResource(getResources(), R.drawable.bloque_3);

        // Picks obstaculoActual before anything else uses it.
        obstaculoAleatorio();

        // Exactly one Jugador is added here, which onDraw relies on when it reads jugador.get(0).
        jugador.add(new Jugador(this, jugadorActual, 60, 70, obstaculo1.getHeight()));

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is passed to each player; returning false on the down event means the rest
        // of that gesture is not delivered here.
        for (Jugador touchedjugador : jugador) {
            touchedjugador.ontouch();
        }
        return false;
    }

    public void update() {

        // Ground tiles are recycled before new obstacles are considered, and the metre record is
        // updated last, from this frame's count.
        borrarTierra();
        borrarSuelo();
        actualizaCronometros();

        // For metros from 1000 to 3000 inclusive, the current tiles switch to tierraHielo and
        // paredHielo on every frame.
        if(metros>=1000 && metros<=3000){
            dibujaSuelo(2);
        }
        if(metros>=1000 && medalla1 != 1){
            medalla1 =1;
        }
        if(metros > metrosMaximos){
            metrosMaximos = metros;
        }
    }

    public void actualizaCronometros(){
        cronometroObstaculos++;

        if(puntos >= 100){
            puntos=0;
        }

        pintaObstaculos();


    }

    public void pintaObstaculos(){
        obstaculoAleatorio();
        // Only fires once the counter reaches the delay for the chosen pattern; at HiloInfinito's
        // 50 ms frame target, 125 frames is about 6.25 s. Each spawn starts past the right edge
        // and then draws a fresh pattern.
        switch(aleatorioObstaculos){
            case 0:
                if(cronometroObstaculos >= 125){
                    spikes.add(new Obstaculo(this, obstaculoActual, getWidth() + 24, 0));
                    Random randomObstaculo = new Random();
                    aleatorioObstaculos = randomObstaculo.nextInt(3);
                    cronometroObstaculos = 0;
                }
                break;
            case 1:
                if(cronometroObstaculos >= 175){
                    spikes.add(new Obstaculo(this, obstaculoActual, getWidth() + 48, 0));
                    Random randomObstaculo = new Random();
                    aleatorioObstaculos = randomObstaculo.nextInt(3);
                    cronometroObstaculos = 0;
                }
                break;
            case 2:
                if(cronometroObstaculos >= 100){
                    spikes.add(new Obstaculo(this, obstaculoActual, getWidth() + 24, 0));
                    Random randomObstaculo = new Random();
                    aleatorioObstaculos = randomObstaculo.nextInt(3);
                    cronometroObstaculos = 0;
                }
                break;
        }
    }

    public void obstaculoAleatorio(){
        // Runs every frame, so a spawned obstacle takes whichever of the three bitmaps was drawn
        // on that frame.
        Random randomAleatorioObstaculo = new Random();
        int valor = randomAleatorioObstaculo.nextInt(3);

        switch(valor){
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


    public void pintaSuelo(){
        // Needs getWidth(), which is 0 in the constructor, so it is called from onDraw; it keeps
        // adding tiles until xy passes the view width plus one tile.
        while (xy < getWidth() + Suelo.width) {
            paredes.add(new Suelo(this, paredActual, xy, 0));
            xy = xy + paredActual.getWidth();
        }
    }

    public void borrarSuelo(){
        // Walks backwards, so removing index i does not shift the tiles that are still to be
        // checked.
        for (int i = paredes.size() - 1; i >= 0; i--) {
            int paredx=paredes.get(i).returnX();
            if(paredx <= -Suelo.width){
                paredes.remove(i);
                // The tile moves to the right end keeping its overshoot: with a view width of
                // 1080, Suelo.width 100 and paredx -103, the new x is 1080 - 103 + 100 = 1077.
                paredes.add(new Suelo(this, paredActual, getWidth() + paredx + Suelo.width, 0));
            }
        }
    }

    public void pintaTierra(){
        // Same fill as pintaSuelo, for the tierra strip, using xx.
        while(xx < getWidth() + Tierra.width){
            tierra.add(new Tierra(this, tierraActual, xx, 0));
            xx = xx + tierraActual.getWidth();
        }
    }

    public void borrarTierra(){
        // Same backward walk and right-edge recycling as borrarSuelo, for tierra tiles.
        for(int i = tierra.size() - 1; i>=0; i--){
            int tierrax = tierra.get(i).returnX();
            if (tierrax<=-Tierra.width){
                tierra.remove(i);
                tierra.add(new Tierra(this, tierraActual, getWidth() + tierrax + Tierra.width, 0));
            }
        }
    }



    public void startGame(){

    }

    public void finJuego(){
        context2 = this.getContext();
        // Opens MainActivity from this view's context.
        Intent intent = new Intent(context2, MainActivity.class);
        context2.startActivity(intent);
    }

    public void dibujaSuelo(int modo){
        switch(modo){
            case 2:
                tierraActual = tierraHielo;
                paredActual = paredHielo;
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas){
        // Nothing is updated or drawn until Saltar sets a non-zero velocidadActualSaltar, or after
        // fin is set.
        if(!fin && velocidadActualSaltar != 0) {
            update();

            canvas.drawColor(Color.parseColor(colorHielo));

            //Dibujo las losetas de tierra y de suelo más próximas al borde derecho
            canvas.drawBitmap(tierraActual, getWidth() - Tierra.height, getHeight() - Tierra.height, null);
            canvas.drawBitmap(tierraActual, getWidth() - Tierra.height * 2, getHeight() - Tierra.height, null);
            canvas.drawBitmap(paredActual, getWidth() - Tierra.height, getHeight() - Tierra.height - Suelo.height, null);
            canvas.drawBitmap(paredActual, getWidth() - Tierra.height * 2, getHeight() - Tierra.height - Suelo.height, null);
            // Filling after the fixed right-edge tiles means the strips are laid out on the first
            // frame, once the view has a width.
            pintaTierra();
            pintaSuelo();

            Paint myPaint = new Paint();
            myPaint.setTextSize(25);

            // A metre and a point are added at most once per time dibujaMetros is set.
            if (dibujaMetros) {
                metros++;
                puntos++;
                dibujaMetros = false;
            }

            Log.v("Algo", "Aqui total: " + getHeight() + " - Tierra: " + Tierra.height + " - Obstaculo: " + obstaculo1.getHeight());

            // Paint order sets what covers what: tierra, then suelo, then player, then obstacles
            // on top.
            for (Tierra ttierra : tierra) {
                ttierra.onDraw(canvas);
            }

            for (Suelo drawSuelo : paredes) {
                drawSuelo.onDraw(canvas);
            }

            for (Jugador drawJugador : jugador) {
                drawJugador.onDraw(canvas);
            }

            for (int i = 0; i < spikes.size(); i++) {

                spikes.get(i).onDraw(canvas);
                // Uses the only player added in the constructor.
                Rect jugadorr = jugador.get(0).GetBounds();
                Rect espikers = spikes.get(i).GetBounds();
                // Removing an obstacle ends the frame at once, so the rest are not drawn or tested
                // until the next frame.
                if (spikes.get(i).returnX() < -9999999) {
                    spikes.remove(i);
                    return;
                } else {
                    if (perdiste) {
                        contador.perder();
                    }

                    // The first collision ends the frame, so obstacles after it in the list are
                    // not drawn on that frame.
                    if (spikes.get(i).checkCollision(jugadorr, espikers)) {
                        perdiste = true;
                        return;
                    }
                }

            }

        }
    }

    public void pararJuego(){
        // Called by Saltar on pause and on destroy to stop the draw loop.
        hiloInfinito.pararThread();
    }
}
