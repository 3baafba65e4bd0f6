/*
 * Declares the tracker contract, combining task control from SensorTask with sensor event
 * delivery, and a factory that picks a concrete tracker from the sensors the device offers. The
 * factory prefers a gyroscope, then gravity plus magnetic field, then accelerometer plus magnetic
 * field. With none of these it builds a CompassTracker without sensors and registers it with
 * SensorHub. It reports which case applied and returns the tracker, or null when the sensor
 * service lookup yields nothing.
 */
package com.qq.e.comm.plugin.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config3.SensorHub;
import com.qq.e.comm.plugin.config3.SensorTask;
import com.qq.e.comm.plugin.cache3.StatReporter;

/**
 * 传感器跟踪接口
 */
public interface SensorTracker extends SensorTask, SensorEventListener {

    void setThreshold(int threshold); //设置阈值

    void setSensors(Sensor rotSensor, Sensor accSensor);

    void setCallback(TrackerCallback callback);// 设置回调

    //factory class
    class Factory {
        //根据配置创建跟踪类
        public static SensorTracker create(int angle, int axis, int duration) {

            // Looks up the system service by name through the plugin's application context; the
            // cast below treats the result as a SensorManager.
            Object serviceObj = PluginManager.getInstance()
                    .getAppContext()
                    .getSystemService(decrypt_string.decrypt(new int[]{48699, 72, 94, 85, 72, 84, 73}));
            //兼容无传感器服务情况
            if (serviceObj == null) {
                return null;
            }

            //取得传感器管理器
            SensorManager manager = (SensorManager) serviceObj;

            //sensor
            Sensor gyrosensor = SensorHub.getInstance().getSensor(Sensor.TYPE_GYROSCOPE);
            Sensor gravitySensor = SensorHub.getInstance().getSensor(Sensor.TYPE_GRAVITY);
            Sensor accelSensor = SensorHub.getInstance().getSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor magneticSensor = SensorHub.getInstance().getSensor(Sensor.TYPE_MAGNETIC_FIELD);
            //注册传感器:优先陀螺仪，方向，加速度
            AbstractSensorTracker tracker;
            //needBaseline 1，有陀螺仪; 2，有重力和地磁传感器；3，有加速和地磁传感器；4，等待中
            int needBaseline = 4;
            // The gyroscope branch wins whenever one exists, even if magnetic sensors are also
            // present.
            if (gyrosensor != null) {
                tracker = new GyroscopeTracker(manager, gyrosensor, angle, axis, duration);
                needBaseline = 1;
            } else if (gravitySensor != null && magneticSensor != null) {
                tracker = new CompassTracker(manager, gravitySensor, magneticSensor, angle, axis, duration);
                needBaseline = 2;
            } else if (accelSensor != null && magneticSensor != null) {
                tracker = new CompassTracker(manager, accelSensor, magneticSensor, angle, axis, duration);
                needBaseline = 3;
            } else {
                // Built without sensors, this tracker's beginTracking only marks a pending start
                // until setSensors supplies both.
                tracker = new CompassTracker(manager, null, null, angle, axis, duration);
                SensorHub.getInstance().addListener(tracker);
            }

            //需求各种传感器 TYPE_GYROSCOPE:1，TYPE_GRAVITY:2,TYPE_ACCELEROMETER:3,优先级自上而下
            StatReporter.report(9130011, null, needBaseline);

            //返回
            return tracker;
        }
    }
}
