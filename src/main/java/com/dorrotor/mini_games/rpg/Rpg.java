/*
 * Runs a turn-based battle minigame on top of TimerActivity. comenzarDelTodo starts the first
 * enemy attack. That attack randomly sets whether it is physical or magical, and it may set a
 * pending status. The player answers with ataqueFisico or ataqueMagico. Answering with the enemy's
 * type costs the enemy 20 health; any other answer costs the player 5 and may apply the status.
 * comenzado gates input. A player attack closes it and schedules the next enemy attack one second
 * later. Input reopens when the enemy's 500 ms animation ends. Health bars hand off to Time for
 * the win or loss once a value reaches zero.
 */
package com.dorrotor.mini_games.rpg;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrotor.MainActivity;
import com.dorrotor.R;
import com.dorrotor.utils.Style;
import com.dorrotor.utils.Time;
import com.dorrotor.utils.TimerActivity;

import java.util.Random;

public class Rpg extends TimerActivity {


    private int vidaJugador = 100;
    private int vidaEnemigo = 100;

    /**
     * estado holds the pending status code from the latest enemy attack: 20, 30, or 0 for none.
     * estadoDolor is the extra damage added to every enemy attack once the player is transformed.
     */
    private int estado = 0;
    private int estadoDolor = 0;

    private int imagenActualJugador = R.drawable.rpg_jugador_1;
    private int ataqueFisicoActualJugador = R.drawable.rpg_jugador_ataque_fisico;
    private int ataqueMagiaoActualJugador = R.drawable.rpg_jugador_ataque_magia;

    private TextView textoMagico;
    private TextView textoFisico;
    private ProgressBar barraVidaJugador;
    private ProgressBar barraVidaEnemigo;
    private ImageView jugador;
    private ImageView enemigo;
    private boolean tipoFisico = false;

    /**
     * Once true, it keeps ataqueEnemigo from clearing estado.
     */
    private boolean actualEstado = false;
    /**
     * Input gate. It starts closed and opens only when an enemy animation finishes.
     */
    private boolean comenzado = false;

    private Time contador;

