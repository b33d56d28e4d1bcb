/*
 * Checks a game played by tapping R.id.hielo. After 80 taps the image comes from hielo7 but the
 * game goes on, and the 81st tap wins and moves MainActivity.actual forward by one. If the view is
 * left alone, the game is lost by 11 s.
 */
package com.dorrotor.mini_games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.dorrotor.MainActivity;
import com.dorrotor.Partida;
import com.dorrotor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HieloTest {

	@Test
	public void eightyTapsBreakTheIceAndTheNextWins() {
		Hielo h = Partida.empezar(Hielo.class);
		int n = MainActivity.actual;
		ImageView hielo = h.findViewById(R.id.hielo);
		for (int i = 0; i < 80; i++) {
			hielo.performClick();
		}
		// The last image is showing after 80 taps, yet nothing opens until one more tap.
		assertEquals(R.drawable.hielo7, shadowOf(hielo.getDrawable()).getCreatedFromResId());
		assertNull(Partida.siguiente(h));
		hielo.performClick();
		Intent next = Partida.siguiente(h);
		assertEquals(n + 1, MainActivity.actual);
		assertEquals(MainActivity.games[MainActivity.modo][n].getName(), next.getComponent().getClassName());
	}

	@Test
	public void timeOutLoses() {
		Hielo h = Partida.empezar(Hielo.class);
		// Nothing has opened at 9.5 s, and the loss has fired by 11 s.
		Partida.esperar(9500);
		assertNull(Partida.siguiente(h));
		Partida.esperar(1500);
		Partida.assertPierde(h);
	}
}
