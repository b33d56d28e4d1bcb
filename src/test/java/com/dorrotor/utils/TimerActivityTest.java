/*
 * Robolectric tests for the intro that runs before the Hielo game can be played, all opened with
 * Partida.abrir. The intro alternates two pictures for six seconds, then counts 3, 2, 1, GO a
 * second apart, and hides its layer two seconds after GO. Only then does the ice become clickable.
 * Two taps skip the pictures, and Back has to be pressed twice to leave.
 */
package com.dorrotor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrotor.MainActivity;
import com.dorrotor.Partida;
import com.dorrotor.R;
import com.dorrotor.mini_games.Hielo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {

	private static int imagen(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void introAlternatesPicturesCountsDownAndStartsTheGame() {
		// With "cache" set, the life icon is shown during the intro; without it (next test) it
		// stays GONE.
		RuntimeEnvironment.getApplication().getSharedPreferences("dummy", Context.MODE_PRIVATE)
				.edit().putBoolean("cache", true).commit();
		Hielo hielo = Partida.abrir(Hielo.class).get();
		View capaPreImagen = hielo.findViewById(R.id.capaPreImagen);
		View capaPreNumero = hielo.findViewById(R.id.include);
		assertEquals("9", texto(hielo, R.id.numeroJuegoLay));
		assertEquals(R.drawable.icn_hielo, imagen(hielo, R.id.icono));
		assertEquals(View.VISIBLE, hielo.findViewById(R.id.vida).getVisibility());
		assertEquals(View.VISIBLE, capaPreImagen.getVisibility());
		int primera = imagen(hielo, R.id.imagenPre);
		Partida.esperar(1000);
		int segunda = imagen(hielo, R.id.imagenPre);
		// The pictures swap every second between tocar1 and tocar2, whichever comes first, and are
		// back to the first one after two seconds.
		assertTrue(primera != segunda);
		assertTrue(primera == R.drawable.tocar1 || primera == R.drawable.tocar2);
		assertTrue(segunda == R.drawable.tocar1 || segunda == R.drawable.tocar2);
		Partida.esperar(1000);
		assertEquals(primera, imagen(hielo, R.id.imagenPre));

		// At 6 s in total the pictures are gone and the countdown layer shows "3".
		Partida.esperar(4000);
		assertEquals(View.GONE, capaPreImagen.getVisibility());
		assertEquals(View.VISIBLE, capaPreNumero.getVisibility());
		assertEquals("3", texto(hielo, R.id.pretimerNumber));
		Partida.esperar(1000);
		assertEquals("2", texto(hielo, R.id.pretimerNumber));
		Partida.esperar(1000);
		assertEquals("1", texto(hielo, R.id.pretimerNumber));
		Partida.esperar(1000);
		assertEquals("GO", texto(hielo, R.id.pretimerNumber));
		// At GO the ice still ignores taps; it accepts them only once the layer hides, 11 s after
		// opening.
		assertFalse(hielo.findViewById(R.id.hielo).isClickable());
		Partida.esperar(2000);
		assertEquals(View.GONE, capaPreNumero.getVisibility());
		assertTrue(hielo.findViewById(R.id.hielo).isClickable());
	}

	@Test
	public void twoTapsSkipTheIntro() {
		Hielo hielo = Partida.abrir(Hielo.class).get();
		View capaPreImagen = hielo.findViewById(R.id.capaPreImagen);
		assertEquals(View.GONE, hielo.findViewById(R.id.vida).getVisibility());
		// One tap leaves the pictures up; the second hides them and starts the countdown at "3".
		capaPreImagen.performClick();
		assertEquals(View.VISIBLE, capaPreImagen.getVisibility());
		capaPreImagen.performClick();
		assertEquals(View.GONE, capaPreImagen.getVisibility());
		assertEquals("3", texto(hielo, R.id.pretimerNumber));
		// 3 s to reach GO plus 2 s before the layer hides makes 5 s; the extra 100 ms is margin.
		Partida.esperar(5100);
		assertEquals(View.GONE, hielo.findViewById(R.id.include).getVisibility());
		assertTrue(hielo.findViewById(R.id.hielo).isClickable());
		// the cancelled picture timer must not restart the countdown
		Partida.esperar(1000);
		assertEquals(View.GONE, hielo.findViewById(R.id.include).getVisibility());
	}

	@Test
	public void backWarnsFirstThenReturnsToTheMenu() {
		Hielo hielo = Partida.abrir(Hielo.class).get();
		// The first Back only shows the R.string.pulsar toast, starts nothing and keeps the
		// activity open; the second opens MainActivity and finishes the game.
		hielo.onBackPressed();
		assertEquals(hielo.getString(R.string.pulsar), ShadowToast.getTextOfLatestToast());
		assertNull(Partida.siguiente(hielo));
		assertFalse(hielo.isFinishing());
		hielo.onBackPressed();
		assertEquals(MainActivity.class.getName(), Partida.siguiente(hielo).getComponent().getClassName());
		assertTrue(hielo.isFinishing());
	}
}
