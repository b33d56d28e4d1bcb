/*
 * Tests of the Clavos nail game, opened at the head of row 0 so it runs as game 1. In the first
 * test, clavo1 steps through pictures clavos_clavo_1 to clavos_clavo_3 and takes a fourth hit. The
 * other three nails then take three clicks each, and the next game opens only after the last
 * click. The second test checks that hits made during the intro leave a nail at clavos_clavo_0 and
 * that waiting out the time loses.
 */
package com.dorrotor.mini_games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.dorrotor.MainActivity;
import com.dorrotor.PantallaFin;
import com.dorrotor.Partida;
import com.dorrotor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClavosTest {

	private static final int[] IDS = {R.id.clavo1, R.id.clavo2, R.id.clavo3, R.id.clavo4};

	/**
	 * Returns the resource id of the drawable now on the given nail.
	 */
	private static int imagen(Clavos juego, int id) {
		return shadowOf(((ImageView) juego.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void drivingAllNailsInOpensTheNextGame() {
		Clavos juego = Partida.empezar(Clavos.class);
		int[] fotos = {R.drawable.clavos_clavo_1, R.drawable.clavos_clavo_2, R.drawable.clavos_clavo_3};
		for (int i = 0; i < 3; i++) {
			juego.clavar(juego.findViewById(R.id.clavo1));
			assertEquals(fotos[i], imagen(juego, R.id.clavo1));
		}
		juego.clavar(juego.findViewById(R.id.clavo1));
		for (int id : new int[]{R.id.clavo2, R.id.clavo3, R.id.clavo4}) {
			for (int i = 0; i < 3; i++) {
				assertNull(Partida.siguiente(juego));
				juego.findViewById(id).performClick();
			}
		}
		Intent siguiente = Partida.siguiente(juego);
		// The next game is row 0's second entry, and actual becomes 2.
		assertEquals(MainActivity.games[0][1].getName(), siguiente.getComponent().getClassName());
		assertEquals(2, MainActivity.actual);
	}

	@Test
	public void tapsBeforeTheStartCountForNothingAndTimeOutLoses() {
		// abrir does not wait out the intro, so these hits land before the game has started.
		Clavos juego = Partida.abrir(Clavos.class).get();
		for (int i = 0; i < 3; i++) {
			juego.clavar(juego.findViewById(R.id.clavo1));
		}
		Partida.esperar(Partida.INTRO);
		assertEquals(R.drawable.clavos_clavo_0, imagen(juego, R.id.clavo1));
		// A single hit on each nail is not enough to finish.
		for (int id : IDS) {
			juego.clavar(juego.findViewById(id));
		}
		// At 7500 ms after the intro there is no end yet; by 10000 ms the loss screen is started.
		Partida.esperar(7500);
		assertNull(Partida.siguiente(juego));
		Partida.esperar(2500);
		Intent fin = Partida.siguiente(juego);
		assertEquals(PantallaFin.class.getName(), fin.getComponent().getClassName());
		assertEquals("perder", fin.getStringExtra("tipo"));
		assertEquals(1, fin.getIntExtra("n_juego", 0));
	}
}
