/*
 * Checks the barrier game on VisorGame, the first child of R.id.surfaceSaltar, and reads its
 * obstacle list spikes. Each frame calls onDraw on an offscreen canvas, advances 50 ms, and
 * reports any screen that opens. Tapping the first obstacle once it is fully on screen removes one
 * of its 1 to 3 hits, and the last hit removes the obstacle, which keeps the game going until the
 * next game opens. Left alone, an obstacle passes x = 100 and the game is lost. The last test runs
 * the real loop thread for one second and counts the onDraw calls.
 */
package com.dorrotor.mini_games.barrera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.LinearLayout;

import com.dorrotor.MainActivity;
import com.dorrotor.PantallaFin;
import com.dorrotor.Partida;
import com.dorrotor.R;
import com.dorrotor.mini_games.barrera.objetos.ObsBarrera;
import com.dorrotor.mini_games.barrera.objetos.TierraB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BarreraTest {

	private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
	private Barrera barrera;
	private VisorGame vista;
	private List<ObsBarrera> obstaculos;

	private void empezar() {
		barrera = Partida.empezar(Barrera.class);
		vista = (VisorGame) ((LinearLayout) barrera.findViewById(R.id.surfaceSaltar)).getChildAt(0);
		obstaculos = ReflectionHelpers.getField(vista, "spikes");
	}

	// A frame of its 20 FPS loop thread
	private Intent fotograma() {
		ReflectionHelpers.callInstanceMethod(vista, "onDraw", ClassParameter.from(Canvas.class, canvas));
		Partida.esperar(50);
		// Returns the intent that opened, or null if none did.
		return Partida.siguiente(barrera);
	}

	@Test
	public void breakingTheObstaclesFor26SecondsPasses() {
		empezar();
		int actual = MainActivity.actual;
		int rotos = 0;
		Intent siguiente = null;
		// Runs at most 600 frames of 50 ms, which is 30 s.
		for (int i = 0; i < 600 && siguiente == null; i++) {
			ObsBarrera o = obstaculos.isEmpty() ? null : obstaculos.get(0);
			// Taps an obstacle only once its right edge is inside the view.
			if (o != null && o.returnX() + o.getWidth() <= vista.getWidth()) {
				int golpes = o.getGolpes();
				assertTrue(golpes >= 1 && golpes <= 3);
				// Aims at the middle of the obstacle, half its width below the line TierraB.height
				// above the bottom.
				float y = vista.getHeight() - TierraB.height + o.getWidth() / 2f;
				Partida.tocar(barrera, o.returnX() + o.getWidth() / 2f, y);
				// Each tap removes one hit. An obstacle with 3 hits stays first with 2 left, while
				// one with a single hit is removed from the list.
				if (golpes > 1) {
					assertEquals(golpes - 1, o.getGolpes());
					assertSame(o, obstaculos.get(0));
				} else {
					assertFalse(obstaculos.contains(o));
					rotos++;
				}
			}
			siguiente = fotograma();
		}
		assertTrue(rotos >= 2);
		assertEquals(MainActivity.games[MainActivity.modo][actual].getName(), siguiente.getComponent().getClassName());
		assertEquals(actual + 1, MainActivity.actual);
	}

	@Test
	public void anObstacleReachingTheWheelLoses() {
		empezar();
		Intent fin = null;
		for (int i = 0; i < 600 && fin == null; i++) {
			fin = fotograma();
		}
		// The first obstacle has reached x below 100 (60 + 40) when the game is lost.
		assertTrue(obstaculos.get(0).returnX() < 60 + 40);
		assertEquals(PantallaFin.class.getName(), fin.getComponent().getClassName());
		assertEquals("perder", fin.getStringExtra("tipo"));
		assertEquals(MainActivity.actual, fin.getIntExtra("n_juego", 0));
		// After the loss, 20 more frames open nothing.
		for (int i = 0; i < 20; i++) {
			assertNull(fotograma());
		}
	}

	@Test
	public void theLoopThreadDrawsAboutTwentyFramesASecond() throws InterruptedException {
		final AtomicInteger fotogramas = new AtomicInteger();
		VisorGame visor = new VisorGame(RuntimeEnvironment.getApplication(), null) {
			@Override
			protected void onDraw(Canvas canvas) {
				fotogramas.incrementAndGet();
			}
		};
		// fin is static, so this value is shared by every VisorGame.
		VisorGame.fin = false;
		visor.hiloInfinito.setRunning(true);
		visor.hiloInfinito.start();
		Thread.sleep(1000);
		visor.pararJuego();
		// One second at 20 FPS gives about 20 frames; accepting 5 to 30 allows for thread
		// scheduling.
		assertTrue(fotogramas.get() + " frames", fotogramas.get() >= 5 && fotogramas.get() <= 30);
	}
}
