package com.dorrotor.mini_games;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorrotor.MainActivity;
import com.dorrotor.R;
import com.dorrotor.utils.Time;
import com.dorrotor.utils.TimerActivity;

/**
 * Nail game: four nails stick out of a board. Each tap on a nail drives it one step in, and after
 * three taps it is flush and takes no more taps. Driving in all four wins (12 taps); running out
 * of time loses.
 */
public class Clavos extends TimerActivity {

	//Definimos las variables globales
	private ImageView[] clavos = new ImageView[4];
	/**
	 * How deep each nail is, from 0 (fully out) to GOLPES (fully in).
	 */
	private int[] profundidad = new int[4];
	private static final int GOLPES = 3;
	/**
	 * One picture per depth: index 0 is the nail fully out, index GOLPES is the nail flush.
	 */
	private int[] imagenes = {R.drawable.clavos_clavo_0, R.drawable.clavos_clavo_1,
			R.drawable.clavos_clavo_2, R.drawable.clavos_clavo_3};
	/**
	 * True only between comenzarDelTodo and the win, so taps before the start or after the end
	 * count for nothing.
	 */
	private boolean jugando = false;
	private Time contador;

	//Cuando se crea la activity realiza estas operaciones
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.clavos);
		clavos[0] = (ImageView)findViewById(R.id.clavo1);
		clavos[1] = (ImageView)findViewById(R.id.clavo2);
		clavos[2] = (ImageView)findViewById(R.id.clavo3);
		clavos[3] = (ImageView)findViewById(R.id.clavo4);
		// The nails start unclickable and are enabled only in comenzarDelTodo.
		for(int i=0; i<clavos.length; i++){
			clavos[i].setClickable(false);
			clavos[i].setImageResource(imagenes[0]);
		}

		//Le asignamos al activity los parametros con todos los valores del contructor de Minijuego
		this.tipoJuego = getString(R.string.texto_tocar);
		this.descripcionJuego = getString(R.string.minijuego_descripcion_clavos);
		this.imagenPre[0] = R.drawable.tocar1;
		this.imagenPre[1] = R.drawable.tocar2;
		this.iconJuego = R.drawable.icn_clavar;
		super.onCreate(savedInstanceState);

		//Creamos y personalizamos el juego
		contador = new Time(this, 10000, MainActivity.class, numeroJuego, true);
	}

	@Override
	public void comenzarDelTodo(){
		super.comenzarDelTodo();
		//Iniciamos las funciones necesarias para jugar
		jugando = true;
		for(int i=0; i<clavos.length; i++){
			clavos[i].setClickable(true);
		}
		contador.iniciarContador();
	}

	//Golpea el clavo pulsado: lo mete un poco mas y si estan todos dentro, gana
	public void clavar(View v){
		// Once the time is out (Time has already lost) no tap counts.
		if(!jugando || contador.getTimeInSeconds() <= 0){
			jugando = false;
			return;
		}
		int n = indiceClavo(v);
		// A nail that is already flush takes no more taps.
		if(n < 0 || profundidad[n] >= GOLPES){
			return;
		}
		profundidad[n]++;
		clavos[n].setImageResource(imagenes[profundidad[n]]);
		if(profundidad[n] >= GOLPES){
			clavos[n].setClickable(false);
		}
		if(todosClavados()){
			// Only one result: no tap counts after the win.
			jugando = false;
			contador.pararContador();
		}
	}

	//Busca que clavo se ha pulsado
	private int indiceClavo(View v){
		for(int i=0; i<clavos.length; i++){
			if(clavos[i] == v){
				return i;
			}
		}
		return -1;
	}

	//Comprueba si todos los clavos estan dentro
	private boolean todosClavados(){
		for(int i=0; i<profundidad.length; i++){
			if(profundidad[i] < GOLPES){
				return false;
			}
		}
		return true;
	}

	//Al cerrar la activity que se cabie y pare todos lo ejecutado
	@Override
	protected void onPause() {
		jugando = false;
		if(contadorImagen != null)contadorImagen.cancel();
		if(preContador != null)preContador.cancel();
		if(contador!= null)contador.stop();
		super.onPause();
		// Any pause ends the game instead of leaving it to resume.
		finish();
	}

}
