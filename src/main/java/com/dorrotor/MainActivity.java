/*
 * Main menu activity. On create it shows an ad, starts the parallax background's sensor listening,
 * binds the sign-in views inherited from GameActivity before starting Google Play Services, and
 * counts launches so it can ask for a rating at set counts. Starting a game picks one row of games
 * at random into the static modo and sets the static actual to 1. It then resets three life flags
 * in the "dummy" preferences, increments the game counter saved in "lollipop", and launches
 * games[modo][actual-1]. A one-shot flag, reset in onResume, blocks repeated launches from quick
 * taps.
 */
package com.dorrotor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.SignInButton;
import com.nvanbenschoten.motion.ParallaxImageView;
import com.dorrotor.mini_games.Agitador;
import com.dorrotor.mini_games.Bailar;
import com.dorrotor.mini_games.Clavos;
import com.dorrotor.mini_games.Cuerda;
import com.dorrotor.mini_games.Deshojar;
import com.dorrotor.mini_games.Diferencias;
import com.dorrotor.mini_games.Hielo;
import com.dorrotor.mini_games.Pescar;
import com.dorrotor.mini_games.Sostener;
import com.dorrotor.mini_games.aplastar.Aplastar;
import com.dorrotor.mini_games.barrera.Barrera;
import com.dorrotor.mini_games.esquivar.Esquivar;
import com.dorrotor.mini_games.rpg.Rpg;
import com.dorrotor.mini_games.saltar.Saltar;
import com.dorrotor.mini_games.topos.Topos;
import com.dorrotor.utils.Anunciar;
import com.dorrotor.utils.GameActivity;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends GameActivity{

	/**
	 * Nine rows, each one play order of the mini-game activities; every row ends with Sostener. A
	 * row is chosen by its index in modo.
	 */
	public static Class[][] games = {
        {Clavos.class, Saltar.class, Deshojar.class, Agitador.class, Topos.class, Aplastar.class, Diferencias.class, Pescar.class, Hielo.class, Esquivar.class, Cuerda.class, Bailar.class, Barrera.class, Rpg.class, Sostener.class},
        {Deshojar.class, Agitador.class, Topos.class, Clavos.class, Saltar.class, Diferencias.class, Pescar.class, Aplastar.class, Bailar.class, Hielo.class, Esquivar.class, Cuerda.class, Rpg.class, Barrera.class, Sostener.class},
        {Diferencias.class, Topos.class, Clavos.class, Deshojar.class, Agitador.class, Saltar.class, Barrera.class, Cuerda.class, Hielo.class, Aplastar.class, Rpg.class, Bailar.class, Pescar.class, Esquivar.class, Sostener.class},
        {Topos.class, Diferencias.class, Clavos.class, Deshojar.class, Agitador.class, Saltar.class, Cuerda.class, Bailar.class, Esquivar.class, Aplastar.class, Pescar.class, Rpg.class, Barrera.class, Hielo.class, Sostener.class},

        {Clavos.class, Topos.class, Diferencias.class, Agitador.class, Aplastar.class, Saltar.class, Pescar.class, Deshojar.class,Esquivar.class, Cuerda.class, Rpg.class, Barrera.class, Bailar.class, Hielo.class, Sostener.class},
        {Topos.class, Clavos.class, Aplastar.class, Diferencias.class, Saltar.class, Agitador.class,Pescar.class, Hielo.class, Deshojar.class,  Cuerda.class, Bailar.class, Rpg.class, Barrera.class, Esquivar.class, Sostener.class},
        {Agitador.class, Deshojar.class, Clavos.class,Diferencias.class, Saltar.class, Hielo.class,Topos.class, Cuerda.class, Aplastar.class, Pescar.class, Esquivar.class, Barrera.class, Bailar.class, Rpg.class, Sostener.class},
        {Diferencias.class, Clavos.class,Saltar.class, Hielo.class, Agitador.class, Aplastar.class, Cuerda.class, Topos.class, Deshojar.class,Barrera.class, Bailar.class, Pescar.class,Esquivar.class,Rpg.class, Sostener.class},
        {Agitador.class,Clavos.class, Topos.class,  Saltar.class, Diferencias.class, Aplastar.class, Hielo.class,Deshojar.class, Bailar.class, Esquivar.class , Cuerda.class, Barrera.class, Rpg.class, Pescar.class, Sostener.class}};
	/**
	 * modo is the row index into games, and actual is a 1-based position in that row: with actual
	 * 1, iniciarJuego opens column 0. Both are static, so their values outlive this activity
	 * instance.
	 */
	public static int actual, modo;
	/**
	 * Count of onCreate runs, kept under "cnH" in the "dummy" preferences; it drives the rating
	 * prompt.
	 */
	private int contadorJugadas;
	/**
	 * Count of games started, kept under "b" in the "lollipop" preferences.
	 */
	private int numes = 0;

	/**
	 * Taps counted by secret(); it is not saved, so it starts again at 0 whenever the activity is
	 * recreated.
	 */
	int secret = 0;
	/**
	 * Loaded from "puntuado" in "dummy"; it only becomes true through the positive button of the
	 * rating dialog.
	 */
	private boolean puntuado;

	// Clase que consigue el efecto del fondo en movimiento del menu principal
	private ParallaxImageView mBackground;
	/**
	 * Launch guard for iniciarJuego; it is set on the first tap and cleared in onResume.
	 */
	private AtomicBoolean unaVez;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Anunciar anuncio = new Anunciar(this, 13);
		anuncio.mostrar();

		unaVez = new AtomicBoolean(false);

		mBackground = (ParallaxImageView) findViewById(R.id.fondoParallax);
		// Balanced by unregisterSensorManager in onPause and onDestroy, and registered again in
		// onResume.
		mBackground.registerSensorManager();

		btnSignIn = (SignInButton) findViewById(R.id.btn_sign_in);
		btnSignOut = (Button) findViewById(R.id.btn_sign_out);
		btnRevokeAccess = (Button) findViewById(R.id.btn_leaderboard);
		imgProfilePic = (ImageView) findViewById(R.id.imgProfilePic);
		txtName = (TextView) findViewById(R.id.txtName);
		txtEmail = (TextView) findViewById(R.id.txtEmail);
		llProfileLayout = (LinearLayout) findViewById(R.id.llProfile);
		
		iniciarGooglePlayServices();
		
		preguntarPuntua();
	}
	
	/**
	 * Loads the rated flag and the launch count, increments the count, saves it, then asks for a
	 * rating when the new count is 5, 10, 20, 50, 90, 140, 300 or 500 and the app is not rated.
	 * For example, a stored 4 becomes 5 and the dialog shows. Because PantallaFin returns by
	 * starting a new MainActivity, each return to the menu also counts.
	 */
	public void preguntarPuntua() {
		
		cargaPuntuado();
		cargarJugada();
		// Incremented after loading, so a first run with no stored key goes from the field default
		// 0 to 1.
		contadorJugadas++;
		guardarJugada();
		
		// Pedir puntuación tras X partidas jugadas
		if(contadorJugadas==5 && puntuado == false){
			puntua();
		}else if(contadorJugadas==10 && puntuado == false){
			puntua();
		}else if(contadorJugadas==20 && puntuado == false){
			puntua();
		}else if(contadorJugadas==50 && puntuado == false){
			puntua();
		}else if(contadorJugadas==90 && puntuado == false){
			puntua();
		}else if(contadorJugadas==140 && puntuado == false){
			puntua();
		}else if(contadorJugadas==300 && puntuado == false){
			puntua();
		}else if(contadorJugadas==500 && puntuado == false){
			puntua();
		}
	}
	
	/**
	 * Inicia el juego entero
	 */
	
	public void iniciarJuego(View v){
		// Evita lanzar la partida más de una vez con pulsaciones repetidas
		if(!unaVez.getAndSet(true)){

			// getAndSet returns the old value: the first tap sees false and sets true, and later
			// taps are ignored until onResume clears the flag.
			crearMiniJuegos();
			
			// Loading before the increment makes the stored count the base; for example, a stored
			// 7 is saved back as 8 by guardarPartida.
			cargaNumes();
			numes++;
			
			// Volvemos a poner el estado ya usado la vida a false
			guardarVida(false);
			
			// Cambiamos flag de vida a false
			flagVida(false);

			// Cambiamos flag de uso de vidas a false
			flagUsoVida(false);

			guardarPartida();
			
			// Explícito, lanza el nivel a través de su activity
			Intent intent = new Intent();
			// After crearMiniJuegos, actual is 1, so this opens the first game of the chosen row.
			intent.setClass(this, games[modo][actual-1]);
			startActivity(intent);
		}
	}

	/**
	 * Selecciona al azar uno de los órdenes de mini-juegos y empieza por el primero
	 */
	public void crearMiniJuegos(){
		
		// Net effect of the reset to 0 and the later increment: actual is always 1 when this
		// method returns.
		actual = 0;

		// Modo para seleccionar juegos en el orden dado por la clase o en uno dado por nosotros
		Random rand = new Random();
		int min = 0, max = games.length-1;
		// nextInt(max - min + 1) + min gives 0 to games.length - 1, which is 0 to 8 for the nine
		// rows.
		modo =  rand.nextInt((max - min) + 1) + min;

		actual++;
	}

	/**
	 * Método llamado por el botón "Opciones", que hace que aparezca la activity de opciones
	 */
	public void opciones(View v) {

		// Explícito, lanza la activity de opciones
		Intent intent = new Intent();
		intent.setClass(this, Opciones.class);
		startActivity(intent);

	}

	/**
	 * Al pulsarlo cinco veces abre los créditos
	 */
	public void secret(View v) {
		secret++;
		// Only the fifth tap opens the credits; the counter keeps growing afterwards, so later
		// taps open nothing.
		if(secret==5){
			// Explícito, lanza la activity de créditos
			Intent intent = new Intent();
			intent.setClass(this, Creditos.class);
			startActivity(intent);
		}
	}

	/**
	 * Método llamado por el botón "Salir", que hace que se acabe el juego
	 */
	public void salir(View v) {
		// Desde API 16
		if(android.os.Build.VERSION.SDK_INT>=16){
			// Cierra absolutamente todo
			finishAffinity();
		}else{
			// Below API 16 only this activity closes; from API 16, finishAffinity closes every
			// activity of the task.
			finish();
		}
	}
	
	/**
	 * Rating dialog. "Si" saves the rated flag and then opens the app's store page; "No" only
	 * dismisses it, so the prompt comes back at the next threshold count.
	 */
	public void puntua(){
		
		AlertDialog.Builder borrandoLos = new AlertDialog.Builder(this);
		borrandoLos.setMessage("Gracias por descargar el juego. \n\nPuntuando la aplicación, nos ayudas a llegar lejos y además nos motivas a crear más juegos y aplicaciones de calidad.\n \n ¿Te gustaría darnos tu opinión puntuando la aplicación?");
		
		borrandoLos.setPositiveButton("Si", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The flag is saved before leaving for the store, so later launches stop asking.
				puntuado();

				uRL("https://play.google.com/store/apps/details?id=com.dorrotor");
				}
		 });

		borrandoLos.setNeutralButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		borrandoLos.show();
		
	}
	
	public void uRL(String url){
		// ACTION_VIEW on the parsed Uri; startActivity throws ActivityNotFoundException if nothing
		// on the device can handle it.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(browserIntent);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// OCULTAR BARRAS
		if(Build.VERSION.SDK_INT >= 19){
			ponerInmmersivo();
		}
	}

	@Override
	protected void onPause(){
		super.onPause();
		// The isActivated checks keep registration and unregistration paired across onPause and
		// onResume.
		if(mBackground != null && mBackground.isActivated()){
			mBackground.unregisterSensorManager();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Clearing the guard here lets a new game start once the player is back on the menu.
		unaVez.set(false);

		if(mBackground != null && !mBackground.isActivated()){
			mBackground.registerSensorManager();
		}
		// OCULTAR BARRAS
		if(Build.VERSION.SDK_INT >= 19){
			ponerInmmersivo();
		}
	}
	
	@Override
    protected void onDestroy(){
		super.onDestroy();
		if(mBackground != null && mBackground.isActivated()){
			mBackground.unregisterSensorManager();
		}
		finish();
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

	/**
	 * Guarda el número de partidas jugadas
	 */
	public void guardarPartida(){
		// The "lollipop" file is shared with PantallaFin, which writes key "a" there.
		SharedPreferences prefs = getSharedPreferences("lollipop", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt("b", numes);
		editor.commit(); 
	}

	/**
	 * Carga los numeros de partidas jugadas
	 */
	public void cargaNumes(){
		SharedPreferences prefs = getSharedPreferences("lollipop", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// The current field value is the default, so a missing key leaves numes at 0.
		numes = prefs.getInt("b", numes);    
		editor.commit();
	}

	public void puntuado(){
		SharedPreferences prefs = getSharedPreferences("dummy", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putBoolean("puntuado", true);
		editor.commit(); 
	}

	public void cargaPuntuado(){
		SharedPreferences prefs = getSharedPreferences("dummy", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// A missing key keeps the field value, which is false for a fresh instance.
		puntuado = prefs.getBoolean("puntuado", puntuado);    
		editor.commit();
	}

	public void cargarJugada(){
		SharedPreferences prefs = getSharedPreferences("dummy", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		contadorJugadas = prefs.getInt("cnH", contadorJugadas);    
		editor.commit();
	}

	public void guardarJugada(){
		SharedPreferences prefs = getSharedPreferences("dummy", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt("cnH", contadorJugadas);
		editor.commit(); 
	}

	/** Guarda si se ha usado la vida
	 * 
	 */
	private void guardarVida(Boolean estado){
		SharedPreferences prefs = getSharedPreferences("dummy", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// This and the two methods below write "cache", "cache_" and "cache_2" in "dummy";
		// iniciarJuego sets all three to false before every game.
		editor.putBoolean("cache", estado);
		editor.commit();
	}

	/** Guarda el flag de vida
	 * 
	 */
	private void flagVida(Boolean estado){
		SharedPreferences prefs = getSharedPreferences("dummy", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putBoolean("cache_", estado);
		editor.commit();
	}

	/** Guarda el flag de uso de la vida
	 * 
	 */
	private void flagUsoVida(Boolean estado){
		SharedPreferences prefs = getSharedPreferences("dummy", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putBoolean("cache_2", estado);
		editor.commit();
	}
}
