/*
 * End-of-run screen. It reads the int extra "n_juego" and the string extra "tipo". When tipo is
 * "perder" it shows a loss with a random phrase and saves n_juego minus one; any other value shows
 * a win and saves n_juego. The saved value goes to key "a" in the "lollipop" preferences. The
 * back-to-menu button starts a new MainActivity and finishes this screen.
 */
package com.dorrotor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrotor.utils.Style;

import java.util.Random;

public class PantallaFin extends Activity {
	
	private int num;
	private TextView texto, frase;
	private String tipo;

	private String [] frases = {"''Perder es facil por eso ganar tiene mérito''",
						"''Quien se rinde pierde''",
						"''Con esfuerzo y dedicación puedes conseguir lo que te propongas''",
						"''Lo fácil aburre''",
						"''Si quieres conseguirlo tienes que esforzarte''",
						"''No solo consiste en jugar''",
						"''El esfuerzo se recompensa''",
						"''Vuelve a intentarlo simplemente''",
						"''Solo tú pones tus límites''",
						"''Perder es el camino para ganar''",
						"''Te entiendo, este juego requiere de cierta hablidad''"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_fin);
		
		texto = (TextView) findViewById(R.id.texto);
		frase = (TextView) findViewById(R.id.frases);
		
		Bundle extras = getIntent().getExtras();
		// Requires an extras bundle with "tipo" set, because tipo.equals is called directly on the
		// result.
		num = extras.getInt("n_juego");
		tipo = extras.getString("tipo");
		
		if(tipo.equals("perder")){
			texto.setText("Has perdido");
			crearFrase();
			// For example, losing with n_juego 4 stores 3, while winning with 4 stores 4.
			guardar(num - 1);
		}else{
			texto.setText("Has ganado");
			frase.setText("Estoy impresionado");
			guardar(num);
		}

		// Le asignamos el tipo de fuente global
		Style aplicador = new Style(this);
		aplicador.setFont(texto);
		aplicador.setFontSinSombra(frase);
	}

	
	/**
	 * Botón que lleva al menu
	 */
	public void regresar(View v){
		
		// Explícito, lanza el menú principal
		Intent intent = new Intent();
		// A new MainActivity runs its onCreate again, which also bumps the launch counter used for
		// the rating prompt.
		intent.setClass(this, MainActivity.class);
		startActivity(intent);

		finish();
	}
	
	/**
	 * Crea una frase al azar usando unos patrones predeterminados para esos casos
	 */
	public void crearFrase(){

		Random rand=new Random();
	    int min=0, max = frases.length-1;
	    // nextInt(max - min + 1) + min gives 0 to 10, covering all eleven phrases.
	    int number = rand.nextInt((max - min) + 1) + min;
	    
	    frase.setText(frases[number]);
		
	}
	
	
	public void guardar(int numero){
		// Guardar puntuaje
		SharedPreferences prefs = getSharedPreferences("lollipop", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// Overwritten every time, so only the latest result is kept.
		editor.putInt("a", numero);
		editor.commit(); 
	}

	@Override
	protected void onStart() {
		super.onStart();

		// OCULTAR BARRAS
		if(Build.VERSION.SDK_INT >= 19){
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
