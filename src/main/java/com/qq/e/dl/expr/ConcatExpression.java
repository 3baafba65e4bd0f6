/*
 * Joins the results of a list of parsed nodes into one string; the parser builds it when a
 * template splits into several pieces. Each of the three evaluation methods walks the nodes in
 * order. ArrayValue nodes are appended as they come. Expression nodes are appended only when they
 * yield a value, and a null from any one of them makes the whole result null. A null or empty node
 * list also gives null.
 */
package com.qq.e.dl.expr;

import com.common.decrypt_string;

import java.util.List;

import org.json.JSONObject;

public class ConcatExpression extends Expression {
    List<Evaluable> nodes;

    public ConcatExpression(List<Evaluable> expressions) {
        super(decrypt_string.decrypt(new int[]{10685}));
        nodes = expressions;
    }

    @Override
    public Evaluable resolve() {
        return this;
    }

    @Override
    Object evaluate(JSONObject source) {
        if (nodes == null || nodes.isEmpty()) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            // Example: nodes for the literal "a", a path that resolves to 5 and the literal "b"
            // give "a5b"; if the path resolves to null the method returns null, not "ab".
            for(Evaluable node : nodes) {
                if (node instanceof ArrayValue) {
                    sb.append(node.evaluateText(source));
                } else if (node instanceof Expression) {
                    Object result = ((Expression)node).evaluate(source);
                    if (result != null) {
                        sb.append(result);
                    } else {
                        return null;
                    }
                }
            }
            return sb.toString();
        }
    }

    @Override
    public Object evaluateRaw(JSONObject... data) {
        if (nodes == null || nodes.isEmpty()) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            for(Evaluable node : nodes) {
                if (node instanceof ArrayValue) {
                    sb.append(node.evaluateRaw(data));
                } else if (node instanceof Expression) {
                    if (node.evaluateRaw(data) == null) {
                        return null;
                    }
                    sb.append(node.evaluateRaw(data));
                }
            }
            return sb.toString();
        }
    }

    @Override
    public String evaluateText(JSONObject... data) {
        if (nodes == null || nodes.isEmpty()) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            for(Evaluable node : nodes) {
                String text;
                if (node instanceof ArrayValue) {
                    text = node.evaluateText(data);
                    sb.append(text);
                } else if (node instanceof Expression){
                    text = node.evaluateText(data);
                    if (text != null) {
                        sb.append(text);
                    } else {
                        return null;
                    }
                }
            }
            return sb.toString();
        }
    }
}
