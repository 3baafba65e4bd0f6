/*
 * Builds one scene of the lock screen from an XML section and shows or hides the elements it
 * created. parseUntil walks the parser to the given end tag and sends each start tag to a handler
 * chosen by name. Each handler parses one element type and attaches it to the parent group set by
 * setParent, or to the root layout when none is set. The parsed elements are kept in children, so
 * show, hide and dispatchMove apply to all of them together. A parsed command block runs on each
 * show.
 */
package com.zk.adengine.lk_unlock;

import com.common.decrypt_string;
import com.zk.adengine.lk_command.CommandBlock;
import com.zk.adengine.lk_sdk.LockScreenController;
import com.zk.adengine.lk_sdk.interfaces.AnimationTarget;
import com.zk.adengine.lk_sdk.interfaces.TagHandler;
import com.zk.adengine.lk_view.ContainerElement;
import com.zk.adengine.lk_view.ContainerView;
import com.zk.adengine.lk_view.GestureLayout;
import com.zk.adengine.lk_view.LabelElement;
import com.zk.adengine.lk_view.NumberLayer;
import com.zk.adengine.lk_view.SliderElement;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class UnlockScene {
  private LockScreenController context;

  private GestureLayout layout;
  private ArrayList<AnimationTarget> children;
  protected ContainerView parentGroup;
  /**
   * Set only by show and hide and reported by isActive.
   */
  private boolean showing;

  /**
   * Keyed by tag name; any start tag without an entry is skipped, but the parser keeps walking
   * into its children.
   */
  private HashMap<String, TagHandler<XmlPullParser, Void>> tagHandlers;
  private CommandBlock commandGroup;

  public UnlockScene(LockScreenController context) {
    this.context = context;
    layout = context.rootView;
    children = new ArrayList<AnimationTarget>();
    registerTagHandlers();
  }

  private void registerTagHandlers() {
    tagHandlers = new HashMap<String, TagHandler<XmlPullParser, Void>>();
    tagHandlers.put(decrypt_string.decrypt(new int[]{28965, 108, 72, 68, 66, 64}), new TagHandler<XmlPullParser, Void>() {
      @Override
      public Void handle(XmlPullParser parser) {
        parseContainerElement(parser);
        return null;
      }
    });
    tagHandlers.put(decrypt_string.decrypt(new int[]{25257, 239, 219, 200, 196, 204}), new TagHandler<XmlPullParser, Void>() {
      @Override
      public Void handle(XmlPullParser parser) {
        parseLabelElement(parser);
        return null;
      }
    });
    tagHandlers.put(decrypt_string.decrypt(new int[]{14822, 178, 131, 158, 146}), new TagHandler<XmlPullParser, Void>() {
      @Override
      public Void handle(XmlPullParser parser) {
        parseSliderElement(parser);
        return null;
      }
    });
    tagHandlers.put(decrypt_string.decrypt(new int[]{21270, 95, 123, 119, 113, 115, 88, 99, 123, 116, 115, 100}), new TagHandler<XmlPullParser, Void>() {
      @Override
      public Void handle(XmlPullParser parser) {
        parseNumberLayer(parser);
        return null;
      }
    });
    tagHandlers.put(decrypt_string.decrypt(new int[]{62485, 82, 103, 122, 96, 101}), new TagHandler<XmlPullParser, Void>() {
      @Override
      public Void handle(XmlPullParser parser) {
        parseContainerView(parser);
        return null;
      }
    });
    tagHandlers.put(decrypt_string.decrypt(new int[]{59010, 214, 240, 235, 229, 229, 231, 240}), new TagHandler<XmlPullParser, Void>() {
      @Override
      public Void handle(XmlPullParser parser) {
        parseCommand(parser);
        return null;
      }
    });
  }

  private void parseLabelElement(XmlPullParser parser) {
    LabelElement element = new LabelElement(context);
    // The element parses up to its own end tag; it is attached and kept only when that parse
    // returns true.
    if (element.parse(parser, (decrypt_string.decrypt(new int[]{44310, 80, 100, 119, 123, 115})))) {
      // parentGroup is read at parse time, so setParent must be called before parseUntil to affect
      // placement.
      if (parentGroup != null) {
        element.setParentGroup(parentGroup);
      } else {
        layout.addComponent((AnimationTarget) element);
      }
      children.add(element);
    }
  }

  private void parseContainerView(XmlPullParser parser) {
    ContainerView view = new ContainerView(context);
    if (view.parseElement(parser, (decrypt_string.decrypt(new int[]{39910, 161, 148, 137, 147, 150})))) {
      if (parentGroup != null) {
        view.setParent(parentGroup);
      } else {
        layout.addComponent(view);
      }
      children.add(view);
    }
  }

  private void parseContainerElement(XmlPullParser parser) {
    ContainerElement element = new ContainerElement(context);
    if (element.parse(parser, (decrypt_string.decrypt(new int[]{9739, 66, 102, 106, 108, 110})))) {
      if (parentGroup != null) {
        element.setParentGroup(parentGroup);
      } else {
        layout.addComponent((AnimationTarget) element);
      }
      children.add(element);
    }
  }

  private void parseNumberLayer(XmlPullParser parser) {
    NumberLayer layer = new NumberLayer(context);
    if (layer.parseDigits(parser, (decrypt_string.decrypt(new int[]{18516, 29, 57, 53, 51, 49, 26, 33, 57, 54, 49, 38})))) {
      if (parentGroup != null) {
        layer.setParentGroup(parentGroup);
      } else {
        layout.addComponent((AnimationTarget) layer);
      }
      children.add(layer);
    }
  }

  private void parseSliderElement(XmlPullParser parser) {
    SliderElement element = new SliderElement(context);
    if (element.parse(parser, (decrypt_string.decrypt(new int[]{40888, 236, 221, 192, 204})))) {
      if (parentGroup != null) {
        element.setParentGroup(parentGroup);
      } else {
        layout.addComponent((AnimationTarget) element);
      }
      children.add(element);
    }
  }

  private void parseCommand(XmlPullParser parser) {
    commandGroup = new CommandBlock(context);
    // Each command tag replaces the previous block, and a failed parse clears it, so at most the
    // last parsed block runs on show.
    if (!commandGroup.parse(parser, (decrypt_string.decrypt(new int[]{13136, 4, 34, 57, 55, 55, 53, 34})))) {
      commandGroup = null;
    }
  }

  /**
   * Forwards one position to every child without offsets.
   */
  public void dispatchMove(float x, float y) {
    for (AnimationTarget child : children) {
      child.setPosition(x, y);
    }
  }

  public void setParent(ContainerView parent) {
    parentGroup = parent;
  }

  /**
   * With animate true each child runs its hide animation, otherwise it is reset at once; both then
   * set active and visibility to 0.
   */
  public void hide(boolean animate) {
    for (AnimationTarget child : children) {
      if (animate) {
        child.hide();
      } else {
        child.reset();
      }
      child.setActive(0.0F);
      child.setVisibility(0.0F);
    }

    showing = false;
  }

  /**
   * Returns true at the matching end tag; reaching the end of the document or any exception
   * returns false, with children parsed so far kept.
   */
  public boolean parseUntil(XmlPullParser parser, String endTag) {
    try {
      int tag = parser.next();

      while (tag != XmlPullParser.END_DOCUMENT) {
        if (tag == XmlPullParser.START_TAG) {
          TagHandler<XmlPullParser, Void> handler = tagHandlers.get(parser.getName());
          if (handler != null) {
            handler.handle(parser);
          }
        } else if (tag == XmlPullParser.END_TAG) {
          if (parser.getName().equals(endTag)) {
            return true;
          }
        }
        tag = parser.next();
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }

    return false;
  }

  public boolean isActive() {
    return showing;
  }

  /**
   * Children are made active and visible before their show animation starts, and the command block
   * runs after all children are shown.
   */
  public void show() {
    for (AnimationTarget child : children) {
      child.setActive(1.0F);
      child.setVisibility(1.0F);
      child.show();
    }

    if (commandGroup != null) {
      commandGroup.execute();
    }
    showing = true;
  }
}
