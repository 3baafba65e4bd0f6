/*
 * Estimates rotation about each device axis by integrating gyroscope angular velocity over time,
 * and hands the accumulated angles, in degrees, to the shared gesture logic through angleDeltas
 * and update. The angles start from zero at construction and at reset, so they measure rotation
 * since then rather than absolute orientation.
 */
package com.qq.e.comm.plugin.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.config3.SensorErrors;
import com.qq.ads.comm.plugin.util.Logger2;

public class GyroscopeTracker extends AbstractSensorTracker {
    /**
     * Nanosecond timestamp of the previous gyroscope event; 0 means no event has been seen yet.
     */
    private long lastTimestamp = 0;
    private final Sensor gyroscope;

    // 多角度累积值
    private double angleX = 0, angleY = 0, angleZ = 0;

    //constructor
    public GyroscopeTracker(SensorManager sensorManager, Sensor gyroscope, int targetAngle, int axis, int durationMs) {
        super(targetAngle, axis, durationMs);
        this.sensorManager = sensorManager;
        this.gyroscope = gyroscope;
    }

    //开始跟踪
    @Override
    protected void beginTracking() {
        //父类继续
        super.beginTracking();
        //防止重复监听
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        //注册监听
        try {
            if (sensorManager != null) {
                sensorManager.registerListener(this,
                        gyroscope,
                        SensorManager.SENSOR_DELAY_UI);
                //计数
                SensorErrors.activeListeners++;
            }
        } catch (Throwable e) {
            registered.set(false);
            //陀螺仪传感器开启异常上报
            SensorErrors.report(4, e);
            Logger2.d(decrypt_string.decrypt(new int[]{37193, 46, 45, 61, 22, 61, 40, 46, 22, 58, 44, 39, 58, 38, 59}), decrypt_string.decrypt(new int[]{22374, 21, 3, 8, 21, 9, 20, 43, 7, 8, 7, 1, 3, 20, 72, 20, 3, 1, 15, 21, 18, 3, 20, 42, 15, 21, 18, 3, 8, 3, 20, 70, 0, 7, 15, 10}), e);
        }
    }

    @Override
    protected void unregisterSensors() {
        //防止重复注销
        if (!registered.compareAndSet(true, false)) {
            return;
        }
        //unreigster
        if (sensorManager != null) {
            try {
                sensorManager.unregisterListener(this);
                SensorErrors.activeListeners--;
            } catch (Throwable e) {
                //陀螺仪传感器关闭时异常上报
                SensorErrors.report(8, e);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        super.onSensorChanged(event);

        //check paused and completed state
        if (complete || paused.get()) {
            return;
        }

        if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
            return;
        }

        // The first event only records a time, since there is no interval yet to integrate over.
        if (lastTimestamp == 0) {
            lastTimestamp = event.timestamp;
            return;
        }

        // Timestamps are in nanoseconds: a 20,000,000 ns gap gives dt 0.02 s, and 1.5 rad/s about
        // x then adds 0.03 rad to angleX.
        final float dt = (event.timestamp - lastTimestamp) * 1.0E-9f;
        lastTimestamp = event.timestamp;

        //计算滚动角度
        angleX += event.values[0] * dt;
        angleY += event.values[1] * dt;
        angleZ += event.values[2] * dt;

        // Whole degrees are reduced to one turn and then folded: 400 becomes 40, while -200 stays
        // -200 under Java's % and is folded to 160.
        angleDeltas[0] = normalizeAngle((int) Math.toDegrees(angleX) % 360);
        angleDeltas[1] = normalizeAngle((int) Math.toDegrees(angleY) % 360);
        angleDeltas[2] = normalizeAngle((int) Math.toDegrees(angleZ) % 360);

        //更新完成态
        this.update();
    }

    //reset
    @Override
    public void reset() {
        // Zeroing lastTimestamp makes the next event a fresh starting point, so the time before
        // the reset is not integrated.
        super.reset();
        angleX = 0;
        angleY = 0;
        angleZ = 0;
        lastTimestamp = 0;
    }
}
