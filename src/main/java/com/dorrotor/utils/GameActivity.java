package com.dorrotor.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Base del menú principal con el panel de inicio de sesión de Google. La subclase enlaza las
 * vistas del panel y después llama a iniciarGooglePlayServices.
 */
public class GameActivity extends Activity {

	// Código con el que vuelve el resultado del inicio de sesión
	private static final int RC_SIGN_IN = 9001;

	protected SignInButton btnSignIn;
	protected Button btnSignOut, btnRevokeAccess;
	protected ImageView imgProfilePic;
	protected TextView txtName, txtEmail;
	protected LinearLayout llProfileLayout;

	private GoogleSignInClient clienteGoogle;
	// Imagen que trae el layout, para volver a ella cuando no hay foto
	private Drawable fotoPorDefecto;
	// Cuenta que enseña el panel; null sin sesión
	private GoogleSignInAccount cuentaMostrada;

	/**
	 * Prepara el cliente de Google y los tres botones, y muestra la cuenta ya conectada si la hay.
	 */
	public void iniciarGooglePlayServices() {
		GoogleSignInOptions opciones = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail()
				.build();
		clienteGoogle = GoogleSignIn.getClient(this, opciones);
		fotoPorDefecto = imgProfilePic.getDrawable();

		btnSignIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Abre el inicio de sesión; la cuenta llega en onActivityResult
				startActivityForResult(clienteGoogle.getSignInIntent(), RC_SIGN_IN);
			}
		});

		btnSignOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clienteGoogle.signOut();
				actualizarPanel(null);
			}
		});

		btnRevokeAccess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Además de cerrar sesión, quita el permiso dado a la aplicación
				clienteGoogle.revokeAccess();
				actualizarPanel(null);
			}
		});

		// Al abrir el menú, muestra la cuenta que ya estaba conectada
		actualizarPanel(GoogleSignIn.getLastSignedInAccount(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RC_SIGN_IN) {
			// Sin cuenta (cancelado o fallido) el panel sigue sin sesión
			Task<GoogleSignInAccount> tarea = GoogleSignIn.getSignedInAccountFromIntent(data);
			actualizarPanel(tarea.isSuccessful() ? tarea.getResult() : null);
		}
	}

	/**
	 * Con cuenta muestra su nombre, correo y foto y los botones de salir; sin ella, solo el botón
	 * de iniciar sesión.
	 */
	private void actualizarPanel(GoogleSignInAccount cuenta) {
		cuentaMostrada = cuenta;
		// La imagen por defecto queda sin sesión, y con ella hasta que llegue la foto
		imgProfilePic.setImageDrawable(fotoPorDefecto);
		if (cuenta != null) {
			txtName.setText(cuenta.getDisplayName());
			txtEmail.setText(cuenta.getEmail());
			Uri foto = cuenta.getPhotoUrl();
			if (foto != null) {
				cargarFoto(cuenta, foto);
			}

			llProfileLayout.setVisibility(View.VISIBLE);
			btnSignOut.setVisibility(View.VISIBLE);
			btnRevokeAccess.setVisibility(View.VISIBLE);
			btnSignIn.setVisibility(View.GONE);
		} else {
			// Sin sesión no queda ningún dato de la cuenta anterior a la vista
			txtName.setText("");
			txtEmail.setText("");

			llProfileLayout.setVisibility(View.GONE);
			btnSignOut.setVisibility(View.GONE);
			btnRevokeAccess.setVisibility(View.GONE);
			btnSignIn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * La foto de la cuenta es una dirección web: se descarga fuera del hilo principal y se pone en
	 * el panel si esa cuenta sigue conectada. Si no se puede tener, queda la imagen por defecto.
	 */
	private void cargarFoto(final GoogleSignInAccount cuenta, final Uri direccion) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream entrada = new URL(direccion.toString()).openStream();
					try {
						final Bitmap foto = BitmapFactory.decodeStream(entrada);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (foto != null && cuenta == cuentaMostrada) {
									imgProfilePic.setImageBitmap(foto);
								}
							}
						});
					} finally {
						entrada.close();
					}
				} catch (IOException e) {
					// Sin conexión o sin foto en esa dirección: queda la imagen por defecto
				}
			}
		}).start();
	}
}
