package com.dorrotor;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrotor.mini_games.saltar.Saltar;
import com.dorrotor.utils.Style;
import com.dorrotor.utils.Time;

/**
 * Plantilla base para los minijuegos
 *
 */

public class plantilla extends Activity {

	private TextView textoPreTimer;
	private TextView textoPreImagen;
	private TextView textoDescripcionPreImagen;
	private ImageView preContadorImagen;
	private CountDownTimer preContador;
	private Time contador;
	private CountDownTimer contadorImagen;
	private int segundos;
	private RelativeLayout capaPreImagen;
	private String tipoJuego, descripcionJuego;
	private int[] imagenPre = {R.drawable.tocar1, R.drawable.tocar2};
	@SuppressWarnings("rawtypes")
	private Class siguienteJuego = Saltar.class;

	/**
	 * Flow: the instruction image alternates for about six seconds, then a 3, 2, 1, GO countdown
	 * runs, then the counter is hidden.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must come before setContentView, because requesting a window feature after the
		// content is set throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plantilla);

		// OCULTAR BARRAS
		if(Build.VERSION.SDK_INT >= 19){
			ponerInmmersivo();
		}

		// Conseguir información de los textos personalizados
		tipoJuego = this.getString(R.string.texto_tocar);
		descripcionJuego = this.getString(R.string.minijuego_descripcion_aplastar);
		
		// Acceso a los textos y contenedores
		textoPreTimer = (TextView) findViewById(R.id.pretimerNumber);
		textoPreImagen = (TextView) findViewById(R.id.textoPreImagen);
		preContadorImagen = (ImageView) findViewById(R.id.imagenPre);
		capaPreImagen = (RelativeLayout) findViewById(R.id.capaPreImagen);
		textoDescripcionPreImagen = (TextView) findViewById(R.id.textoDescripcionPreImagen);

		// Plantilla concreta
		// Oculta el tiempo y lo muestra al acabar
		textoPreTimer.setVisibility(View.GONE);

		// Le asignamos el tipo de fuente global
		Style aplicador = new Style(this);
		aplicador.setFont(textoPreTimer);
		aplicador.setFont(textoPreImagen);
		aplicador.setFont(textoDescripcionPreImagen);

		// Comienza el juego
		// Primero con una imagen
		preContador();
	}

	// Presenta unicamente una imagen y despues el contador
	public void preContador(){

		preContadorImagen.setImageResource(imagenPre[0]);
		textoPreImagen.setText(tipoJuego);
		textoDescripcionPreImagen.setText(descripcionJuego);

		// A one-element array is used because an anonymous class can only capture effectively
		// final locals, while the element itself can still change.
		final int val[] = {0};
		// Alterna la imagen cada segundo durante 6 segundos
		contadorImagen = new CountDownTimer(6000, 1000) {
			// Ticks arrive roughly once a second, and each one swaps between the two frames of
			// imagenPre.
			@Override
			public void onTick(long millisUntilFinished) {
				if(val[0] == 0 ){
					preContadorImagen.setImageResource(imagenPre[1]);
					val[0] = 1;
				}else{
					preContadorImagen.setImageResource(imagenPre[0]);
					val[0] = 0;
				}
			}
			@Override
			public void onFinish() {
				comenzarJuego();
			}
		};

		// Y la muestra
		capaPreImagen.setVisibility(View.VISIBLE);
		contadorImagen.start();
	}

	// Cuenta atrás antes de empezar
	public void comenzarJuego() {

		// Starts at 4 so that the first tick shows segundos-1, which is 3.
		segundos = 4;
		// Oculta la imagen
		capaPreImagen.setVisibility(View.GONE);

		// Le pone tiempo al contador
		preContador = new CountDownTimer(5000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Muestra el número

				if(millisUntilFinished<2005){
					// Ticks near 5, 4 and 3 seconds left show 3, 2 and 1, and the tick near 2
					// seconds and any later one show GO. The extra 5 ms catches a tick that
					// arrives slightly before the 2-second mark.
					textoPreTimer.setText("GO");
				}else{
					textoPreTimer.setText((segundos-1)+"");
				}
				// Quita el segundo al muestreo y al tiempo total 
				segundos--;
			}

			@Override
			public void onFinish() {
				comenzarDelTodo();
			}
		};

		// Hace visible la cuenta y comienza a contar
		textoPreTimer.setVisibility(View.VISIBLE);
		preContador.start();
	}

	// Oculta la cuenta atrás al terminar
	public void comenzarDelTodo() {
		textoPreTimer.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	// Desactiva el botón back
	@Override
	public void onBackPressed() {
	}
	
	@Override
	protected void onPause() {
		if(contadorImagen != null)contadorImagen.cancel();
		if(preContador != null)preContador.cancel();
		// contador may be null here, so it is stopped only once it has been created.
		if(contador != null){
			contador.stop();
		}
		super.onPause();
		// Leaving the screen ends it, and it never resumes.
		finish();
	}
	
	// Oculta barras
	public void ponerInmmersivo() {
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_FULLSCREEN |
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
