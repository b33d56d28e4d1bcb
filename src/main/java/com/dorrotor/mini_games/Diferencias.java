package com.dorrotor.mini_games;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dorrotor.MainActivity;
import com.dorrotor.R;
import com.dorrotor.utils.Time;
import com.dorrotor.utils.TimerActivity;

import java.util.Random;

/**
 * Odd-one-out game: two tiles show the same picture and one shows the altered version. Tapping the
 * altered tile wins; tapping any other tile loses.
 */
public class Diferencias extends TimerActivity{

	private ImageView cuadro1, cuadro2, cuadro3;
	private int i;
	private Time contador;

	/**
	 * Each row is {plain, altered}; column 1 is always the odd one out.
	 */
	private int[][] cuadros = {{R.drawable.diferencias_cuadro_1,R.drawable.diferencias_cuadro_1_d},
			{R.drawable.diferencias_cuadro_2,R.drawable.diferencias_cuadro_2_d},
			{R.drawable.diferencias_cuadro_3,R.drawable.diferencias_cuadro_3_d},
			{R.drawable.diferencias_cuadro_4,R.drawable.diferencias_cuadro_4_d},
			{R.drawable.diferencias_cuadro_5,R.drawable.diferencias_cuadro_5_d}};

	//Cuando se crea la activity realiza estas operaciones
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.diferencias);

		cuadro1 = (ImageView)findViewById(R.id.cuadro1);
		cuadro2 = (ImageView)findViewById(R.id.cuadro2);
		cuadro3 = (ImageView)findViewById(R.id.cuadro3);
		// Tiles start unclickable and are enabled only in comenzarDelTodo, so no tap counts before
		// the game begins.
		cuadro1.setClickable(false);
		cuadro2.setClickable(false);
		cuadro3.setClickable(false);

		//Le asignamos al activity los parametros con todos los valores del contructor de Minijuego
		this.tipoJuego = getString(R.string.texto_tocar);
		this.descripcionJuego = getString(R.string.minijuego_descripcion_diferencias);
		this.imagenPre[0] = R.drawable.tocar1;
		this.imagenPre[1] = R.drawable.tocar2;
		this.iconJuego = R.drawable.icn_diferencias;	
		super.onCreate(savedInstanceState);

		//Un textView para que no se vea y no quitarlo
		textoVida.setVisibility(View.GONE);

		//Creamos y personalizamos el juego
		contador = new Time(this,8000 , MainActivity.class, numeroJuego, false);
	}
	
	@Override
	public void comenzarDelTodo(){
		super.comenzarDelTodo();
		//Iniciamos las funciones necesarias para jugar
		contador.iniciarContador();
		cuadro1.setClickable(true);
		cuadro2.setClickable(true);
		cuadro3.setClickable(true);
		crearCuadros();
	}

	//Obtenemos los 3 cuadros a la vez
	public void crearCuadros(){
		int imagen1 = 0, imagen2 = 0, imagen3 = 0;
		Random random = new Random(); 
		// Picks one of the 5 pairs.
		i = random.nextInt(cuadros.length);
		Random num = new Random(); 
		// n is 0, 1 or 2 and chooses which tile gets the altered image.
		int n = num.nextInt(3);
		switch(n){
		case 0:
			//El correcto es el 3
			imagen1 = cuadros[i][0];
			imagen2 = cuadros[i][0];
			imagen3 = cuadros[i][1];
			// The tag under R.id.solucion is 1 on the altered tile and 0 on the others;
			// pulsaCuadro reads it back.
			cuadro1.setTag(R.id.solucion,0);
			cuadro2.setTag(R.id.solucion,0);
			cuadro3.setTag(R.id.solucion,1);
			break;
		case 1:
			//El correcto es el 1
			imagen1 = cuadros[i][1];
			imagen2 = cuadros[i][0];
			imagen3 = cuadros[i][0];
			cuadro1.setTag(R.id.solucion,1);
			cuadro2.setTag(R.id.solucion,0);
			cuadro3.setTag(R.id.solucion,0);
			break;
		case 2:
			//El correcto es el 2
			imagen1 = cuadros[i][0];
			imagen2 = cuadros[i][1];
			imagen3 = cuadros[i][0];
			cuadro1.setTag(R.id.solucion,0);
			cuadro2.setTag(R.id.solucion,1);
			cuadro3.setTag(R.id.solucion,0);
			break;
		}
		cuadro1.setImageResource(imagen1);
		cuadro2.setImageResource(imagen2);
		cuadro3.setImageResource(imagen3);
	}

	//Dependiendo del cuadro si la solucion es 1 (correcta) o 0 (incorrecta)
	public void pulsaCuadro(View v){
		// crearCuadros sets this tag in the same step that makes the tiles clickable, so every
		// tappable tile has it.
		final int value = (Integer) v.getTag(R.id.solucion);
		if(value == 1){
			contador.pararContador();
		}else{
			contador.perder();
		}
	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if(contadorImagen != null)contadorImagen.cancel();
		if(preContador != null)preContador.cancel();
		if(contador!= null)contador.stop();
		super.onPause();
		// Any pause ends the game instead of leaving it to resume.
		finish();
	}
}
