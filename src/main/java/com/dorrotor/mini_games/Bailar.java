package com.dorrotor.mini_games;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrotor.MainActivity;
import com.dorrotor.R;
import com.dorrotor.utils.Anunciar;
import com.dorrotor.utils.Style;
import com.dorrotor.utils.Time;
import com.dorrotor.utils.TimerActivity;

import java.util.Random;

/**
 * Memory game: the stickman shows seven moves one second apart, then the player repeats them with
 * the three buttons. A wrong press ends through contador.finalizar; seven right presses call
 * ganar.
 */
public class Bailar extends TimerActivity {
	
	private Time				contador;

	/** Contadores de retraso del QTE */
	private CountDownTimer contadorDelay;
	private CountDownTimer contadorDelay2;
	private CountDownTimer contadorDelay3;
	
	/** Animacion del fondo */
	private AnimationDrawable spriteAnim;
	
	/** Variable de texto para la instrucciones */
	private TextView textoInstriccion;
	/** Imagenes de los movimientos */
	private ImageView 
		/** Imagen del Stickman o pantalla */
		stickman,
		/** Imagen del Fondo */
		stickmanFondo;
	
	/** Ayuda visual para que el usuairo vea que movimientos lleva hechos */
	private int[][] movimientos=new int[][] {
												{
													R.drawable.stickman_mueve_2,
													R.drawable.stickman_normal,
													R.drawable.stickman_mueve_1
												},
												
												{
													R.drawable.stickman_mueve_5,
													R.drawable.stickman_normal,
													R.drawable.stickman_mueve_3
												},
												
												{
													R.drawable.stickman_mueve_6,
													R.drawable.stickman_normal,
													R.drawable.stickman_mueve_4
												},
												
												{
													R.drawable.stickman_mueve_6,
													R.drawable.stickman_normal,
													R.drawable.stickman_mueve_1
												},
												
												{
													R.drawable.stickman_mueve_2,
													R.drawable.stickman_normal,
													R.drawable.stickman_mueve_4
												},
												
												{
													R.drawable.stickman_mueve_5,
													R.drawable.stickman_normal,
													R.drawable.stickman_mueve_1
												}
											};
	
	/** Ayuda visual para que el usuairo vea que movimientos lleva hechos CON OK*/
	private int[][] dibujando=new int[][] {
											{
												R.drawable.stickman_mueve_2_ok,
												R.drawable.stickman_normal_ok,
												R.drawable.stickman_mueve_1_ok
											},
											
											{
												R.drawable.stickman_mueve_5_ok,
												R.drawable.stickman_normal_ok,
												R.drawable.stickman_mueve_3_ok
											},
											
											{
												R.drawable.stickman_mueve_6_ok,
												R.drawable.stickman_normal_ok,
												R.drawable.stickman_mueve_4_ok
											},
											
											{
												R.drawable.stickman_mueve_6_ok,
												R.drawable.stickman_normal_ok,
												R.drawable.stickman_mueve_1_ok
											},
											
											{
												R.drawable.stickman_mueve_2_ok,
												R.drawable.stickman_normal_ok,
												R.drawable.stickman_mueve_4_ok
											},
											
											{
												R.drawable.stickman_mueve_5_ok,
												R.drawable.stickman_normal_ok,
												R.drawable.stickman_mueve_1_ok
											}
										};	
	
