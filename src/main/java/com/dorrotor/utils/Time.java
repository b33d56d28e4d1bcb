/*
 * Runs a one-second countdown on the UI thread through a Handler, drawing the remaining seconds as
 * two digit images, and when a game ends it starts the next game, replays the current one or opens
 * the end screen. The first constructor treats expiry as a loss through perder, and the second
 * treats it as a win through pararContador; iniciarContador must follow either of them to start
 * the ticks. Heart state lives in the "dummy" preferences file: finalizar spends a stored heart to
 * replay the current activity, and siguienteJuego can grant one.
 */
package com.dorrotor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.dorrotor.MainActivity;
import com.dorrotor.PantallaFin;
import com.dorrotor.R;
import com.dorrotor.mini_games.Sostener;

import java.util.concurrent.atomic.AtomicBoolean;

public class Time {

	private Context cnt;
	private int timeTotal;
	/**
	 * Remaining whole seconds, truncated from the millisecond total (10500 gives 10) and
	 * decremented before each paint.
	 */
	private int segundos;
	private Class siguienteJuego;
	private int numeroJuego;
	private AtomicBoolean unaVez;
	private boolean aceptaCorazon;
	ImageView img1;
	ImageView img2;
	private Handler handler;
	private Runnable tarea;
	private Handler handlerAux;
	private Runnable tareaAux;
	int main;
	/**
	 * Every stop path sets this, but none removes a tick already queued on the handler, so that
	 * tick still runs and returns at once while this is true.
	 */
	private boolean terminado=false;
	private boolean enProgreso;

	/**
	 * Countdown whose expiry counts as a loss; cnt must be an Activity whose layout holds img1 and
	 * img2, since the cast and lookups happen here.
	 */
	public Time(Context cnt, int timeInMills, Class siguienteJuego,
			int numeroJuego, boolean aceptaCorazon) {

		this.cnt = cnt;
		this.timeTotal = timeInMills;
		this.segundos = (timeInMills / 1000);
		this.unaVez = new AtomicBoolean(false);
		this.aceptaCorazon = aceptaCorazon;
		this.img1 = (ImageView) ((Activity)cnt).findViewById(R.id.img1);
		this.img2 = (ImageView) ((Activity)cnt).findViewById(R.id.img2);
		this.siguienteJuego = siguienteJuego;
		this.numeroJuego = numeroJuego;
		handler = new Handler();
		definirContador();
	}

	/**
	 * Same countdown as the first constructor, but expiry moves on through pararContador as if the
	 * game were won.
	 */
	public Time(Context cnt, int timeInMills, Class siguienteJuego,
			boolean mod, int numeroJuego) {
		this.cnt = cnt;
		this.timeTotal = timeInMills;
		this.segundos = (timeInMills / 1000);
		this.img1 = (ImageView) ((Activity)cnt).findViewById(R.id.img1);
		this.img2 = (ImageView) ((Activity)cnt).findViewById(R.id.img2);
		this.siguienteJuego = siguienteJuego;
		this.numeroJuego = numeroJuego;
		this.unaVez = new AtomicBoolean(false);
		this.handler = new Handler();
		this.aceptaCorazon = false;
		definirContador2();
	}

	/**
	 * Builds no handler or countdown task, so only the outcome methods such as ganarSinTiempo,
	 * finalizar and juegoActual apply to this instance.
	 */
	public Time(Context cnt, Class siguienteJuego, int numeroJuego) {
		this.cnt = cnt;
		this.siguienteJuego = siguienteJuego;
		this.img1 = (ImageView) ((Activity)cnt).findViewById(R.id.img1);
		this.img2 = (ImageView) ((Activity)cnt).findViewById(R.id.img2);
		this.unaVez = new AtomicBoolean(false);
		this.numeroJuego = numeroJuego;
		this.aceptaCorazon = false;
	}

