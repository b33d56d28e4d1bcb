/*
 * Base screen for a game's intro: on creation it shows a toast if a heart was just spent, shows
 * the heart icon if one is stored, then chains two CountDownTimers. The first runs for six
 * seconds, alternating the two presentation images, and its onFinish starts a 3-2-1-GO countdown,
 * whose own onFinish shows an ad and hides the overlay. Heart state is read from the same "dummy"
 * preferences keys that Time writes. A double tap on the presentation skips ahead to the
 * countdown, and a double back press returns to MainActivity.
 */
package com.dorrotor.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrotor.MainActivity;
import com.dorrotor.R;

public class TimerActivity extends Activity {

	private Anunciar	ads;

	private ImageView preContadorImagen;
	private ImageView icono;
	private TextView numeroJuegoLay;
	private TextView textoDescripcionPreImagen;
	private TextView textoPreImagen;
	private TextView textoPreTimer;
	
	public TextView textoVida;
	
	public CountDownTimer contadorImagen;
	public CountDownTimer preContador;
	public RelativeLayout capaPreImagen;
	public RelativeLayout capaPreNumero;
	
	private int segundos;
	int pulsaBack=0;
	
	public String tipoJuego;
	public String descripcionJuego;
	/**
	 * Drawable ids for the two presentation frames, which must be filled before preContador runs,
	 * since it loads index 0 at once.
	 */
	public int[] imagenPre = new int[2];
	/**
	 * Captured from MainActivity.actual when the instance is constructed, not when onCreate runs.
	 */
	public int numeroJuego = MainActivity.actual;
	public int iconJuego = R.drawable.icn_clavar;
	
	int pasar=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ads = new Anunciar(this);

		// The heart-used flag is cleared as it is read, so the toast shows once per spent heart.
		if( hayUsoVida() ){
			flagUsoVida(false);
			new CustomToast(this).mostrar(R.drawable.app_corazon_no,getString(R.string.usas_vida));
		}

		// These lookups need the content view to be set already when this onCreate runs.
		textoPreTimer = (TextView) findViewById(R.id.pretimerNumber);
		textoVida = (TextView) findViewById(R.id.textoVida);
		textoPreImagen = (TextView) findViewById(R.id.textoPreImagen);
		numeroJuegoLay = (TextView) findViewById(R.id.numeroJuegoLay);						
		preContadorImagen = (ImageView) findViewById(R.id.imagenPre);
		capaPreImagen = (RelativeLayout) findViewById(R.id.capaPreImagen);
		capaPreNumero = (RelativeLayout) findViewById(R.id.include);	
		icono = (ImageView) findViewById(R.id.icono);
		icono.setImageResource(iconJuego);
		numeroJuegoLay.setText(""+numeroJuego);
		textoDescripcionPreImagen=(TextView)findViewById(R.id.textoDescripcionPreImagen);

		Style aplicador = new Style(this);
		aplicador.setFont(textoPreTimer);
		aplicador.setFont(textoPreImagen);
		aplicador.setFontSinSombra(textoVida);
		aplicador.setFont(numeroJuegoLay);
		aplicador.setFont(textoDescripcionPreImagen);

		comprobarVida();
		preContador();
	}

	public void preContador(){

		preContadorImagen.setImageResource(imagenPre[0]);
		textoPreImagen.setText(tipoJuego);
		textoDescripcionPreImagen.setText(descripcionJuego);
		// A one-element array, so the anonymous timer can flip the value between 0 and 1.
		final int[] val = new int[]{0};

		// Alterna las dos imágenes de presentación cada segundo
		contadorImagen = new CountDownTimer(6000,1000) {			   
			@Override
			public void onTick(long millisUntilFinished) {
				if(val[0]==0){
					preContadorImagen.setImageResource(imagenPre[1]);
					val[0]=1;
				}else{
					preContadorImagen.setImageResource(imagenPre[0]);	
					val[0]=0;
				}			
			}

			@Override
			public void onFinish() {
				// Nada mas terminar pone el juego
				comenzarJuego(); 					
			}
		};


		capaPreImagen.setVisibility(View.VISIBLE);
		contadorImagen.start();
	}

	public void comenzarJuego(){

		segundos=4;

		capaPreImagen.setVisibility(View.GONE);

		// Ticks near 5, 4 and 3 seconds left show 3, 2 and 1 as segundos drops from 4; below 2005
		// ms, which leaves slack for a tick landing just over 2000, the text reads GO until
		// onFinish.
		preContador = new CountDownTimer(5000,1000) {			   

			@Override
			public void onTick(long millisUntilFinished) {				
				if( millisUntilFinished < 2005 ){
					textoPreTimer.setText("GO");	
				}else{
					textoPreTimer.setText(""+(segundos-1));	
				}				
				segundos--;				
			}	

			@Override
			public void onFinish() {
				comenzarDelTodo();
			}
		};


		capaPreNumero.setVisibility(View.VISIBLE);
		preContador.start();
	}

	/**
	 * Final step of the intro: it shows the ad and removes the countdown layer.
	 */
	public void comenzarDelTodo(){			
		ads.mostrar();
		capaPreNumero.setVisibility(View.GONE);		
	}

	public void pasar(View v){ // De pasar pantalla o pasar el juego
		pasar++;		
		// The first tap does nothing; the second cancels the presentation timer so its onFinish
		// cannot start the countdown a second time.
		if( pasar >= 2 ){
			contadorImagen.cancel();
			comenzarJuego();
		}
	}

	public void comprobarVida(){
		ImageView corazon = (ImageView) findViewById(R.id.vida);
		if( hayVida() ){								
			corazon.setVisibility(View.VISIBLE);
		}else{
			corazon.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the same file and key as Time's hayVida, so heart state carries between the two
	 * classes.
	 */
	private boolean hayVida(){
		SharedPreferences prefs = this.getSharedPreferences("dummy", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		boolean vida = prefs.getBoolean("cache", false);
		editor.commit();		
		return vida;	
	}

	private boolean hayUsoVida(){
		SharedPreferences prefs = this.getSharedPreferences("dummy", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		boolean vida = prefs.getBoolean("cache_2", false);
		editor.commit();		
		return vida;	
	}
	
	private void flagUsoVida(Boolean estado){
		SharedPreferences prefs = this.getSharedPreferences("dummy", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("cache_2", estado);
		editor.commit();
	}


	@Override
	public void onBackPressed() {

		// The first press only warns, and pulsaBack is never reset, so every later press returns
		// to MainActivity.
		if( pulsaBack == 0 ){
			Toast.makeText(getApplicationContext(), getString(R.string.pulsar), Toast.LENGTH_SHORT).show();
			++pulsaBack;
		}else{					
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
		}

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Immersive sticky mode exists only from API 19, hence this check and the TargetApi
		// annotation below.
		if( Build.VERSION.SDK_INT >= 19 ){
			ponerInmmersivo();
		}
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
    public void ponerInmmersivo(){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

}
