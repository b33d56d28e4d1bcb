/*
 * Tests of the Deshojar petal game. The layer R.id.capa holds 32 petal views, and each is dragged
 * by touch events sent straight to it. After the last petal the next game in the row opens. The
 * second test checks that the parallax background listens to the accelerometer while shown, that
 * waiting out the time loses, and that pausing stops the listening.
 */
package com.dorrotor.mini_games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorrotor.MainActivity;
import com.dorrotor.Partida;
import com.dorrotor.R;
import com.nvanbenschoten.motion.ParallaxImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class DeshojarTest {

	/**
	 * Sends one event of the given action at (x, 100) with the current uptime, then recycles it.
	 */
	private static void tocar(View petalo, int accion, float x) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, accion, x, 100, 0);
		petalo.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void draggingEveryPetalWins() {
		Deshojar d = Partida.empezar(Deshojar.class);
		int n = MainActivity.actual;
		ViewGroup capa = d.findViewById(R.id.capa);
		assertEquals(32, capa.getChildCount());
		for (int i = 0; i < 32; i++) {
			View petalo = capa.getChildAt(i);
			// A down at x 100 followed by a move to 150 drags the petal 50 px.
			tocar(petalo, MotionEvent.ACTION_DOWN, 100);
			assertNull(Partida.siguiente(d));
			tocar(petalo, MotionEvent.ACTION_MOVE, 150);
		}
		// The first petal's left margin must be its 142 dp start plus the 50 px drag. At density 2
		// that is 284 + 50 = 334.
		assertEquals(50, ((ViewGroup.MarginLayoutParams) capa.getChildAt(0).getLayoutParams()).leftMargin
				- Math.round(142 * d.getResources().getDisplayMetrics().density));
		Intent next = Partida.siguiente(d);
		assertEquals(n + 1, MainActivity.actual);
		assertEquals(MainActivity.games[MainActivity.modo][n].getName(), next.getComponent().getClassName());
	}

	@Test
	public void timeOutLosesAndLeavingStopsTheParallax() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The sensor must exist before opening so the background has one to register on.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<Deshojar> c = Partida.abrir(Deshojar.class);
		ParallaxImageView fondo = c.get().findViewById(R.id.fondoMargaritas);
		assertTrue(fondo.isActivated() && shadowOf(sm).hasListener(fondo));
		// At 11500 ms after the intro there is no end yet; 1500 ms later the loss has started.
		Partida.esperar(Partida.INTRO + 11500);
		assertNull(Partida.siguiente(c.get()));
		Partida.esperar(1500);
		Partida.assertPierde(c.get());
		// Pausing deactivates the background and removes it as a sensor listener.
		c.pause();
		assertFalse(fondo.isActivated() || shadowOf(sm).hasListener(fondo));
	}
}
