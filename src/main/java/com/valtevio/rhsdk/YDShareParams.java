package com.valtevio.rhsdk;

/**
 * What the game shares; YDShare hands it to the share plugin as it is.
 */
public class YDShareParams {
}
