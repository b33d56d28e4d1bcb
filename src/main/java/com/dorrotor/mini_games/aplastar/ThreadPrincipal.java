/*
 * Drives a VisorDeJuego's drawing on its own thread at about FPS frames per second, locking the
 * surface canvas, drawing and posting it each pass until running turns false.
 */
package com.dorrotor.mini_games.aplastar;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

public class ThreadPrincipal extends Thread {
	private VisorDeJuego view;
	/**
	 * Volatile so a change made from another thread ends the loop after the current frame.
	 */
	private volatile boolean running = false;
	static final long FPS = 10;

	// Constructor
	public ThreadPrincipal(VisorDeJuego view) {
		this.view = view;
	}

	public void setRunning(boolean run) {
		running = run;
	}

	public void pararThread() {
		running = false;
		try {
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	@SuppressLint("WrongCall")
	public void run() {
		long ticksPS = 1000 / FPS;
		long startTime;
		long sleepTime;
		while (running) {
			Canvas c = null;
			startTime = System.currentTimeMillis();
			try {
				c = view.getHolder().lockCanvas();
				synchronized (view.getHolder()) {
					view.onDraw(c);
				}
			} finally {
				// The canvas is posted only if locking succeeded, even when drawing throws.
				if (c != null && view != null) {
					view.getHolder().unlockCanvasAndPost(c);
				}
			}
			// With FPS 10, each frame has 100 ms; a frame taking 30 ms sleeps 70 ms, and an
			// overrun still sleeps 10 ms.
			sleepTime = ticksPS - (System.currentTimeMillis() - startTime);
			try {
				if (sleepTime > 0)
					sleep(sleepTime);
				else
					sleep(10);
			} catch (Exception e) {
			}
		}
	}
}
