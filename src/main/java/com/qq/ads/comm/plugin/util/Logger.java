package com.qq.ads.comm.plugin.util;

/** The network's log under another name: the same calls as Logger2. */
public class Logger extends Logger2 {
}
