/*
 * Checks the mole game through two private arrays: contenedorTopos, with nine ImageViews, and
 * topos, with nine Topo objects. The views cannot be clicked during the intro. After the intro,
 * the test hits every clickable live mole every 250 ms and expects the next game to open, with
 * moles of tipo 2 or 3 hit twice and all others hit once. Left alone, the game opens a loss screen
 * between 10 and 12 s.
 */
package com.dorrotor.mini_games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ImageView;

import com.dorrotor.MainActivity;
import com.dorrotor.PantallaFin;
import com.dorrotor.Partida;
import com.dorrotor.mini_games.topos.Topo;
import com.dorrotor.mini_games.topos.Topos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToposTest {

	@Test
	public void hittingEveryMoleWhileUpWins() {
		// Uses abrir rather than empezar, so the views can be checked before the intro ends.
		Topos juego = Partida.abrir(Topos.class).get();
		int actual = MainActivity.actual;
		ImageView[] vistas = ReflectionHelpers.getField(juego, "contenedorTopos");
		Topo[] topos = ReflectionHelpers.getField(juego, "topos");
		for (ImageView vista : vistas) {
			assertFalse(vista.isClickable());
		}
		Partida.esperar(Partida.INTRO);

		int[] golpes = new int[9];
		Intent siguiente = null;
		// Runs at most 40 steps of 250 ms each, which is 10 s.
		for (int paso = 0; paso < 40 && siguiente == null; paso++) {
			for (int i = 0; i < 9; i++) {
				// Hits only clickable views whose Topo is not isMuerto, so each mole is hit until
				// it dies and never after.
				if (vistas[i].isClickable() && !topos[i].isMuerto()) {
					vistas[i].performClick();
					golpes[i]++;
				}
			}
			siguiente = Partida.siguiente(juego);
			Partida.esperar(250);
		}
		for (int i = 0; i < 9; i++) {
			int tipo = ReflectionHelpers.getField(topos[i], "tipo");
			// Moles of tipo 2 or 3 took two hits each; every other mole took one.
			assertEquals(tipo == 2 || tipo == 3 ? 2 : 1, golpes[i]);
		}
		assertEquals(MainActivity.games[MainActivity.modo][actual].getName(), siguiente.getComponent().getClassName());
		assertEquals(actual + 1, MainActivity.actual);
	}

	@Test
	public void twelveSecondsOutLoses() {
		Topos juego = Partida.empezar(Topos.class);
		int actual = MainActivity.actual;
		Partida.esperar(10000);
		assertNull(Partida.siguiente(juego));
		Partida.esperar(2000);
		Intent fin = Partida.siguiente(juego);
		assertEquals(PantallaFin.class.getName(), fin.getComponent().getClassName());
		assertEquals("perder", fin.getStringExtra("tipo"));
		assertEquals(actual, fin.getIntExtra("n_juego", 0));
	}
}
