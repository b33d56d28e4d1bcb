/*
 * Robolectric test of the options screen reached from the menu's "Opciones" button. It checks the
 * build version text, the house ad, a visible banner ad with tappx hidden, and that its credits
 * control starts Creditos.
 */
package com.dorrotor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpcionesTest {

	@Test
	public void optionsShowTheVersionAdsAndOpenCredits() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The button is found by its visible text through MainActivityTest.vista.
		MainActivityTest.vista(menu, "Opciones").performClick();
		Intent pedido = shadowOf(menu).getNextStartedActivity();
		assertEquals(Opciones.class.getName(), pedido.getComponent().getClassName());

		// The options activity is built from the exact intent the menu sent.
		Opciones opciones = Robolectric.buildActivity(Opciones.class, pedido).setup().get();
		assertEquals("Versión de juego: 1.0", ((TextView) opciones.findViewById(R.id.compilacion)).getText().toString());
		assertEquals(View.VISIBLE, opciones.findViewById(R.id.anuncioPropio).getVisibility());
		AdView banner = opciones.findViewById(R.id.adView);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Here tappx is GONE, while the menu test expects it VISIBLE.
		assertEquals(View.GONE, opciones.findViewById(R.id.tappx).getVisibility());

		// In this layout R.id.creditos is a tappable control, and tapping it starts Creditos.
		opciones.findViewById(R.id.creditos).performClick();
		assertEquals(Creditos.class.getName(), shadowOf(opciones).getNextStartedActivity().getComponent().getClassName());
	}
}
