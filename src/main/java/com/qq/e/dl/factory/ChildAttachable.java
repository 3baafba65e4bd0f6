package com.qq.e.dl.factory;

import com.qq.e.dl.factory.view.ChildHolder;

/**
 * A root view that keeps what its layout reports under.
 */
public interface ChildAttachable {

    void attachChild(ChildHolder holder);
}
