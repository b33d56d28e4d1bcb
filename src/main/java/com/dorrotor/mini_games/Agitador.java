/*
 * Shake minigame. Accelerometer readings are throttled by the demora timer, and each qualifying
 * sideways tilt raises veces, which explotarConVeces turns into can images and vibrations at set
 * counts. The explota view callback feeds the same counter at one step per three taps. Reaching 50
 * shows the last can image, plays the long pattern and stops contador. The sensor is only
 * registered once comenzarDelTodo runs, and onPause cancels the timers and finishes the activity.
 */
package com.dorrotor.mini_games;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import com.dorrotor.MainActivity;
import com.dorrotor.R;
import com.dorrotor.utils.Time;
import com.dorrotor.utils.TimerActivity;

import java.util.List;

public class Agitador extends TimerActivity implements SensorEventListener{
	
	private long ultimotiempo=0; 
	private long ultimomovimiento=0;
	private float xAnterior=0;
	private float yAnterior=0;
	private float zAnterior=0;
    private float xActual=0;
	private float yActual=0;
	private float zActual=0;
	
	private Time				contador;	
	private SensorManager 		sm;
	private ImageView 	 		imagen;
	private Vibrator 			vibracion;
	
	/**
	 * Declared before demora so the timer is built with 100 ms; field initializers run in order,
	 * so placing demora above this line would pass 0.
	 */
	private int time=100;
	private boolean activo=true;
	private int veces=0;
	private int veces2=0;
	
	/**
	 * Vibrator patterns alternate off/on durations in milliseconds starting with an initial delay,
	 * so explota buzzes 200, 300 and 800 ms with 3 and 2 ms gaps. The -1 passed with them means no
	 * repeat.
	 */
	long[] explota = {0,200,3,300,2,800};
	long[] aviso = {0,100};
	
	// Pausa entre lecturas del sensor para que cada sacudida cuente una sola vez
	CountDownTimer demora=new CountDownTimer(time, 1000) {
			public void onTick(long millisUntilFinished) {}
			public void onFinish() {
				activo=true;
			}
		};
	    
	public void onCreate(Bundle savedInstanceState){    
	    setContentView(R.layout.agitador);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    
	    vibracion=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	    imagen=(ImageView)findViewById(R.id.lata);
	    
	    //////////		parametros de la pantalla PREVIA		///////////////
	    tipoJuego=getString(R.string.texto_agitaro);
	    descripcionJuego=getString(R.string.minijuego_descripcion_agitador);
	    imagenPre[0]=R.drawable.agitar1;
	    imagenPre[1]=R.drawable.agitar2;
	    iconJuego=R.drawable.icn_agitar;
	    //////////		parametros (FIN) de la pantalla PREVIA	///////////////
	    
	    
	    
	    
	    /////////   iniciando contador de Pantalla PRE y Juegos    //////////////
	    super.onCreate(savedInstanceState);
	    
	    //////////              Creando Contador              //////////////////
	    contador=new Time(this, 18000, MainActivity.class, numeroJuego, true);
	    
	}

    public void comenzarDelTodo(){
    	super.comenzarDelTodo();
    	startSensor();
		contador.iniciarContador();
    }
	
    /**
     * Only called at the milestone counts, so veces=2 shows ag_lat_2, 10 shows ag_lat_3 and 20
     * shows ag_lat_4. The counts 30 and 40 only vibrate, and 50 swaps the image, plays the long
     * pattern and stops the counter. Counts above 50 match no branch.
     */
    public void animaLata(){
    	if(veces<=5)
		{
			imagen.setImageResource(R.drawable.ag_lat_2);
			vibracion.vibrate(aviso,-1);
		}
		else if(veces>5&&veces<=10)
		{
			imagen.setImageResource(R.drawable.ag_lat_3);
			vibracion.vibrate(aviso,-1);
		}
		else if(veces>10&&veces<=20)
		{
			imagen.setImageResource(R.drawable.ag_lat_4);
			vibracion.vibrate(aviso,-1);
		}
		else if(veces>20&&veces<=30)
		{
			vibracion.vibrate(aviso,-1);
		}
		else if(veces>30&&veces<=40)
		{
			vibracion.vibrate(aviso,-1);
		}
		else if(veces>40&&veces<=50)
		{
			imagen.setImageResource(R.drawable.ag_lat_5);
			vibracion.vibrate(explota,-1);
			contador.pararContador();
		}
    }
	
