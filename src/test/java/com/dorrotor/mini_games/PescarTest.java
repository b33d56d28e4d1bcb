/*
 * Checks the rod game by reading two private fields through reflection: canVibra, which gives the
 * shaking rod as 1 or 2, and vibra, an object that changes with each new shake. One test taps the
 * shaking rod once for every new shake until the next game opens. The other tests show that a late
 * tap, a tap with no fish, or a tap on the other rod each lose, and that pausing during a shake
 * opens nothing afterwards.
 */
package com.dorrotor.mini_games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.dorrotor.MainActivity;
import com.dorrotor.Partida;
import com.dorrotor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PescarTest {

	private static int canVibra(Pescar p) {
		// The field is looked up by name at run time, so renaming it in Pescar breaks this helper
		// only when the test runs.
		return ReflectionHelpers.getField(p, "canVibra");
	}

	private static ImageView cana(Pescar p, int n) {
		// Any value other than 1 maps to can_2.
		return p.findViewById(n == 1 ? R.id.can_1 : R.id.can_2);
	}

	@Test
	public void landingEveryFishPassesAt28s() {
		Pescar p = Partida.empezar(Pescar.class);
		int n = MainActivity.actual;
		Object ronda = null;
		int peces = 0;
		Intent next = null;
		// Polls in steps of 100 ms for at most 300 steps, which is 30 s, and stops as soon as a
		// screen opens.
		for (int i = 0; i < 300 && next == null; i++) {
			Partida.esperar(100);
			Object vibra = ReflectionHelpers.getField(p, "vibra");
			// This compares identity: a new vibra object marks a new shake, so each shake is
			// tapped only once.
			if (vibra != ronda) {
				ronda = vibra;
				ImageView cana = cana(p, canVibra(p));
				cana.performClick();
				// After the tap, the rod no longer shows its idle image, pescar_can_1 or
				// pescar_can_2.
				assertNotEquals(canVibra(p) == 1 ? R.drawable.pescar_can_1 : R.drawable.pescar_can_2,
						shadowOf(cana.getDrawable()).getCreatedFromResId());
				peces++;
			}
			next = Partida.siguiente(p);
		}
		// At least 10 fish are landed before the next game opens.
		assertTrue(peces >= 10);
		assertEquals(n + 1, MainActivity.actual);
		assertEquals(MainActivity.games[MainActivity.modo][n].getName(), next.getComponent().getClassName());
	}

	@Test
	public void threeSecondsLateLoses() {
		Pescar p = Partida.empezar(Pescar.class);
		Partida.esperar(3600);
		// A rod is shaking by 3.6 s, nothing has opened yet, and the loss has fired 600 ms later.
		assertTrue(canVibra(p) > 0);
		assertNull(Partida.siguiente(p));
		Partida.esperar(600);
		Partida.assertPierde(p);
	}

	@Test
	public void aTapBeforeTheNextShakeFindsNoFishAndLoses() {
		Pescar p = Partida.empezar(Pescar.class);
		Partida.esperar(1500);
		ImageView cana = cana(p, canVibra(p));
		// The first tap lands the current fish. The second tap, 1.5 s later and before any new
		// shake, finds nothing and loses.
		Partida.tocar(p, cana);
		Partida.esperar(1500);
		assertNull(Partida.siguiente(p));
		Partida.tocar(p, cana);
		Partida.assertPierde(p);
	}

	@Test
	public void leavingWhileARodShakesOpensNothingLater() {
		ActivityController<Pescar> juego = Partida.abrir(Pescar.class);
		Partida.esperar(Partida.INTRO + 1500);
		assertTrue(canVibra(juego.get()) > 0);
		// Pausing during a shake must keep the timeout from opening any screen, and this is
		// checked 4 s later.
		juego.pause();
		Partida.esperar(4000);
		assertNull(Partida.siguiente(juego.get()));
	}

	@Test
	public void theOtherRodLoses() {
		Pescar p = Partida.empezar(Pescar.class);
		Partida.esperar(1500);
		// 3 - canVibra swaps the rods: 1 becomes 2 and 2 becomes 1.
		cana(p, 3 - canVibra(p)).performClick();
		Partida.assertPierde(p);
	}
}
