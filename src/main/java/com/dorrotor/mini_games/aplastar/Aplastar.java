/*
 * Sets up a touch mini-game: it fills the shared TimerActivity fields, picks a random background
 * with a matching color and hands both, with a Time counter and the remaining-count text, to a
 * VisorDeJuego view added to the middle surface. comenzarDelTodo starts the counter and then the
 * view's game. Pausing cancels the timers, stops the view and finishes the activity.
 */
package com.dorrotor.mini_games.aplastar;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrotor.MainActivity;
import com.dorrotor.R;
import com.dorrotor.utils.Anunciar;
import com.dorrotor.utils.Style;
import com.dorrotor.utils.Time;
import com.dorrotor.utils.TimerActivity;

import java.util.Random;

public class Aplastar extends TimerActivity {
	private VisorDeJuego view;

	private TextView textoRestantes;

	private RelativeLayout capa;
	private int number;

	private Time contador;
	private Anunciar ads;

	private int[] tipoFondo = { R.drawable.aplastar_fondo,
			R.drawable.aplastar_fondo2, R.drawable.aplastar_fondo3,
			R.drawable.aplastar_fondo4, R.drawable.aplastar_fondo5 };

	/**
	 * Colors are matched to backgrounds by index, so both arrays must keep the same length.
	 */
	private String[] tipoColor = { "#921d0c", "#930b6f", "#0a8e92", "#0b2b92",
			"#930b6f" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.aplastar);

		textoRestantes = (TextView) findViewById(R.id.aplastarRestantes);

		capa = (RelativeLayout) findViewById(R.id.capa);

		tipoJuego = getString(R.string.texto_tocar);
		descripcionJuego = getString(R.string.minijuego_descripcion_aplastar);
		iconJuego = R.drawable.icn_aplastar;

		imagenPre[0] = R.drawable.tocar1;
		imagenPre[1] = R.drawable.tocar2;

		Style aplicador = new Style(this);
		aplicador.setFont(textoRestantes);

		super.onCreate(savedInstanceState);

		textoVida.setVisibility(View.GONE);

		LinearLayout surface = (LinearLayout) findViewById(R.id.middleSurface);

		contador = new Time(this, 16000, MainActivity.class, numeroJuego, true);


		// Arguments are evaluated left to right, so crearFondo sets number before crearColor reads
		// it.
		view = new VisorDeJuego(this,
				textoRestantes,
				contador,
				crearFondo(),
				crearColor());

		surface.addView(view);
	}

	@Override
	public void comenzarDelTodo() {
		super.comenzarDelTodo();
		contador.iniciarContador();
		view.comenzarJuego();
	}

	public int crearFondo() {
		Random random = new Random();
		int min = 0;
		int max = tipoFondo.length - 1;
		// nextInt(5) plus 0 yields an index from 0 to 4, covering every background.
		number = random.nextInt(max - min + 1) + min;
		capa.setBackgroundResource(tipoFondo[number]);
		return tipoFondo[number];
	}

	public String crearColor() {
		return tipoColor[number];
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void onPause() {
		if (contadorImagen != null){
			contadorImagen.cancel();
		}
		if (preContador != null){
			preContador.cancel();
		}
		if (view != null) {
			view.pararJuego();
			// Clearing the reference lets a second pause skip stopping the view again.
			view = null;
		}
		if (contador != null){
			contador.stop();
		}
		super.onPause();
		finish();
	}




}
