/*
 * Runs the tap-to-break obstacle game: onCreate sets the title, description, preview images and
 * icon before super.onCreate, then adds a VisorGame view sharing a Time counter. comenzarDelTodo
 * starts the counter and sets the view's speed, which lets drawing begin; onPause stops all of it
 * and finishes.
 */
package com.dorrotor.mini_games.barrera;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.dorrotor.MainActivity;
import com.dorrotor.R;
import com.dorrotor.utils.Time;
import com.dorrotor.utils.TimerActivity;

public class Barrera extends TimerActivity {
    private Time contador;
    private VisorGame gameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.barrera);

        tipoJuego = getString(R.string.texto_tocar);
        descripcionJuego = getString(R.string.minijuego_descripcion_barrera);
        imagenPre[0] = R.drawable.tocar1;
        imagenPre[1] = R.drawable.tocar2;
        iconJuego = R.drawable.icn_barrera;

        super.onCreate(savedInstanceState);

        textoVida.setVisibility(View.GONE);

        LinearLayout surface = findViewById(R.id.surfaceSaltar);
        contador = new Time(this, 26000, MainActivity.class, true, numeroJuego);
        gameView = new VisorGame(this, contador);

        surface.addView(gameView);

    }

    @Override
    public void comenzarDelTodo() {
        super.comenzarDelTodo();
        contador.iniciarContador();
        // fin is static and can still be true from an earlier game, which blocks drawing.
        gameView.fin = false;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        // Speed scales with width, 15 at 1080 pixels: 720 gives 10800/1080 = 10.
        gameView.velocidadActual = (screenWidth * 15) / 1080;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (contadorImagen != null) {
            contadorImagen.cancel();
        }
        if (preContador != null) {
            preContador.cancel();
        }
        if (gameView != null) {
            gameView.pararJuego();
            // Cleared so a repeated onPause skips the view.
            gameView = null;
        }
        if (contador != null) {
            contador.stop();
        }
        super.onPause();
        // Pausing ends the game rather than keeping it for a later resume.
        finish();
    }

}
