/*
 * Robolectric tests of the main menu. They cover the visit counter and the start of a run, the
 * tilt-driven background, the timing of the rating dialog, the exit button and the house ad. They
 * check state the activity keeps in the "dummy" and "lollipop" preference files and in
 * MainActivity's static fields, and they drive the screen through ActivityController lifecycle
 * steps. The static vista helper finds a view by its visible text and is also used by other test
 * classes.
 */
package com.dorrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The view of the open screen showing this text, as the user finds it */
	static View vista(Activity activity, String texto) {
		// findViewsWithText fills this list with every view under the decor view whose text
		// contains the given text. The first match is returned, and an empty list makes get(0)
		// throw, which fails the test.
		ArrayList<View> vistas = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(vistas, texto, View.FIND_VIEWS_WITH_TEXT);
		return vistas.get(0);
	}

	@Test
	public void menuOpensCountsTheVisitAndStartsARunOnce() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity menu = controller.get();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.fondoParallax).getVisibility());
		SharedPreferences dummy = menu.getSharedPreferences("dummy", Context.MODE_PRIVATE);
		// A single setup counts as one visit in "cnH".
		assertEquals(1, dummy.getInt("cnH", 0));
		// These cache flags are set beforehand so the test can see that starting a run clears
		// them.
		dummy.edit().putBoolean("cache", true).putBoolean("cache_", true).putBoolean("cache_2", true).commit();

		// The click handler is called directly with a null view. One start sets actual to 1 and
		// picks modo as a row of games. It then launches that row's first game and raises run
		// count "b" to 1.
		menu.iniciarJuego(null);
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(1, MainActivity.actual);
		assertTrue(MainActivity.modo >= 0 && MainActivity.modo < MainActivity.games.length);
		assertEquals(MainActivity.games[MainActivity.modo][0].getName(), started.getComponent().getClassName());
		assertEquals(1, menu.getSharedPreferences("lollipop", Context.MODE_PRIVATE).getInt("b", 0));
		// The reads default to true, so this passes only if each flag was actually stored as
		// false.
		assertFalse(dummy.getBoolean("cache", true) || dummy.getBoolean("cache_", true) || dummy.getBoolean("cache_2", true));

		// Further taps open nothing until the menu shows again
		menu.iniciarJuego(null);
		assertNull(shadowOf(menu).getNextStartedActivity());
		// Pausing and resuming re-arms the start, so the next call counts a second run.
		controller.pause().resume();
		menu.iniciarJuego(null);
		assertEquals(2, menu.getSharedPreferences("lollipop", Context.MODE_PRIVATE).getInt("b", 0));
	}

	@Test
	public void backgroundFollowsTiltWhileShownAndAdsShow() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before the activity is built, so the activity finds a sensor
		// to register on.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity menu = controller.get();
		View fondo = menu.findViewById(R.id.fondoParallax);

		// The resting reading comes first as a baseline. In this test, x 9.8 and y -9.8 then give
		// negative translations on both axes.
		inclinar(sm, 0f, 0f);
		inclinar(sm, 9.8f, -9.8f);
		assertTrue(fondo.getTranslationX() < 0);
		assertTrue(fondo.getTranslationY() < 0);
		// Paused, it stops listening; back in front, it follows again
		controller.pause();
		// The translation recorded while paused must stay exactly the same (delta 0) after another
		// reading.
		float x = fondo.getTranslationX();
		inclinar(sm, 0f, 0f);
		assertEquals(x, fondo.getTranslationX(), 0f);
		controller.resume();
		// After resuming, a fresh baseline is sent before the tilt, and a negative x moves the
		// background the other way.
		inclinar(sm, 0f, 0f);
		inclinar(sm, -9.8f, 0f);
		assertTrue(fondo.getTranslationX() > 0);

		assertEquals(View.VISIBLE, menu.findViewById(R.id.anuncioPropio).getVisibility());
		// A nonzero resource id shows the house ad's picture was set from a drawable resource.
		assertNotEquals(0, shadowOf(((ImageView) menu.findViewById(R.id.anuncioPropio)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.tappx).getVisibility());
		// Counts persist across instances: after destroying this menu, a new one raises "cnH" from
		// 1 to 2.
		controller.destroy();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(2, menu.getSharedPreferences("dummy", Context.MODE_PRIVATE).getInt("cnH", 0));
	}

	private static void inclinar(SensorManager sm, float x, float y) {
		Sensor acelerometro = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Every reading has z 9.8 and the same timestamp 1; only x and y vary.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acelerometro, new float[] {x, y, 9.8f}).setTimestamp(1).build());
	}

	@Test
	public void ratingPromptComesBackUntilAccepted() {
		SharedPreferences dummy = RuntimeEnvironment.getApplication().getSharedPreferences("dummy", Context.MODE_PRIVATE);
		// Starting from 3, the next setup is visit 4 and shows no dialog, and the one after is
		// visit 5 and shows it.
		dummy.edit().putInt("cnH", 3).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(pregunta.isShowing());
		// The neutral button closes the dialog without setting "puntuado" and without starting
		// anything. The looper is idled so the posted dismissal runs.
		pregunta.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(pregunta.isShowing());
		assertFalse(dummy.getBoolean("puntuado", false));
		assertNull(shadowOf(menu).getNextStartedActivity());

		// Visits 6 to 9 ask nothing; visit 10 asks again
		dummy.edit().putInt("cnH", 8).commit();
		// Stored 8 makes this visit 9. The latest dialog is still the old one, so no new dialog
		// was shown.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertSame(pregunta, ShadowAlertDialog.getLatestAlertDialog());
		menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		pregunta = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(pregunta.isShowing());
		// Accepting stores "puntuado" and opens the app's store page with ACTION_VIEW.
		pregunta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dummy.getBoolean("puntuado", false));
		Intent tienda = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tienda.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.dorrotor", tienda.getDataString());

		// Once rated, visit 20 asks nothing
		dummy.edit().putInt("cnH", 19).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertSame(pregunta, ShadowAlertDialog.getLatestAlertDialog());
		// The counter keeps counting after rating, going from 19 to 20.
		assertEquals(20, dummy.getInt("cnH", 0));
	}

	@Test
	public void salirClosesTheApp() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The button is found by its visible text and tapped like a user would.
		vista(menu, "Salir").performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void houseAdOpensTheStorePageOfItsPicture() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView anuncio = menu.findViewById(R.id.anuncioPropio);
		// this$0 is the enclosing instance of the ad's click listener; its anuncios and urls
		// arrays are read from it. binarySearch gives a usable index only if anuncios is sorted
		// ascending, and that index pairs the shown picture with its url.
		Object anunciar = ReflectionHelpers.getField(shadowOf(anuncio).getOnClickListener(), "this$0");
		int[] imagenes = ReflectionHelpers.getField(anunciar, "anuncios");
		String[] urls = ReflectionHelpers.getField(anunciar, "urls");
		int i = Arrays.binarySearch(imagenes, shadowOf(anuncio.getDrawable()).getCreatedFromResId());

		anuncio.performClick();
		Intent tienda = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tienda.getAction());
		// The store page opened must be the url at the same index as the picture on screen.
		assertEquals(urls[i], tienda.getDataString());
		assertTrue(tienda.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
	}
}
