// Stand-in for the client service app on the phone (a host program with its pay service, not
// part of this project). It takes the game's registration and commands over the AIDL interface
// and answers a pay jump as unpaid; only a test's own call to setPaid makes it answer paid.
// Logins are answered only with an account a test hands over.
package com.vivo.plugin.aidl;

import android.os.IBinder;
import android.os.RemoteException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ClientServiceStandIn extends ExecuteServiceAIDL.Stub {

    /** Key of the game's jump command and the jump types that start a payment. */
    private static final int JUMP_COMMAND = 10006;
    private static final int JUMP_LOGIN = 25;
    private static final Set<Integer> PAY_JUMPS = new HashSet<>(java.util.Arrays.asList(3, 27, 39, 40, 45));
    /** Ids of the pay-result and login-result commands the game understands. */
    private static final int PAY_RESULT = 50102;
    private static final int LOGIN_RESULT = 50101;

    private IClient client;
    private final List<String> commands = new ArrayList<>();
    private final Set<String> abilities = new HashSet<>();
    private boolean paid = false;
    private JSONObject account;

    /** Makes the next pay jumps end paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** The account a login jump answers with. */
    public void setAccount(String openId, String userName, String token) {
        try {
            account = new JSONObject().put("openId", openId).put("userName", userName).put("token", token);
        } catch (Exception ignored) {
            account = null;
        }
    }

    public void addAbility(String ability) {
        abilities.add(ability);
    }

    /** The commands received, as "key:json". */
    public List<String> getCommands() {
        return commands;
    }

    @Override
    public void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
                                 int orientation, ISinglePayCallBack singlePayCallBack) {
        // Games older than the command channel are not served by this stand-in.
    }

    @Override
    public void registerClient(IClient client, String packageName, String appId, int clientType, int sdkVersion) {
        this.client = client;
    }

    @Override
    public void registerProcessDeath(IBinder token, String packageName) {
        // The stand-in runs in the game's process, so it never outlives it.
    }

    @Override
    public void doCommand(int commandKey, String jsonArg, String packageName, int sdkVersion) throws RemoteException {
        commands.add(commandKey + ":" + jsonArg);
        if (commandKey != JUMP_COMMAND || client == null) {
            return;
        }
        try {
            JSONObject params = new JSONObject(jsonArg);
            int jumpType = params.optInt("jumpType", -1);
            if (PAY_JUMPS.contains(jumpType)) {
                JSONObject result = new JSONObject()
                        .put("code", paid ? "0" : "-1")
                        .put("transNo", params.optString("transNo", ""))
                        .put("cpOrderNumber", params.optString("cpOrderNumber", ""));
                answer(PAY_RESULT, result);
            } else if (jumpType == JUMP_LOGIN && account != null) {
                answer(LOGIN_RESULT, account);
            }
        } catch (Exception e) {
            client.doCommandCallback(-1, String.valueOf(e));
        }
    }

    private void answer(int commandId, JSONObject params) throws Exception {
        client.doCommandCallback(0, new JSONObject().put("commandId", commandId).put("params", params).toString());
    }

    @Override
    public boolean checkApkAbility(String ability, String arg1, String arg2) {
        return abilities.contains(ability);
    }
}
