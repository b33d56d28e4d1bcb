/*
 * Robolectric tests for the two-digit countdown shown during a game and for the extra life kept in
 * the "dummy" SharedPreferences, played through the Hielo and Diferencias activities. The private
 * helpers read back which drawable resource an ImageView was created from and the text of the
 * latest custom toast, and they tap the ice a given number of times. The tests expect each game to
 * end by handing Partida.siguiente a next-screen Intent carrying only FLAG_ACTIVITY_NO_HISTORY.
 */
package com.dorrotor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrotor.MainActivity;
import com.dorrotor.PantallaFin;
import com.dorrotor.Partida;
import com.dorrotor.R;
import com.dorrotor.mini_games.Diferencias;
import com.dorrotor.mini_games.Hielo;
import com.dorrotor.mini_games.Pescar;
import com.dorrotor.mini_games.esquivar.Esquivar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TimeTest {

	private static SharedPreferences dummy() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("dummy", Context.MODE_PRIVATE);
	}

	/**
	 * Returns the resource id the view's drawable was created from, so digits are compared as
	 * R.drawable.num_* ids rather than as pixels.
	 */
	private static int imagen(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * The toast uses a custom layout, so its text is read from R.id.textoToast inside the toast's
	 * view instead of through ShadowToast's plain-text lookup.
	 */
	private static String textoToast() {
		View toast = ShadowToast.getLatestToast().getView();
		return ((TextView) toast.findViewById(R.id.textoToast)).getText().toString();
	}

	private static void romperHielo(Hielo hielo, int toques) {
		for (int i = 0; i < toques; i++) {
			hielo.findViewById(R.id.hielo).performClick();
		}
	}

	/**
	 * Checks that the next screen is the given class with no flag other than NO_HISTORY (the flags
	 * must be equal, not just include it) and that the game closed itself.
	 */
	private static void assertSiguiente(Activity juego, Class<?> clase) {
		Intent next = Partida.siguiente(juego);
		assertEquals(clase.getName(), next.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, next.getFlags());
		assertTrue(juego.isFinishing());
	}

	@Test
	public void digitsShowTensAndUnits() {
		// The counter starts at 10 with both digits shown; one second later it reads 9 and the
		// tens image is hidden, not left showing 0.
		Hielo hielo = Partida.empezar(Hielo.class);
		View decenas = hielo.findViewById(R.id.img1);
		assertEquals(View.VISIBLE, decenas.getVisibility());
		assertEquals(R.drawable.num_1, imagen(hielo, R.id.img1));
		assertEquals(R.drawable.num_0, imagen(hielo, R.id.img2));
		Partida.esperar(1000);
		assertEquals(View.GONE, decenas.getVisibility());
		assertEquals(R.drawable.num_9, imagen(hielo, R.id.img2));

		// The counter is a private field, so it is reached by reflection to paint arbitrary values
		// such as 17, 20 and 23 directly.
		Time contador = ReflectionHelpers.getField(hielo, "contador");
		contador.pintarSegundos(17);
		assertEquals(R.drawable.num_1, imagen(hielo, R.id.img1));
		assertEquals(R.drawable.num_7, imagen(hielo, R.id.img2));
		contador.pintarSegundos(20);
		assertEquals(R.drawable.num_2, imagen(hielo, R.id.img1));
		assertEquals(R.drawable.num_0, imagen(hielo, R.id.img2));
		contador.pintarSegundos(23);
		assertEquals(View.VISIBLE, decenas.getVisibility());
		assertEquals(R.drawable.num_3, imagen(hielo, R.id.img2));
	}

	@Test
	public void aWinWithTimeLeftGrantsOneLifeARun() {
		Diferencias diferencias = Partida.empezar(Diferencias.class);
		for (int id : new int[] {R.id.cuadro1, R.id.cuadro2, R.id.cuadro3}) {
			View cuadro = diferencias.findViewById(id);
			if ((Integer) cuadro.getTag(R.id.solucion) == 1) {
				cuadro.performClick();
			}
		}
		assertSiguiente(diferencias, Pescar.class);
		assertFalse(dummy().getBoolean("cache", false));

		Hielo hielo = Partida.empezar(Hielo.class);
		// Waits in 100 ms steps, at most 120 of them (12 s), until the units digit reads 1, so the
		// win below comes with about one second left.
		for (int i = 0; i < 120 && imagen(hielo, R.id.img2) != R.drawable.num_1; i++) {
			Partida.esperar(100);
		}
		assertEquals(View.GONE, hielo.findViewById(R.id.img1).getVisibility());
		// 81 taps finish the ice; the next screen is Esquivar, so the game counts as won.
		romperHielo(hielo, 81);
		assertSiguiente(hielo, Esquivar.class);
		// A win with only about a second left stores nothing and shows no toast.
		assertFalse(dummy().getBoolean("cache", false));
		assertNull(ShadowToast.getLatestToast());

		hielo = Partida.empezar(Hielo.class);
		// A win right after starting sets both flags and shows the R.string.gana toast.
		romperHielo(hielo, 81);
		assertTrue(dummy().getBoolean("cache", false));
		assertTrue(dummy().getBoolean("cache_", false));
		assertEquals(hielo.getString(R.string.gana), textoToast());

		// Only "cache" is cleared and "cache_" stays true, so this quick win stores nothing and
		// the toast count stays at 1: a second grant in the same run is refused.
		dummy().edit().putBoolean("cache", false).commit();
		hielo = Partida.empezar(Hielo.class);
		romperHielo(hielo, 81);
		assertSiguiente(hielo, Esquivar.class);
		assertFalse(dummy().getBoolean("cache", false));
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void aLossSpendsTheStoredLifeAndRestartsTheGame() {
		// Both flags preset, so the loss below has a stored life to spend.
		dummy().edit().putBoolean("cache", true).putBoolean("cache_", true).commit();
		Hielo hielo = Partida.empezar(Hielo.class);
		// 11 s outlasts the 10 s counter, so the game is lost.
		Partida.esperar(11000);
		// Instead of ending, the loss reopens Hielo, clears "cache", sets "cache_2" and leaves
		// MainActivity.actual at 9.
		Intent otraVez = Partida.siguiente(hielo);
		assertEquals(Hielo.class.getName(), otraVez.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, otraVez.getFlags());
		assertFalse(dummy().getBoolean("cache", true));
		assertTrue(dummy().getBoolean("cache_2", false));
		assertEquals(9, MainActivity.actual);

		// Relaunching with that Intent consumes "cache_2", shows the R.string.usas_vida toast and
		// hides the life icon.
		hielo = Robolectric.buildActivity(Hielo.class, otraVez).setup().get();
		assertEquals(hielo.getString(R.string.usas_vida), textoToast());
		assertFalse(dummy().getBoolean("cache_2", true));
		assertEquals(View.GONE, hielo.findViewById(R.id.vida).getVisibility());
		// This launch plays its intro first, so Partida.INTRO is added to the 11 s; with no life
		// left, the loss now leads to PantallaFin with tipo "perder".
		Partida.esperar(Partida.INTRO + 11000);
		Intent fin = Partida.siguiente(hielo);
		assertEquals(PantallaFin.class.getName(), fin.getComponent().getClassName());
		assertEquals("perder", fin.getStringExtra("tipo"));
	}
}
