package com.bytedance.sdk.component.adexpress.dynamic.attributes;

import java.util.ArrayList;
import java.util.List;

/**
 * One box of a computed layout: the template element it places, its position and size in dp
 * within its parent, the space it had, its path from the root, and its children row by row.
 */
public class LayoutNode {
    public LayoutNode2 element;
    public float left;
    public float top;
    public float width;
    public float height;
    public float availableSpace;
    public String path;
    public LayoutNode parent;
    public List<LayoutNode2> siblings;
    public List<List<LayoutNode>> children = new ArrayList<>();
}