	public void definirContador(){

		enProgreso = true;
		tarea = new Runnable() {
			@Override
			public void run() {
				// The first run comes at once from iniciarContador and already decrements, so with
				// 10 seconds the screen shows 9 straight away and reaches 0, then perder, nine
				// seconds later.
				if( !terminado ){	
					segundos -= 1;
					pintarSegundos(segundos);
					if( segundos <= 0 ){
						enProgreso=false;
						pintarSegundos(0);
						perder();
					}
					// Rescheduling only while enProgreso is set stops the loop from posting again
					// after expiry.
					if(enProgreso){
						handler.postDelayed(this, 1000);	
					}
					
				}								
			}
		};	      
	}

	public void definirContador2(){

		enProgreso=true;
		tarea = new Runnable() {
			@Override
			public void run() {
				if(!terminado){
					segundos -= 1;
					pintarSegundos(segundos);
					// Here running out of time counts as surviving the clock, so the game advances
					// instead of being lost.
					if( segundos <= 0 ){
						enProgreso=false;
						pintarSegundos(0);
						pararContador();						
					}
					if(enProgreso){
						handler.postDelayed(this, 1000);	
					}
				}
			}
		};	      
	}

	/**
	 * Delays the advance by one second on a separate handler; stop removes this pending task if it
	 * is called first.
	 */
	public void definirContadorAux(){
		handlerAux = new Handler();
		tareaAux = new Runnable() {
			@Override
			public void run() {
				siguienteJuego();
			}
		};
		handlerAux.postDelayed(tareaAux, 1000);
	}

	/**
	 * Handles 0 to 29: img1 shows a tens digit of 1 or 2 and img2 the units. For 14, resta is 10
	 * and the switch picks num_4; 20 is reset to 0, so a 2 sits over num_0; below 10 only img2
	 * shows.
	 */
	public void pintarSegundos(int seg){



		int resta = 0;

		// Both digits start hidden, so a value outside every branch shows nothing.
		img1.setVisibility(View.GONE);
		img2.setVisibility(View.GONE);
		
		if( seg < 10 ){
			img2.setVisibility(View.VISIBLE);
		}else{
			if( seg < 20 && seg > 9 ){				
				if( seg == 10 ){
					seg = 0;
				}else{
					resta = 10;
				}
				img1.setVisibility(View.VISIBLE);
				img1.setImageResource(R.drawable.num_1);
				img2.setVisibility(View.VISIBLE);
			}else{
				if( seg > 19 && seg < 30 ){		
					if( seg == 20 ){
						seg = 0;
					}else{
						resta = 20;
					}
					img1.setVisibility(View.VISIBLE);
					img1.setImageResource(R.drawable.num_2);
					img2.setVisibility(View.VISIBLE);
				}
			}
		}

		switch (seg - resta) {
		case 0:
			img2.setImageResource(R.drawable.num_0);
			break;
		case 1:
			img2.setImageResource(R.drawable.num_1);
			break;
		case 2:
			img2.setImageResource(R.drawable.num_2);
			break;
		case 3:
			img2.setImageResource(R.drawable.num_3);
			break;
		case 4:
			img2.setImageResource(R.drawable.num_4);
			break;
		case 5:
			img2.setImageResource(R.drawable.num_5);
			break;
		case 6:
			img2.setImageResource(R.drawable.num_6);
			break;
		case 7:
			img2.setImageResource(R.drawable.num_7);
			break;
		case 8:
			img2.setImageResource(R.drawable.num_8);
			break;
		case 9:
			img2.setImageResource(R.drawable.num_9);
			break;
		}

	}
	
	public void iniciarContador(){
		handler.postDelayed(tarea, 0);
	}
	
	/**
	 * Clearing handler is safe for queued ticks because terminado is set first and each tick
	 * checks it before touching handler.
	 */
	public void pararContador(){
		terminado=true;
		enProgreso=false;
		tarea=null;
		handler=null;
		siguienteJuego();
	}

	/**
	 * Unlike pararContador, keeps the handler and defers siguienteJuego by a second through
	 * definirContadorAux.
	 */
	public void stopContador(){
		terminado=true;		
		enProgreso=false;
		tarea=null;
		definirContadorAux();
	}
	
	public void perder(){
		finalizar();				
	}