	/** Ayuda visual para que el usuairo vea que imagen corresponde el boton segun la secuencia  */
	private int[][] botonesImagen=new int[][] {
									{
										R.drawable.stickman_boton_mueve_2,
										R.drawable.stickman_boton_normal,
										R.drawable.stickman_boton_mueve_1
									},
									
									{
										R.drawable.stickman_boton_mueve_5,
										R.drawable.stickman_boton_normal,
										R.drawable.stickman_boton_mueve_3
									},
									
									{
										R.drawable.stickman_boton_mueve_6,
										R.drawable.stickman_boton_normal,
										R.drawable.stickman_boton_mueve_4
									},
									
									{
										R.drawable.stickman_boton_mueve_6,
										R.drawable.stickman_boton_normal,
										R.drawable.stickman_boton_mueve_1
									},
									
									{
										R.drawable.stickman_boton_mueve_2,
										R.drawable.stickman_boton_normal,
										R.drawable.stickman_boton_mueve_4
									},
									
									{
										R.drawable.stickman_boton_mueve_5,
										R.drawable.stickman_boton_normal,
										R.drawable.stickman_boton_mueve_1
									}
								};

	/** Variable para llamar a los 3 botones */
	private Button botones[]=new Button[3];
	
	/** Creando array de 7 con los movimientos que va creando y lleva a ayudarse a mostrar los movimientos */
	private int secuencia[]=new int [7];
	/** Variable para controlar los movimientos de los botones */
    private int movimientoActual = 1;
    /** Variable para controlar el movimiento del Stickman con Delay de 1 segundos hasta llegar a 7 */
	private int faseActual = 0;
	/** Variable para controlar que secuencia está realizando-mostrando */
	private int faseTotal =0;
	/** Variable para controlar el tipo de secuencia que se hace. Tiene 4 posibilidades */
	private int tipoActual =0;
	/** Variable para controlar que secuencia está realizando(usuario) */
	private int pulsadoActual=0;

	private Anunciar ads;
	
    public void onCreate(Bundle savedInstanceState) 
    {
	    // requestWindowFeature has to run before setContentView; Android rejects it afterwards.
	    requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    setContentView(R.layout.bailar);


	    //////////		parametros de la pantalla PREVIA		///////////////
	    tipoJuego=getString(R.string.texto_tocar);
	    descripcionJuego=getString(R.string.minijuego_descripcion_bailar);
	    imagenPre[0]=R.drawable.tocar1;
	    imagenPre[1]=R.drawable.tocar2;
	    iconJuego=R.drawable.icn_stickman;
	    //////////		parametros (FIN) de la pantalla PREVIA	///////////////
	    
	    
		textoInstriccion=(TextView)findViewById(R.id.textoInstriccion);

		/////////			Declarando e inicializando variables			//////////////////
		stickman=(ImageView)findViewById(R.id.stickman);
		stickmanFondo=(ImageView)findViewById(R.id.stickman_fondo);
	
		/////////					Declarando los botones				/////////////////////
		botones[0]=(Button)findViewById(R.id.btn_stickman1);
		botones[1]=(Button)findViewById(R.id.btn_stickman2);
		botones[2]=(Button)findViewById(R.id.btn_stickman3);
		
		// Bloqueando los botones hasta que empiece el QTE
		bloquearBotones(false);

		// Cargamos el Style
		Style aplicador2 = new Style(this);
		aplicador2.setFont(textoInstriccion);
		
	    //////////   carga el siguiente codigo cuando ya hemos cargado toda la informacion de MENU    //////////////
	    super.onCreate(savedInstanceState);
		
		
		//////////              Creando Contador              //////////////////
		textoVida.setVisibility(View.GONE);
		contador=new Time(this, MainActivity.class, numeroJuego);
	}
    
   /**
    * tipoActual is 0 to 3 and selects the row used in all three image tables. Within a row, column
    * 0 to 2 matches button 0 to 2 and the move value stored in secuencia.
    */
   public void comenzarDelTodo()
   {
	   super.comenzarDelTodo();

       crearFondo();

	   /////////  Creando la secuencia de Botones  - 4 diferencias
	   tipoActual=new Random().nextInt(4);
	   pintarBotones(tipoActual);

		textoInstriccion.setText("Memoriza");
	   /////////   Retraso para  la lista de botones  o el Stickman que pueda moverse   /////////
	   delayAntes();
   }
	   	
	
	/**
	 * @param val Tipo de secuencia cuyas imagenes se pintan en los botones.
	 */
	public void pintarBotones(int val)
	{
		// val must be a valid row; column i is the picture for button i, the same move value that
		// bailar(i+1) checks.
		for(int i=0; i<3; i++)
		{
			botones[i].setBackgroundResource(botonesImagen[val][i]);
		}
	}
	
