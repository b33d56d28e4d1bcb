package com.dorrotor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrotor.MainActivity;
import com.dorrotor.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private static void conSesion(Activity menu, String nombre, String correo) {
		assertEquals(nombre == null ? View.GONE : View.VISIBLE, menu.findViewById(R.id.llProfile).getVisibility());
		assertEquals(nombre == null ? View.GONE : View.VISIBLE, menu.findViewById(R.id.btn_sign_out).getVisibility());
		assertEquals(nombre == null ? View.GONE : View.VISIBLE, menu.findViewById(R.id.btn_leaderboard).getVisibility());
		assertEquals(nombre == null ? View.VISIBLE : View.GONE, menu.findViewById(R.id.btn_sign_in).getVisibility());
		assertEquals(nombre == null ? "" : nombre, ((TextView) menu.findViewById(R.id.txtName)).getText().toString());
		assertEquals(correo == null ? "" : correo, ((TextView) menu.findViewById(R.id.txtEmail)).getText().toString());
	}

	private static Intent pedirSesion(Activity menu) {
		menu.findViewById(R.id.btn_sign_in).performClick();
		Intent pedido = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(SignInHubActivity.class.getName(), pedido.getComponent().getClassName());
		return pedido;
	}

	@Test
	public void signingInShowsTheAccountAndSigningOutHidesIt() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		conSesion(menu, null, null);

		Uri foto = Uri.parse("android.resource://com.dorrotor/" + R.drawable.add_1);
		GoogleSignInAccount cuenta = GoogleSignInAccount.createForTest("Ana", "ana@example.com", foto);
		shadowOf(menu).receiveResult(pedirSesion(menu), Activity.RESULT_OK, GoogleSignIn.signInResultForTest(menu, cuenta));
		conSesion(menu, "Ana", "ana@example.com");
		ImageView perfil = menu.findViewById(R.id.imgProfilePic);
		assertEquals(R.drawable.add_1, shadowOf(perfil.getDrawable()).getCreatedFromResId());

		menu.findViewById(R.id.btn_sign_out).performClick();
		conSesion(menu, null, null);
		assertNull(perfil.getDrawable());
		assertNull(GoogleSignIn.getLastSignedInAccount(menu));
	}

	@Test
	public void theAccountStaysAcrossMenusUntilRevoked() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		GoogleSignInAccount cuenta = GoogleSignInAccount.createForTest("Ana", "ana@example.com", null);
		shadowOf(menu).receiveResult(pedirSesion(menu), Activity.RESULT_OK, GoogleSignIn.signInResultForTest(menu, cuenta));

		MainActivity otroMenu = Robolectric.buildActivity(MainActivity.class).setup().get();
		conSesion(otroMenu, "Ana", "ana@example.com");
		otroMenu.findViewById(R.id.btn_leaderboard).performClick();
		conSesion(otroMenu, null, null);
		conSesion(Robolectric.buildActivity(MainActivity.class).setup().get(), null, null);
	}

	@Test
	public void aCancelledSignInStaysSignedOut() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(menu).receiveResult(pedirSesion(menu), Activity.RESULT_CANCELED, null);
		conSesion(menu, null, null);
		assertNull(GoogleSignIn.getLastSignedInAccount(menu));
	}
}
