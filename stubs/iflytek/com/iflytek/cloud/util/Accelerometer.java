// Stand-in for iFlytek com.iflytek.cloud.util.Accelerometer (not served by any registry): phone orientation from gravity.
package com.iflytek.cloud.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class Accelerometer implements SensorEventListener {
    /** Quarter turns (clockwise) that bring a back-camera frame upright; 1 while the phone is held upright. */
    private static volatile int direction = 1;
    private final SensorManager sensorManager;

    public Accelerometer(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static int getDirection() {
        return direction;
    }

    public void start() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        if (Math.abs(x) < 3 && Math.abs(y) < 3) return;
        if (Math.abs(x) > Math.abs(y)) direction = x > 0 ? 0 : 2;
        else direction = y > 0 ? 1 : 3;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
