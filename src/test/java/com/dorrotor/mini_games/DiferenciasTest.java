/*
 * Checks a game with three tiles, each tagged under R.id.solucion. Tapping the tile tagged 1 wins,
 * tapping the tile tagged 0 loses, and letting the time run out loses. Each test starts the game
 * with Partida.empezar and reads the result from the intent that Partida.siguiente returns.
 */
package com.dorrotor.mini_games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorrotor.MainActivity;
import com.dorrotor.Partida;
import com.dorrotor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiferenciasTest {

	/**
	 * Looks through the three tiles for the one whose tag under R.id.solucion equals the given
	 * value. The cast assumes every tile holds an Integer tag, and the test fails if no tile
	 * matches.
	 */
	private static View cuadro(Activity a, int solucion) {
		for (int id : new int[] {R.id.cuadro1, R.id.cuadro2, R.id.cuadro3}) {
			View v = a.findViewById(id);
			if ((Integer) v.getTag(R.id.solucion) == solucion) {
				return v;
			}
		}
		throw new AssertionError("no tile with solucion " + solucion);
	}

	@Test
	public void tappingTheAlteredTileWins() {
		Diferencias d = Partida.empezar(Diferencias.class);
		// The index is read before the tap, so the win can be checked as a step of exactly one.
		int n = MainActivity.actual;
		cuadro(d, 1).performClick();
		Intent next = Partida.siguiente(d);
		assertEquals(n + 1, MainActivity.actual);
		// The screen that opens is the entry at the old index n, not at n + 1.
		assertEquals(MainActivity.games[MainActivity.modo][n].getName(), next.getComponent().getClassName());
	}

	@Test
	public void tappingAnotherTileLoses() {
		Diferencias d = Partida.empezar(Diferencias.class);
		cuadro(d, 0).performClick();
		Partida.assertPierde(d);
	}

	@Test
	public void timeOutLoses() {
		Diferencias d = Partida.empezar(Diferencias.class);
		// Nothing has opened at 6.5 s, and the loss has fired by 8 s, so the time limit falls
		// between those two points.
		Partida.esperar(6500);
		assertNull(Partida.siguiente(d));
		Partida.esperar(1500);
		Partida.assertPierde(d);
	}
}
