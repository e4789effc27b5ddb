/*
 * Detects a shake with the accelerometer: a reading over 2.5 g calls the listener, at most once
 * per 500 ms.
 */
package shared.app.core.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

public class ShakeDetector {
    /**
     * Shake strength in multiples of standard gravity. A device lying still reads about 1 g, so
     * crossing 2.5 g takes a sharp jerk.
     */
    private static final float THRESHOLD_G = 2.5f;
    /**
     * Minimum gap between two onShake calls, measured on the elapsed-realtime clock.
     */
    private static final long DEBOUNCE_MS = 500;

    /**
     * All the state is static and shared, so setListener must run before start can register
     * anything.
     */
    private static SensorManager sensorManager;
    private static ShakeListener listener;
    private static long lastShake;
    private static boolean started;

    public interface ShakeListener {
        void onShake();
    }

    private static final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            // Example: readings (15, 15, 15) give sqrt(675) ≈ 25.98, and dividing by 9.80665 gives
            // ≈ 2.65 g, which fires. Readings (0, 9.81, 0) give 1 g, which does not.
            double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
            long now = SystemClock.elapsedRealtime();
            // A reading inside the 500 ms window after the last shake is ignored. With no listener
            // set, nothing fires and lastShake stays unchanged.
            if (g > THRESHOLD_G && now - lastShake > DEBOUNCE_MS && listener != null) {
                lastShake = now;
                listener.onShake();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static void setListener(Context context, ShakeListener l) {
        // Keeps the application context's manager. A later call swaps the listener, and the
        // already registered sensorListener picks up the new one at once.
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        listener = l;
    }

    /** Starts listening (after setListener); does nothing on a device without an accelerometer. */
    public static void start() {
        if (started || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // started only becomes true when registration succeeds, so a failed start can be
            // retried.
            started = sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public static void stop() {
        // The guard lets stop run safely before start, while sensorManager may still be null.
        if (started) {
            sensorManager.unregisterListener(sensorListener);
            started = false;
        }
    }
}
