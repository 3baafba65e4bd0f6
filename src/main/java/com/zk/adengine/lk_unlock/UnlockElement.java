/*
 * Drives one unlock slider of the lock screen: it reads its settings and child views from XML,
 * follows the touch gesture, and decides when an unlock fires. parseUntilEnd must run first, since
 * it builds mainItem, the target items and the expressions the touch handlers use. A drag updates
 * the knob and its variables. Overlapping a target item moves the state to 2, and release then
 * runs the unlock and an animation. States 0 to 3 are mirrored into a shared variable and item
 * views. State 3 (locked) disables hit testing and is only left through updateState or
 * handleEvent.
 */
package com.zk.adengine.lk_unlock;

import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenController;
import com.zk.adengine.lk_sdk.interfaces.Action;
import com.zk.adengine.lk_sdk.interfaces.ActionTarget;
import com.zk.adengine.lk_variable.Variable;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Acts as expression listener, touch target and action at once, so the controller and expressions
 * call back into the same state.
 */
public class UnlockElement implements Expression.ExpressionListener, ActionTarget, Action {
  protected LockScreenController context;
  protected String name;
  protected Expression onExpr;
  protected Expression offExpr;
  protected Expression triggerExpr;
  protected Expression stateExpr;
  protected UnlockView mainItem;
  protected ArrayList<UnlockView> items;
  protected UnlockView hitItem;
  protected boolean touched;
  protected Variable xVar;
  protected Variable yVar;
  protected Variable distanceVar;
  protected Variable stateVar;
  /**
   * -1 until first set, so the first setState call with any of 0–3 always takes effect; 3 means
   * locked and is never written to stateVar.
   */
  protected int state;
  /**
   * Stays null when the offsets attribute is absent and is passed as-is to every unlock animation.
   */
  protected float[] offsets;
  /**
   * Bound to the main looper so the delayed animation posted in onUp runs on the UI thread.
   */
  protected Handler handler = new Handler(Looper.getMainLooper());

  public UnlockElement(LockScreenController context) {
    this.context = context;
    items = new ArrayList<UnlockView>();
    state = -1;
    // Registers itself with the controller, so each constructed element is reachable by the
    // controller even before parsing.
    context.unlockItems.add(this);
  }

  private void notifyFinished() {
    context.onUnlockChanged(this);
  }

  /**
   * Maps an opacity-like value to a state: exactly 1.0 gives 0, anything else (0.5, 0, -1) gives 3
   * (locked). It then pushes that state to every view and publishes one of two fixed strings under
   * name plus a suffix.
   */
  private void updateState(float opacity) {
    String suffix = decrypt_string.decrypt(new int[]{55385, 119, 47, 48, 42, 48, 59, 48, 53, 48, 45, 32});
    int newState = 0;

    if (opacity == 1.0F) {
      newState = 0;
      state = newState;
      mainItem.setState(newState);
      for (UnlockView item : items) {
        item.setState(newState);
      }
      if (name != null) {
        context.setVariableAsync(name + (suffix), decrypt_string.decrypt(new int[]{3134, 15}));
      }
    } else {
      newState = 3;
      state = newState;
      mainItem.setState(newState);
      for (UnlockView item : items) {
        item.setState(newState);
      }
      if (name != null) {
        context.setVariableAsync(name + (suffix), decrypt_string.decrypt(new int[]{28668, 204}));
      }
    }

    // Called after this.state is already assigned, so setState returns early and stateVar is not
    // rewritten here.
    setState(newState);
  }

