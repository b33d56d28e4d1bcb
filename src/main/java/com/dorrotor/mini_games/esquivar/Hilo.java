package com.dorrotor.mini_games.esquivar;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

//hilo del juego que repinta el visor en bucle
public class Hilo extends Thread {

    //bool para iniciar el run o no
    volatile boolean encendido;
    //final para definir el tiempo de los frames
    final static long frames = 20;
    //variable de referencia al visor
    private Visor gameView;

    //constructor de la clase Hilo
    public Hilo(Visor gamesView) {
        //asignamos el visor que hemos creado anteriormente en la clase Esquivar
        this.gameView = gamesView;
    }
//metodo que modifica la variable encendido
    public void setRunning(boolean run) {
        // Must be true before start(), or run leaves its loop at once.
        encendido = run;

    }

    /**
     * Only clears the flag; the loop ends after the pass in progress.
     */
    public void pararThread() {
        encendido = false;
        try {
            finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //metodo principal del Hilo con el bucle principal
    @SuppressLint("WrongCall")
    @Override
    public void run() {
        //startTime durante el run para controlar el tiempo
        long startTime = 0;
        // Target of 50 ms per pass, so at most 20 passes per second.
        long framePeriod = 50;
        long sleepTime;


        //bucle
        while (encendido) {

            Canvas c = null;
            startTime = System.currentTimeMillis();

            // The canvas is posted in the finally block, so the surface is released even if
            // drawing throws, and only when lockCanvas returned a canvas.
            try {
                //bloquea el canvas
                c = gameView.getHolder().lockCanvas();
                //impide que otros threads accedan a la vez
                synchronized (gameView.getHolder()) {

                    // After the game ends, the loop keeps running but draws nothing until
                    // encendido turns false.
                    if(!Visor.fin) {
                        gameView.onDraw(c);
                    }
                }
            } finally {
                //suelta el canvas y lo manda
                if (c != null) {
                    gameView.getHolder().unlockCanvasAndPost(c);
                }
            }


            //controlamos el tiempo de descanso para los frames
            sleepTime = framePeriod - (System.currentTimeMillis() - startTime);


            // Interruption is swallowed here, so only encendido stops the loop.
            try {
                //si queda tiempo de frame descansamos ese tiempo y sino esperamos el minimo
                if (sleepTime > 0) {
                    sleep(sleepTime);
                } else {
                    sleep(10);
                }
            } catch (Exception e) {
            }

        }

    }
}
