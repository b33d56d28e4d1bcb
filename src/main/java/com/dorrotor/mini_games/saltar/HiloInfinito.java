package com.dorrotor.mini_games.saltar;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

@SuppressLint("WrongCall")
// Hilo que pinta la vista del juego en bucle mientras esté encendido
public class HiloInfinito extends Thread {

    /**
     * Class comment: runs on its own thread and calls GameView.onDraw directly.
     */
    static final long frames = 20;
    //La vista en la que se pinta el juego
    private GameView gameView;
    volatile boolean encendido;

    //Constructor
    public HiloInfinito(GameView gamesView) {
        this.gameView = gamesView;
    }

    //Enciende o apaga el bucle de pintado
    public void setRunning(boolean run) {
        encendido = run;
    }
    public void pararThread() {

        // Clearing the flag ends the loop after the current frame finishes.
        encendido = false;

        try {

            finalize();

        } catch (Throwable throwable) {

            throwable.printStackTrace();

        }

    }


    //Bucle de pintado del juego
    @Override
    public void run() {
        Canvas c;
        long tiempoInicial = 0, tiempoDescanso;
        long framesSegundo = 50;

        while (encendido) {
            c = null;
            tiempoInicial = System.currentTimeMillis();

            //Controlo la concurrencia de pintado
            try {
                // The finally block posts the canvas even if onDraw throws, so the surface is
                // never left locked.
                c = this.gameView.getHolder().lockCanvas();
                synchronized (gameView.getHolder()) {
                    // fin is checked under the lock so no frame is drawn after the surface is
                    // destroyed.
                    if(!GameView.fin) {
                        this.gameView.onDraw(c);
                    }
                }
            }
            finally {
                //Muestro el juego en pantalla
                if (c != null)
                    this.gameView.getHolder().unlockCanvasAndPost(c);
            }

            //Tiempo de espera antes del siguiente pintado
            tiempoDescanso = framesSegundo - (System.currentTimeMillis() - tiempoInicial);

            try {
                if (tiempoDescanso > 0) {
                    this.sleep(tiempoDescanso);
                } else {
                    // Always sleeps at least 10 ms so the loop yields between frames.
                    this.sleep(10);
                }
            }

            catch (Exception e) {}
        }
    }
}
