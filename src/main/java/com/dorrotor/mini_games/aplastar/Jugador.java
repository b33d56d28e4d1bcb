package com.dorrotor.mini_games.aplastar;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

/**
 * Bacteria del juego Aplastar: aparece en un punto al azar del visor, con una velocidad al azar,
 * y rebota en sus bordes.
 */
public class Jugador {
	// Velocidad máxima en píxeles por fotograma en cada eje
	private static final int VELOCIDAD_MAXIMA = 8;

	private VisorDeJuego gameView;
	private Bitmap bmp;

	// Coordenadas de la esquina superior izquierda
	private int x = 0;
	private int y = 0;
	private int xSpeed;
	private int ySpeed;
	private int width;
	private int height;

	// Falso mientras el visor no tenga tamaño y la bacteria no se haya colocado
	private boolean colocada = false;

	private Random rnd = new Random();

	public Jugador(VisorDeJuego gameView, Bitmap bmp) {
		this.gameView = gameView;
		this.bmp = bmp;
		this.width = bmp.getWidth();
		this.height = bmp.getHeight();

		// Velocidad al azar, nunca cero, hacia cualquier lado
		xSpeed = velocidadAleatoria();
		ySpeed = velocidadAleatoria();

		// Si el visor aún no tiene tamaño se coloca en el primer onDraw, con el del canvas
		colocar(gameView.getWidth(), gameView.getHeight());
	}

	private int velocidadAleatoria() {
		int v = rnd.nextInt(VELOCIDAD_MAXIMA) + 1;
		return rnd.nextBoolean() ? v : -v;
	}

	// Lugar al azar dentro de un área de ancho x alto
	private void colocar(int ancho, int alto) {
		if (ancho <= 0 || alto <= 0) {
			return;
		}
		x = rnd.nextInt(Math.max(1, ancho - width));
		y = rnd.nextInt(Math.max(1, alto - height));
		colocada = true;
	}

	// Un paso: avanza y rebota en los bordes
	private void update(int ancho, int alto) {
		if (x + xSpeed > ancho - width || x + xSpeed < 0) {
			xSpeed = -xSpeed;
		}
		x += xSpeed;
		if (y + ySpeed > alto - height || y + ySpeed < 0) {
			ySpeed = -ySpeed;
		}
		y += ySpeed;

		// Nunca fuera del área (por si la imagen es mayor que el visor)
		x = Math.max(0, Math.min(x, ancho - width));
		y = Math.max(0, Math.min(y, alto - height));
	}

	public void onDraw(Canvas canvas) {
		// Tamaño del visor; si aún no lo tiene, el del canvas
		int ancho = gameView.getWidth() > 0 ? gameView.getWidth() : canvas.getWidth();
		int alto = gameView.getHeight() > 0 ? gameView.getHeight() : canvas.getHeight();
		if (!colocada) {
			colocar(ancho, alto);
		}
		update(ancho, alto);
		canvas.drawBitmap(bmp, x, y, null);
	}

	/**
	 * @return true si el punto (x horizontal, y vertical) cae sobre la imagen de la bacteria
	 */
	public boolean isCollision(float x2, float y2) {
		return x2 >= x && x2 < x + width && y2 >= y && y2 < y + height;
	}
}
