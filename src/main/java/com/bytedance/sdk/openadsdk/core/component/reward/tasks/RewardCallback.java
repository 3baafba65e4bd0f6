package com.bytedance.sdk.openadsdk.core.component.reward.tasks;

/**
 * What the user chose in a reward dialog or task. Each choice does nothing unless overridden, so a
 * listener takes only the choices it cares for, and an override may call super first.
 */
public abstract class RewardCallback {

    /** The dialog's positive button: the task is taken or done. */
    public void onPositive() {
    }

    /** The dialog's negative button: the task is declined. */
    public void onNegative() {
    }

    /** The exit dialog is left and the ad goes on. */
    public void onContinue() {
    }

    /** The exit dialog is left towards the next ad, or out. */
    public void onExit() {
    }

    /** The exit dialog is closed without a choice. */
    public void onClose() {
    }

    /** A task reached its threshold and grants the reward of the given count. */
    public void onReward(int count) {
    }
}
