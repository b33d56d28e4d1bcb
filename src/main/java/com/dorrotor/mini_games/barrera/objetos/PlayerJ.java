package com.dorrotor.mini_games.barrera.objetos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.dorrotor.mini_games.barrera.VisorGame;

/**Clase para añadir al Jugador del juego con diferentes métodos y características
 * .
 */
public class PlayerJ {

    /**
     * Position, speed and sizes are static, so all PlayerJ objects share them and each constructor
     * call overwrites them.
     */
    static int x;
    public static int y;
    static int gravity = 1;
    static int vspeed = 1;
    /**
     * Negative because screen y grows downward; with gravity 1 per update the speed climbs back to
     * 0 after 21 updates.
     */
    static int jumppower = -21;
    static int playerheight;
    public int width;
    public int height;
    VisorGame gameview;
    Bitmap bmp;
    Rect playerr;
    /**
     * The sprite sheet is 4 columns by 2 rows; a 400x200 bitmap gives 100x100 frames.
     */
    private int mColumnWidth = 4;
    private int animationcolumn = 0;
    private int mColumnHeight = 2;
    private int mcurrentFrame = 0;
    private int animationposy = 0;
    private int animationstate = 0;
    private boolean pulsado = false;
    private boolean estaVolando = false;
    private int n = 0;
    private int bajaVelocidad = 0;
    public static double divisor;
    private int i;
    private int tmp;


    /**Constructor del jugador con operaciones para determinar el tamaño y con ello la colisión del objeto.
     * @param gameview Visor que contiene la actividad del juego.
     * @param bmp Bitmap que almacena la imagen que sirve de plantilla para el jugador.
     * @param x Coordenada horizontal de la esquina superior izquierda del jugador.
     * @param y Coordenada verticaL de la esquina superior izquierda del jugador.
     */
    public PlayerJ(VisorGame gameview, Bitmap bmp, int x, int y){

        PlayerJ.x = x;
        PlayerJ.y = y;
        this.gameview = gameview;
        this.bmp = bmp;
        tmp = x;


        this.width = bmp.getWidth() / mColumnWidth;
        this.height = bmp.getHeight() / mColumnHeight;
        // Pixel offset of sprite row 1, used in onDraw; for a frame height of 100 it is 200 /
        // 1.7777 ≈ 112.5, cut to 112 by the int cast.
        divisor = (this.height * 2) / 1.7777;
        // Same value as height, since the sheet has 2 rows. The ground line is the view height
        // minus TierraB.height minus this value.
        playerheight = bmp.getHeight() / 2;

    }

    /**El método update operará para actualizar el estado del jugador, así como
     * para comprobar que puede mantenerse en el suelo.
     */
    public void update(){
        // Physics runs first so the animation state is chosen from the new vertical speed.
        checkground();
        checkanimationstate();
        switchanimations();

    }

    /**Método que comprueba el estado de la animación con el objetivo de a continuación aplicar el método
     * correspondiente.
     */
    public void checkanimationstate(){

        // Rising gives 2, falling gives 1, estaVolando gives 3, and no vertical speed gives 0.
        if(vspeed < 0 && !estaVolando){
            animationstate = 2;
        }
        else if(vspeed > 0 && !estaVolando){
            animationstate = 1;
        }
        else if(estaVolando){
            animationstate = 3;
        }
        else{
            animationstate = 0;
        }

    }

    /**Método que dependiendo del estado de la variable animationstate hará
     * unos cambios u otros en el diseño gráfico del jugador.
     */
    public void switchanimations(){
        // bajaVelocidad alternates between 0 and 1, so frames change only on every second update.
        if(bajaVelocidad == 1) {
            if (animationstate == 0) {
                animationcolumn = 4;

                animationposy = 0;

                if (mcurrentFrame >= animationcolumn - 1) {
                    mcurrentFrame = 0;
                } else
                    mcurrentFrame++;
            } else if (animationstate == 1) {
                animationposy = 1;
                mcurrentFrame = 0;
            } else if (animationstate == 2) {
                animationposy = 1;
                mcurrentFrame = 1;
            } else if (animationstate == 3) {
                animationposy = 1;
                // Counts up to frame 3, then alternates between frames 2 and 3.
                if (mcurrentFrame >= 3) {
                    mcurrentFrame = 2;
                } else
                    mcurrentFrame++;
            }
            bajaVelocidad = 0;
        }
        else{
            bajaVelocidad++;
        }
    }


    /**Método que devuelve un entero con el ancho del jugador.
     * @return width Devuelve el ancho del jugador.
     */
    public int getWidth(){
        return width;
    }


    /**Método que devuelve un entero con el alto del jugador.
     * @return height Devuelve el alto del jugador.
     */
    public int getHeight(){
        return height;
    }


    /**Método que realiza operaciones básicas para comprobar que el jugador se mantiene en el suelo.
     */
    public void checkground() {

        // Above the ground line, gravity adds 1 to the speed on each update.
        if (y < gameview.getHeight() - TierraB.height - playerheight) {
            vspeed += gravity;

            if(y > gameview.getHeight() - TierraB.height - playerheight - vspeed){
                vspeed = gameview.getHeight() - TierraB.height - playerheight;
                estaVolando = false;
            }
        } else if (vspeed > 0) {
            // On or below the ground line while moving down, the player stops and snaps to the
            // line.
            vspeed = 0;
            y = gameview.getHeight() - TierraB.height - playerheight;

            if(y > gameview.getHeight() - TierraB.height - playerheight){
                y = gameview.getHeight() - TierraB.height - playerheight;
                estaVolando = false;
            }
        }

        y += vspeed;

        // Clamping after the move keeps y from ending below the ground line, which lets ontouch
        // test for exact equality.
        if (y > gameview.getHeight() - TierraB.height - playerheight) {

            y = gameview.getHeight() - TierraB.height - playerheight;
            estaVolando = false;
        }

    }


    /**Método donde se ejecuta la acción de tocar en la pantalla (salto) dando un valor al
     * parámetro vspeed, aumentando con ello la altura del Jugador.
     */
    public void ontouch() {

        // A jump starts only when y sits exactly on the ground line.
        if(y == gameview.getHeight() - TierraB.height - playerheight){
            vspeed = jumppower;
        }
        else{
            animationstate = 2;
        }

    }

    /**Método que crea un nuevo rectángulo que se usará para comprobar la colisión con
     * los diferentes objetos del juego contra el Jugador.
     * @return Nuevo rectágulo con las condiciones de apertura y cerrado correspondientes según las coordenadas horizontal y vertical
     * a las que se añade el alto y ancho del bitmap definido en el Constructor de la clase.
     */
    public Rect GetBounds() {
        // Covers the same area as the destination rectangle in onDraw, and is a new Rect on each
        // call.
        return new Rect(x, y, x + width, y + height);
    }

    /**Método que se encargará de situar un mapa de bits en el visor del juego.
     * @param canvas Objeto Canvas sobre el que poder situar la imagen.
     */
    public void onDraw(Canvas canvas) {

        // Each draw advances physics by one step, so movement speed follows the drawing rate.
        update();

        int sourceX = mcurrentFrame * width;
        int sourceY = animationposy * (int)divisor;

        Rect source = new Rect(sourceX, sourceY, sourceX + width, sourceY + height);

        Rect destiny = new Rect(x, y, x + width, y + height);

        canvas.drawBitmap(bmp, source, destiny, null);

    }

}
