/*
 * Checks the tilt game. The test registers a shadow accelerometer, sends readings to the game's
 * listeners, and reads the left margin of R.id.imagenCentral to find its position. Tilts
 * alternating between -3 and 3 keep the image between 0 and the screen width until PantallaFin
 * opens with tipo ganar. A steady tilt pushes the image to an edge and loses.
 */
package com.dorrotor.mini_games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;

import com.dorrotor.MainActivity;
import com.dorrotor.Partida;
import com.dorrotor.PantallaFin;
import com.dorrotor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SostenerTest {

	private SensorManager sm;
	/**
	 * The timestamp is increased before each event, so every event is newer than the one before.
	 */
	private long ts;

	@Before
	public void acelerometro() {
		sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Registered in @Before so that an accelerometer exists when the game starts.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	private int inclinar(Sostener s, float x) {
		Sensor a = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(a, new float[] {x, 1, 9}).setTimestamp(++ts).build());
		Partida.esperar(10);
		// Returns the image's left margin after a 10 ms settle.
		return ((ViewGroup.MarginLayoutParams) s.findViewById(R.id.imagenCentral).getLayoutParams()).leftMargin;
	}

	@Test
	public void keepingOffTheEdgesPasses16sAndEndsTheRunWon() {
		Sostener s = Partida.empezar(Sostener.class);
		int n = MainActivity.actual;
		int ancho = s.getResources().getDisplayMetrics().widthPixels;
		inclinar(s, 0);
		// Runs 13 rounds of -3, then 3, then a 1 s wait, about 13 s in all, with both edges
		// avoided throughout.
		for (int i = 0; i < 13; i++) {
			for (float x : new float[] {-3, 3}) {
				int pos = inclinar(s, x);
				assertTrue(pos > 0 && pos < ancho);
			}
			Partida.esperar(1000);
		}
		assertNull(Partida.siguiente(s));
		Partida.esperar(3000);
		// Nothing has opened at about 13 s, and 3 s later PantallaFin opens with ganar and the
		// index from before the win. It is not the next game.
		Intent fin = Partida.siguiente(s);
		assertEquals(PantallaFin.class.getName(), fin.getComponent().getClassName());
		assertEquals("ganar", fin.getStringExtra("tipo"));
		assertEquals(n, fin.getIntExtra("n_juego", 0));
	}

	@Test
	public void reachingAnEdgeLoses() {
		for (float x : new float[] {-3, 3}) {
			Sostener s = Partida.empezar(Sostener.class);
			int pos = inclinar(s, 0);
			Intent fin = null;
			for (int i = 0; i < 500 && fin == null; i++) {
				int antes = pos;
				pos = inclinar(s, x);
				// Every step moves the image one way: a negative x increases the margin, and a
				// positive x decreases it.
				assertTrue(x < 0 ? pos > antes : pos < antes);
				fin = Partida.siguiente(s);
			}
			// The game is lost when the margin reaches the screen width for x = -3, or reaches 0
			// or less for x = 3.
			assertTrue(x < 0 ? pos >= s.getResources().getDisplayMetrics().widthPixels : pos <= 0);
			assertEquals(PantallaFin.class.getName(), fin.getComponent().getClassName());
			assertEquals("perder", fin.getStringExtra("tipo"));
		}
	}
}
