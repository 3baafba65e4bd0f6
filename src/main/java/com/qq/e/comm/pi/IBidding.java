package com.qq.e.comm.pi;

/**
 * An ad object of the app's that takes part in bidding; the network tells such objects apart by
 * identity when it reports their exposures.
 */
public interface IBidding {
}
