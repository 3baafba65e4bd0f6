package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.GameTaskInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports the progress of a long game task to the client service.
 */
public class GameTaskNotifyCommand extends BaseCommand {
    public static final int KEY = 10023;

    public GameTaskNotifyCommand() {
        super(KEY);
    }

    public void setCommandParams(GameTaskInfo info) {
        put("id", info.getId());
        put("type", info.getType());
        put("status", info.getStatus());
        put("progress", info.getProgress());
        put("currentPart", info.getCurrentPart());
        put("totalPart", info.getTotalPart());
        put("leftTime", info.getLeftTime());
        if (info.getRemindTimes() != null) {
            try {
                put("remindTimes", new JSONArray(info.getRemindTimes()));
            } catch (Exception ignored) {
                // A long[] is always a valid JSON array.
            }
        }
        if (info.getExtraParams() != null) {
            put("extraParams", new JSONObject(info.getExtraParams()));
        }
    }
}
