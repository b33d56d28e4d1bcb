/*
 * Tests of the Agitador shake game. It is driven either by accelerometer readings pushed through
 * the shadow sensor manager or by taps on the can. The can's picture follows progress. Fifty
 * counted shakes open the next game in the row, and running out of time opens the end screen with
 * a loss.
 */
package com.dorrotor.mini_games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ImageView;

import com.dorrotor.MainActivity;
import com.dorrotor.Partida;
import com.dorrotor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class AgitadorTest {

	private SensorManager sm;
	/**
	 * A counter that is raised before each reading, so every event gets a new timestamp.
	 */
	private long ts;

	private void leer(float x, float y) {
		Sensor s = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(s, new float[] {x, y, 1}).setTimestamp(++ts).build());
	}

	private static int lata(Agitador a) {
		return shadowOf(((ImageView) a.findViewById(R.id.lata)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void fiftyShakesWinOnePerWindow() {
		// The sensor must exist before the game opens so it has one to listen on.
		sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Agitador a = Partida.empezar(Agitador.class);
		int n = MainActivity.actual;
		// This first reading only sets a starting point before the counted shakes.
		leer(1, 1);
		for (int i = 1; i <= 50; i++) {
			// Just before the fiftieth shake, nothing has been started yet.
			if (i == 50) {
				assertNull(Partida.siguiente(a));
			}
			// a second reading in the same 100 ms window, and readings short of the test, don't count
			leer(i % 2 == 0 ? 6 : -6, 9);
			leer(6, 9);
			// Each iteration spans 300 ms of clock, so the next iteration's first reading falls in
			// a fresh 100 ms window.
			Partida.esperar(100);
			leer(5.5f, 9);
			Partida.esperar(100);
			leer(-6, 8);
			Partida.esperar(100);
			if (i == 10) {
				// After 10 shakes the can shows ag_lat_3.
				assertEquals(R.drawable.ag_lat_3, lata(a));
			}
		}
		assertEquals(R.drawable.ag_lat_5, lata(a));
		Intent next = Partida.siguiente(a);
		// actual is 1-based, so the game at index n of the row is the one after the current game
		// n.
		assertEquals(n + 1, MainActivity.actual);
		assertEquals(MainActivity.games[MainActivity.modo][n].getName(), next.getComponent().getClassName());
	}

	@Test
	public void threeTapsCountOneAndTimeOutLoses() {
		Agitador a = Partida.empezar(Agitador.class);
		View lata = a.findViewById(R.id.lata);
		// Three taps count as one shake. 29 taps give 9 shakes and ag_lat_2, and the thirtieth
		// gives 10 shakes and ag_lat_3, the same picture as 10 sensor shakes.
		for (int i = 0; i < 29; i++) {
			lata.performClick();
		}
		assertEquals(R.drawable.ag_lat_2, lata(a));
		lata.performClick();
		assertEquals(R.drawable.ag_lat_3, lata(a));
		// At 16 s after the intro the game is still running; by 18 s the loss has started.
		Partida.esperar(16000);
		assertNull(Partida.siguiente(a));
		Partida.esperar(2000);
		Partida.assertPierde(a);
	}
}
