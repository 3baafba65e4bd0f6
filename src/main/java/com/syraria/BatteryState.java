package com.syraria;

/**
 * One reading of the battery, as the report sends it.
 */
public class BatteryState {
    public int level;
    public int scale;
    public int health;
    public int plugType;
    public int chargeState;
    public long timestamp;
}
