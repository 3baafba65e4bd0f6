package com.qq.e.dl.config;

import com.qq.e.dl.expr.ArrayValue;
import com.qq.e.dl.expr.Expression;

import java.util.HashMap;
import java.util.Map;

/**
 * One node of a parsed layout: its type name, its children and what it binds. Attributes whose
 * values read the data are in expressions, fixed ones in arrays.
 */
public class NodeInfo {
    public final String name;
    public final int depth;
    public final int level;
    public final NodeInfo[] children;
    public final AnimationParams[] animations;
    public final NodeConfig[] configs;
    public final ElementConfig[] elements;
    public final Map<String, Expression> expressions;
    public final Map<String, ArrayValue> arrays;
    /** The data names that the layout asks for, one text for the whole tree; set on the root. */
    public String content;

    private NodeInfo(Builder builder) {
        name = builder.name;
        depth = builder.depth;
        level = builder.level;
        children = builder.children;
        animations = builder.animations;
        configs = builder.configs;
        elements = builder.elements;
        expressions = builder.expressions;
        arrays = builder.arrays;
    }

    public static class Builder {
        public String name;
        public int depth;
        public int level;
        public NodeInfo[] children;
        public AnimationParams[] animations;
        public NodeConfig[] configs;
        public ElementConfig[] elements;
        public final Map<String, Expression> expressions = new HashMap<>();
        public final Map<String, ArrayValue> arrays = new HashMap<>();

        public NodeInfo build() {
            return new NodeInfo(this);
        }
    }
}
