package com.dorrotor.mini_games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.dorrotor.Partida;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SoplarTest {

	private static final String[] MIC = {Manifest.permission.RECORD_AUDIO};

	@Before
	public void microphone() {
		// Reads alternate between the threshold (not a blow) and a loud negative sample
		final int[] lecturas = {0};
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] datos, int desde, int cuantos, boolean bloquea) {
				if (lecturas[0] > 20) {
					throw new AssertionError("no blow detected");
				}
				Arrays.fill(datos, desde, desde + cuantos, (short) (lecturas[0]++ % 2 == 0 ? 27000 : -27001));
				return cuantos;
			}
		});
	}

	@Test
	public void grantedAfterAskingItShowsEachBlow() {
		Soplar soplar = Robolectric.buildActivity(Soplar.class).setup().get();
		ShadowActivity.PermissionsRequest pedido = shadowOf(soplar).getLastRequestedPermission();
		assertEquals(235, pedido.requestCode);
		assertEquals(Arrays.asList(MIC), Arrays.asList(pedido.requestedPermissions));

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MIC);
		soplar.onRequestPermissionsResult(235, MIC, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals("Aceptas", ShadowToast.getTextOfLatestToast());
		Partida.esperar(1000);
		assertEquals("valor: 27001", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
		Partida.esperar(1000);
		assertEquals(3, ShadowToast.shownToastCount());
	}

	@Test
	public void alreadyGrantedItListensWithoutAsking() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MIC);
		Soplar soplar = Robolectric.buildActivity(Soplar.class).setup().get();
		assertNull(shadowOf(soplar).getLastRequestedPermission());
		Partida.esperar(1000);
		assertEquals("valor: 27001", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedOrInterruptedItCancelsAndDoesNotListen() {
		Soplar soplar = Robolectric.buildActivity(Soplar.class).setup().get();
		soplar.onRequestPermissionsResult(235, MIC, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals("Cancelas", ShadowToast.getTextOfLatestToast());
		soplar.onRequestPermissionsResult(235, new String[0], new int[0]);
		Partida.esperar(2000);
		assertEquals("Cancelas", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
