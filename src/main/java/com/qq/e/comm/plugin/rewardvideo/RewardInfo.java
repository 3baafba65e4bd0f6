package com.qq.e.comm.plugin.rewardvideo;

/**
 * A reward earned on a reward ad's page: the progress or task value that earned it, the time
 * played so far (ms), the amount, a code (-1 when none), the trace id of the play and the reward
 * type (0 the plain reward, 1 an extra reward for progress, 2 an extra reward for a task).
 */
public class RewardInfo {
    public final long value;
    public final int playedTime;
    public final int amount;
    public final int code;
    public final String traceId;
    public final int rewardType;

    public RewardInfo(long value, int playedTime, int amount, int code, String traceId, int rewardType) {
        this.value = value;
        this.playedTime = playedTime;
        this.amount = amount;
        this.code = code;
        this.traceId = traceId;
        this.rewardType = rewardType;
    }
}
