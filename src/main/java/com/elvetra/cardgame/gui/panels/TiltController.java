/*
 * Tilts the table view from device orientation. Accelerometer and magnetic readings become a
 * rotation matrix and orientation angles, which are turned into pitch and roll degrees, averaged
 * over seven samples and eased into the TiltView offsets on each sensor event. mode starts
 * unknown, is set from preferences on the first usable reading, and is then changed by the toggle
 * button or the turn methods. While the mode is off, sensor events are ignored. stopSensors
 * unregisters everything startSensors registered.
 */
package com.elvetra.cardgame.gui.panels;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.DrawableIds;
import com.elvetra.cardgame.StringResources;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.common.log.AppLog;
import com.elvetra.cardgame.gui.table.TiltView;
import com.elvetra.cardgame.util.Prefs;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Uses device orientation to tilt the game view
 */
public class TiltController implements SensorEventListener {

    //State vars
    private SensorManager sensorManager = null;
    /**
     * Target pitch offset in degrees. It is replaced only when the seven-sample average moves by
     * more than 2, which damps jitter.
     */
    private float smoothedPitch = 0;
    /**
     * Last seven pitch samples; pitchSum holds their running total, so the average needs no
     * re-summing.
     */
    private Queue<Float> pitchHistory = new LinkedList<Float>();
    private float pitchSum;
    private float smoothedRoll = 0;
    private Queue<Float> rollHistory = new LinkedList<Float>();
    private float rollSum;
    /**
     * Configuration orientation the pitch history was collected under, with -1 forcing a reset on
     * the first sample. lastRollOrientation plays the same role for roll.
     */
    private int lastOrientation = -1;
    private int lastRollOrientation = -1;
    SensorButtonState mode = SensorButtonState.UNKNOWN_SENSORS;

    //Vars needed for orientation
    private float[] gravity = null;
    private float[] geomagnetic = null;
    private float[] rotationMatrix = null;
    private float[] inclinationMatrix = null;

    /**
     * Built by a field initializer, so it exists before the constructor attaches it to both
     * widgets.
     */
    private View.OnClickListener clickListener = new SensorToggleListener(this);

    //Main sensors view widgets
    private ImageButton sensorsButton;

    private TextView statusText;

    public TiltController(Activity activity) {
        // The sensor service comes from the application context.
        sensorManager = (SensorManager) CardApp.getInstance().getSystemService(Context.SENSOR_SERVICE);


        sensorsButton = (ImageButton) activity.findViewById(ViewIds.sensors_btn);
        sensorsButton.setOnClickListener(clickListener);

        statusText = (TextView) activity.findViewById(ViewIds.sensors_status_text);
        // The label reads unavailable until the first usable sensor reading sets the mode.
        statusText.setText(CardApp.getInstance().getString(StringResources.unavaiable));
        statusText.setOnClickListener(clickListener);
    }