    private CountDownTimer contadorDelay;
    private CountDownTimer contadorAnimacion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, as Android requires window features to be requested
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rpg);

        // golpeado is a 15 px sideways shift lasting 200 ms, used as the hit shake. It is a field
        // initializer, so it exists before onCreate.
        golpeado.setInterpolator(new LinearInterpolator());
        golpeado.setDuration(200);

        jugador = (ImageView) findViewById(R.id.rpgJugador);
        enemigo = (ImageView) findViewById(R.id.rpgEnemigo);

        barraVidaJugador = (ProgressBar) findViewById(R.id.rpgJugadorVida);
        barraVidaEnemigo = (ProgressBar) findViewById(R.id.rpgEnemigoVida);

        barraVidaJugador.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_progress));
        barraVidaEnemigo.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_progress_blue));

        // Both values are 100 here, so actualizarVida never reaches contador, which is created
        // later in comenzarDelTodo.
        actualizarVida(barraVidaJugador,vidaJugador);
        actualizarVida(barraVidaEnemigo,vidaEnemigo);

        textoVida = (TextView) findViewById(R.id.textoVida);
        textoVida.setVisibility(View.GONE);

        textoMagico = (TextView) findViewById(R.id.textoMagico);
        textoFisico = (TextView) findViewById(R.id.textoFisico);

        // These fields are inherited from TimerActivity and are filled in before super.onCreate is
        // called.
        tipoJuego = getString(R.string.texto_tocar);
        descripcionJuego = getString(R.string.minijuego_descripcion_rpg);
        imagenPre[0] =  R.drawable.tocar1;
        imagenPre[1] =  R.drawable.tocar2;
        iconJuego = R.drawable.icn_rpg;

        Style aplicador2 = new Style(this);
        aplicador2.setFont(textoMagico);
        aplicador2.setFont(textoFisico);

        super.onCreate(savedInstanceState);
        // Hidden again after the base onCreate has run.
        textoVida.setVisibility(View.GONE);
    }

    @Override
    public void comenzarDelTodo(){
        super.comenzarDelTodo();
        contador = new Time(this, MainActivity.class, numeroJuego);
        // The first enemy attack; its animation later opens input for the player.
        enemigoAtaca();
    }

    public void ataqueFisico(View v){
        // Closing the gate first means a second tap before the enemy's turn does nothing.
        if (comenzado == true) {
            comenzado = false;
            animacion(jugador, imagenActualJugador, ataqueFisicoActualJugador);
            atacar(true);
            delayAtaque();
        }
    }

    public void ataqueMagico(View v){
        if (comenzado == true) {
            comenzado = false;
            animacion(jugador, imagenActualJugador, ataqueMagiaoActualJugador);
            atacar(false);
            delayAtaque();
        }
    }

    /**
     * Shows imagen2 at once and switches to imagen1 after 500 ms. Only animations on the enemy
     * view reopen player input.
     */
    public void animacion(final ImageView contenedor, final int imagen1, int imagen2){
        contenedor.setImageResource(imagen2);
        contadorAnimacion = new CountDownTimer(500,1000){
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                if (contenedor == enemigo){
                    comenzado = true;
                }
                contenedor.setImageResource(imagen1);
            }
        };
        contadorAnimacion.start();
    }

    public void delayAtaque(){
        // Waits one second after the player's attack before the enemy strikes.
        contadorDelay = new CountDownTimer(1000,1000){
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                enemigoAtaca();
            }
        };
        contadorDelay.start();
    }


    public void transformarJugador(int tipo) {
        // Code 20 gives zombie sprites and adds 10 damage per enemy attack. Code 30 gives poisoned
        // sprites and adds 20. Any other code leaves sprites and damage unchanged.
        switch (tipo){
            case 20:
                imagenActualJugador = R.drawable.rpg_jugador_1_zombie;
                ataqueFisicoActualJugador = R.drawable.rpg_jugador_ataque_fisico_zombie;
                ataqueMagiaoActualJugador = R.drawable.rpg_jugador_ataque_magia_zombie;
                estadoDolor = 10;
                actualEstado = true;
                break;
            case 30:
                imagenActualJugador = R.drawable.rpg_jugador_1_envenenado;
                ataqueFisicoActualJugador = R.drawable.rpg_jugador_ataque_fisico_envenenado;
                ataqueMagiaoActualJugador = R.drawable.rpg_jugador_ataque_magia_envenenado;
                estadoDolor = 20;
                actualEstado = true;
                break;
        }
        // Passing the same image twice shows it at once and keeps it after the timer.
        animacion(jugador, imagenActualJugador, imagenActualJugador);
    }

    public void atacar(boolean fisico){
        // Matching the type of the enemy's last attack hits the enemy. For example, 100 health
        // drops to 80 after one match and reaches 0 after five.
        if (tipoFisico == fisico){
            enemigo.startAnimation(golpeado);
            vidaEnemigo -= 20;
            actualizarVida(barraVidaEnemigo,vidaEnemigo);
        }else{
            vidaJugador -= 5;
            jugador.startAnimation(golpeado);
            actualizarVida(barraVidaJugador,vidaJugador);

            // The status can only come from a wrong answer, and only when the last enemy attack
            // carried one.
            if (estado != 0){
                transformarJugador(estado);
            }
        }
    }

    public void enemigoAtaca(){
        // Base damage is 10 plus any status damage. For example, once poisoned each attack costs
        // 10 + 20 = 30.
        vidaJugador = vidaJugador - ataqueEnemigo() - estadoDolor;
        jugador.startAnimation(golpeado);
        actualizarVida(barraVidaJugador,vidaJugador);
    }

    public int ataqueEnemigo() {

        // Without an active transformation, any old status is cleared so that only the current
        // attack can set one.
        if (actualEstado != true) {
            estado = 0;
        }
        int imagenAtaque = 0;

        Random r = new Random();
        // Values 0..9: 0, 1, 3 and 8 are physical and the other six are magical. 7 and 9 also set
        // a status.
        int num = r.nextInt(10);

        switch (num){
            case 0: imagenAtaque = R.drawable.rpg_enemigo_1_ataque_1; tipoFisico = true; break;
            case 1: imagenAtaque = R.drawable.rpg_enemigo_1_ataque_2; tipoFisico = true; break;
            case 2: imagenAtaque = R.drawable.rpg_enemigo_1_ataque_3; tipoFisico = false; break;
            case 3: imagenAtaque = R.drawable.rpg_enemigo_1_ataque_4; tipoFisico = true; break;
            case 4: imagenAtaque = R.drawable.rpg_enemigo_1_ataque_5; tipoFisico = false; break;
            case 5: imagenAtaque = R.drawable.rpg_enemigo_1_ataque_6; tipoFisico = false; break;
            case 6: imagenAtaque = R.drawable.rpg_enemigo_1_ataque_7; tipoFisico = false; break;
            case 7: imagenAtaque = R.drawable.rpg_enemigo_1_ataque_8; tipoFisico = false; estado = 20; break; //zombie
            case 8: imagenAtaque = R.drawable.rpg_enemigo_1_ataque_9; tipoFisico = true; break;
            case 9: imagenAtaque = R.drawable.rpg_enemigo_1_ataque_10; tipoFisico = false; estado = 30; break; //envenenado
        }
        // The generic attack image shows first, then after 500 ms the specific one, which also
        // reopens input.
        animacion(enemigo, imagenAtaque, R.drawable.rpg_enemigo_1_ataque);

        return 10;
    }

    /**
     * At zero or below, the enemy's health is checked before the player's, regardless of which bar
     * was passed. If both have run out, the game counts as won.
     */
    public void actualizarVida(ProgressBar bar,int valor){
        if (valor > 0) {
            bar.setProgress(valor);
        }else{
            bar.setProgress(valor);
            if (vidaEnemigo <= 0){
                contador.ganarSinTiempo();
            }else if (vidaJugador <= 0 ){
                contador.perder();
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        // Cancels every pending timer so no callback fires after leaving, then finishes the
        // activity, so pausing ends the game. contadorImagen and preContador come from
        // TimerActivity.
        if (contadorImagen != null) {
            contadorImagen.cancel();
        }
        if (preContador != null) {
            preContador.cancel();
        }
        if (contadorAnimacion != null){
            contadorAnimacion.cancel();
            contadorAnimacion = null;
        }
        if (contadorDelay != null){
            contadorDelay.cancel();
            contadorDelay = null;
        }
        super.onPause();
        finish();
    }

    TranslateAnimation golpeado = new TranslateAnimation(0, 15, 0, 0);
}
