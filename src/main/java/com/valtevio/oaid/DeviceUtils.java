package com.valtevio.oaid;

import android.app.Application;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Device facts for the OAID lookup, and its cache: a properties file in the app's files folder.
 */
public class DeviceUtils {

    public static String getPackageName(Application application) {
        return application.getPackageName();
    }

    /**
     * The value saved under key in the named file, or "" when there is none.
     */
    public static String getDataFromFiles(Application application, String key, String fileName) {
        Properties properties = load(new File(application.getFilesDir(), fileName));
        return properties.getProperty(key, "");
    }

    public static void saveFiles(String data, String key, String fileName, Application application) {
        File file = new File(application.getFilesDir(), fileName);
        Properties properties = load(file);
        properties.setProperty(key, data == null ? "" : data);
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Properties load(File file) {
        Properties properties = new Properties();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return properties;
    }

    /**
     * Whether the text holds a control character or the replacement character, as a garbled id
     * read from a vendor service does.
     */
    public static boolean isMessyCode(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\uFFFD' || Character.isISOControl(c)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOPPORom() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
