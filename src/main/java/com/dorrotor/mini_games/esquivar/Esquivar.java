package com.dorrotor.mini_games.esquivar;

import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.dorrotor.MainActivity;
import com.dorrotor.R;
import com.dorrotor.utils.Time;
import com.dorrotor.utils.TimerActivity;

/**
 * Activity that hosts the dodge game inside the surfaceParacaidas layout.
 */
public class Esquivar extends TimerActivity {
    private Visor gameView;
    private Time contador;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //quitamos barra superior
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView, or Android throws.
        setContentView(R.layout.esquivar);

        tipoJuego = getString(R.string.texto_tocar);
        descripcionJuego = getString(R.string.minijuego_descripcion_esquivar);

        imagenPre[0] = R.drawable.tocar1;
        imagenPre[1] = R.drawable.tocar2;

        iconJuego = R.drawable.icn_esquivar;

        // The game's text, images and icon are assigned before this call.
        super.onCreate(savedInstanceState);

        textoVida.setVisibility(View.GONE);
        LinearLayout surface = (LinearLayout) findViewById(R.id.surfaceParacaidas);

        //creamos funcion de contador
        contador = new Time(this, 26000, MainActivity.class, true, numeroJuego);
        //cogemos el alto y ancho de la pantalla para meter en las variables correspondientes
        Display disp = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Visor takes the height before the width, the reverse of Point's x, y order.
        disp.getSize(size);
        //nuevo gamesview
        // The view's height: the screen less the ad strip under it.
        gameView= new Visor(this, contador, size.y - getResources().getDimensionPixelSize(R.dimen.alto_anuncio), size.x);
        surface.addView(gameView);

    }

    @Override
    public void comenzarDelTodo() {
        super.comenzarDelTodo();

        contador.iniciarContador();
        // fin is static and stays true after a previous game, so it is reset here or nothing would
        // be drawn.
        Visor.fin = false;

        //obtenemos el ancho de la pantalla para ajustar la velocidad segun el tamaño
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Integer maths: a width of 1080 gives 15, 720 gives 10, and any width under 72 gives 0,
        // which stops Visor from drawing.
        int ancho = displayMetrics.widthPixels;
        //velocidad inicial escalada respecto a un ancho de referencia de 1080 pixeles
        Visor.velocidadActual = (ancho * 15) / 1080;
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

        if (gameView != null){
            gameView.pararJuego();
            // Nulled so that a repeated pause skips this block.
            gameView = null;
        }
        if(contador != null ){
            contador.stop();
        }
        super.onPause();
        // Pausing always ends the activity; the game is never resumed.
        finish();
    }

}