  private void parseAttributes(XmlPullParser parser) {
    try {
      // Variables must exist before the expressions below are built, as those may refer to them.
      parseVariables(parser);
      String on = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{32201, 171, 166, 188, 167, 170, 172, 128, 167, 160, 189, 154, 185, 172, 172, 173}));
      onExpr = new Expression(context, null, on, 0.0F, null, true);
      String off = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{10440, 170, 167, 189, 166, 171, 173, 137, 171, 171, 173, 164, 169, 188, 161, 167, 166}));
      offExpr = new Expression(context, null, off, 0.0F, null, true);
      String stateAttr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{41163, 189, 162, 184, 162, 169, 162, 167, 162, 191, 178}));
      // Unlike the others, this expression uses 1.0 as its default value and is built with the
      // last flag false.
      stateExpr = new Expression(context, null, stateAttr, 1.0F, null, false);
      String triggerPrefix = decrypt_string.decrypt(new int[]{5864, 137, 132, 159, 137, 145, 155});
      String trigger = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{65052, 125, 112, 107, 125, 101, 111}));
      triggerExpr = new Expression(context, triggerPrefix, trigger, 0.0F, null, false);
      String offsetAttr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{59416, 115, 125, 97, 72, 119, 113, 118, 108}));
      // All four expressions are already built when this returns, so a missing offsets attribute
      // only leaves offsets null.
      if (offsetAttr == null) {
        return;
      }
      String[] parts = offsetAttr.split(decrypt_string.decrypt(new int[]{13098, 6}));
      offsets = new float[parts.length];

      for (int i = 0; i < parts.length; i++) {
        // A value that fails to parse throws to the catch below, leaving that and later entries at
        // 0.
        offsets[i] = Float.parseFloat(parts[i]);
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * Find-or-register for each of four variables keyed by name plus a suffix, so elements sharing a
   * name share variables; with no name all four stay null and every write is guarded by name !=
   * null.
   */
  private void parseVariables(XmlPullParser parser) {
    name = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{51840, 238, 225, 237, 229}));
    if (name != null) {
      xVar = context.variables.find(name + (decrypt_string.decrypt(new int[]{18424, 214, 149, 151, 142, 157, 167, 128})));
      if (xVar == null) {
        xVar = new Variable(context, name + (decrypt_string.decrypt(new int[]{18424, 214, 149, 151, 142, 157, 167, 128})));
        context.variables.register(xVar);
      }

      yVar = context.variables.find(name + (decrypt_string.decrypt(new int[]{12190, 176, 243, 241, 232, 251, 193, 231})));
      if (yVar == null) {
        yVar = new Variable(context, name + (decrypt_string.decrypt(new int[]{12190, 176, 243, 241, 232, 251, 193, 231})));
        context.variables.register(yVar);
      }

      distanceVar = context.variables.find(name + (decrypt_string.decrypt(new int[]{22122, 68, 7, 5, 28, 15, 53, 14, 3, 25, 30})));
      if (distanceVar == null) {
        distanceVar = new Variable(context, name + (decrypt_string.decrypt(new int[]{22122, 68, 7, 5, 28, 15, 53, 14, 3, 25, 30})));
        context.variables.register(distanceVar);
      }

      stateVar = context.variables.find(name + (decrypt_string.decrypt(new int[]{54532, 42, 119, 112, 101, 112, 97})));
      if (stateVar == null) {
        stateVar = new Variable(context, name + (decrypt_string.decrypt(new int[]{54532, 42, 119, 112, 101, 112, 97})));
        context.variables.register(stateVar);
      }
    }
  }

  @Override
  public void onStart(String state) {
    handleEvent(state);
  }

  /**
   * Returns the expression's text, or the given fallback when the expression is null.
   */
  public String valueOf(Expression expression, String value) {
    return expression == null ? value : expression.text;
  }

  @Override
  public void onMove(float x, float y) {
    updateTouch(x, y, false);
    touched = false;
    hitItem = null;

    // The hit point is mainItem's bottom-right corner, not the finger; every item is set to 2 if
    // it contains that point, else 1, and the last matching item becomes hitItem.
    for (UnlockView view : items) {
      if (view.containsPoint(mainItem.getRightEdge(), mainItem.getBottomEdge())) {
        touched = true;
        hitItem = view;
        view.setState(2);
      } else {
        view.setState(1);
      }
    }

    // The state changes and the 50 request happen only on a transition, not on every move inside
    // the target.
    if (touched) {
      if (mainItem.getState() != 2) {
        mainItem.setState(2);
        setState(2);
        context.requestFrame(50);
      }
    } else if (mainItem.getState() != 1) {
      mainItem.setState(1);
      setState(1);
    }
  }

  public void updateTouch(float x, float y, boolean flag) {
    mainItem.moveKnob(x, y, flag);
    mainItem.updatePanels();
    if (name != null) {
      // Drag offsets are divided by context.scale; the distance is the Euclidean length, e.g.
      // dragX 30, dragY 40, scale 2 gives 25.
      xVar.setValue((decrypt_string.decrypt(new int[]{19099})) + mainItem.getDragX() / context.scale);
      yVar.setValue((decrypt_string.decrypt(new int[]{19099})) + mainItem.getDragY() / context.scale);
      distanceVar.setValue((decrypt_string.decrypt(new int[]{19099})) + Math.sqrt(mainItem.getDragX() * mainItem.getDragX() + mainItem.getDragY() * mainItem.getDragY()) / context.scale);
    }
  }

  protected void setState(int state) {
    if (this.state == state) return;
    this.state = state;
    // State 3 is kept out of stateVar; only 0, 1 and 2 are published.
    if (name != null && state < 3) {
      stateVar.setValue((decrypt_string.decrypt(new int[]{2997})) + state);
    }
  }

  @Override
  public void onValueChanged(String action, float value) {
    // A null action routes the value to updateState; otherwise only an action equal to
    // triggerExpr's text finishes the unlock.
    if (action == null) {
      updateState(value);
    } else if (valueOf(triggerExpr, decrypt_string.decrypt(new int[]{16591, 174, 163, 184, 174, 182, 188})).equals(action)) {
      notifyFinished();
    }
  }

  public boolean parseUntilEnd(XmlPullParser parser, String endTag) {
    String itemTag = decrypt_string.decrypt(new int[]{56020, 145, 186, 176, 132, 187, 189, 186, 160});
    String mainItemTag = decrypt_string.decrypt(new int[]{35871, 76, 107, 126, 109, 107, 79, 112, 118, 113, 107});
    // Attributes are read from the element's own start tag before the parser advances into its
    // children.
    parseAttributes(parser);

    try {
      int tag = parser.next();

      while (tag != XmlPullParser.END_DOCUMENT) {
        if (tag == XmlPullParser.START_TAG) {
          if (parser.getName().equals(mainItemTag)) {
            this.mainItem = new UnlockView(context);
            if (!this.mainItem.parseChildren(parser, mainItemTag)) {
              // A child view that fails to parse ends the loop and the method returns false.
              break;
            }
          } else if (parser.getName().equals(itemTag)) {
            UnlockView view = new UnlockView(context);
            if (!view.parseChildren(parser, itemTag)) {
              break;
            }
            items.add(view);
          }
        } else if (tag == XmlPullParser.END_TAG) {
          if (parser.getName().equals(endTag)) {
            // With exactly one target item, mainItem takes that item's knob.
            if (items.size() == 1) {
              this.mainItem.knob = items.get(0).knob;
            }
            // Listeners are added only after a successful parse, so no callbacks arrive for an
            // element that returned false.
            stateExpr.addListener(this);
            triggerExpr.addListener(this);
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

  @Override
  public void onUp(float x, float y) {
    // touched and hitItem come from the last onMove, so a release over a target fires that item's
    // unlock.
    if (touched) {
      this.hitItem.fireUnlock();
    } else {
      context.requestFrame(50);
    }

    // In the target state the animation runs with -1 and 0 after 100 ms; otherwise it uses the
    // current values of the on and off expressions.
    if (state == 2) {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          mainItem.startUnlockAnimation(-1.0F, 0.0F, UnlockElement.this, offsets);
        }
      }, 100);
    } else {
      mainItem.startUnlockAnimation(onExpr.evaluate(), offExpr.evaluate(), this, offsets);
    }
  }

  @Override
  public boolean isLocked() {
    return state == 3;
  }

  @Override
  public void onCancel(float x, float y) {
    mainItem.startUnlockAnimation(onExpr.evaluate(), offExpr.evaluate(), this, offsets);
  }

  @Override
  public void forwardEvent(String value) {
  }

  public void resetState() {
    // Input is unblocked even when locked, but a locked element keeps its state 3.
    context.inputBlocked = false;
    if (state != 3) {
      mainItem.setState(0);
      for (UnlockView item : items) {
        item.setState(0);
      }
      setState(0);
    }
  }

  public boolean isShown() {
    // Shown only when the trigger expression evaluates to exactly 1.0.
    return triggerExpr.evaluate() == 1.0F;
  }

  @Override
  public void onClick() {
  }

  @Override
  public boolean hitTest(float x, float y) {
    // A locked element never claims a touch.
    return state == 3 ? false : mainItem.containsPoint(x, y);
  }

  @Override
  public void onDown(float x, float y) {
    mainItem.setState(1);
    for (UnlockView item : items) {
      item.setState(1);
    }
    setState(1);
    // The anchor is the touch-down point, which later moves measure the drag from.
    mainItem.setAnchor(x, y);
    context.requestFrame(50);
  }

  @Override
  public void handleEvent(String cmd) {
    String suffix = decrypt_string.decrypt(new int[]{15383, 57, 97, 126, 100, 126, 117, 126, 123, 126, 99, 110});

    int state = 0;

    // The first command unlocks to 0 and the second locks to 3; both set views and publish a value
    // before the shared setState below.
    if (cmd.equals(decrypt_string.decrypt(new int[]{8621, 217, 223, 216, 200}))) {
      mainItem.setState(state);
      for (UnlockView item : items) {
        item.setState(state);
      }
      if (name != null) {
        context.setVariableAsync(name + suffix, decrypt_string.decrypt(new int[]{19195, 202}));
      }
    } else if (cmd.equals(decrypt_string.decrypt(new int[]{27660, 106, 109, 96, 127, 105}))) {
      state = 3;
      mainItem.setState(state);
      for (UnlockView item : items) {
        item.setState(state);
      }
      if (name != null) {
        context.setVariableAsync(name + suffix, decrypt_string.decrypt(new int[]{21341, 109}));
      }
    } else if (cmd.equals(decrypt_string.decrypt(new int[]{24369, 69, 94, 86, 86, 93, 84}))) {
      // Toggles through updateState: from state 0 it passes 0 and locks to 3, from any other state
      // it passes 1 and returns to 0.
      onValueChanged(null, this.state == 0 ? 0.0F : 1.0F);
      return;
    } else {
      return;
    }

    setState(state);
  }

  @Override
  public void onDoubleClick() {
  }

  @Override
  public String getName() {
    return name;
  }
}
