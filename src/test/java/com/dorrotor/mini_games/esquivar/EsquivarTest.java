/*
 * Checks the dodge game on Visor, the first child of R.id.surfaceParacaidas, whose private lists
 * jugador and spikes hold the ship and the rocks. jugar draws frames on an offscreen canvas, 50 ms
 * apart, until a screen opens. A finger held at x 240 moves the ship to the right edge, where it
 * lasts until the next game opens. An idle ship is hit and the game is lost. The last test counts
 * the frames drawn by the real loop thread.
 */
package com.dorrotor.mini_games.esquivar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.dorrotor.MainActivity;
import com.dorrotor.PantallaFin;
import com.dorrotor.Partida;
import com.dorrotor.R;
import com.dorrotor.mini_games.esquivar.objetos.Jugador;
import com.dorrotor.mini_games.esquivar.objetos.Obstaculo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class EsquivarTest {

	private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
	private Esquivar esquivar;
	private Visor vista;

	private void empezar() {
		esquivar = Partida.empezar(Esquivar.class);
		vista = (Visor) ((LinearLayout) esquivar.findViewById(R.id.surfaceParacaidas)).getChildAt(0);
	}

	// Frames of its 20 FPS loop thread until a screen opens
	private Intent jugar(int fotogramas) {
		// Returns null if no screen opens within the given number of frames.
		Intent siguiente = null;
		for (int i = 0; i < fotogramas && siguiente == null; i++) {
			ReflectionHelpers.callInstanceMethod(vista, "onDraw", ClassParameter.from(Canvas.class, canvas));
			Partida.esperar(50);
			siguiente = Partida.siguiente(esquivar);
		}
		return siguiente;
	}

	@Test
	public void holdingTheRightHalfDodgesTheRocksFor26Seconds() {
		empezar();
		int actual = MainActivity.actual;
		// A single ACTION_DOWN at x 240 with no ACTION_UP after it, so the finger stays down for
		// the whole run.
		vista.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 300, 0));
		Intent siguiente = jugar(600);
		List<Jugador> nave = ReflectionHelpers.getField(vista, "jugador");
		// The ship's right bound equals the view width, so it stops at the edge and does not go
		// past it.
		assertEquals(vista.getWidth(), nave.get(0).GetBounds().right);
		List<Obstaculo> rocas = ReflectionHelpers.getField(vista, "spikes");
		// At least five rocks were created, so the win did not happen on an empty field.
		assertTrue(rocas.size() >= 5);
		assertEquals(MainActivity.games[MainActivity.modo][actual].getName(), siguiente.getComponent().getClassName());
		assertEquals(actual + 1, MainActivity.actual);
	}

	@Test
	public void aRockHittingTheIdleShipLoses() {
		empezar();
		Intent fin = jugar(600);
		assertEquals(PantallaFin.class.getName(), fin.getComponent().getClassName());
		assertEquals("perder", fin.getStringExtra("tipo"));
		assertEquals(MainActivity.actual, fin.getIntExtra("n_juego", 0));
		// After the loss, 20 more frames open nothing.
		assertNull(jugar(20));
	}

	@Test
	public void theLoopThreadDrawsAboutTwentyFramesASecond() throws InterruptedException {
		final AtomicInteger fotogramas = new AtomicInteger();
		Visor visor = new Visor(RuntimeEnvironment.getApplication(), null, 470, 320) {
			@Override
			protected void onDraw(Canvas canvas) {
				fotogramas.incrementAndGet();
			}
		};
		// fin is static, so this value is shared by every Visor.
		Visor.fin = false;
		visor.hiloInfinito.setRunning(true);
		visor.hiloInfinito.start();
		Thread.sleep(1000);
		visor.pararJuego();
		// One second at 20 FPS gives about 20 frames; accepting 5 to 30 allows for thread
		// scheduling.
		assertTrue(fotogramas.get() + " frames", fotogramas.get() >= 5 && fotogramas.get() <= 30);
	}
}
