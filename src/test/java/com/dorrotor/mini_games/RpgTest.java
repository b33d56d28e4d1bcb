/*
 * Checks the turn-based fight. The private field tipoFisico decides which of R.id.textoFisico and
 * R.id.textoMagico is the right answer to the coming attack, and the bars R.id.rpgEnemigoVida and
 * R.id.rpgJugadorVida show the effect. Right answers lower the enemy's bar by 20 each and lead to
 * the next game. Wrong answers lower the player's bar until PantallaFin opens with tipo perder.
 */
package com.dorrotor.mini_games;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.dorrotor.MainActivity;
import com.dorrotor.PantallaFin;
import com.dorrotor.Partida;
import com.dorrotor.R;
import com.dorrotor.mini_games.rpg.Rpg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RpgTest {

	private static View respuesta(Rpg rpg, boolean acertar) {
		boolean fisico = ReflectionHelpers.getField(rpg, "tipoFisico");
		// fisico == acertar picks textoFisico in two cases: a physical attack when a right answer
		// is wanted, or a magic attack when a wrong answer is wanted. Every other case picks
		// textoMagico.
		return rpg.findViewById(fisico == acertar ? R.id.textoFisico : R.id.textoMagico);
	}

	@Test
	public void answeringEachAttackWithItsTypeWins() {
		Rpg rpg = Partida.empezar(Rpg.class);
		int actual = MainActivity.actual;
		ProgressBar enemigo = rpg.findViewById(R.id.rpgEnemigoVida);
		ProgressBar jugador = rpg.findViewById(R.id.rpgJugadorVida);
		// The player's bar starts at 90.
		assertEquals(90, jugador.getProgress());
		// Input stays off until the enemy's 500 ms animation ends
		respuesta(rpg, true).performClick();
		// The early tap did nothing, and the enemy is still at 100.
		assertEquals(100, enemigo.getProgress());

		for (int golpe = 1; golpe <= 5; golpe++) {
			// The first wait is 500 ms, to the end of the animation; later waits are 1.6 s, one
			// turn each.
			Partida.esperar(golpe == 1 ? 500 : 1600);
			View boton = respuesta(rpg, true);
			boton.performClick();
			// The second click in a turn is not counted. After hit k the enemy is at 100 - 20k,
			// for example 60 after the second hit.
			boton.performClick();
			assertEquals(100 - 20 * golpe, enemigo.getProgress());
		}
		// The player's bar drops from 90 to 50 during the fight even though every answer was
		// right.
		assertEquals(50, jugador.getProgress());
		Intent siguiente = Partida.siguiente(rpg);
		assertEquals(MainActivity.games[MainActivity.modo][actual].getName(), siguiente.getComponent().getClassName());
		assertEquals(actual + 1, MainActivity.actual);
	}

	@Test
	public void answeringWithTheOtherTypeLoses() {
		Rpg rpg = Partida.empezar(Rpg.class);
		int actual = MainActivity.actual;
		ProgressBar jugador = rpg.findViewById(R.id.rpgJugadorVida);
		Partida.esperar(500);
		respuesta(rpg, false).performClick();
		// One wrong answer takes the player from 90 to 85.
		assertEquals(85, jugador.getProgress());

		Intent fin = null;
		// Plays up to 8 more wrong turns, 1.6 s apart, and stops when a screen opens.
		for (int turno = 0; turno < 8 && fin == null; turno++) {
			Partida.esperar(1600);
			respuesta(rpg, false).performClick();
			fin = Partida.siguiente(rpg);
		}
		assertEquals(PantallaFin.class.getName(), fin.getComponent().getClassName());
		assertEquals("perder", fin.getStringExtra("tipo"));
		assertEquals(actual, fin.getIntExtra("n_juego", 0));
		// Wrong answers never change the enemy's bar.
		assertEquals(100, ((ProgressBar) rpg.findViewById(R.id.rpgEnemigoVida)).getProgress());
	}
}
