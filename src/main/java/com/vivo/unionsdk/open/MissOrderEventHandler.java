package com.vivo.unionsdk.open;

import java.util.List;

/**
 * Receives orders that were paid but not yet confirmed as delivered by the game.
 */
public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orders);
}
