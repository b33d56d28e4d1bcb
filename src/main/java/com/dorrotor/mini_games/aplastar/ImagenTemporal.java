package com.dorrotor.mini_games.aplastar;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.List;

/**
 * Mancha que queda al aplastar una bacteria. Se dibuja centrada en el punto tocado unos
 * fotogramas y después se quita sola de la lista.
 */
public class ImagenTemporal {
	// Fotogramas que se ve la mancha (a 10 FPS, un segundo)
	private static final int FOTOGRAMAS = 10;

	private float x;
	private float y;
	private Bitmap bmp;
	private int vida = FOTOGRAMAS;
	private List<ImagenTemporal> temps;

	public ImagenTemporal(List<ImagenTemporal> temps, VisorDeJuego gameView, float x, float y, Bitmap bmp) {
		this.temps = temps;
		this.bmp = bmp;
		// Centrada en el punto tocado
		this.x = x - bmp.getWidth() / 2;
		this.y = y - bmp.getHeight() / 2;
	}

	public void onDraw(Canvas canvas) {
		// Agotada su vida se quita de la lista (el visor la recorre hacia atrás)
		if (--vida < 0) {
			temps.remove(this);
			return;
		}
		// Solo se pinta si queda algo dentro del canvas
		if (x < canvas.getWidth() && x + bmp.getWidth() > 0
				&& y < canvas.getHeight() && y + bmp.getHeight() > 0) {
			canvas.drawBitmap(bmp, x, y, null);
		}
	}
}
