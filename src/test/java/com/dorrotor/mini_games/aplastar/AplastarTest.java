/*
 * Checks the squash game drawn by VisorDeJuego, the first child of R.id.middleSurface. The test
 * calls surfaceCreated itself, produces frames by calling onDraw on an offscreen 320x470 canvas,
 * and taps bacteria after moving them to the bottom of the view. Twenty squashes open the next
 * game, while 17 s of frames with no taps lose.
 */
package com.dorrotor.mini_games.aplastar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrotor.MainActivity;
import com.dorrotor.Partida;
import com.dorrotor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AplastarTest {

	/**
	 * Every frame is drawn on this offscreen 320x470 canvas.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
	private Aplastar juego;
	private VisorDeJuego visor;

	private void abrir() {
		juego = Partida.abrir(Aplastar.class).get();
		visor = (VisorDeJuego) ((LinearLayout) juego.findViewById(R.id.middleSurface)).getChildAt(0);
		// The fake holder only records callbacks, so each one is told here that the surface was
		// created.
		for (SurfaceHolder.Callback c : shadowOf(visor).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(visor.getHolder());
		}
	}

	private void empezar() {
		abrir();
		Partida.esperar(Partida.INTRO);
	}

	// A frame of its 10 FPS loop thread
	private void fotograma() {
		// Draws one frame, then advances 100 ms, as the loop would.
		ReflectionHelpers.callInstanceMethod(visor, "onDraw", ClassParameter.from(Canvas.class, canvas));
		Partida.esperar(100);
	}

	// A finger on a bacterium moved to the bottom of the game view, just over the ad strip
	private void tocar(Jugador bacteria) {
		// Moves the bacterium so its bottom edge meets the view's bottom, then taps its centre at
		// x + width / 2 and getHeight() - height / 2.
		int alto = ReflectionHelpers.<Integer>getField(bacteria, "height");
		ReflectionHelpers.setField(bacteria, "y", visor.getHeight() - alto);
		int x = ReflectionHelpers.<Integer>getField(bacteria, "x") + ReflectionHelpers.<Integer>getField(bacteria, "width") / 2;
		Partida.tocar(juego, x, visor.getHeight() - alto / 2f);
	}

	@Test
	public void squashingTwentyBacteriaWins() {
		abrir();
		List<Jugador> bacterias = ReflectionHelpers.getField(visor, "sprites");
		// A tap while 3, 2, 1 is on screen counts nothing
		Partida.esperar(8000);
		tocar(bacterias.get(0));
		// Then waits out the rest of the intro.
		Partida.esperar(Partida.INTRO - 8000);
		int actual = MainActivity.actual;
		TextView restantes = juego.findViewById(R.id.aplastarRestantes);
		// The early tap left all six bacteria in place.
		assertEquals(6, bacterias.size());
		for (int quedan = 19; quedan >= 0; quedan--) {
			fotograma();
			// Setting lastClick to 0 lets each tap past the 500 ms guard.
			ReflectionHelpers.setField(visor, "lastClick", 0L);
			tocar(bacterias.get(bacterias.size() - 1));
			assertEquals("Restantes: " + quedan, restantes.getText().toString());
			// Each squash adds one bacterium until there are 13, then each removes one. For
			// example, quedan 19 gives 26 - 19 = 7, quedan 13 gives 13, quedan 12 gives 12, and
			// quedan 0 gives 0.
			assertEquals(quedan < 13 ? quedan : 26 - quedan, bacterias.size());
			if (quedan == 19) {
				// A second tap within 500 ms is ignored
				tocar(bacterias.get(0));
				assertEquals(7, bacterias.size());
			}
		}
		Intent siguiente = Partida.siguiente(juego);
		assertEquals(MainActivity.games[MainActivity.modo][actual].getName(), siguiente.getComponent().getClassName());
		assertEquals(actual + 1, MainActivity.actual);
	}

	@Test
	public void sixteenSecondsOutLoses() {
		empezar();
		// 140 frames of 100 ms, 14 s, open nothing. Thirty more frames, reaching 17 s, bring the
		// loss, and no second screen opens after it.
		for (int i = 0; i < 140; i++) {
			fotograma();
		}
		assertNull(Partida.siguiente(juego));
		for (int i = 0; i < 30; i++) {
			fotograma();
		}
		Partida.assertPierde(juego);
		assertNull(Partida.siguiente(juego));
	}
}
