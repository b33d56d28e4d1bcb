package com.dorrotor.mini_games;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dorrotor.MainActivity;
import com.dorrotor.R;
import com.dorrotor.utils.Time;
import com.dorrotor.utils.TimerActivity;

/**
 * Tug of war: the rope's mark starts in the middle. Each tap pulls it one step toward the player,
 * and the rival pulls it one step back every PASO_RIVAL ms. The mark reaching the player's side
 * (FINAL) wins, reaching the rival's side (0) loses, and running out of time loses.
 */
public class Cuerda extends TimerActivity {

	//Definimos las variables globales
	private ImageView cuerda;
	/**
	 * Shows the mark: progress 0 is the rival's side and FINAL the player's side.
	 */
	private ProgressBar marca;
	private static final int FINAL = 20;
	private static final int PASO_RIVAL = 400;
	/**
	 * Where the mark is, from 0 to FINAL; it starts in the middle.
	 */
	private int posicion = FINAL / 2;
	/**
	 * True only between comenzarDelTodo and the first result, so there is one result per game.
	 */
	private boolean jugando = false;
	private Time contador;
	private Handler handlerRival;
	private Runnable tirarRival;

	//Cuando se crea la activity realiza estas operaciones
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cuerda);
		cuerda = (ImageView)findViewById(R.id.cuerda);
		cuerda.setClickable(false);
		marca = (ProgressBar)findViewById(R.id.cuerdaMarca);
		marca.setMax(FINAL);
		marca.setProgress(posicion);

		//Le asignamos al activity los parametros con todos los valores del contructor de Minijuego
		this.tipoJuego = getString(R.string.texto_tocar);
		this.descripcionJuego = getString(R.string.minijuego_descripcion_cuerda);
		this.imagenPre[0] = R.drawable.tocar1;
		this.imagenPre[1] = R.drawable.tocar2;
		this.iconJuego = R.drawable.icn_cuerda;
		super.onCreate(savedInstanceState);

		//Creamos y personalizamos el juego
		contador = new Time(this, 10000, MainActivity.class, numeroJuego, true);

		//El rival tira de la cuerda a ritmo constante
		handlerRival = new Handler();
		tirarRival = new Runnable() {
			@Override
			public void run() {
				if(!sigueJugando()){
					return;
				}
				posicion--;
				marca.setProgress(posicion);
				if(posicion <= 0){
					terminar();
					// Stops the Time first so its timeout cannot lose a second time.
					contador.stop();
					contador.perder();
				}else{
					handlerRival.postDelayed(this, PASO_RIVAL);
				}
			}
		};
	}

	@Override
	public void comenzarDelTodo(){
		super.comenzarDelTodo();
		//Iniciamos las funciones necesarias para jugar
		jugando = true;
		cuerda.setClickable(true);
		contador.iniciarContador();
		handlerRival.postDelayed(tirarRival, PASO_RIVAL);
	}

	//Cada toque tira de la cuerda un paso hacia el jugador; si llega a su lado, gana
	public void tirar(View v){
		if(!sigueJugando()){
			return;
		}
		posicion++;
		marca.setProgress(posicion);
		if(posicion >= FINAL){
			terminar();
			contador.pararContador();
		}
	}

	//Comprueba que el juego sigue; si el tiempo se ha acabado (Time ya ha perdido) para al rival
	private boolean sigueJugando(){
		if(jugando && contador.getTimeInSeconds() <= 0){
			terminar();
		}
		return jugando;
	}

	//Para el juego y el tirón del rival
	private void terminar(){
		jugando = false;
		cuerda.setClickable(false);
		if(handlerRival != null)handlerRival.removeCallbacks(tirarRival);
	}

	//Al cerrar la activity que se cabie y pare todos lo ejecutado
	@Override
	protected void onPause() {
		terminar();
		if(contadorImagen != null)contadorImagen.cancel();
		if(preContador != null)preContador.cancel();
		if(contador!= null)contador.stop();
		super.onPause();
		// Any pause ends the game instead of leaving it to resume.
		finish();
	}

}
