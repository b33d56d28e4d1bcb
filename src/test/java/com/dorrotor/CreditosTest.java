/*
 * Robolectric tests of the credits screen. It is reached by repeated taps on the menu title, and
 * it plays a sound and animates its text until the user leaves. The first test follows the intent
 * the menu sends into Creditos and then leaves while the sound is still playing. The second leaves
 * after the sound has already run out. Both register media info for the finish sound before
 * building Creditos, because the shadow player has no duration for a source without it.
 */
package com.dorrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dorrotor.utils.Sound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CreditosTest {

	@Test
	public void fifthSecretTapOpensCreditsThatPlayAndCloseOnLeaving() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		View titulo = MainActivityTest.vista(menu, "Dorrotor");
		// Four taps open nothing, the fifth starts Creditos, and a sixth tap right after starts
		// nothing more.
		for (int i = 0; i < 4; i++) {
			titulo.performClick();
		}
		assertNull(shadowOf(menu).getNextStartedActivity());
		titulo.performClick();
		Intent pedido = shadowOf(menu).getNextStartedActivity();
		assertEquals(Creditos.class.getName(), pedido.getComponent().getClassName());
		titulo.performClick();
		assertNull(shadowOf(menu).getNextStartedActivity());

		// A 60000 ms duration and zero preparation delay keep the sound playing through every
		// assertion below. The key uses the android.resource URI form that the shadow derives from
		// the raw resource id.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.dorrotor/" + R.raw.finish),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		ActivityController<Creditos> controller = Robolectric.buildActivity(Creditos.class, pedido).setup();
		Creditos creditos = controller.get();
		// The player is read from Sound's static accessor, so its state can be checked after the
		// activity lets it go.
		MediaPlayer sonido = Sound.get_mireproductor();
		assertTrue(sonido.isPlaying());
		assertEquals(R.raw.finish, shadowOf(sonido).getSourceResId());
		TextView texto = creditos.findViewById(R.id.creditos);
		assertTrue(texto.getText().toString().startsWith("Creditos:"));
		Animation animacion = texto.getAnimation();
		assertEquals(3000, animacion.getDuration());

		// Pausing is enough to leave. The player reaches END (released), Sound drops its reference
		// and the activity finishes itself.
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sonido).getState());
		assertNull(Sound.get_mireproductor());
		assertTrue(creditos.isFinishing());
	}

	@Test
	public void leavingAfterTheSoundEndedStillCloses() {
		// A 300 ms duration means the 1000 ms of looper time below lets the sound finish before
		// the pause.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.dorrotor/" + R.raw.finish),
				new ShadowMediaPlayer.MediaInfo(300, 0));
		ActivityController<Creditos> controller = Robolectric.buildActivity(Creditos.class).setup();
		Partida.esperar(1000);
		assertFalse(Sound.get_mireproductor().isPlaying());
		controller.pause();
		assertTrue(controller.get().isFinishing());
	}
}
