package com.dorrotor.mini_games.esquivar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorrotor.R;
import com.dorrotor.mini_games.esquivar.objetos.Jugador;
import com.dorrotor.mini_games.esquivar.objetos.Obstaculo;
import com.dorrotor.mini_games.esquivar.objetos.Suelo;
import com.dorrotor.mini_games.esquivar.objetos.Tierra;
import com.dorrotor.utils.Time;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The static fields (fin, velocidadActual, metros, puntos, tieneEscudo, dibujaMetros) outlive this
 * view and are shared by every Visor.
 */
@SuppressLint("WrongCall")
public class Visor extends SurfaceView {

    //declaracion de variables
    private Context context2;
    private SurfaceHolder ventanaVista;
    Hilo hiloInfinito;
    public static int puntos = 0;
    private int alto;
    private int ancho;

    //Listas de colisionadores y obstaculos
    private List<Jugador> jugador = new ArrayList<Jugador>();
    /**
     * Obstacles are added and removed only from onDraw, on the Hilo thread.
     */
    private List<Obstaculo> spikes = new ArrayList<Obstaculo>();

    Bitmap jugadorbmp;
    //Bitmap que se dibujará, se podrá variar segun el escenario
    Bitmap jugadorActual;
    Bitmap primeraSuelo;
    //Bitmap que se dibujará, se podrá variar segun el escenario
    Bitmap paredActual;
    //ventanas
    Bitmap objetoSuelo;
    Bitmap objetoSobreSuelo1;
    Bitmap objetoSobreSuelo2;
    Bitmap objetoSobreSuelo3;
    //tierra
    Bitmap tierra1;
    //Bitmap que se dibujará, se podrá variar segun el escenario
    Bitmap tierraActual;
    //obstaculos
    Bitmap obstaculo1;
    Bitmap obstaculo2;
    Bitmap obstaculo3;
    //Bitmap que se dibujará, se podrá variar segun el escenario
    Bitmap obstaculoActual;


    Bitmap paredHielo;
    Bitmap tierraHielo;
    Bitmap ventanasSuelo;

    //booleanos de controles de asignacion y definicion de vida y velocidad
    public static boolean fin = false;
    public static int velocidadActual;
    public static boolean tieneEscudo = false;
    /**
     * Counts frames from 0 to 59; each wrap adds 1 to velocidadActual.
     */
    public static int metros;

    //variables generales de ayuda
    private int cronometroObstaculos = 0;
    private int aleatorioObstaculos = 1;

    //strings fijas
    private String colorHielo = "#021e39";
    private Time contador;

    // left- 0 right-1 default-3
    int xx = 0, xy = 0;
    boolean toca = false;
    //inicializamos en default
    int valOrientacion = 3;
    public static boolean dibujaMetros = true;

    //constructor de la clase Visor con parametros del contexto del juego, el tiempo y dimensiones
    public Visor(Context context, final Time contador, int altura, int anchura) {
        super(context);
        context2 = context;

        //asignamos el time que hemos creado anteriormente en la clase Esquivar
        this.contador = contador;
        alto = altura;
        ancho = anchura;

        //asignamos la instancia del threat
        hiloInfinito = new Hilo(this);

        ventanaVista = getHolder();

        ventanaVista.addCallback(new SurfaceHolder.Callback() {
            //para el hilo infinito al cerrar el surface
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the loop, closes the activity and sets fin so that Hilo and onDraw draw no
                // more.
                hiloInfinito.setRunning(false);
                Context context = getContext();
                ((Esquivar) context).finish();

                fin = true;
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // setRunning must come before start so that run enters its loop. A Thread can be
                // started only once, so this expects one surface creation per Visor.
                hiloInfinito.setRunning(true);
                hiloInfinito.start();

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
            }
        });

        //instanciamos todos los Bitmaps
        jugadorbmp = BitmapFactory.decodeResource(getResources(), R.drawable.esquivar_nave);
        jugadorActual = jugadorbmp;

        primeraSuelo = BitmapFactory.decodeResource(getResources(), R.drawable.groundtwo);
        paredActual=primeraSuelo;

        objetoSuelo=ventanasSuelo;
        objetoSobreSuelo1 = BitmapFactory.decodeResource(getResources(), R.drawable.salta_objet1);
        objetoSobreSuelo2 = BitmapFactory.decodeResource(getResources(), R.drawable.salta_objet2);
        objetoSobreSuelo3 = BitmapFactory.decodeResource(getResources(), R.drawable.salta_objet3);

        tierra1 = BitmapFactory.decodeResource(getResources(), R.drawable.ground);
        //Tierra de inicio
        tierraActual=tierra1;

