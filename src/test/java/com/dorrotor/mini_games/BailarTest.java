/*
 * Tests of the Bailar memory game. The game shows a sequence of seven moves, and the player
 * repeats it on three stickman buttons. mostrar waits 9000 ms past the intro for the showing to
 * end, checks the instruction text, and reads the private secuencia array. Each entry of secuencia
 * is an index into BOTONES.
 */
package com.dorrotor.mini_games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.dorrotor.MainActivity;
import com.dorrotor.Partida;
import com.dorrotor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BailarTest {

	/**
	 * The order of these ids is what turns each secuencia value into a button.
	 */
	private static final int[] BOTONES = {R.id.btn_stickman1, R.id.btn_stickman2, R.id.btn_stickman3};

	private static int[] mostrar(Bailar b) {
		Partida.esperar(9000);
		assertEquals("Repite la secuencia", ((TextView) b.findViewById(R.id.textoInstriccion)).getText().toString());
		return ReflectionHelpers.getField(b, "secuencia");
	}

	@Test
	public void repeatingTheSevenMovesWins() {
		Bailar b = Partida.empezar(Bailar.class);
		int n = MainActivity.actual;
		int[] secuencia = mostrar(b);
		for (int i = 0; i < 7; i++) {
			assertNull(Partida.siguiente(b));
			// Partida.tocar sends real down and up touches at the button's center.
			Partida.tocar(b, b.findViewById(BOTONES[secuencia[i]]));
		}
		// A quick second tap on the last move finds the buttons blocked
		Partida.tocar(b, b.findViewById(BOTONES[secuencia[6]]));
		// Only one next game was started despite the extra tap.
		Intent next = Partida.siguiente(b);
		assertEquals(n + 1, MainActivity.actual);
		assertEquals(MainActivity.games[MainActivity.modo][n].getName(), next.getComponent().getClassName());
	}

	@Test
	public void aWrongButtonLoses() {
		Bailar b = Partida.empezar(Bailar.class);
		int[] secuencia = mostrar(b);
		b.findViewById(BOTONES[secuencia[0]]).performClick();
		assertNull(Partida.siguiente(b));
		// Adding 1 modulo 3 always names a different button than the expected one; for example,
		// expected 2 gives button 0.
		b.findViewById(BOTONES[(secuencia[1] + 1) % 3]).performClick();
		Partida.assertPierde(b);
	}
}
