/*
 * Checks the jump game on GameView, the first child of R.id.surfaceSaltar, whose spikes list holds
 * the blocks. When asked to jump, jugar taps whenever a block is 1 to 36 px ahead of x 100 (60 +
 * 40), then draws the frame and advances 50 ms. Afterwards it counts the blocks wholly left of x
 * 60. Jumping gets at least two blocks past and opens the next game, while not jumping loses with
 * fewer than two past.
 */
package com.dorrotor.mini_games.saltar;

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
import com.dorrotor.mini_games.saltar.objetos.Obstaculo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaltarTest {

	private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));

	// Plays frames as its 20 FPS loop thread does, tapping when a block is close, until a screen opens
	private Intent jugar(Saltar saltar, boolean saltando) {
		GameView vista = (GameView) ((LinearLayout) saltar.findViewById(R.id.surfaceSaltar)).getChildAt(0);
		List<Obstaculo> bloques = ReflectionHelpers.getField(vista, "spikes");
		Intent siguiente = null;
		for (int i = 0; i < 600 && siguiente == null; i++) {
			for (Obstaculo bloque : bloques) {
				// This is the distance from the block's x to 100, the front edge the test uses for
				// the runner.
				int distancia = bloque.returnX() - (60 + 40);
				// Taps on every frame that a block is within range, so one block can draw several
				// taps.
				if (saltando && distancia > 0 && distancia <= 36) {
					vista.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 200, 0));
				}
			}
			ReflectionHelpers.callInstanceMethod(vista, "onDraw", ClassParameter.from(Canvas.class, canvas));
			Partida.esperar(50);
			siguiente = Partida.siguiente(saltar);
		}
		// Blocks past the runner
		int pasados = 0;
		for (Obstaculo bloque : bloques) {
			// A block has passed when its right edge, x + 40, is left of 60.
			pasados += bloque.returnX() + 40 < 60 ? 1 : 0;
		}
		// With jumping, at least two blocks have passed; without jumping, fewer than two have.
		assertEquals(saltando, pasados >= 2);
		return siguiente;
	}

	@Test
	public void jumpingOverTheBlocksFor26SecondsPasses() {
		Saltar saltar = Partida.empezar(Saltar.class);
		int actual = MainActivity.actual;
		// The static speed is positive once the game has started.
		assertTrue(GameView.velocidadActualSaltar > 0);
		Intent siguiente = jugar(saltar, true);
		assertEquals(MainActivity.games[MainActivity.modo][actual].getName(), siguiente.getComponent().getClassName());
		assertEquals(actual + 1, MainActivity.actual);
	}

	@Test
	public void aBlockHittingTheRunnerLoses() {
		Saltar saltar = Partida.empezar(Saltar.class);
		Intent fin = jugar(saltar, false);
		assertEquals(PantallaFin.class.getName(), fin.getComponent().getClassName());
		assertEquals("perder", fin.getStringExtra("tipo"));
		assertEquals(MainActivity.actual, fin.getIntExtra("n_juego", 0));
		GameView vista = (GameView) ((LinearLayout) saltar.findViewById(R.id.surfaceSaltar)).getChildAt(0);
		// Twenty frames drawn with no time advanced still open nothing after the loss.
		for (int i = 0; i < 20; i++) {
			ReflectionHelpers.callInstanceMethod(vista, "onDraw", ClassParameter.from(Canvas.class, canvas));
		}
		assertNull(Partida.siguiente(saltar));
	}
}
