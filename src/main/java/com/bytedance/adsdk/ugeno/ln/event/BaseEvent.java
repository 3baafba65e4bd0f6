/*
 * Defines the common state of UI events built from an event configuration, plus a factory that
 * picks the concrete event class. The constructor stores the component, the source and the config,
 * then copies the config's name, target and parameter map into fields that subclasses read in
 * execute. EventFactory.create routes a config by its target string. Targets in SUPPORTED_TYPES
 * yield a GeneralEvent, two further fixed targets yield a PropertyEvent or a CallbackEvent, and
 * anything else yields null, so callers must check for null before calling execute.
 */
package com.bytedance.adsdk.ugeno.ln.event;

import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.touch.EventConfig;
import com.common.decrypt_string;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

/**
 * BaseEvent 抽象类，定义事件系统的通用结构，
 * 包含组件引用、事件配置及参数解析逻辑，
 * 子类通过实现 execute 方法处理具体事件行为。
 * 采用工厂模式创建不同类型事件实例。
 */
public abstract class BaseEvent {

    protected BaseView component;
    protected String source;
    protected EventConfig.EventAction config;
    protected String eventType;
    protected String eventName;
    /**
     * Parameter map taken directly from the config; it stays null when the config is null, so
     * subclasses check it before use.
     */
    protected Map<String, String> params;

    /**
     * Every target in this set maps to GeneralEvent, and create tests this set before the property
     * and callback targets, so a target added here takes precedence over those two.
     */
    public static final HashSet<String> SUPPORTED_TYPES = new HashSet<>(Arrays.asList(decrypt_string.decrypt(new int[]{60135, 132, 136, 137, 145, 130, 149, 147}), 
            decrypt_string.decrypt(new int[]{56365, 73, 68, 94, 65, 68, 70, 72}), 
            decrypt_string.decrypt(new int[]{11222, 185, 166, 179, 184, 151, 166, 166, 134, 179, 164, 187, 191, 165, 165, 191, 185, 184}), 
            decrypt_string.decrypt(new int[]{48153, 118, 105, 124, 119, 88, 105, 105, 73, 118, 117, 112, 122, 96}), 
            decrypt_string.decrypt(new int[]{16308, 219, 196, 209, 218, 228, 198, 221, 194, 213, 215, 205}), 
            decrypt_string.decrypt(new int[]{18146, 141, 146, 135, 140, 163, 146, 146, 164, 151, 140, 129, 150, 139, 141, 140}), 
            decrypt_string.decrypt(new int[]{65260, 143, 128, 131, 159, 137}), 
            decrypt_string.decrypt(new int[]{11355, 40, 48, 50, 43}), 
            decrypt_string.decrypt(new int[]{33572, 82, 77, 64, 65, 75, 103, 75, 74, 80, 86, 75, 72}),
            decrypt_string.decrypt(new int[]{9644, 220, 205, 217, 223, 201, 250, 197, 200, 201, 195}),
            decrypt_string.decrypt(new int[]{28049, 227, 244, 226, 228, 252, 244, 199, 248, 245, 244, 254}),
            decrypt_string.decrypt(new int[]{53677, 192, 216, 217, 200, 251, 196, 201, 200, 194})));

    /**
     * 构造函数，初始化组件、事件配置和触发源，
     * 并调用 parseConfig 方法解析事件配置中的字段。
     */
    public BaseEvent(BaseView component, String source, EventConfig.EventAction config) {
        this.component = component;
        this.config = config;
        this.source = source;
        // Runs inside the constructor, so eventName, eventType and params are already filled when
        // any subclass constructor body runs.
        parseConfig();
    }

    /**
     * 解析事件配置中的名称、类型和参数字段，
     * 若配置为空则直接返回，不执行解析。
     */
    private void parseConfig() {
        if (config == null) return;
        eventName = config.getName();
        eventType = config.getTarget();
        params = config.getParams();
    }

    /**
     * 抽象方法，子类实现具体的事件执行逻辑。
     */
    public abstract void execute();

    /**
     * EventFactory 类，采用工厂模式根据事件配置创建对应的事件实例。
     */
    public static class EventFactory {
        /**
         * 工厂方法创建事件实例，
         * 先判断支持的事件类型，
         * 再根据类型创建 GeneralEvent、PropertyEvent 或 CallbackEvent，
         * 无效配置或未知类型返回 null。
         */
        public static BaseEvent create(BaseView component, String source, EventConfig.EventAction config) {
            if (config == null) return null;
            String type = config.getTarget();
            // A target found in the set never reaches the two equality checks below.
            if (SUPPORTED_TYPES.contains(type)) {
                return new GeneralEvent(component, source, config);
            } else {
                if (type.equals(decrypt_string.decrypt(new int[]{20574, 43, 46, 58, 63, 42, 59}))) {
                    return new PropertyEvent(component, source, config);
                }
                if (type.equals(decrypt_string.decrypt(new int[]{53937, 212, 220, 216, 197}))) {
                    return new CallbackEvent(component, source, config);
                }
                return null;
            }
        }
    }
}
