/*
 * A petal-dragging game: onCreate loads 32 petal views, picks one of four backgrounds at random
 * and turns on the parallax sensor. When the inherited start hook comenzarDelTodo runs, each petal
 * gets the shared touch listener. Dragging a petal sets its flag in petaloMovido. Once every flag
 * is set, contador.pararContador is called a single time. Leaving the screen cancels the timers,
 * unregisters the sensor and finishes the activity, so a paused game is never resumed.
 */
package com.dorrotor.mini_games;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nvanbenschoten.motion.ParallaxImageView;
import com.dorrotor.MainActivity;
import com.dorrotor.R;
import com.dorrotor.utils.Time;
import com.dorrotor.utils.TimerActivity;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class Deshojar extends TimerActivity{

	//Definimos las variables globales
	private ImageView [] petalos = new ImageView[32];
	/**
	 * Parallel to petalos: each view's tag holds its index, so the shared listener finds its flag;
	 * crearTouch resets all flags to false.
	 */
	private boolean [] petaloMovido = new boolean[32];
	private RelativeLayout capa;
	/**
	 * xDelta and yDelta are the gap between the finger's raw position and the petal's margins,
	 * taken on ACTION_DOWN. For example, finger at x 300 with leftMargin 120 gives xDelta 180, so
	 * a move to x 350 puts leftMargin at 170.
	 */
	private int xDelta;
	private int yDelta;
	private Time contador;
	/**
	 * Keeps pararContador to one call, since comprobarMovidas runs again on every later move after
	 * the win.
	 */
	private AtomicBoolean unaVez;
	private ParallaxImageView fondoMargaritas;
	private int[] tipoFondo = {R.drawable.deshojar_fondo, R.drawable.deshojar_fondo_2, 
			R.drawable.deshojar_fondo_3, R.drawable.deshojar_fondo_4};
	
	//Cuando se crea la activity realiza estas operaciones
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.deshojar);

		unaVez = new AtomicBoolean(false);	
		petalos[0] = (ImageView)findViewById(R.id.petalo_1);
		petalos[1] = (ImageView)findViewById(R.id.petalo_2);
		petalos[2] = (ImageView)findViewById(R.id.petalo_3);
		petalos[3] = (ImageView)findViewById(R.id.petalo_4);
		petalos[4] = (ImageView)findViewById(R.id.petalo_5);
		petalos[5] = (ImageView)findViewById(R.id.petalo_6);
		petalos[6] = (ImageView)findViewById(R.id.petalo_7);
		petalos[7] = (ImageView)findViewById(R.id.petalo_8);
		petalos[8] = (ImageView)findViewById(R.id.petalo_9);
		petalos[9] = (ImageView)findViewById(R.id.petalo_10);
		petalos[10] = (ImageView)findViewById(R.id.petalo_11);
		petalos[11] = (ImageView)findViewById(R.id.petalo_12);
		petalos[12] = (ImageView)findViewById(R.id.petalo_13);
		petalos[13] = (ImageView)findViewById(R.id.petalo_14);
		petalos[14] = (ImageView)findViewById(R.id.petalo_15);
		petalos[15] = (ImageView)findViewById(R.id.petalo_16);
		petalos[16] = (ImageView)findViewById(R.id.petalo_17);
		petalos[17] = (ImageView)findViewById(R.id.petalo_18);
		petalos[18] = (ImageView)findViewById(R.id.petalo_19);
		petalos[19] = (ImageView)findViewById(R.id.petalo_20);
		petalos[20] = (ImageView)findViewById(R.id.petalo_21);
		petalos[21] = (ImageView)findViewById(R.id.petalo_22);
		petalos[22] = (ImageView)findViewById(R.id.petalo_23);
		petalos[23] = (ImageView)findViewById(R.id.petalo_24);
		petalos[24] = (ImageView)findViewById(R.id.petalo_25);
		petalos[25] = (ImageView)findViewById(R.id.petalo_26);
		petalos[26] = (ImageView)findViewById(R.id.petalo_27);
		petalos[27] = (ImageView)findViewById(R.id.petalo_28);
		petalos[28] = (ImageView)findViewById(R.id.petalo_29);
		petalos[29] = (ImageView)findViewById(R.id.petalo_30);
		petalos[30] = (ImageView)findViewById(R.id.petalo_31);
		petalos[31] = (ImageView)findViewById(R.id.petalo_32);
		fondoMargaritas = (ParallaxImageView)findViewById(R.id.fondoMargaritas);
		fondoMargaritas.registerSensorManager();
		capa = (RelativeLayout)findViewById(R.id.capa);
		// Must run after fondoMargaritas is found above, because crearFondo sets its image.
		crearFondo();

		//Le asignamos al activity los parametros con todos los valores del contructor de Minijuego
		this.tipoJuego = getString(R.string.texto_arrastar);
		this.descripcionJuego = getString(R.string.minijuego_descripcion_deshojar);
		this.imagenPre[0] = R.drawable.arrastrar1;
		this.imagenPre[1] = R.drawable.arrastrar2;
		this.iconJuego = R.drawable.icn_deshojar;
		// The inherited fields are filled before super.onCreate, which runs next.
		super.onCreate(savedInstanceState);

		//Creamos y personalizamos el juego
		contador = new Time(this,13000 , MainActivity.class, numeroJuego , true);
	}
	
	@Override
	public void comenzarDelTodo(){
		super.comenzarDelTodo();
		//Iniciamos las funciones necesarias para jugar
		contador.iniciarContador();
		// Listeners are attached only here, so petals can't be dragged before the game starts.
		crearTouch();
	}

	//Cogemos la funcion de movimiento
	public void crearTouch(){
		//Asignamos el tocado a los petalos
		for(int i = 0; i < petalos.length; i++){
			petalos[i].setOnTouchListener(Touch);
			// Stored as an Integer, which the listener casts back to index petaloMovido.
			petalos[i].setTag(i);
			petaloMovido[i] = false;
		}
	}

	//Movimiento del petalo
	private View.OnTouchListener Touch = new View.OnTouchListener(){
		public boolean onTouch(View view, MotionEvent event) {
			final int X = (int) event.getRawX();
			final int Y = (int) event.getRawY();
			// ACTION_MASK drops the pointer-index bits; any other action, such as the finger
			// lifting, is ignored but still consumed by returning true.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
				xDelta = X - lParams.leftMargin;
				yDelta = Y - lParams.topMargin;
				break;
			case MotionEvent.ACTION_MOVE:
				// Only a real move counts, so a plain tap leaves the petal unmoved.
				if(!petaloMovido[(Integer)view.getTag()]){
					petaloMovido[(Integer)view.getTag()]=true;
				}
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
				layoutParams.leftMargin = X - xDelta;
				layoutParams.topMargin = Y - yDelta;
				layoutParams.rightMargin = -50;
				layoutParams.bottomMargin = -50;
				view.setLayoutParams(layoutParams);
				comprobarMovidas();
				break;
			}
			return true;
		}
	};

	//Comprobamos cada petalo para saber si se ha movido
	public void comprobarMovidas(){
		// The scan stops at the first unmoved petal; the win holds only if all 32 flags are true.
		boolean ganar = true;
		for(int i = 0; i < petaloMovido.length; i++){
			if(petaloMovido[i] == false){
				ganar = false;
				break;
			}
		}
		if(ganar){
			// getAndSet returns the old value, so only the first call that finds every petal moved
			// gets through.
			if(!unaVez.getAndSet(true)){
				contador.pararContador();
			}
		}
	}

	//Elegimos al azar el fondo de la margarita
	public void crearFondo(){
		Random random = new Random(); 
		// With 4 backgrounds, an index from 0 to 3.
		int number = random.nextInt(tipoFondo.length);
		fondoMargaritas.setImageResource(tipoFondo[number]);
	}
	
	public void onDestroy() {
		// The sensor is released only while the view reports itself activated.
		if(fondoMargaritas != null && fondoMargaritas.isActivated()){
			fondoMargaritas.unregisterSensorManager();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if(contadorImagen != null)contadorImagen.cancel();
		if(preContador != null)preContador.cancel();
		if(contador!= null)contador.stop();
		if(fondoMargaritas != null && fondoMargaritas.isActivated()){
			fondoMargaritas.unregisterSensorManager();
		}
		super.onPause();
		// Finishing on pause means going to the background ends the game rather than suspending
		// it.
		finish();
	}
}