	/**
	 * Each call shows the move just stored and advances faseActual. Starting from 1 after
	 * delayAntes, stores at faseActual 1 to 7 fill secuencia[0] to secuencia[6]; when it reaches 8
	 * the showing stops.
	 */
	public void moverConTiempo()
	{
		faseActual++;
		stickman.setImageResource(movimientos[tipoActual][movimientoActual]);
		
		if(faseActual<=7)
		{
			contadorDelay=new CountDownTimer(1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {

				}
				
				@Override
				public void onFinish() {
					crearSecuencia();
				}
			};
			
			contadorDelay.start();
		}
		else
		{
			delayFin();
			// The buttons unlock here, one second before delayFin shows the prompt, so presses
			// count during that second too.
			bloquearBotones(true);
		}
	}
	
	/**
	 * Metodo que hace la espera a que muestre el stickman con la secuencia*
	 */
	public void delayAntes()
	{
		// faseActual goes from 0 to 1 here, so the first crearSecuencia writes secuencia[0].
		faseActual++;
		stickman.setImageResource(R.drawable.stickman_start);
		
		contadorDelay2=new CountDownTimer(1000, 1000) {

			public void onTick(long millisUntilFinished)
			{
				// Lo que se hara cada x segundos, en este caso nada, hasta que terminar el tiempo total que se le diga
			}
			
			public void onFinish() 
			{
				textoInstriccion.setVisibility(View.GONE);
				crearSecuencia();
			}
			};
		contadorDelay2.start();
	}
	
	public void delayFin()
	{
		
		contadorDelay3=new CountDownTimer(1000, 1000) 
		{
			public void onTick(long millisUntilFinished)
			{
				// Lo que se hara cada x segundos, en este caso nada, hasta que terminar el tiempo total que se le diga
			}
			
			public void onFinish() 
			{
				stickman.setImageResource(R.drawable.stickman_start);
				textoInstriccion.setVisibility(View.VISIBLE);
				
				 textoInstriccion.setText("Repite la secuencia");
			}
		};
		
		contadorDelay3.start();
	}
	
	/**
	 * Metodo para crear la secuencia a realizar
	 */
    public void crearSecuencia()
    {
    	// nextInt(2) gives 0 or 1. A draw equal to the previous move is raised by one, so no move
    	// repeats twice in a row and 2 appears only when the draw repeats a 1. movimientoActual
    	// starts at 1, so a first draw of 1 becomes 2.
    	int num=new Random().nextInt(2);
    	//Para hacer la comprobacion si sale el movimiento anterior. En caso que salga el mismo, movemos uno para arriba o para abajo
    	if(num==movimientoActual)
    	{
    		if(++num>2)
    		{
    			num--;
    			num--;
    		}
    		
    		movimientoActual=num;
    		// faseActual is 1 to 7 here, so the index stays within the seven slots.
    		secuencia[faseActual-1]=num;
    		moverConTiempo();
    	}
    	else
    	{
    		movimientoActual=num;
    		secuencia[faseActual-1]=num;
    		moverConTiempo();
    	}
	}
    
    public void bailar1(View v)
    {
    	textoInstriccion.setVisibility(View.GONE);
    	
    	// pulsadoActual is the next index to match; a right press shows the _ok image of that move
    	// and advances it.
    	if(secuencia[pulsadoActual]==0)
    	{
            stickman.setImageResource(dibujando[tipoActual][0]);
    		pulsadoActual++;
    		
    		// Past index 6 all seven moves are matched.
    		if(pulsadoActual>6)
    		{
    			ganar();
    		}
    	}
    	else
    	{
    		// Any wrong button ends the game through the counter, with no retry.
    		contador.finalizar();
    	}
    }
    
