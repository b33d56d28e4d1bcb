package com.dorrotor.mini_games.esquivar.objetos;

/**
 * Fila de suelo del juego Esquivar, encima de la tierra. El visor pinta sus losetas él mismo y
 * nunca crea un Suelo, así que su alto es fijo: el de la loseta que pinta (R.drawable.groundtwo,
 * 32 px).
 */
public class Suelo {

    //Alto en píxeles de la loseta de suelo
    public static int height = 32;
}
