package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.callback.PayInfoCallback2;
import com.vivo.sdkplugin.callback.ResultCallback;
import com.vivo.unionsdk.PackageRegistry;
import com.vivo.unionsdk.auth.PluginConnector;
import com.vivo.unionsdk.auth.Session;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The game's end of the command channel to the client service. Commands go out through the
 * session's bound service; commands from the service arrive as JSON {"commandId": id,
 * "params": {...}} and run the Callback registered for that id on the main thread.
 */
public class CommandClient {

    private static final String TAG = "CommandClient";
    /** Version code of this SDK, sent with every command. */
    private static final int SDK_VERSION = 4870;

    private static final CommandClient INSTANCE = new CommandClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;
    private Session invoker;

    private CommandClient() {
    }

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The session whose service carries the commands from now on. Commands that waited for the
     * service are sent once it is bound.
     */
    public void onInvokerChanged(Session session) {
        invoker = session;
        if (appContext != null && service() != null) {
            String packageName = appContext.getPackageName();
            List<BaseCommand> waiting = PackageRegistry.getInstance().take(packageName);
            for (BaseCommand command : waiting) {
                sendCommandToServer(packageName, command);
            }
        }
    }

    private ExecuteServiceAIDL service() {
        return invoker instanceof PluginConnector ? ((PluginConnector) invoker).getService() : null;
    }

    /**
     * Sends at once when the service is bound. Otherwise the command waits for the package and
     * the connector binds again; without a connector there is no service and it is dropped.
     */
    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (command == null) {
            return;
        }
        ExecuteServiceAIDL service = service();
        if (service != null) {
            try {
                service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, SDK_VERSION);
            } catch (RemoteException e) {
                LOG.e(TAG, "send " + command, e);
            }
            return;
        }
        if (invoker instanceof PluginConnector) {
            PackageRegistry.getInstance().add(packageName, command);
            ((PluginConnector) invoker).sendCommand(command);
            return;
        }
        LOG.w(TAG, "no client service, dropped " + command);
    }

    /**
     * Whether the bound client service supports an ability; false without a service.
     */
    public boolean checkApkAbility(String ability) {
        ExecuteServiceAIDL service = service();
        if (service == null) {
            return false;
        }
        try {
            return service.checkApkAbility(ability, null, null);
        } catch (RemoteException e) {
            LOG.e(TAG, "checkApkAbility " + ability, e);
            return false;
        }
    }

    private static Callback create(int id) {
        switch (id) {
            case 50202:
                return new ResultCallback();
            case 50203:
                return new PayInfoCallback2();
            case LoginResultCallback.ID:
                return new LoginResultCallback();
            case PayResultCallback.ID:
                return new PayResultCallback();
            case ExitResultCallback.ID:
                return new ExitResultCallback();
            case RealNameResultCallback.ID:
                return new RealNameResultCallback();
            default:
                return null;
        }
    }

    /**
     * A command from the client service. A non-zero error code, unreadable JSON or an unknown id
     * is only logged.
     */
    public void onReceiveServerCommand(int errorCode, String result, boolean remote) {
        if (errorCode != 0) {
            LOG.e(TAG, "server error " + errorCode + " remote=" + remote);
            return;
        }
        final Callback callback;
        try {
            JSONObject json = new JSONObject(result);
            callback = create(json.getInt("commandId"));
            if (callback == null) {
                LOG.w(TAG, "unknown command " + result);
                return;
            }
            Map<String, String> params = new HashMap<>();
            JSONObject values = json.optJSONObject("params");
            if (values != null) {
                Iterator<String> keys = values.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, values.isNull(key) ? null : values.optString(key));
                }
            }
            callback.setParams(params);
        } catch (Exception e) {
            LOG.e(TAG, "bad command " + result, e);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.doExec(appContext, appContext != null);
            }
        });
    }
}
