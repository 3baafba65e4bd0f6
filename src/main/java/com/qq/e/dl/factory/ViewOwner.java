package com.qq.e.dl.factory;

/**
 * A view that keeps the component it shows, typed as that component.
 */
public interface ViewOwner<T extends BaseComponent> extends Attachable {

    void setOwner(T owner);

    @SuppressWarnings("unchecked")
    @Override
    default void attachTo(BaseComponent component) {
        setOwner((T) component);
    }
}
