package com.bytedance.adsdk.expr.core.parser;

import com.bytedance.adsdk.expr.core.tree.ExprNode;

import java.util.Deque;

/**
 * One step of the parse chain: reads at index, pushes what it finds and returns where to go on.
 */
public interface ParseStep {

    int parse(String expression, int index, Deque<ExprNode> stack);
}
