/*
 * Listens to the microphone for a blow. On API 23 and up it first requests RECORD_AUDIO and starts
 * detectando once the permission is granted. detectando waits a second and then runs isBlowing on
 * a new thread, which reads 8000 Hz mono 16-bit samples until one exceeds 27000 in magnitude. It
 * then posts a toast with that value and a fresh detectando to the UI thread, so detection repeats
 * until the activity finishes.
 */
package com.dorrotor.mini_games;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.dorrotor.R;

public class Soplar extends Activity {

	CountDownTimer contadorSoplidos;
	private static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 235;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soplar);


		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
					!= PackageManager.PERMISSION_GRANTED) {

				if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
				}
				requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
						MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
			} else {
				//Existe el permiso
				detectando();
			}
		} else {

			//Es inferior a la 23
			detectando();

		}
	}

	public void detectando(){
		// Waits one second, then listens in isBlowing on its own thread until a loud sample arrives
		// or the screen closes; each detection schedules the next wait.
		contadorSoplidos = new CountDownTimer(1000, 1000) {
			public void onTick(long millisUntilFinished) {}
			public void onFinish() {
				new Thread(new Runnable() {
					public void run() {
						isBlowing();
					}
				}).start();
			}
		};
		contadorSoplidos.start();
	}

	public boolean isBlowing() {
		boolean soplido=true;
		boolean recorder = true;
		// The buffer takes the platform minimum for these settings.
		int minSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord ar = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minSize);
		short[] buffer = new short[minSize];
		ar.startRecording();
		// Only a loud sample or the activity finishing ends the loop; the recorder is released on
		// both paths.
		while (recorder && !isFinishing()) {
			ar.read(buffer, 0, minSize);
			for (short s : buffer) {
				if (Math.abs(s) > 27000) { // this will be value depending on your surroundings and how hard the person blows
					final int blow_value = Math.abs(s);
					// The toast and the next wait belong to the main thread.
					runOnUiThread(new Runnable() {
						public void run() {
							llamarToast(blow_value);
							detectando();
						}
					});
					System.out.println("Blow Value=" + blow_value);
					ar.stop();
					ar.release();
					return soplido;
				}
			}
		}
		ar.release();
		return false;
	}

	public void llamarToast(int valor){

		Toast.makeText(this,"valor: " +valor, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (Build.VERSION.SDK_INT >= 23) {
			switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_RECORD_AUDIO: {
				// An empty grantResults means the request was cancelled, which counts as a
				// refusal.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, "Aceptas", Toast.LENGTH_LONG).show();
					detectando();
				} else {
					Toast.makeText(this, "Cancelas", Toast.LENGTH_LONG).show();
				}
			}
			}
		}
	}
}
