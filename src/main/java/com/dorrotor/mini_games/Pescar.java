/*
 * A fishing tap game with two rods. After the start, a one-second timer calls crearEvento, which
 * picks a rod, twitches it and starts a three-second vibra timer that calls contador.perder if it
 * runs out. Tapping the shaking rod cancels vibra, shows a catch image for a second, restores the
 * empty rod and restarts the cycle. Tapping the other rod calls perder. canVibra records which rod
 * shakes, unaVez blocks taps until the catch resets, and terminado stops play once three seconds
 * or fewer remain.
 */
package com.dorrotor.mini_games;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.dorrotor.MainActivity;
import com.dorrotor.R;
import com.dorrotor.utils.Time;
import com.dorrotor.utils.TimerActivity;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class Pescar extends TimerActivity{

	private ImageView pesca1, pesca2, fuente;
	private Time contador;
	private CountDownTimer timer,timer2, vibra;
	private AtomicBoolean unaVez;
	private AnimationDrawable spriteAnim;
	/**
	 * 0 means no rod shakes, 1 means pesca1 and 2 means pesca2; can1 and can2 compare against it.
	 */
	private int canVibra=0;
	/**
	 * Shifts 15 pixels on x; with the 10 ms duration set in onCreate it is one quick twitch.
	 */
	TranslateAnimation translate = new TranslateAnimation(0f, 15, 0f, 0f);
	/**
	 * Once true, can1 and can2 ignore every tap; nothing sets it back.
	 */
	private boolean terminado = false;
	/**
	 * One row per rod: index 0 is the empty rod and animaPesca picks a catch from indexes 1 to 3.
	 */
	private int[][] cans = {{R.drawable.pescar_can_1, R.drawable.pescar_can_pescao_1, R.drawable.pescar_can_pescao_2,
		R.drawable.pescar_can_pescao_3, R.drawable.pescar_can_pescao_4},
		{R.drawable.pescar_can_2, R.drawable.pescar_can_2_pescao_1, R.drawable.pescar_can_2_pescao_2,
			R.drawable.pescar_can_2_pescao_3, R.drawable.pescar_can_2_pescao_4}};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pescar);
		unaVez = new AtomicBoolean(false);
		this.tipoJuego = getString(R.string.texto_tocar);
		this.descripcionJuego = getString(R.string.minijuego_descripcion_pescar);
		this.imagenPre[0] = R.drawable.tocar1;
		this.imagenPre[1] = R.drawable.tocar2;
		this.iconJuego = R.drawable.icn_pescar;
		pesca1 = (ImageView)findViewById(R.id.can_1);
		pesca2 = (ImageView)findViewById(R.id.can_2);
		fuente = (ImageView)findViewById(R.id.fuente);

		translate.setInterpolator(new LinearInterpolator());
		translate.setDuration(10);
		// Rods stay unclickable until comenzarDelTodo.
		pesca1.setClickable(false);
		pesca2.setClickable(false);

		crearFondo();

		super.onCreate(savedInstanceState);
		textoVida.setVisibility(View.GONE);
		contador = new Time(this,28000 , MainActivity.class, true, numeroJuego);
	}
	
	@Override
	public void comenzarDelTodo(){
		super.comenzarDelTodo();
		contador.iniciarContador();
		pesca1.setClickable(true);
		pesca2.setClickable(true);
		comenzarContando();
	}

	public void crearFondo(){
		spriteAnim = new AnimationDrawable();
		spriteAnim.addFrame(getResources().getDrawable(R.drawable.pescar_fuente_anim_1), 100);
		spriteAnim.addFrame(getResources().getDrawable(R.drawable.pescar_fuente_anim_2), 100);
		spriteAnim.addFrame(getResources().getDrawable(R.drawable.pescar_fuente_anim_3), 100);
		spriteAnim.addFrame(getResources().getDrawable(R.drawable.pescar_fuente_anim_4), 100);
		spriteAnim.addFrame(getResources().getDrawable(R.drawable.pescar_fuente_anim_5), 100);
		spriteAnim.addFrame(getResources().getDrawable(R.drawable.pescar_fuente_anim_6), 100);
		spriteAnim.setOneShot(false);
		fuente.setBackgroundDrawable(spriteAnim);
		// Posting defers start to a later message on the main thread, after onCreate has returned.
		fuente.post(new Animar());
	}

	class Animar implements Runnable {
		@Override
		public void run() {
			spriteAnim.start();
		}
	}

	public void comenzarContando(){
		// With 1000 ms total and interval, onFinish fires once after one second.
		timer = new CountDownTimer(1000, 1000) {
			public void onTick(long millisUntilFinished) {}
			public void onFinish() {
				crearEvento();
			}
		}.start();
	}

	public void crearEvento(){
		boolean saleVibra = false;
		ImageView img = pesca1;
		Random random = new Random(); 
		int number = random.nextInt(2);
		switch(number){
		case 0:
			saleVibra = true;
			canVibra = 1;
			img = pesca1;
			break;
		case 1:
			saleVibra = true;
			canVibra = 2;
			img = pesca2;
			break;
		case 2:
			canVibra = 0;
			break;
		}
		// With 3 seconds or fewer left, no rod shakes and terminado ends all taps.
		if(saleVibra && contador.getTimeInSeconds()>3){
			img.startAnimation(translate);
			vibra = new CountDownTimer(3000, 1000) {
				public void onTick(long millisUntilFinished) {}
				public void onFinish() {
					contador.perder();
				}
			}.start();
		}else{
			canVibra = 0;
			terminado = true;
		}
	}
	
	public void animaPesca(final ImageView img, final int num){
		final ImageView imagenPesca = img;
		final int numeroCan = num;
		// The catch ends the round: until the next rod shakes, a tap finds no fish.
		canVibra = 0;
		// Gives 1, 2 or 3, a catch image from the rod's row.
		int numb = new Random().nextInt(3) + 1;
		imagenPesca.setImageResource(cans[num][numb]);
		timer2 = new CountDownTimer(1000, 1000) {
			public void onTick(long millisUntilFinished) {}
			public void onFinish() {
				// Releases the tap lock only after the catch is shown, then starts the next
				// one-second wait.
				unaVez.getAndSet(false);
				imagenPesca.setImageResource(cans[numeroCan][0]);
				comenzarContando();
			}
		}.start();
	}

	public void can1(View v){
		// getAndSet(true) locks taps; only animaPesca's timer unlocks, so after a wrong tap later
		// taps are ignored.
		if(!unaVez.getAndSet(true) && !terminado){
			if(canVibra == 1){
				// canVibra is 1 only after crearEvento created vibra, so it is non-null here.
				vibra.cancel();
				pesca1.clearAnimation();
				animaPesca(pesca1, 0);
			}else{
				//Puede que aun no haya salido ningun pez
				if(vibra != null)vibra.cancel();
				pesca1.clearAnimation();
				contador.perder();
			}
		}
	}

	public void can2(View v){
		if(!unaVez.getAndSet(true) && !terminado){
			if(canVibra == 2){
				vibra.cancel();
				pesca2.clearAnimation();
				animaPesca(pesca2, 1);
			}else{
				//Puede que aun no haya salido ningun pez
				if(vibra != null)vibra.cancel();
				pesca2.clearAnimation();
				contador.perder();
			}
		}
	}
	
	/**
	 * Counts skip taps: the first does nothing, and from the second on each tap cancels
	 * contadorImagen and calls comenzarJuego.
	 */
	int pasar=0;
	@Override
	public void pasar(View v){

		pasar++;
		if(pasar>=2){
			contadorImagen.cancel();
			comenzarJuego();
		}
	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// All three local timers are cancelled too, so none can fire after finish.
		if(contadorImagen != null)contadorImagen.cancel();
		if(preContador != null)preContador.cancel();
		if(timer != null)timer.cancel();
		if(timer2 != null)timer2.cancel();
		if(vibra != null)vibra.cancel();
		if(contador!= null)contador.stop();
		super.onPause();
		finish();
	}
}
