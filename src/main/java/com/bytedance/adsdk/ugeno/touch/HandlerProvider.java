package com.bytedance.adsdk.ugeno.touch;

import java.util.List;

/**
 * Supplies the trigger factories.
 */
public interface HandlerProvider {
    List<HandlerFactory> createHandlers();
}
