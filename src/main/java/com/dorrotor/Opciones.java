package com.dorrotor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrotor.utils.Anunciar;
import com.dorrotor.utils.Style;

/**
 * Options screen. It shows the installed version name, a link to credits and an ad.
 */
@SuppressWarnings("deprecation")
public class Opciones extends Activity {

	private TextView compilacion, creditos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opciones);
		
		compilacion = (TextView) findViewById(R.id.compilacion);
		creditos = (TextView) findViewById(R.id.creditos);
		
		// Busca el numero de version y lo pone en el texto
		PackageInfo pInfo = null;
		try {
			// Looks up this app's own package. Flags 0 asks only for the basic fields, which
			// include versionName.
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = pInfo.versionName;
		
		// Pone el texto con el texto antes de poner la version
		compilacion.setText("Versión de juego: " + version);

		// Le asignamos el tipo de fuente global
		Style aplicador = new Style(this);
		aplicador.setFont(compilacion);
		aplicador.setFont(creditos);
		
		Anunciar anuncio = new Anunciar(this);
		anuncio.mostrar();
		
	}

	/**
	 * Metodo que te lleva a la activity de los créditos
	 */
	public void creditos(View v){

		// Explícito, lanza la activity de créditos
		Intent intent = new Intent();
		// Credits opens on top of options, so pressing back returns here.
		intent.setClass(this, Creditos.class);
		startActivity(intent);
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		// OCULTAR BARRAS
		if(Build.VERSION.SDK_INT >= 19){
			// This runs on every start, so the bars are hidden again whenever the screen comes
			// back.
			ponerInmmersivo();
		}
	}
	
	// Oculta barras
	public void ponerInmmersivo() {

		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_FULLSCREEN |
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
