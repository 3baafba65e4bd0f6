package com.vivo.unionsdk.open;

public interface GameTaskCallback {
    void onGameTaskStart(String taskId);

    void onGameTaskFail(String taskId, int errorCode);

    void onGameTaskEnd(String taskId, int status);
}
