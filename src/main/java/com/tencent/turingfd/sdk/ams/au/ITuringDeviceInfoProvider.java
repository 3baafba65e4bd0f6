package com.tencent.turingfd.sdk.ams.au;

/**
 * The host's device ids, handed in through Damson.deviceInfoProvider; a getter may answer null
 * when the host has no such id.
 */
public interface ITuringDeviceInfoProvider {
    String getPrimaryId();

    String getSecondaryId();

    String getTertiaryId();
}
