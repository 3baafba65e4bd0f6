package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.core.controller.ControllerCenter;

/**
 * A collector of statistics that reports through the controller on flush.
 */
public abstract class StatBase {
    protected volatile ControllerCenter controller;

    public abstract void flush();
}
