/*
 * Runs a tilt-to-balance mini-game: accelerometer events nudge a player image sideways, and the
 * round is lost when its left margin reaches either screen edge. onCreate places the image and
 * works out step sizes and edges. comenzarDelTodo starts the Time counter, sets empezado and
 * registers the first accelerometer, after which onSensorChanged does all the moving. Each allowed
 * event shifts the image by incrementador pixels, and that step grows every few events up to a cap
 * scaled to screen width.
 */
package com.dorrotor.mini_games;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorrotor.R;
import com.dorrotor.utils.Time;
import com.dorrotor.utils.TimerActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class Sostener extends TimerActivity implements SensorEventListener {

	// Ultima actualización
	private long last_update = 0, last_movement = 0;

	// Posiciones x, y, z
	private float prevX = 0, prevY = 0, prevZ = 0;
	/**
	 * Latest accelerometer reading; the previous values staying all zero is what marks that no
	 * reading has been taken yet.
	 */
	private float curX = 0, curY = 0, curZ = 0;

	/**
	 * Set once on the first edge hit so the loss is reported a single time even if more events
	 * arrive.
	 */
	private AtomicBoolean unaVez;
	private ImageView imagen;
	/**
	 * Current left margin of the player image in pixels, moved by tilting and compared against the
	 * two collision edges.
	 */
	private int posInicialHorizontal;
	private Time contador;

	private ImageView barreraIzquierda;
	private ImageView barreraDerecha;
	private int valorAceleracion;
	private int valorVelocidad;
	/**
	 * Collision edges in left-margin pixels: zero and the full screen width.
	 */
	private int valorChocaIzquierda;
	private int valorChocaDerecha;

	/**
	 * Stays false until comenzarDelTodo, so sensor events before the game starts are ignored.
	 */
	private boolean empezado = false;

	/**
	 * Pixels moved per allowed event; starts at 2 and grows toward valorVelocidad.
	 */
	private int incrementador = 2;
	/**
	 * Counts events between increases of incrementador.
	 */
	private int preincrementador = 1;

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.sostener);

		unaVez = new AtomicBoolean(false);
		imagen = (ImageView) findViewById(R.id.imagenCentral);

		tipoJuego = getString(R.string.texto_mover);
		descripcionJuego = getString(R.string.minijuego_descripcion_sostener);
		imagenPre[0] = R.drawable.agitar2;
		imagenPre[1] = R.drawable.agitar3;
		iconJuego = R.drawable.icn_aguantar;

		barreraIzquierda = (ImageView) findViewById(R.id.barreraIzquierda);
		barreraDerecha = (ImageView) findViewById(R.id.barreraDerecha);

		super.comprobarVida();

		colocarImagen();
		calcularChocar();

		super.onCreate(savedInstanceState);

		textoVida.setVisibility(View.GONE);

		// The counter is built after super.onCreate, so numeroJuego is read once the superclass
		// setup has run.
		contador = new Time(this, 16000, Sostener.class,true, numeroJuego);

	}

	public void colocarImagen() {
		BitmapFactory.Options opciones = new BitmapFactory.Options();
		opciones.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.aguantar_player, opciones);
		int w = bmp.getWidth();
		int h = bmp.getHeight();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;

		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) imagen.getLayoutParams();
		// Centers the image with an offset of w*8/6; e.g. width 1080 and bitmap width 120 give 540
		// - 160 = 380.
		posInicialHorizontal = (width / 2 - w * 8 / 6);
		localLayoutParams.leftMargin = posInicialHorizontal;
		localLayoutParams.topMargin = (height - h) / 3;
		imagen.setLayoutParams(localLayoutParams);
	}

	public void calcularChocar() {
		DisplayMetrics display = getResources().getDisplayMetrics();
		int width = display.widthPixels;

		valorAceleracion = 10;
		// Caps the step size in proportion to screen width: 1080 px gives 30, 720 px gives 20.
		valorVelocidad = width * 30 / 1080;

		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		defaultDisplay.getSize(size);
		valorChocaIzquierda = 0 ;
		valorChocaDerecha = (width );
	}

	@Override
	public void comenzarDelTodo() {
		super.comenzarDelTodo();
		contador.iniciarContador();
		empezado = true;
		SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);

		// Use the accelerometer.
		List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ACCELEROMETER);
		// Only the first accelerometer is used; with none, the image never moves.
		if (sensors.size() > 0) {
			sm.registerListener(this,sensors.get(0), SensorManager.SENSOR_DELAY_GAME);
		}

	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	CountDownTimer demora;
	int time = 5;
	boolean activo = true;

	public Sostener() {
		// With a total of time (5) milliseconds, activo is set true again shortly after each step,
		// limiting how often steering applies.
		demora = new CountDownTimer(time, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				activo = true;
			}
		};
	}
	public void onSensorChanged(SensorEvent event) {
		if (empezado) {
			
			synchronized (this) {
				long current_time = event.timestamp;

				curX = event.values[0];
				curY = event.values[1];
				curZ = event.values[2];

				// Para el primer movimiento.
				if (prevX == 0 && prevY == 0 && prevZ == 0) {
					last_update = current_time;
					last_movement = current_time;
					prevX = curX;
					prevY = curY;
					prevZ = curZ;
				}
				long time_difference = current_time - last_update;
				if (time_difference > 0) {
					float movement = Math.abs((curX + curY + curZ) - (prevX - prevY - prevZ))/ time_difference;
					int limit = 1500;
					float min_movement = 1E-6f;
					if (movement > min_movement) {
						if (current_time - last_movement >= limit) {
						}
						last_movement = current_time;
					}
					prevX = curX;
					prevY = curY;
					prevZ = curZ;
					last_update = current_time;
				}


				// Tilt with negative x pushes the image right (larger margin) and positive x
				// pushes it left; an x of exactly zero does not move it.
				if (activo) {
						activo=false;
						demora.start();
						if (curX < 0) {
							posInicialHorizontal += incrementador;
						}
						if (curX > 0) {
							posInicialHorizontal -= incrementador;
						}

					}

				// Starting from 1, the first increase happens on the 9th event, then every 10th
				// after the reset to 0; e.g. on 1080 px the step climbs 2, 3, … and stops at 30.
				if (++preincrementador == valorAceleracion) {
					incrementador++;
					if (incrementador > valorVelocidad) {
						incrementador = valorVelocidad;
					}
					preincrementador = 0;
				}

				RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) imagen.getLayoutParams();
				localLayoutParams.leftMargin = posInicialHorizontal;
				imagen.setLayoutParams(localLayoutParams);

				// Reaching or crossing either edge unregisters the sensor through onStop, stops
				// the counter and reports the loss, all only once.
				if ((posInicialHorizontal >= valorChocaDerecha || posInicialHorizontal <= valorChocaIzquierda) && (unaVez.getAndSet(true) == false)) {
					onStop();
					contador.stop();
					contador.perder();

				}
			}

		}
	}

	@Override
	protected void onPause() {
		if (contadorImagen != null){
			contadorImagen.cancel();
		}
		if (preContador != null){
			preContador.cancel();
		}
		if (contador != null){
			contador.stop();
		}
		super.onPause();
		// Leaving the screen ends the game instead of allowing it to resume.
		finish();
	}

	protected void onResume() {
		super.onResume();
		SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) {
			sm.registerListener(this, sensors.get(0),SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	protected void onStop() {
		SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Stops all sensor callbacks to this activity, including those registered in both
		// comenzarDelTodo and onResume.
		sm.unregisterListener(this);
		super.onStop();
	}

}
