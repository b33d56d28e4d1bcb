package com.dorrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void menuOpensCountsTheVisitAndStartsARunOnce() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity menu = controller.get();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.fondoParallax).getVisibility());
		SharedPreferences dummy = menu.getSharedPreferences("dummy", Context.MODE_PRIVATE);
		assertEquals(1, dummy.getInt("cnH", 0));
		dummy.edit().putBoolean("cache", true).putBoolean("cache_", true).putBoolean("cache_2", true).commit();

		menu.iniciarJuego(null);
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(1, MainActivity.actual);
		assertTrue(MainActivity.modo >= 0 && MainActivity.modo < MainActivity.games.length);
		assertEquals(MainActivity.games[MainActivity.modo][0].getName(), started.getComponent().getClassName());
		assertEquals(1, menu.getSharedPreferences("lollipop", Context.MODE_PRIVATE).getInt("b", 0));
		assertFalse(dummy.getBoolean("cache", true) || dummy.getBoolean("cache_", true) || dummy.getBoolean("cache_2", true));

		// Further taps open nothing until the menu shows again
		menu.iniciarJuego(null);
		assertNull(shadowOf(menu).getNextStartedActivity());
		controller.pause().resume();
		menu.iniciarJuego(null);
		assertEquals(2, menu.getSharedPreferences("lollipop", Context.MODE_PRIVATE).getInt("b", 0));
	}
}
