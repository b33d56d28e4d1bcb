/*
 * Tests of the end screen PantallaFin, built from an intent with "tipo" ("perder" or "ganar") and
 * "n_juego". They check the heading text and the phrase text. They also check the value stored
 * under "a" in the "lollipop" preferences: on a loss it is the game before n_juego, on a win it is
 * n_juego itself.
 */
package com.dorrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PantallaFinTest {

	private static PantallaFin fin(String tipo, int juego) {
		// Both extras are put on a bare intent; the fin helper sets up and returns the resulting
		// activity.
		Intent intent = new Intent().putExtra("tipo", tipo).putExtra("n_juego", juego);
		return Robolectric.buildActivity(PantallaFin.class, intent).setup().get();
	}

	private static String texto(PantallaFin fin, int id) {
		return ((TextView) fin.findViewById(id)).getText().toString();
	}

	@Test
	public void lossShowsAPhraseStoresTheGameBeforeAndReturnsToTheMenu() {
		PantallaFin fin = fin("perder", 4);
		assertEquals("Has perdido", texto(fin, R.id.texto));
		// The private frases array is read by reflection; the phrase shown must be one of its
		// entries.
		String[] frases = ReflectionHelpers.getField(fin, "frases");
		assertTrue(Arrays.asList(frases).contains(texto(fin, R.id.frases)));
		// A loss in game 4 stores 3.
		assertEquals(3, fin.getSharedPreferences("lollipop", Context.MODE_PRIVATE).getInt("a", -1));

		((ViewGroup) fin.findViewById(R.id.texto).getParent()).getChildAt(2).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(fin).getNextStartedActivity().getComponent().getClassName());
		assertTrue(fin.isFinishing());
	}

	@Test
	public void winStoresTheGameReached() {
		PantallaFin fin = fin("ganar", 15);
		assertEquals("Has ganado", texto(fin, R.id.texto));
		// A win shows this fixed phrase instead of one from frases.
		assertEquals("Estoy impresionado", texto(fin, R.id.frases));
		// A win in game 15 stores 15.
		assertEquals(15, fin.getSharedPreferences("lollipop", Context.MODE_PRIVATE).getInt("a", -1));
	}
}
