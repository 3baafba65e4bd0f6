package com.qq.e.comm.plugin.bidding;

import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.adconfig.ExtraConfig;

import java.util.Map;

/** Hears the bid server's answer: the winning config, or null when there is no usable bid, with the waterfall. */
public interface ReplyListener {
    void onReply(ExtraConfig config, Map<Integer, AdItem> waterfall);
}
