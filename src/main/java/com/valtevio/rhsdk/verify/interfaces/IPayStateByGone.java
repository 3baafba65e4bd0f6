package com.valtevio.rhsdk.verify.interfaces;

/**
 * The game's hook for a payment page that was left; WebViewActivity keeps one.
 */
public interface IPayStateByGone {
}
