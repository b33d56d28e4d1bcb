package com.dorrotor.mini_games.barrera;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

/**
 * Draw loop that calls the view's onDraw directly on this thread, which is why the WrongCall lint
 * warning is suppressed.
 */
@SuppressLint("WrongCall")
public class HiloJuego extends Thread {

    static final long frames = 20;
    /** Para controlar el hilo, irá a true/false */
    volatile boolean encendido;
    /** Representa a la surfaceview donde se dibuja */
    private VisorGame gameView;

    public HiloJuego(VisorGame gamesView) {
        this.gameView = gamesView;
    }

    /**
     * Must be set true before start, otherwise run returns at once.
     */
    public void setRunning(boolean run) {
        encendido = run;
    }

    public void pararThread() {
        encendido = false;
        try {
            this.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void run() {
        long tiempoInicial = 0;
        // Frame budget: 1000 / 20 = 50 ms.
        long framesSegundo = (1000 / frames);
        long tiempoEspera;
        while (encendido) {
            Canvas c = null;
            tiempoInicial = System.currentTimeMillis();
            try {
                c = gameView.getHolder().lockCanvas();
                // Drawing is skipped once fin is set, but the locked canvas is still posted.
                synchronized (gameView.getHolder()) {
                    if (!gameView.fin) {
                        gameView.onDraw(c);
                    }
                }
            } finally {
                // do this in a finally so that if an exception is thrown
                // during the above, we don't leave the Surface in an
                // inconsistent state
                if (c != null) {
                    gameView.getHolder().unlockCanvasAndPost(c);
                }
            }
            tiempoEspera = framesSegundo - (System.currentTimeMillis() - tiempoInicial);

            try {
                if (tiempoEspera > 0) {
                    sleep(tiempoEspera);
                } else {
                    // Even when the budget is spent, sleep 10 ms so the loop never spins without
                    // pausing.
                    sleep(10);
                }
            } catch (Exception e) {
            }
        }
    }
}
