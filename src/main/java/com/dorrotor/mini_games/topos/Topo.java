/*
 * Animates one mole on a single ImageView and counts the hits it can still take. Types 2 and 3
 * need two hits and every other type needs one. comenzarMovimiento builds a 250 ms CountDownTimer
 * whose onFinish moves the frame one step along the cycle up, half, down, half and then restarts
 * the same timer, so the animation loops until finalizarMovimiento cancels it. Each frame also
 * sets whether the view is clickable, and once the mole is dead every repaint shows the down
 * frame.
 */
package com.dorrotor.mini_games.topos;

import android.os.CountDownTimer;
import android.widget.ImageView;

import java.util.Random;

public class Topo {
    private CountDownTimer contadorTopo;
    private ImageView imageView;
    /**
     * golpes is the number of hits left, set from tipo in the constructor.
     */
    private int imagenNormal, imagenAbajo, imagenMedia, tipo, golpes;
    private boolean muerto;

    public Topo(int imagenNormal, int imagenAbajo, int imagenMedia, ImageView imageView, int tipo) {
        this.imageView = imageView;
        this.imagenMedia = imagenMedia;
        this.imagenNormal = imagenNormal;
        this.imagenAbajo = imagenAbajo;
        this.tipo = tipo;
        if (tipo == 2 || tipo == 3) {
            this.golpes = 2;
        } else {
            this.golpes = 1;
        }
        muerto = false;
        imageView.setImageResource(imagenNormal);
    }

    /**
     * The half and down frames turn clicks off, so only the up frame accepts taps.
     */
    private void imagenMedio() {//EL TOPO ESTA A MEITAD
        this.imageView.setImageResource(this.imagenMedia);
        this.imageView.setClickable(false);
    }


    private void imagenAbajo() {//EL TOPO ESTA EN EL SUELO

        this.imageView.setImageResource(this.imagenAbajo);
        this.imageView.setClickable(false);

    }

    private void imagenArriba() {  //EL TOPO ESTA FUERA
        this.imageView.setImageResource(this.imagenNormal);
        this.imageView.setClickable(true);
    }


    public boolean isMuerto() {
        return this.muerto;
    }

    public void golpear() {//RESTA UN GOLPE Y MATA AL TOPO SI NO LE QUEDAN

        // Death fires only when the count lands exactly on zero. Later hits push it below zero,
        // but muerto stays true.
        this.golpes--;
        if (this.golpes == 0) { //Si se mata al topo
            setMuerto();
        }

    }

    public void movimiento() {
        Random r = new Random();
        // This is a one-element array so the anonymous timer can change the captured value. The
        // random start from 0 to 3 puts the moles out of step.
        final int[] valor = {r.nextInt(4)};
        formaPintar(valor[0]);   /** TIEMPO DE MOVIMIENTO ENTRE IMÁGENES DE RANDOM A TODOS ***/
        // onTick is empty, so only onFinish matters, about 250 ms after each start.
        contadorTopo = new CountDownTimer(250, 1000) {   //contador general que realiza los movimientos de los topos
            public void onTick(long millisUntilFinished) { }
            public void onFinish() {
                // Example: a start at 2 goes to 3 (half), then 0 (up), then 1, then back to 2, so
                // one full cycle takes four steps, about one second.
                if (valor[0] == 0) {        //Arriba
                    valor[0] = 1;           //Medio

                } else if (valor[0] == 1) {
                    valor[0] = 2;           //Abajo

                } else if (valor[0] == 2) {
                    valor[0] = 3;           //Medio

                } else if (valor[0] == 3) { //Medio
                    valor[0] = 0;           //Arriba

                }
                formaPintar(valor[0]);
                // Restarting the same timer is what makes the loop. Cancelling it ends the loop.
                contadorTopo.start();
            }
        };
    }

    /**
     * Death takes priority over the frame. A value outside 0 to 3 leaves the image and
     * clickability unchanged.
     */
    public void formaPintar(int forma) {
        if (isMuerto()) {
            imagenAbajo();
        } else {
            if (forma == 0) {           //Arriba
               imagenArriba();
            } else if (forma == 1) {    //Medio
                imagenMedio();
            } else if (forma == 2) {    //Abajo
                imagenAbajo();
            } else if (forma == 3) {    //Medio
                imagenMedio();
            }
        }
    }

    public void comenzarMovimiento() {
        // movimiento must run first because it creates the timer. It also paints the starting
        // frame right away.
        movimiento();
       contadorTopo.start();
    }

    public void finalizarMovimiento() {
        // The null check lets this run before movement has ever started.
        if (this.contadorTopo != null) {
            this.contadorTopo.cancel();
        }

    }


    public void setMuerto() {
        this.muerto = true;
    }

}
