/*
 * Checks Google sign-in on MainActivity using the Play services test helpers. The sign-in button
 * starts SignInHubActivity for a result, and feeding back a test account shows the profile row and
 * the sign-out and leaderboard buttons, and fills in the name and e-mail. A local HttpServer
 * serves the account photo, so the test can check that it loads into R.id.imgProfilePic, that a
 * photo arriving after sign-out is not shown, and that a missing photo leaves the view empty.
 * Other tests show that a new menu reads the stored account until a leaderboard click leaves the
 * menu signed out, and that a cancelled sign-in stays signed out.
 */
package com.dorrotor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrotor.MainActivity;
import com.dorrotor.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Checks the whole layout at once. A null name means signed out: the three account views are
	 * gone, the sign-in button is shown, and both texts are empty.
	 */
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
		// Takes the start-for-result that the click made, and fails unless it targets the sign-in
		// hub.
		Intent pedido = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(SignInHubActivity.class.getName(), pedido.getComponent().getClassName());
		return pedido;
	}

	private static void entrar(Activity menu, String foto) {
		// A null photo gives an account with no photo URI.
		GoogleSignInAccount cuenta = GoogleSignInAccount.createForTest("Ana", "ana@example.com", foto == null ? null : Uri.parse(foto));
		// Returns the account as a RESULT_OK answer to the request just made.
		shadowOf(menu).receiveResult(pedirSesion(menu), Activity.RESULT_OK, GoogleSignIn.signInResultForTest(menu, cuenta));
	}

	// Runs the main thread's tasks until the condition holds, for 3 s at the most
	private static void esperar(BooleanSupplier hecho) throws InterruptedException {
		for (int i = 0; i < 300 && !hecho.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void signingInShowsTheAccountAndItsWebPhotoAndSigningOutHidesThem() throws Exception {
		// This is a relative path, so it resolves against the working directory the tests run in.
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable-nodpi/add_1.png"));
		AtomicInteger servidas = new AtomicInteger();
		// Port 0 lets the system choose a free port, which is read back below.
		HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		servidor.createContext("/", peticion -> {
			// Only /foto.png returns the image. Any other path gets a 404 with no body, shown by
			// the length -1.
			boolean hay = peticion.getRequestURI().getPath().equals("/foto.png");
			peticion.sendResponseHeaders(hay ? 200 : 404, hay ? png.length : -1);
			if (hay) {
				peticion.getResponseBody().write(png);
			}
			peticion.close();
			// Counts every request, whether served or not, so the test can wait until all fetches
			// have happened.
			servidas.incrementAndGet();
		});
		servidor.start();
		try {
			String web = "http://localhost:" + servidor.getAddress().getPort();
			MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
			ImageView perfil = menu.findViewById(R.id.imgProfilePic);
			conSesion(menu, null, null);

			entrar(menu, web + "/foto.png");
			conSesion(menu, "Ana", "ana@example.com");
			// The photo arrives in the background and is set through the main looper, so the test
			// polls for it.
			esperar(() -> perfil.getDrawable() != null);
			Bitmap foto = ((BitmapDrawable) perfil.getDrawable()).getBitmap();
			// 320x50 is the size of the served PNG, which shows that the bitmap is that image.
			assertEquals(320, foto.getWidth());
			assertEquals(50, foto.getHeight());

			menu.findViewById(R.id.btn_sign_out).performClick();
			conSesion(menu, null, null);
			// Signing out clears both the image and the stored account.
			assertNull(perfil.getDrawable());
			assertNull(GoogleSignIn.getLastSignedInAccount(menu));

			// Signed out before it arrives, and where there is none, the photo stays the default one
			entrar(menu, web + "/foto.png");
			menu.findViewById(R.id.btn_sign_out).performClick();
			entrar(menu, web + "/nada.png");
			// Three requests in all: the first photo, the same photo again before sign-out, and
			// the missing one.
			esperar(() -> servidas.get() == 3);
			// Another 300 ms and a looper run give any late result time to land. There are still
			// only three requests, and no image is shown.
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(3, servidas.get());
			conSesion(menu, "Ana", "ana@example.com");
			assertNull(perfil.getDrawable());
		} finally {
			servidor.stop(0);
		}
	}

	@Test
	public void theAccountStaysAcrossMenusUntilRevoked() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		entrar(menu, null);

		// A new menu finds the account saved by the first one.
		MainActivity otroMenu = Robolectric.buildActivity(MainActivity.class).setup().get();
		conSesion(otroMenu, "Ana", "ana@example.com");
		// The leaderboard click leaves this menu signed out, and a new menu opened afterwards is
		// signed out too.
		otroMenu.findViewById(R.id.btn_leaderboard).performClick();
		conSesion(otroMenu, null, null);
		conSesion(Robolectric.buildActivity(MainActivity.class).setup().get(), null, null);
	}

	@Test
	public void aCancelledSignInStaysSignedOut() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A cancelled result has no data.
		shadowOf(menu).receiveResult(pedirSesion(menu), Activity.RESULT_CANCELED, null);
		conSesion(menu, null, null);
		assertNull(GoogleSignIn.getLastSignedInAccount(menu));
	}
}