	public void siguienteJuego(){		
		// A heart is granted only with more than one second left and the cache_ flag unset;
		// setting that flag stops later wins here from granting another.
		if(aceptaCorazon && segundos > 1 && !hayFlag()){
			new CustomToast(cnt).mostrar(R.drawable.app_corazon_mini, cnt.getString(R.string.gana));
			guardarVida(true);
			flagVida(true);
		}

		// unaVez is shared with juegoActual and finalizar, so only the first of them starts an
		// activity, even if a win and a timeout both arrive.
		if(!unaVez.getAndSet(true)){

			// games[modo][actual-1] is the game being played, and a Sostener game ends the run on
			// the win screen.
			if(MainActivity.games[MainActivity.modo][(MainActivity.actual-1)]==Sostener.class){
				Intent intent = new Intent();
				intent.setClass(cnt, PantallaFin.class);
				intent.putExtra("n_juego", MainActivity.actual);
				intent.putExtra("tipo", "ganar");									
				cnt.startActivity(intent);				
				((Activity) cnt).finish();
			}else{
				// With actual 3 the current game is index 2; the increment to 4 launches index 3,
				// the next entry, and NO_HISTORY keeps it off the back stack once it is left.
				++MainActivity.actual;		
				Intent intent = new Intent();										
				intent.setClass(cnt, MainActivity.games[MainActivity.modo][(MainActivity.actual-1)]);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				cnt.startActivity(intent);
				((Activity) cnt).finish();
			}
		}
	}
	
	public void ganarSinTiempo(){
		siguienteJuego();
	}

	public void finalizar(){		

		// A stored heart is spent to replay this same activity, and cache_2 is set so
		// TimerActivity shows the heart-used toast on its next start.
		if( hayVida() ){
			guardarVida(false);
			flagUsoVida(true);			
			juegoActual();
		}else if(!unaVez.getAndSet(true)){
			Intent intent = new Intent();
			intent.setClass(cnt, PantallaFin.class);
			intent.putExtra("n_juego", MainActivity.actual);
			intent.putExtra("tipo", "perder");									
			cnt.startActivity(intent);				
			((Activity) cnt).finish();		
		}

	}

	public void juegoActual(){
		if(!unaVez.getAndSet(true)){
			Intent intent = new Intent();
			// Relaunches the caller's own class, giving a fresh start of the same game.
			intent.setClass(cnt, cnt.getClass());
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			cnt.startActivity(intent);
			((Activity) cnt).finish();
		}
	}

	public int getTimeInSeconds(){
		return segundos;
	}	
	
	/**
	 * Ends the countdown without advancing, and cancels any advance still pending from
	 * definirContadorAux.
	 */
	public void stop(){
		terminado = true;
		enProgreso=false;		
		tarea=null;
		handler = null;
		if(handlerAux!=null){
			handlerAux.removeCallbacks(tareaAux);
			handlerAux = null;
			tareaAux = null;
		}
	}
	
	/**
	 * Writes the stored heart under cache, which hayVida here and in TimerActivity reads back;
	 * commit writes synchronously before returning.
	 */
	private void guardarVida(Boolean estado){
		SharedPreferences prefs = cnt.getSharedPreferences("dummy", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("cache", estado);
		editor.commit();
	}
	
	private void flagVida(Boolean estado){
		SharedPreferences prefs = cnt.getSharedPreferences("dummy", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("cache_", estado);
		editor.commit();
	}
	
	private boolean hayFlag(){
		SharedPreferences prefs = cnt.getSharedPreferences("dummy", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		boolean vida = prefs.getBoolean("cache_", false);
		editor.commit();		
		return vida;	
	}
	
	private boolean hayUsoVida(){
		SharedPreferences prefs = cnt.getSharedPreferences("dummy", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		boolean vida = prefs.getBoolean("cache_2", false);
		editor.commit();		
		return vida;	
	}
	
	private void flagUsoVida(Boolean estado){
		SharedPreferences prefs = cnt.getSharedPreferences("dummy", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("cache_2", estado);
		editor.commit();
	}

	private boolean hayVida(){
		SharedPreferences prefs = cnt.getSharedPreferences("dummy", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		boolean vida = prefs.getBoolean("cache", false);
		editor.commit();		
		return vida;	
	}
}
