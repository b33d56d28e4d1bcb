/*
 * Tests of the plantilla activity's intro timing. Time is advanced by moving the main looper clock
 * with Partida.esperar. The intro shows a cover layer with pictures, then a countdown number, and
 * then hides both. The second test checks that pausing during the intro keeps any of its steps
 * from firing.
 */
package com.dorrotor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlantillaTest {

	@Test
	public void introPicturesThenCountdownThenItHides() {
		plantilla pantalla = Robolectric.buildActivity(plantilla.class).setup().get();
		TextView numero = pantalla.findViewById(R.id.pretimerNumber);
		ImageView imagen = pantalla.findViewById(R.id.imagenPre);
		View capa = pantalla.findViewById(R.id.capaPreImagen);
		assertEquals(View.VISIBLE, capa.getVisibility());
		assertEquals(View.GONE, numero.getVisibility());
		// At 500 ms the picture is tocar2, at 1500 ms it is tocar1, and at 5500 ms the layer is
		// still up.
		Partida.esperar(500);
		assertEquals(R.drawable.tocar2, shadowOf(imagen.getDrawable()).getCreatedFromResId());
		Partida.esperar(1000);
		assertEquals(R.drawable.tocar1, shadowOf(imagen.getDrawable()).getCreatedFromResId());
		Partida.esperar(4000);
		assertEquals(View.VISIBLE, capa.getVisibility());

		Partida.esperar(1000);
		// At 6500 ms the layer is gone and the countdown number shows.
		assertEquals(View.GONE, capa.getVisibility());
		assertEquals(View.VISIBLE, numero.getVisibility());
		// The label changes every second: "3" at 6500, "2" at 7500, "1" at 8500, then "GO" at 9500
		// and again at 10500. By 11500 ms the number is gone.
		for (String esperado : new String[] {"3", "2", "1", "GO", "GO"}) {
			assertEquals(esperado, numero.getText().toString());
			Partida.esperar(1000);
		}
		assertEquals(View.GONE, numero.getVisibility());
	}

	@Test
	public void leavingDuringTheIntroStopsItsTimers() {
		ActivityController<plantilla> pantalla = Robolectric.buildActivity(plantilla.class).setup();
		View capa = pantalla.get().findViewById(R.id.capaPreImagen);
		// The pause comes before any intro step. After 12000 ms the layer is still visible, so no
		// scheduled step ran.
		pantalla.pause();
		Partida.esperar(12000);
		assertEquals(View.VISIBLE, capa.getVisibility());
	}
}
