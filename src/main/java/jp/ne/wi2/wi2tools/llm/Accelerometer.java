/*
 * Keeps the latest accelerometer reading and the reporting sensor's properties in fields for
 * callers to poll. startSensor registers this object with the system SensorManager, each
 * accelerometer event in onSensorChanged overwrites the fields, and stopSensor unregisters it. The
 * started flag pairs these calls so a repeated start or stop does nothing. Until the first event
 * arrives, the getters return the initial defaults.
 */
package jp.ne.wi2.wi2tools.llm;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class Accelerometer implements SensorEventListener {
	private Context mContext;

	private SensorManager sensorManager;
	/**
	 * True between a registering startSensor and the next stopSensor, which keeps the same
	 * listener from being registered twice.
	 */
	private boolean started;

	/**
	 * These defaults ("" and -1 or 0) are what the getters report before any event has been
	 * delivered.
	 */
	private String sensorName = "";
	private String sensorVender = "";
	private int sensorType = -1;
	private int sensorVersion = -1;
	private float sensorX = 0;
	private float sensorY = 0;
	private float sensorZ = 0;
	private float minDelay = 0;
	private float maxDelay = 0;
	private float maxRange = 0;
	private float resolution = 0;
	private float power = 0;

	public Accelerometer(Context context) {
		mContext = context;
		started = false;
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);

	}

	public void startSensor() {
		if (!started) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// SENSOR_DELAY_NORMAL is the slowest of the standard delivery rates, which is enough
			// for polled snapshots.
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
			started = true;
		}
	}

	public void stopSensor() {
		if (started) {
			sensorManager.unregisterListener(this);
			started = false;
		}
	}

	public String getSensorName() {
		return sensorName;
	}

	public String getSensorVender() {
		return sensorVender;
	}

	public int getSensorType() {
		return sensorType;
	}

	public int getSensorVersion() {
		return sensorVersion;
	}

	public float getSensorX() {
		return sensorX;
	}

	public float getSensorY() {
		return sensorY;
	}

	public float getSensorZ() {
		return sensorZ;
	}

	public float getMinDelay() {
		return minDelay;
	}

	public float getMaxDelay() {
		return maxDelay;
	}

	public float getMaxRange() {
		return maxRange;
	}

	public float getResolution() {
		return resolution;
	}

	public float getPower() {
		return power;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only accelerometer events update state, and values[0], [1] and [2] are the x, y and z
		// axes.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			sensorX = event.values[0];
			sensorY = event.values[1];
			sensorZ = event.values[2];
			sensorName = event.sensor.getName();
			sensorVender = event.sensor.getVendor();
			sensorType = event.sensor.getType();
			sensorVersion = event.sensor.getVersion();
			// getMinDelay and getMaxDelay return int microseconds, which are widened here into
			// float fields.
			minDelay = event.sensor.getMinDelay();
			maxDelay = event.sensor.getMaxDelay();
			maxRange = event.sensor.getMaximumRange();
			resolution = event.sensor.getResolution();
			power = event.sensor.getPower();

		}
	}
}
