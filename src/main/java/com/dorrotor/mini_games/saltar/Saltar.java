/*
 * Hosts the jump mini-game as a TimerActivity: it fills the texts and images the parent uses, then
 * comenzarDelTodo starts the countdown and inserts a GameView sized to the screen. It also resets
 * GameView's static end flag and speed so that a new run draws. Pausing stops all timers and the
 * game and finishes the activity, so a run cannot be resumed.
 */
package com.dorrotor.mini_games.saltar;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.dorrotor.MainActivity;
import com.dorrotor.R;
import com.dorrotor.utils.Time;
import com.dorrotor.utils.TimerActivity;

public class Saltar extends TimerActivity {

    private Time contador;
    private GameView gameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The inherited fields are filled before super.onCreate runs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.saltar);
        tipoJuego = getString(R.string.texto_tocar);
        descripcionJuego = getString(R.string.minijuego_descripcion_saltar);
        iconJuego = R.drawable.icn_saltar;
        imagenPre[0] = R.drawable.tocar1;
        imagenPre[1] = R.drawable.tocar2;

        super.onCreate(savedInstanceState);

        textoVida.setVisibility(View.GONE);

        // The countdown is passed to GameView, which calls perder() on it after a collision.
        contador = new Time(this, 26000, MainActivity.class, true, numeroJuego);
    }

    @Override
    public void comenzarDelTodo() {
        super.comenzarDelTodo();
        contador.iniciarContador();

        DisplayMetrics display = this.getResources().getDisplayMetrics();
        int width = display.widthPixels;
        int height = display.heightPixels;

        LinearLayout surface = (LinearLayout) findViewById(R.id.surfaceSaltar);

        surface.addView(this.gameView = new GameView(this, contador, width, height));

        // fin is static and surfaceDestroyed leaves it true after a run, so it must be cleared
        // here or onDraw would do nothing.
        GameView.fin = false;
        // Integer arithmetic gives 13 for a width of 1080 and 8 for 720 (9360 / 1080 truncated),
        // so any width of 84 or more gives a non-zero speed, which turns drawing on.
        GameView.velocidadActualSaltar = width*13/1080;
    }

    @Override
    public void onDestroy() {
        // The view is set to null after stopping, so onPause and onDestroy stop it only once.
        if(this.gameView != null) {
            this.gameView.pararJuego();
            this.gameView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if(contadorImagen != null) {
            contadorImagen.cancel();
        }
        if(preContador != null) {
            preContador.cancel();
        }
        if(this.gameView != null) {
            this.gameView.pararJuego();
            this.gameView = null;
        }
        if(contador != null) {
            contador.stop();
        }
        super.onPause();
        // Leaving the screen ends the mini-game instead of keeping it paused.
        finish();
    }
}
