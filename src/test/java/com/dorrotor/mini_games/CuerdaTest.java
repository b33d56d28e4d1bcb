/*
 * Tests of the Cuerda tug of war, whose progress bar cuerdaMarca starts at 10. The rival lowers it
 * over time and each pull raises it by one. Reaching the top opens Bailar as game 12, while
 * reaching 0 or running out of time loses as game 11.
 */
package com.dorrotor.mini_games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ProgressBar;

import com.dorrotor.MainActivity;
import com.dorrotor.PantallaFin;
import com.dorrotor.Partida;
import com.dorrotor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CuerdaTest {

	/**
	 * A local check with a fixed n_juego of 11, since Cuerda opens at position 11 of its row.
	 */
	private static void assertPierde(Cuerda juego) {
		Intent fin = Partida.siguiente(juego);
		assertEquals(PantallaFin.class.getName(), fin.getComponent().getClassName());
		assertEquals("perder", fin.getStringExtra("tipo"));
		assertEquals(11, fin.getIntExtra("n_juego", 0));
	}

	@Test
	public void pullingTheMarkToThePlayerWins() {
		Cuerda juego = Partida.empezar(Cuerda.class);
		ProgressBar marca = juego.findViewById(R.id.cuerdaMarca);
		assertEquals(10, marca.getProgress());
		// After 500 ms the rival has pulled once, from 10 to 9.
		Partida.esperar(500);
		assertEquals(9, marca.getProgress());
		for (int i = 0; i < 10; i++) {
			juego.findViewById(R.id.cuerda).performClick();
		}
		// Ten clicks with no waiting raise it from 9 to 19.
		assertEquals(19, marca.getProgress());
		assertNull(Partida.siguiente(juego));
		// tirar is the click handler called directly, and this pull takes the mark from 19 to the
		// top.
		juego.tirar(juego.findViewById(R.id.cuerda));
		Intent siguiente = Partida.siguiente(juego);
		assertEquals(Bailar.class.getName(), siguiente.getComponent().getClassName());
		assertEquals(12, MainActivity.actual);
	}

	@Test
	public void theRivalReachingZeroLoses() {
		Cuerda juego = Partida.empezar(Cuerda.class);
		ProgressBar marca = juego.findViewById(R.id.cuerdaMarca);
		Partida.esperar(3000);
		// After 3000 ms the rival has lowered it without reaching 0; by 5000 ms it is at 0.
		assertTrue(marca.getProgress() > 0 && marca.getProgress() < 10);
		assertNull(Partida.siguiente(juego));
		Partida.esperar(2000);
		assertEquals(0, marca.getProgress());
		assertPierde(juego);
	}

	@Test
	public void timeOutLosesAndStopsThePulling() {
		Cuerda juego = Partida.empezar(Cuerda.class);
		ProgressBar marca = juego.findViewById(R.id.cuerdaMarca);
		// Twenty pulls spaced 400 ms apart cover 8000 ms. Pulls and rival roughly cancel out, so
		// neither end of the bar is reached before time runs out.
		for (int i = 0; i < 20; i++) {
			Partida.esperar(400);
			juego.tirar(juego.findViewById(R.id.cuerda));
		}
		assertNull(Partida.siguiente(juego));
		Partida.esperar(2000);
		assertPierde(juego);
		int donde = marca.getProgress();
		assertTrue(donde > 0 && donde < 20);
		// After the loss neither a pull nor another second of the rival moves the mark.
		juego.tirar(juego.findViewById(R.id.cuerda));
		Partida.esperar(1000);
		assertEquals(donde, marca.getProgress());
	}
}