        obstaculo1 = BitmapFactory.decodeResource(getResources(), R.drawable.esquivar_rock_1);
        obstaculo2 = BitmapFactory.decodeResource(getResources(), R.drawable.esquivar_rock_2);
        obstaculo3 = BitmapFactory.decodeResource(getResources(), R.drawable.esquivar_rock_3);

        //calculamos valor aleatorio para los obstaculos
        obstaculoAleatorio();

        //añadimos el player con la imagen
        jugador.add(new Jugador(this, jugadorActual, ancho/2 - jugadorActual.getWidth() / 4, 0, alto, ancho));

    }

    //metodo para realizar acciones al tocar en la pantalla(derecha o izquierda)
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //si el juego es orientado para ser jugado en horizontal
        if (event.getRawX() < ancho / 2) {
            //toca izquierda
            valOrientacion = 0;
        } else {
            //toca derecha
            valOrientacion = 1;

        }
        // ACTION_MASK drops the pointer index. Extra fingers arrive as ACTION_POINTER_DOWN or
        // ACTION_POINTER_UP and fall through, so only the first finger down and the last finger up
        // change toca.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            //tocar
            case MotionEvent.ACTION_DOWN:
                toca = true;
                for (Jugador touchedjugador : jugador) {
                    touchedjugador.startTouch();
                }
                break;

            //quitar el toque
            case MotionEvent.ACTION_UP:
                toca = false;
                for (Jugador touchedjugador : jugador) {
                    touchedjugador.stopTouch();
                }
                break;
        }
        // Returning true keeps the gesture's later events, including ACTION_UP, coming to this
        // view.
        return true;
    }

    //metodo para cuando actualizar lo que está pintando el visor
    public void update() {
        actualizaCronometros();

        //Si es de hielo esto utiliza las imagenes de hielo
        if (metros>=1000&& metros<=3000){
            dibujaSuelo(2);
        }

        // While a finger stays down, the player gets ontouch every frame with the side last
        // touched.
        if (toca) {
            for (Jugador touchedjugador : jugador) {
                touchedjugador.ontouch(valOrientacion);
            }
        }
    }

    //metodo para avanzar el cronometro de obstaculos y generar nuevos
    public void actualizaCronometros() {
        cronometroObstaculos += 1;
        // puntos wraps to 0 once it reaches 100.
        if (puntos >= 100) {
            puntos = 0;
        }
        pintaObstaculos();
    }

    //metodo para pintar aleatoriamente los obsatculos definiendo las posiciones en X e Y
    public void pintaObstaculos() {
        // The image is picked again every frame; a new obstacle takes whichever one was picked on
        // the frame it is added.
        obstaculoAleatorio();

        // Each case waits its own number of frames (50, 60 or 70) before adding an obstacle, then
        // picks the next case with nextInt(8) and restarts the count.
        switch (aleatorioObstaculos) {

            case 0:
                if (cronometroObstaculos >= 60) {
                    spikes.add(new Obstaculo(this, obstaculoActual, 2, 1));
                    Random randomObstaculo2 = new Random();
                    aleatorioObstaculos = randomObstaculo2.nextInt(8);
                    cronometroObstaculos = 0;
                }
                break;

            case 1:
                if (cronometroObstaculos >= 60) {
                    spikes.add(new Obstaculo(this, obstaculoActual, 3, 2));
                    Random randomObstaculo3 = new Random();
                    aleatorioObstaculos = randomObstaculo3.nextInt(8);
                    cronometroObstaculos = 0;
                }
                break;

            case 2:
                if (cronometroObstaculos >= 50) {
                    spikes.add(new Obstaculo(this, obstaculoActual, 1, 1));
                    Random randomObstaculo4 = new Random();
                    aleatorioObstaculos = randomObstaculo4.nextInt(8);
                    cronometroObstaculos = 0;
                }
                break;

            case 3:
                if (cronometroObstaculos >= 60) {
                    spikes.add(new Obstaculo(this, obstaculoActual, 4, 3));
                    Random randomObstaculo5 = new Random();
                    aleatorioObstaculos = randomObstaculo5.nextInt(8);
                    cronometroObstaculos = 0;
                }
                break;

            case 4:
                if (cronometroObstaculos >= 50) {
                    spikes.add(new Obstaculo(this, obstaculoActual, 4, 2));
                    Random randomObstaculo6 = new Random();
                    aleatorioObstaculos = randomObstaculo6.nextInt(8);
                    cronometroObstaculos = 0;
                }
                break;

            case 5:
                if (cronometroObstaculos >= 50) {
                    spikes.add(new Obstaculo(this, obstaculoActual, 5, 1));
                    Random randomObstaculo7 = new Random();
                    aleatorioObstaculos = randomObstaculo7.nextInt(8);
                    cronometroObstaculos = 0;
                }
                break;

            case 6:
                if (cronometroObstaculos >= 60) {
                    spikes.add(new Obstaculo(this, obstaculoActual, 4, 1));
                    Random randomObstaculo8 = new Random();
                    aleatorioObstaculos = randomObstaculo8.nextInt(8);
                    cronometroObstaculos = 0;
                }
                break;

            case 7:
                if (cronometroObstaculos >= 70) {
                    spikes.add(new Obstaculo(this, obstaculoActual, 3, 1));
                    Random randomObstaculo1 = new Random();
                    aleatorioObstaculos = randomObstaculo1.nextInt(8);
                    cronometroObstaculos = 0;
                }
                break;
        }
    }

    //metodo de obtencion de valor aleatorio
    public void obstaculoAleatorio() {

        Random r = new Random();
        //elegimos al azar la imagen del siguiente obstaculo
        int valor = r.nextInt(3);

        switch (valor) {
            case 0:
                obstaculoActual = obstaculo1;
                break;

            case 1:
                obstaculoActual = obstaculo2;
                break;

            case 2:
                obstaculoActual=obstaculo3;
                break;
        }
    }

    public void startGame(){

    }
    //metodo que avisa al contador de que se ha perdido la partida
    public void finJuego() {
        // Runs on the Hilo thread, called from onDraw.
        contador.perder();
    }

    //Metodo usado para que dependiendo del parametro de entrada se dibujen unos u otros bitmaps
    public void dibujaSuelo(int p) {

        switch (p) {
            case 2:
                tierraActual=tierraHielo;
                paredActual=paredHielo;

                break;

            default:

                break;
        }

    }




    //Método que se usa en el hilo para cuando actualizar el visor que está pintando
    @Override
    protected void onDraw(Canvas canvas) {

        // velocidadActual starts at 0, so nothing is updated or drawn until
        // Esquivar.comenzarDelTodo gives it a value.
        if (fin || velocidadActual==0) {

        } else {

            update();

            // Clears the whole frame before the ground and walls are drawn.
            canvas.drawColor(Color.parseColor(colorHielo));
            //Se dibuja el objeto suelo con su Bitmap modificado, la posicion X y Y en la que aparecerá
            canvas.drawBitmap(tierraActual, getWidth() - Tierra.height, getHeight() - Tierra.height, null);
            //Se vuelve a dibujar para llenar todo el suelo de la cantidad que se vea conveniente ya que coge el tamaño del bitmap dibujado
            canvas.drawBitmap(tierraActual, getWidth() - Tierra.height * 2, getHeight() - Tierra.height, null);

            canvas.drawBitmap(paredActual, getWidth() - Tierra.height, getHeight() - Tierra.height - Suelo.height, null);
            canvas.drawBitmap(paredActual, getWidth() - Tierra.height * 2, getHeight() - Tierra.height - Suelo.height, null);

            Paint paint = new Paint();
            paint.setTextSize(25);
            // For example, a speed starting at 15 reaches 25 after 600 frames.
            metros += 1;

            if (metros >= 60) {
                metros = 0;
                velocidadActual += 1;
            }

            for (Jugador drawJugador : jugador) {

                drawJugador.onDraw(canvas);
            }

            // jugador.get(0) relies on the player added in the constructor.
            for (int i = 0; i < spikes.size(); i++) {

                spikes.get(i).onDraw(canvas);
                //obtenemos la posicion del rectangulo
                Rect jugadorr = jugador.get(0).GetBounds();

                Rect espikers = spikes.get(i).GetBounds();

                //si la spike se sale del margen se quita para optimizar rendimiento
                if(spikes.get(i).returnY() < -9999999){
                    // Returning right after the removal keeps i from pointing at the shifted next
                    // obstacle; the remaining obstacles are checked next frame.
                    spikes.remove(i);
                    return;
                }

                //comprueba que las areas se han colisionado
                if (spikes.get(i).checkCollision(jugadorr, espikers)) {
                    // Stops the frame at the first collision.
                    finJuego();
                    return;
                }

            }
        }
    }

    //Método usado desde la actividad onPause para el hilo infinito y poder terminar la aplicación
    public void pararJuego(){
        // Only asks the loop to stop; a pass that is already drawing finishes.
        hiloInfinito.pararThread();
    }
}
