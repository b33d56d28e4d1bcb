package com.dorrotor.mini_games;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nvanbenschoten.motion.ParallaxImageView;
import com.dorrotor.MainActivity;
import com.dorrotor.R;
import com.dorrotor.utils.Anunciar;
import com.dorrotor.utils.Time;
import com.dorrotor.utils.TimerActivity;

/**
 * Tap-the-ice game: 80 taps break the ice, and the tap after that wins.
 */
public class Hielo extends TimerActivity {

	//Definimos las variables globales
	private ImageView hielo;
	/**
	 * Hits left, counting down to 0.
	 */
	private int valorHielo = 80;
	private Time contador;
	private Anunciar ads;
	private ParallaxImageView fondoHielo;

	//Cuando se crea la activity realiza estas operaciones
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hielo);
		fondoHielo = (ParallaxImageView) findViewById(R.id.fondoHielo);
		fondoHielo.registerSensorManager();
		hielo = (ImageView)findViewById(R.id.hielo);
		hielo.setClickable(false);

		//Le asignamos al activity los parametros con todos los valores del contructor de Minijuego
		this.tipoJuego = getString(R.string.texto_tocar);
		this.descripcionJuego = getString(R.string.minijuego_descripcion_hielo);
		this.imagenPre[0] = R.drawable.tocar1;
		this.imagenPre[1] = R.drawable.tocar2;
		this.iconJuego = R.drawable.icn_hielo;		
		super.onCreate(savedInstanceState);

		//Creamos y personalizamos el juego
		contador = new Time(this, 11000, MainActivity.class, numeroJuego,true);
	}
	
	@Override
	public void comenzarDelTodo(){
		super.comenzarDelTodo();
		//Iniciamos las funciones necesarias para jugar
		hielo.setClickable(true);
		contador.iniciarContador();
	}

	//Si todavia tiene vida le quita un punto y lo pinta por donde va; si no, gana
	public void romperHielo(View v){
		// At 0 the ice shows fully broken; the next tap stops the timer, so winning takes 81 taps.
		// Every tap after that calls pararContador again.
		if(valorHielo>0){
			valorHielo--;
			pintarHielo(valorHielo);
		}else{
			contador.pararContador();
		}
	}

	//Va pintando el hielo
	public void pintarHielo(int valorHielo){
		int imagen=0;
		// Stages: 79-70 hielo2, 69-60 hielo3, 59-40 hielo4, 39-20 hielo5, 19-1 hielo6, 0 hielo7.
		if(valorHielo>=70){
			imagen = R.drawable.hielo2;
		}else if(valorHielo<70 && valorHielo >=60){
			imagen = R.drawable.hielo3;
		}else if(valorHielo<60 && valorHielo >=40){
			imagen = R.drawable.hielo4;
		}else if(valorHielo<40 && valorHielo >=20){
			imagen = R.drawable.hielo5;
		}else if(valorHielo<20 && valorHielo >0){
			imagen = R.drawable.hielo6;
		}else if(valorHielo==0){
			imagen = R.drawable.hielo7;
		}
		hielo.setImageResource(imagen);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counterpart of the unregister in onPause.
		if(fondoHielo != null && !fondoHielo.isActivated()){
			fondoHielo.registerSensorManager();
		}
	}

	//Al cerrar la activity que se cabie y pare todos lo ejecutado
	@Override
	protected void onPause() {
		if(contadorImagen != null)contadorImagen.cancel();
		if(preContador != null)preContador.cancel();
		if(contador!= null)contador.stop();
		if(fondoHielo != null && fondoHielo.isActivated()){
			fondoHielo.unregisterSensorManager();
		}
		super.onPause();
		// Any pause ends the game instead of leaving it to resume.
		finish();
	}

}
