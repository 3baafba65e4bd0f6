/*
 * Holds one node of a view tree: its BaseView, its nesting depth and its JSON attributes, plus
 * links to a parent node and to a following node so that nodes can be chained. The parent link has
 * only a setter in this class, and the chain is read through getNext.
 */
package com.bytedance.adsdk.ugeno.animation;

import com.bytedance.adsdk.ugeno.component.BaseView;
import com.common.decrypt_string;

import org.json.JSONObject;

public class TreeNode {

    private BaseView view;
    private int depth;
    private JSONObject attributes;

    private TreeNode parent;
    private TreeNode next;

    public BaseView getView() {
        return view;
    }

    public void setView(BaseView view) {
        this.view = view;
    }

    public int getDepth() {
        return depth;
    }

    /**
     * Depth is stored as given; nothing here ties it to the parent's depth.
     */
    public void setDepth(int depth) {
        this.depth = depth;
    }

    public JSONObject getAttributes() {
        return attributes;
    }

    public void setAttributes(JSONObject attributes) {
        this.attributes = attributes;
    }

    public TreeNode getNext() {
        return next;
    }

    public void setNext(TreeNode next) {
        this.next = next;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    /**
     * Builds a debug string from the view, depth and attributes only; parent and next are left
     * out, so printing a node never follows the links.
     */
    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{35503, 250, 232, 202, 193, 234, 217, 202, 193, 219, 212, 194, 248, 198, 203, 200, 202, 219, 146}) + view +
                decrypt_string.decrypt(new int[]{44689, 189, 177, 252, 212, 231, 244, 255, 229, 197, 232, 225, 244, 172}) + depth +
                decrypt_string.decrypt(new int[]{40617, 133, 137, 196, 236, 223, 204, 199, 221, 148}) + attributes +
                '}';
    }
}
