package app.provider.client;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.vivo.mobilead.provider.ProviderClient;

/**
 * Keeps the ids that the phone's id service gives through its content provider (type 0 the OAID,
 * 1 a package's VAID, 2 its AAID), read through the ad SDK's ProviderClient, and observes the
 * provider so that an id that changes there is read again.
 */
public class ConfigClient {
    public static Context appContext;
    public static String oaid;
    public static String vaid;
    public static String aaid;
    public static ContentObserver oaidObserver;
    public static ContentObserver vaidObserver;
    public static ContentObserver aaidObserver;

    private static ConfigClient instance;

    /** The one client, made with the first context's application context; null without a context. */
    public static synchronized ConfigClient getInstance(Context context) {
        if (instance == null) {
            if (context == null) {
                return null;
            }
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            instance = new ConfigClient();
        }
        return instance;
    }

    /** Reads the id of the type for the package and keeps it, null when the provider has none. */
    public void requestValue(int type, String packageName) {
        String value = ProviderClient.query(appContext, type, packageName);
        switch (type) {
            case 0:
                oaid = value;
                break;
            case 1:
                vaid = value;
                break;
            case 2:
                aaid = value;
                break;
            default:
                break;
        }
    }

    /** Observes the provider's id of the type for the package and keeps the observer. */
    public static void registerObservers(Context context, int type, String packageName) {
        Uri uri = ProviderClient.uriByType(type, packageName);
        ContentObserver observer = new IdObserver(type, packageName);
        context.getContentResolver().registerContentObserver(uri, false, observer);
        switch (type) {
            case 0:
                oaidObserver = observer;
                break;
            case 1:
                vaidObserver = observer;
                break;
            default:
                aaidObserver = observer;
                break;
        }
    }

    /** Reads its id again when the provider reports a change. */
    static class IdObserver extends ContentObserver {
        private final int type;
        private final String packageName;

        IdObserver(int type, String packageName) {
            super(null);
            this.type = type;
            this.packageName = packageName;
        }

        @Override
        public void onChange(boolean selfChange) {
            instance.requestValue(type, packageName);
        }
    }
}
