/*
 * Checks the microphone game using Robolectric's ShadowAudioRecord, which supplies the samples for
 * every read the game makes. If RECORD_AUDIO is not granted, the game requests it with code 235
 * and then shows Aceptas or Cancelas depending on the answer. Once the permission is held, reads
 * happen off the main thread, and each detected blow posts a toast of the form valor: N. A quiet
 * source must produce no toast, the main thread must never read, and finishing the activity stops
 * the reads.
 */
package com.dorrotor.mini_games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dorrotor.Partida;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SoplarTest {

	/**
	 * The same array is used to grant the permission and as the expected request.
	 */
	private static final String[] MIC = {Manifest.permission.RECORD_AUDIO};

	@Before
	public void microphone() {
		// Reads alternate between the threshold (not a blow) and a loud negative sample
		final int[] lecturas = {0};
		// Each read fills the requested range with a single value. After 21 reads the source
		// fails, so a game that never reports a blow fails the test instead of running forever.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] datos, int desde, int cuantos, boolean bloquea) {
				if (lecturas[0] > 20) {
					throw new AssertionError("no blow detected");
				}
				// Even reads give 27000 and odd reads give -27001. The blow is reported as valor:
				// 27001, so it comes from the negative sample, and its size is what counts, not
				// its sign.
				Arrays.fill(datos, desde, desde + cuantos, (short) (lecturas[0]++ % 2 == 0 ? 27000 : -27001));
				return cuantos;
			}
		});
	}

	// The one-second wait, then the listening thread's toast number n on the main thread
	private static void oir(int n) throws InterruptedException {
		Partida.esperar(1000);
		// Then runs up to 200 rounds of 10 ms each, about 2 s, letting the main looper run what
		// the thread posted until the n-th toast appears.
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() < n; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void grantedAfterAskingItShowsEachBlow() throws InterruptedException {
		Soplar soplar = Robolectric.buildActivity(Soplar.class).setup().get();
		ShadowActivity.PermissionsRequest pedido = shadowOf(soplar).getLastRequestedPermission();
		// The permission is not held at the start, so setup requests it with code 235.
		assertEquals(235, pedido.requestCode);
		assertEquals(Arrays.asList(MIC), Arrays.asList(pedido.requestedPermissions));

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MIC);
		// The grant is made before the callback so that the permission state agrees with the
		// granted result.
		soplar.onRequestPermissionsResult(235, MIC, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals("Aceptas", ShadowToast.getTextOfLatestToast());
		oir(2);
		// The first toast was Aceptas, and the second is the first blow.
		assertEquals("valor: 27001", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
		// Listening continues after a blow, so a third toast follows.
		oir(3);
		assertEquals(3, ShadowToast.shownToastCount());
	}

	@Test
	public void alreadyGrantedItListensWithoutAsking() throws InterruptedException {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MIC);
		Soplar soplar = Robolectric.buildActivity(Soplar.class).setup().get();
		// The permission is already held, so nothing is requested and the first toast is the blow
		// itself.
		assertNull(shadowOf(soplar).getLastRequestedPermission());
		oir(1);
		assertEquals("valor: 27001", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aQuietRoomLeavesTheScreenFreeAndLeavingStopsListening() throws InterruptedException {
		final AtomicInteger lecturas = new AtomicInteger();
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] datos, int desde, int cuantos, boolean bloquea) {
				// Fails if a read ever happens on the main thread, so reads must stay on the
				// listening thread.
				if (Looper.myLooper() == Looper.getMainLooper()) {
					throw new AssertionError("the screen waits for a blow");
				}
				lecturas.incrementAndGet();
				// 100 is far below the 27000 threshold, so no blow is detected and no toast
				// appears.
				Arrays.fill(datos, desde, desde + cuantos, (short) 100);
				return cuantos;
			}
		});
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MIC);
		ActivityController<Soplar> soplar = Robolectric.buildActivity(Soplar.class).setup();
		Partida.esperar(1000);
		// These are real sleeps, because the listening thread runs outside the looper.
		Thread.sleep(200);
		assertTrue(lecturas.get() > 0);
		soplar.get().finish();
		// Allows 100 ms after finish, after which the read count must stay the same for another
		// 200 ms.
		Thread.sleep(100);
		int hechas = lecturas.get();
		Thread.sleep(200);
		assertEquals(hechas, lecturas.get());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void refusedOrInterruptedItCancelsAndDoesNotListen() {
		Soplar soplar = Robolectric.buildActivity(Soplar.class).setup().get();
		// A denied result shows Cancelas.
		soplar.onRequestPermissionsResult(235, MIC, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals("Cancelas", ShadowToast.getTextOfLatestToast());
		// Empty arrays, as when the request is interrupted, also cancel. This gives a second
		// Cancelas, and no listening happens 2 s later.
		soplar.onRequestPermissionsResult(235, new String[0], new int[0]);
		Partida.esperar(2000);
		assertEquals("Cancelas", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
