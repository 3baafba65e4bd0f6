/*
 * Builds a tree of display components from a node description. Each node's name is looked up in a
 * map of builders, and its children are then created recursively. createContainer checks a config
 * and wraps the resulting tree in a NodeRoot that carries the config's data. It reports one event
 * once the tree is built and a second event posted to the root view's message queue. Between a
 * component's binding and its children's creation, the parent's beginChild and endChild calls
 * bracket that binding.
 */
package com.qq.e.dl.factory;

import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.dynamic.EventReporter;
import com.qq.e.comm.plugin.dynamic.PluginConfig;
import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.config.ContainerConfig;
import com.qq.e.dl.config.NodeInfo;
import com.qq.e.dl.factory.graphic.image.ImageComponent;
import com.qq.e.dl.factory.graphic.shape.ShapeComponent;
import com.qq.e.dl.factory.root.DynamicView;
import com.qq.e.dl.factory.root.NodeRoot;
import com.qq.e.dl.factory.view.ChildHolder;
import com.qq.e.dl.factory.view.ParentNode;
import com.qq.e.dl.factory.view.container.ContainerComponent;
import com.qq.e.dl.factory.view.group.GroupComponent;
import com.qq.e.dl.factory.view.text.TextComponent;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.HashMap;

public class ViewFactory {

  /**
   * Maps a node name to the factory that creates its component; registering the same name again
   * replaces the earlier builder.
   */
  private final HashMap<String, BaseComponent.Factory> builders = new HashMap<String, BaseComponent.Factory>();

  // Registers the built-in component builders under their node type keys.
  {
    registerBuilder(decrypt_string.decrypt(new int[]{57407, 120, 123, 107, 123, 115, 107, 90, 71, 75, 105, 86, 90, 72}),
        new ShapeComponent.ShapeBuilder());
    registerBuilder(decrypt_string.decrypt(new int[]{26339, 164, 167, 183, 167, 175, 170, 142, 130, 132, 134, 181, 138,
        134, 148}), new ImageComponent.ImageBuilder());
    registerBuilder(decrypt_string.decrypt(new int[]{55491, 132, 135, 151, 135, 143, 143, 170, 173, 166, 162, 177, 143,
        162, 186, 172, 182, 183}), new ContainerComponent.ContainerBuilder());
    registerBuilder(decrypt_string.decrypt(new int[]{18461, 90, 89, 73, 89, 81, 91, 111, 124, 112, 120, 81, 124, 100,
        114, 104, 105}), new TextComponent.TextBuilder());
    // The text, container, shape and image builders are each registered under two keys, so
    // different node names can produce the same kind of component.
    registerBuilder(decrypt_string.decrypt(new int[]{31666, 131}), new TextComponent.TextBuilder());
    registerBuilder(decrypt_string.decrypt(new int[]{13167, 93}), new ContainerComponent.ContainerBuilder());
    registerBuilder(decrypt_string.decrypt(new int[]{15584, 211}), new ShapeComponent.ShapeBuilder());
    registerBuilder(decrypt_string.decrypt(new int[]{12838, 18}), new ImageComponent.ImageBuilder());
    // The group builder is registered under only this one key.
    registerBuilder(decrypt_string.decrypt(new int[]{11402, 191}), new GroupComponent.GroupBuilder());
  }
  
  @SuppressWarnings("rawtypes")
  public BaseComponent createNode(AnimationContext appContext, NodeRoot root, NodeInfo node) {
    // No parent and an index of -1 mark the node as a tree root, so it skips the
    // beginChild/endChild bracketing and may receive a ChildHolder.
    return createNodeTree(appContext, root, node, null, -1);
  }

  @SuppressWarnings("rawtypes")
  public BaseComponent createNodeTree(AnimationContext appContext, NodeRoot root, NodeInfo node, ParentNode parentNode,
                                         int index) {
    // An unknown name, or a builder whose create returns null, yields null; during recursion that
    // child is simply left out.
    BaseComponent.Factory builder = builders.get(node.name);
    BaseComponent view = builder == null ? null : builder.create(appContext);
    if (view == null) {
      return null;
    }
    view.initialize();
    boolean hasParent = parentNode != null;
    if (hasParent) {
      parentNode.beginChild(view);
    }
    // The sibling index goes to setMode: -1 for a root, 2 for the third child of its parent.
    view.setMode(index);
    view.setRenderer(root);
    // bindNode receives this factory; a ParentNode that reports its children as already created
    // after binding gets none from the loop below.
    view.bindNode(node, this);
    View v = view.getView();
    // Only a root whose view implements ChildAttachable gets a ChildHolder, built from that view
    // and the context's color cache.
    if (!hasParent && v instanceof ChildAttachable) {
      ((ChildAttachable) v).attachChild(new ChildHolder(v, appContext.getColorCache()));
    }
    // endChild runs before this view's own children are built, so the view is closed in its parent
    // before its subtree exists.
    if (hasParent) {
      parentNode.endChild(view);
    }
    if (node.children != null && view instanceof ParentNode) {
      ParentNode parent = (ParentNode) view;
      if (!parent.isChildrenCreated()) {
        // Each child recurses with this view as its parent and its array position as its index; a
        // null result for one child does not stop its siblings.
        for (int i = 0; i < node.children.length; i++) {
          createNodeTree(appContext, root, node.children[i], parent, i);
        }
      }
    }
    return view;
  }

  public DynamicView createContainer(final AnimationContext context, ContainerConfig config) {
    // A missing config, a missing root node or an empty name returns null before any tree is
    // built.
    if (config == null || config.root == null || TextUtils.isEmpty(config.name)) {
      return null;
    }
    final EventReporter.Builder builder = EventReporter.builder();
    builder.source = PluginConfig.counter;
    NodeRoot root = new NodeRoot(context);
    root.setData(config.data);
    BaseComponent view = createNode(context, root, config.root);
    if (view != null) {
      root.setComponent(view);
      // Event 2230103 is reported as soon as the tree is built and set on the root.
      EventReporter.report(2230103, builder, context.getColorCache());
      View v = root.getRootView();
      if (v != null) {
        // Event 2230110 runs later from the view's message queue; if the root has no view it is
        // never reported, though the root is still returned.
        v.post(new Runnable() {
          @Override
          public void run() {
            EventReporter.report(2230110, builder, context.getColorCache());
          }
        });
      }
      return root;
    } else {
      // When the root node cannot be built, a message is logged and null is returned.
      Logger2.log(decrypt_string.decrypt(new int[]{31529, 127, 64, 76, 94, 111, 72, 74, 93, 70, 91, 80}),
          decrypt_string.decrypt(new int[]{24016, 185, 190, 182, 188, 177, 164, 181, 234, 240, 182, 177, 185, 188, 240,
          164, 191, 240, 185, 190, 182, 188, 177, 164, 181, 252, 240, 166, 178, 240, 185, 163, 240, 190, 165, 188,
          188}));
    }
    return null;
  }

  /**
   * Public, so callers can add node types or replace built-in builders after construction.
   */
  public void registerBuilder(String name, BaseComponent.Factory builder) {
    builders.put(name, builder);
  }


}
