package com.dorrotor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Abre un minijuego como lo abre una partida: en su fila y posición de MainActivity.games.
 */
public final class Partida {

	/** Lo que tardan las imágenes de la intro (6 s) y la cuenta atrás 3, 2, 1, GO (5 s) */
	public static final long INTRO = 11100;

	private Partida() {
	}

	public static <T extends Activity> ActivityController<T> abrir(Class<T> juego) {
		for (int fila = 0; fila < MainActivity.games.length; fila++) {
			for (int i = 0; i < MainActivity.games[fila].length; i++) {
				if (MainActivity.games[fila][i] == juego) {
					MainActivity.modo = fila;
					MainActivity.actual = i + 1;
					return Robolectric.buildActivity(juego).setup();
				}
			}
		}
		throw new IllegalArgumentException(juego + " no está en ninguna fila");
	}

	/** Abre el juego y pasa la intro hasta comenzarDelTodo */
	public static <T extends Activity> T empezar(Class<T> juego) {
		T activity = abrir(juego).get();
		esperar(INTRO);
		return activity;
	}

	public static void esperar(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Un dedo toca la pantalla en (x, y): lo recibe la vista que esté encima, como en el móvil */
	public static void tocar(Activity activity, float x, float y) {
		View pantalla = activity.getWindow().getDecorView();
		pantalla.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		pantalla.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Un dedo toca el centro de la vista */
	public static void tocar(Activity activity, View vista) {
		int[] sitio = new int[2];
		vista.getLocationInWindow(sitio);
		tocar(activity, sitio[0] + vista.getWidth() / 2f, sitio[1] + vista.getHeight() / 2f);
	}

	public static Intent siguiente(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** El juego se ha perdido: abre la pantalla final con "perder" y el juego en que iba la partida */
	public static void assertPierde(Activity juego) {
		Intent fin = siguiente(juego);
		assertEquals(PantallaFin.class.getName(), fin.getComponent().getClassName());
		assertEquals("perder", fin.getStringExtra("tipo"));
		assertEquals(MainActivity.actual, fin.getIntExtra("n_juego", 0));
	}
}
