/* Stand-in for the Motion library's ParallaxImageView, which no registry here serves: a small
 * working replacement that shifts its picture as the device tilts, using the accelerometer. */
package com.nvanbenschoten.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The view is drawn slightly enlarged and moved against the tilt, so its edges never show.
 * isActivated() tells whether it is listening to the sensor.
 */
public class ParallaxImageView extends ImageView implements SensorEventListener {

    /** Share of the width/height the picture may move to each side. */
    private static final float DESPLAZAMIENTO = 0.05f;

    /** First reading after registering: the rest position the tilt is measured from. */
    private float[] reposo;

    public ParallaxImageView(Context context) {
        this(context, null);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Enlarged by twice the shift, so moving it fully to one side still covers the view.
        setScaleX(1 + 2 * DESPLAZAMIENTO);
        setScaleY(1 + 2 * DESPLAZAMIENTO);
    }

    /** Starts following the tilt. Stays inactive if the device has no accelerometer. */
    public void registerSensorManager() {
        SensorManager sensores = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor acelerometro = sensores == null ? null : sensores.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (acelerometro == null || isActivated()) return;
        reposo = null;
        setActivated(sensores.registerListener(this, acelerometro, SensorManager.SENSOR_DELAY_GAME));
    }

    /** Stops following the tilt; the picture keeps its last position. */
    public void unregisterSensorManager() {
        SensorManager sensores = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensores != null) sensores.unregisterListener(this);
        setActivated(false);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values == null || event.values.length < 2) return;
        if (reposo == null) reposo = new float[] {event.values[0], event.values[1]};
        // Tilt relative to the rest position, as a fraction of gravity (-1..1).
        float inclinacionX = limitar((event.values[0] - reposo[0]) / SensorManager.GRAVITY_EARTH);
        float inclinacionY = limitar((event.values[1] - reposo[1]) / SensorManager.GRAVITY_EARTH);
        // The picture slides toward the side that goes down.
        setTranslationX(-inclinacionX * DESPLAZAMIENTO * getWidth());
        setTranslationY(inclinacionY * DESPLAZAMIENTO * getHeight());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private static float limitar(float valor) {
        return Math.max(-1f, Math.min(1f, valor));
    }
}