    public void bailar2(View v)
    {
        textoInstriccion.setVisibility(View.GONE);
    	
    	if(secuencia[pulsadoActual]==1)
    	{
            stickman.setImageResource(dibujando[tipoActual][1]);
    		pulsadoActual++;
    		
    		if(pulsadoActual>6)
    		{
    			ganar();
    		}
    	}
    	else
    	{
    		contador.finalizar();
    	}
    }
    
    public void bailar3(View v)
    {
    	textoInstriccion.setVisibility(View.GONE);
    	
    	if(secuencia[pulsadoActual]==2)
    	{
            stickman.setImageResource(dibujando[tipoActual][2]);
    		pulsadoActual++;
    		
    		if(pulsadoActual>6)
    		{
    			ganar();
    		}
    	}
    	else
    	{
    		contador.finalizar();
    	}
    }
    
    /**
     * Blocks the buttons, then shows another sequence while faseTotal is below 2, and calls ganar
     * after that.
     */
    public void avanzaFase()
    {
    	bloquearBotones(false);
    	faseActual=1;
    	
    	if(faseTotal<2)
    	{
    		faseTotal++;
    		delayAntes();
    	}
    	else
    	{
    		ganar();
    	}
    }
    
    /**
     * true makes the buttons clickable, false blocks them.
     */
    public void bloquearBotones(boolean estado)
    {
    	for (int i = 0; i < 3; i++) 
    	{
    		botones[i].setClickable(estado);
		}
    }

    /**
     * Seven frames of 400 ms each loop every 2.8 s. start is posted to the view's queue so it runs
     * after the view's pending work, with the drawable already set.
     */
    public void crearFondo()
    {
    	int tiempo=400;
        spriteAnim=new AnimationDrawable();
        spriteAnim.addFrame(getResources().getDrawable(R.drawable.stickman_fondo_1), tiempo);
		spriteAnim.addFrame(getResources().getDrawable(R.drawable.stickman_fondo_2), tiempo);
		spriteAnim.addFrame(getResources().getDrawable(R.drawable.stickman_fondo_3), tiempo);
		spriteAnim.addFrame(getResources().getDrawable(R.drawable.stickman_fondo_4), tiempo);
		spriteAnim.addFrame(getResources().getDrawable(R.drawable.stickman_fondo_5), tiempo);
		spriteAnim.addFrame(getResources().getDrawable(R.drawable.stickman_fondo_6), tiempo);
		spriteAnim.addFrame(getResources().getDrawable(R.drawable.stickman_fondo_7), tiempo);
		spriteAnim.setOneShot(false);
		stickmanFondo.setBackgroundDrawable(spriteAnim);
		stickmanFondo.post(new Animar());
    }
    
    public void onDestroy()
    {	
  	    super.onDestroy();
    }
    
	/**
	 * Every pending timer is cancelled before finish so no delayed callback touches the views of a
	 * finished activity; leaving the screen ends the game.
	 */
	protected void onPause()
	{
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
    	if(spriteAnim!=null)
    	{
    		spriteAnim.stop();
    	}
    if(contadorDelay3!=null)
    {
        contadorDelay3.cancel();
    }
	if(contadorDelay2!=null)
    {
        contadorDelay2.cancel();
    }
	if(contadorDelay!=null)
    {
        contadorDelay.cancel();
    }
	super.onPause();
		////////////    cerrado de aplicacion y memoria      //////////////
	    Bailar.this.finish();
	}

	
    class Animar implements Runnable
    {
        public void run() { spriteAnim.start(); }
    }
    
    /**
	 * Metodo que hace la llamada para terminar la MiniJuego. Te muestra el mensaje de ganar
	 */
    public void ganar()
    {
    	bloquearBotones(false);
    	contador.ganarSinTiempo();
    }

}
