/*
 * Writes attribute values from the event parameters onto a component and then re-initializes it.
 * execute reads one fixed key that names the target component. When that key is empty, the event's
 * own component is changed. Otherwise the name is resolved from the root container returned by
 * findRootContainer. applyProperties passes every other non-empty key and its value to
 * applyAttribute, then calls initView so the new attributes take effect.
 */
package com.bytedance.adsdk.ugeno.ln.event;

import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.touch.EventConfig;
import com.common.decrypt_string;

/**
 * PropertyEvent 类，继承自 BaseEvent，
 * 处理属性更改事件，
 * 通过事件参数中的组件名称和属性键值对，
 * 动态修改目标组件的属性，
 * 支持嵌套组件属性修改。
 */
public class PropertyEvent extends BaseEvent {
    public PropertyEvent(BaseView component, String source, EventConfig.EventAction config) {
        super(component, source, config);
    }

    /**
     * 执行事件时，根据参数中的组件名称和属性键值对，
     * 定位目标组件并应用属性更改。
     */
    @Override
    public void execute() {
        if (params != null && params.size() > 0) {
            String componentName = params.get(decrypt_string.decrypt(new int[]{54793, 96, 109}));
            // With no target name, the event's own component is the one modified.
            if (TextUtils.isEmpty(componentName)) {
                applyProperties(component);
                return;
            }
            BaseView rootView = component.findRootContainer(component);
            // Without a root container the name cannot be resolved, so nothing is applied.
            if (rootView == null) return;
            // findByName may return null for an unknown name; applyProperties returns early in
            // that case.
            final BaseView targetComponent = rootView.findByName(componentName);
            applyProperties(targetComponent);
        }
    }

    /**
     * 将参数中的属性键值对应用到目标组件，
     * 跳过空键和组件名称字段，
     * 并调用组件初始化刷新。
     */
    private void applyProperties(BaseView targetComponent) {
        if (targetComponent == null) {
            return;
        }
        for (String key : params.keySet()) {
            if (!TextUtils.isEmpty(key)) {
                // The key carrying the target name is not an attribute, so it is not passed to
                // applyAttribute.
                if (TextUtils.equals(key, decrypt_string.decrypt(new int[]{20716, 133, 136}))) {
                    continue;
                }
                String value = params.get(key);
                targetComponent.applyAttribute(key, value);

            }
        }
        // initView runs once after all attributes have been applied, even when every key was
        // skipped.
        targetComponent.initView();
    }
}
