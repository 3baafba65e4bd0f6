package com.qq.e.comm.plugin.registry;

/** A component that listens to registry events for as long as it is alive. */
public interface StateHolder {

    /** The record of the callbacks this component has handed out. */
    ComponentState getState();

    /** Once true, the component's callbacks hear nothing more. */
    boolean isDestroyed();
}