    public void startSensors() {
        // Only the first accelerometer and the first magnetic sensor are used. Both are needed,
        // since orientation is computed only once each has reported.
        List<Sensor> accList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (accList != null && accList.size() > 0) {
            sensorManager.registerListener(this, accList.get(0), SensorManager.SENSOR_DELAY_NORMAL);
        }

        List<Sensor> magList = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
        if (magList != null && magList.size() > 0) {
            sensorManager.registerListener(this, magList.get(0), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stopSensors() {
        // Removes this listener from every sensor registered by startSensors.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        //Don't change anything if sensors are explicitly off
        if (SensorButtonState.BUTTON_OFF == mode) {
            return;
        }

        //Loading orientation matrix
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Values are copied because the framework may reuse the event's array.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }

        if (gravity != null && geomagnetic != null) {
            // 4x4 matrices are a size getRotationMatrix accepts. A false result, when the readings
            // cannot give a rotation, skips this event.
            rotationMatrix = new float[16];
            inclinationMatrix = new float[16];
            if (SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, geomagnetic)) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(rotationMatrix, orientation);

                updateOrientation(orientation);
            }
        }
    }

    private void updateOrientation(float[] orientation) {
        Configuration config = CardApp.getInstance().getResources().getConfiguration();
        int actualOrientation = config.orientation;

        // Configuration.orientation is 0 when undefined, so only portrait (1) or landscape (2)
        // readings proceed. The same value later indexes the orientation array, picking pitch
        // (index 1) in portrait and roll (index 2) in landscape.
        if (actualOrientation >= 1) {
            //Init button
            if (mode == SensorButtonState.UNKNOWN_SENSORS) {
                mode = Prefs.isSensorsEnabled() ? SensorButtonState.BUTTON_ON : SensorButtonState.BUTTON_OFF;
                updateButtonView();
            }

            TiltView tiltView = CardApp.getController().tiltLayer.tiltView;
            // Each event moves a view offset one seventh of the way toward its smoothed target,
            // stopping once within 0.1; e.g. offset 10 with target 3 becomes 9. Targets come from
            // earlier events, since new samples are pushed after this.
            boolean needsRedrawing = false;

            //Calculate the target vals
            if (Math.abs(tiltView.pitchOffset - smoothedPitch) > 0.1) {
                tiltView.pitchOffset -= ((tiltView.pitchOffset - smoothedPitch) / 7);
                needsRedrawing = true;
            }

            if (Math.abs(tiltView.rollOffset - smoothedRoll) > 0.1) {
                tiltView.rollOffset -= ((tiltView.rollOffset - smoothedRoll) / 7);
                needsRedrawing = true;
            }

            if (needsRedrawing) {
                tiltView.apply();
            }

            //Update moving average
            pushPitch(actualOrientation,
                    20 + 1.35f * angleToOffset((float) Math.abs(Math.toDegrees(orientation[actualOrientation])), 80));

            //Calculate roll as degrees from null position
            int rotation = currentRotation();
            // -200 means the display rotation could not be read, and roll is then left unchanged.
            if (rotation != -200) {
                float radiansFromNull = 0;
                // Each screen orientation takes roll from a different orientation angle or its
                // negation: index 1 for the landscape orientations and index 2 for the portrait
                // ones.
                if (rotation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    //Orientation for this is reversed
                    radiansFromNull = -orientation[1];
                } else if (rotation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    radiansFromNull = orientation[2];
                } else if (rotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    radiansFromNull = -orientation[2];
                } else if (rotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    radiansFromNull = orientation[1];
                }

                pushRoll(actualOrientation, (float) Math.toDegrees(radiansFromNull));
            }
        }
    }

    private void pushPitch(int actualOrientation, float pitch) {
        // A switch between portrait and landscape changes which angle feeds the history, so the
        // old samples are dropped.
        if (actualOrientation != lastOrientation) {
            lastOrientation = actualOrientation;

            pitchHistory.clear();
            pitchSum = 0;
        }

        pitchHistory.offer(pitch);
        pitchSum += pitch;

        // Once an eighth sample arrives the oldest is removed, so the average always covers the
        // latest seven.
        if (pitchHistory.size() > 7) {
            pitchSum -= pitchHistory.poll();

            float newAverage = pitchSum / 7;
            // Changes of 2 degrees or less keep the old target.
            if (Math.abs(newAverage - smoothedPitch) > 2) {
                smoothedPitch = newAverage;
            }
        }
    }

    private void pushRoll(int actualOrientation, float roll) {
        // Same scheme as pushPitch, tracked separately for roll.
        if (actualOrientation != lastRollOrientation) {
            lastRollOrientation = actualOrientation;

            rollHistory.clear();
            rollSum = 0;
        }

        rollHistory.offer(roll);
        rollSum += roll;

        if (rollHistory.size() > 7) {
            rollSum -= rollHistory.poll();

            float newAverage = rollSum / 7;
            if (Math.abs(newAverage - smoothedRoll) > 2) {
                smoothedRoll = newAverage;
            }
        }
    }

    /**
     * @param angle the angle in degrees, 0-180
     * @param max   the maximum movement angle
     * @return the movement this angle should produce
     */
    private float angleToOffset(float angle, float max) {
        //Map angles 0-180 on -max/2 to max/2
        float offset = angle / 180;
        // With max 80, angle 0 gives -40, 90 gives 0 and 180 gives 40. The caller then scales by
        // 1.35 and adds 20, so pitch targets run from -34 to 74.
        return (max * offset) - (max / 2);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        AppLog.debug("ACCUARCY", accuracy + "");
    }

    /**
     * @return the screen orientation for the current rotation, -200 if unavailable
     */
    private int currentRotation() {
        // Sentinel returned when the display cannot be read, e.g. when there is no current
        // activity and the lookup throws.
        int screenRotation = -200;
        try {
            screenRotation = CardApp.getCurrentActivity().getWindowManager().getDefaultDisplay().getRotation();
        } catch (Exception ex) {
            return screenRotation;
        }

        DisplayMetrics dm = new DisplayMetrics();
        CardApp.getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((screenRotation == Surface.ROTATION_0
                || screenRotation == Surface.ROTATION_180) && height > width ||
                (screenRotation == Surface.ROTATION_90
                        || screenRotation == Surface.ROTATION_270) && width > height) {
            // The natural orientation counts as portrait when rotation 0 or 180 leaves the screen
            // taller than wide, or 90 or 270 leaves it wider. E.g. rotation 90 on a 1920x1080
            // screen maps to LANDSCAPE.
            switch (screenRotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    AppLog.warn("Orientation", "Unknown screen orientation. Defaulting to " +
                            "portrait.");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            // In this branch rotation 0 means landscape and 90 means portrait, with 180 and 270
            // their reverses.
            switch (screenRotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    AppLog.warn("Orientation", "Unknown screen orientation. Defaulting to " +
                            "landscape.");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return orientation;
    }

    final void updateButtonView() {
        // An unknown mode shows only the unavailable label and leaves the button image as it is.
        if (mode != SensorButtonState.UNKNOWN_SENSORS) {
            int buttonId = isButtonOn() ? DrawableIds.sensors_on : DrawableIds.sensors_off;
            sensorsButton.setImageDrawable(CardApp.getInstance().getResources().getDrawable(buttonId));

            //label
            statusText.setText(CardApp.getInstance().getString(
                    isButtonOn() ?
                            StringResources.sensors_on : StringResources.sensors_off));
        } else {
            statusText.setText(CardApp.getInstance().getString(StringResources.unavaiable));
        }
    }

    /**
     * Only an on mode switches off. An unknown mode stays unknown and stores false.
     */
    public void turnButtonOff() {
        if (mode == SensorButtonState.BUTTON_ON) {
            mode = SensorButtonState.BUTTON_OFF;
        }

        Prefs.setSensorsEnabled(mode == SensorButtonState.BUTTON_ON);
    }

    /**
     * Only an off mode switches on; from unknown it stays unknown and stores false. Neither turn
     * method redraws the button.
     */
    public void turnButtonOn() {
        if (mode == SensorButtonState.BUTTON_OFF) {
            mode = SensorButtonState.BUTTON_ON;
        }

        Prefs.setSensorsEnabled(mode == SensorButtonState.BUTTON_ON);
    }

    public boolean isButtonOn() {
        return mode == SensorButtonState.BUTTON_ON;
    }

    public void noop() {
    }
}