	public void onAccuracyChanged(Sensor sensor, int valor) {
	}

	public void onSensorChanged(SensorEvent event) {
		synchronized (this) { 
			long tiempoActual=event.timestamp;
	        xActual = event.values[0];
	        yActual = event.values[1];
	        zActual = event.values[2];
	        // An all-zero previous vector marks the first event; it seeds the history with equal
	        // timestamps, so the delta check below skips that event.
	        if (xAnterior==0&yAnterior==0&zAnterior==0){
				ultimotiempo=tiempoActual;
				ultimomovimiento=tiempoActual;
				xAnterior = xActual;
	            yAnterior = yActual;
	            zAnterior = zActual;
			}
	        if ((tiempoActual-ultimotiempo)>0) {
	        	// Clearing activo and restarting demora lets at most one tilt be checked per 100
	        	// ms window, so one shake is not counted many times.
	        	if (activo){
		        	activo=false;
		        	demora.start();
		        	// Counts only when y exceeds 8 and x is beyond ±5.6. For example, x=6, y=9
		        	// counts, but x=3, y=9 does not.
		        	if (((xActual > 5.6)&(yActual > 8))|((xActual < -5.6)&(yActual > 8))) {
			        	explotarConVeces();
			        	}
		        	ultimomovimiento=tiempoActual;
	        	}
	        	xAnterior = xActual;
                yAnterior = yActual;
                zAnterior = zActual;
                ultimotiempo=tiempoActual;
	        }
    	}
		
	}
	 
	/**
	 * Registers only the first accelerometer listed; on a device without one nothing is registered
	 * and the game never counts shakes.
	 */
	public void startSensor() {
		sm = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) {
		    sm.registerListener(this, sensors.get(0), SensorManager.SENSOR_DELAY_GAME);
		}
	}
	
	/**
	 * sm stays null until startSensor has run, so a destroy before the game starts skips
	 * unregistering.
	 */
	public void stopSensor() {
		if (sm != null){
			sm.unregisterListener(this);
			}
	}
	
	public void sonarefecto(int quien)
	{
		
	}
	
	public void explota(View v)
	{
		explotarConVeces2();
	}
	
	public void explotarConVeces()
	{
		veces++;
		if(veces==2)
		{
			animaLata();
		}
		else if(veces==10)
		{
			animaLata();
		}
		else if(veces==20)
		{
			animaLata();
		}
		else if(veces==30)
		{
			animaLata();
		}
		else if(veces==40)
		{
			animaLata();
		}
		else if(veces==50)
		{
			animaLata();
		}
	}
	
	/**
	 * Three taps make one step and veces2 resets, so 15 taps reach veces=5, the first milestone on
	 * this path. The sensor path's first milestone is at 2.
	 */
	public void explotarConVeces2()
	{
		veces2++;
		if(veces2==3)
		{
			veces2=0;
			
			veces++;
			if(veces==5)
			{
				animaLata();
			}
			else if(veces==10)
			{
				animaLata();
			}
			else if(veces==20)
			{
				animaLata();
			}
			else if(veces==30)
			{
				animaLata();
			}
			else if(veces==40)
			{
				animaLata();
			}
			else if(veces==50)
			{
				animaLata();
			}
		}
	}

    public void onDestroy(){
    	stopSensor();
    	super.onDestroy();
    }
    
	/**
	 * The sensor is only unregistered in onDestroy, while finish() here makes any pause end the
	 * game.
	 */
	protected void onPause() {
    	if(contadorImagen!=null)
    	{
    		contadorImagen.cancel();
    	}
    	if(preContador!=null)
    	{
    		preContador.cancel();
    	}
    	if(contador!=null)
    	{
    		contador.stop();
    	}
		super.onPause();
		
		//////////////    cerrado de aplicacion y memoria      //////////////
		Agitador.this.finish();
	}

    protected void onResume(){
	    super.onResume();
	}
	
}
