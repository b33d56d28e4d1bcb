package com.dorrotor.mini_games.esquivar.objetos;

/**
 * Fila de tierra del juego Esquivar. El visor pinta sus losetas él mismo y nunca crea una Tierra,
 * así que su alto es fijo: el de la loseta que pinta (R.drawable.ground, 32 px).
 */
public class Tierra {

    //Alto en píxeles de la loseta de tierra
    public static int height = 32;
}
