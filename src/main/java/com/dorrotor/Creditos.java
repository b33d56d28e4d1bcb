/*
 * Shows a credits screen. On create it plays a sound through Sound, starts an animation on the
 * single TextView, fills it with the fixed credits text and applies the shared font through Style.
 * Leaving the screen stops the music if the player reports it is playing, and then finishes the
 * activity. On API 19 and above, onStart hides the system bars.
 */
package com.dorrotor;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dorrotor.utils.Sound;
import com.dorrotor.utils.Style;

public class Creditos extends Activity {

	private TextView creditos;
	private String descripcion = "Creditos:" +
			"\n\n Todo el desarrollo de este juego ha sido realizado por: " +
			"\n\n  Juan Pérez" +
			"\n\n Algunos recursos de imágenes son obras con licencia CC0 editadas y otros han sido diseñados por el creador del juego.\n\n\n\n\n* Es una idea ORIGINAL de:   ESTUDIO EJEMPLO *";
	Animation apareceTexto;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creditos);

		Sound.reproduce(this, R.raw.finish);

		apareceTexto = AnimationUtils.loadAnimation(this, R.anim.text_credits);

		creditos = (TextView) findViewById(R.id.creditos);

		creditos.startAnimation(apareceTexto);

		creditos.setText(descripcion);

		// Le asignamos el tipo de fuente global
		Style aplicador = new Style(this);
		aplicador.setFont(creditos);
	}

	@Override
    protected void onPause() {
       super.onPause();
		
		// Comprueba si hay musica sonando antes de cerrar
		if(Sound.get_mireproductor().isPlaying()){
			Sound.para_musica();
		}
		// Finishing in onPause means this screen never stays in the back stack, so going to the
		// background returns to whichever activity opened it.
		finish();
    }

	@Override
	protected void onStart() {
		super.onStart();

		// OCULTAR BARRAS
		if(Build.VERSION.SDK_INT >= 19){
			ponerInmmersivo();
		}
	}

	// Oculta barras
	public void ponerInmmersivo() {
		// When called from onStart this check always passes, because onStart already requires API
		// 19.
		if(Build.VERSION.SDK_INT>=11)
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_FULLSCREEN |
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
