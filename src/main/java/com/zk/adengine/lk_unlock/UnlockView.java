/*
 * Builds a slide-to-unlock control from XML and drives its panels, knob, sounds and launch action.
 * parseChildren reads the bounds and sounds from the current element, then sends each known child
 * tag to a handler that fills in a panel, the knob, a command block or an Intent. The drag offset
 * comes from the knob's position relative to the leftX and topY expressions, so parseChildren must
 * run before the drag and edge getters. setState picks which panels show, startUnlockAnimation
 * plays the knob back through SlideAnimator callbacks into an UnlockElement, and fireUnlock starts
 * the Intent on the main thread and runs the command.
 */
package com.zk.adengine.lk_unlock;

import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.zk.adengine.lk_command.CommandBlock;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenController;
import com.zk.adengine.lk_sdk.SlideAnimator;
import com.zk.adengine.lk_sdk.interfaces.TagHandler;

import java.net.URISyntaxException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class UnlockView
  implements Expression.ExpressionListener, SlideAnimator.SlideCallback
{
  /**
   * Set only by parseCommand; null when there is no command child or it fails to parse, and
   * fireUnlock then skips it.
   */
  public CommandBlock command;
  public Knob knob;
  public Intent intent;
  private UnlockScene leftPanel;
  private UnlockScene rightPanel;
  private UnlockScene bottomPanel;
  private Expression leftX;
  private Expression topY;
  private Expression widthExpr;
  private Expression heightExpr;
  /**
   * Last knob offset from the anchor, set by moveKnob; the drag getters return it only when there
   * is no knob.
   */
  private float offsetX;
  private float offsetY;
  private float anchorX;
  private float anchorY;
  /**
   * Drag vector captured when the animation starts, so later knob moves do not change the path
   * being played back.
   */
  private float dragDirX;
  private float dragDirY;
  /**
   * Starts at -1, which matches no setState case, so the first setState call with 0, 1 or 2 always
   * acts.
   */
  private int state;
  private String unlockSound;
  private String lockSound;
  private String failSound;
  /**
   * Hit area in the same units as the four expressions, rebuilt in parseChildren and on every
   * expression change.
   */
  private RectF hitRect;
  private HashMap<String, TagHandler<XmlPullParser, Void>> tagHandlers;
  /**
   * Set only on the animated path of startUnlockAnimation; the SlideAnimator callbacks use it.
   */
  private UnlockElement callback;
  /**
   * Length of the drag vector when the animation starts; onAnimationUpdate divides by it, so it is
   * never zero while an animation runs.
   */
  private float dragLength;
  private LockScreenController context;

  public UnlockView(LockScreenController controller)
  {
    this.context = controller;
    this.hitRect = new RectF();
    this.state = -1;
    registerTagHandlers();
  }

  private void parseIntent(XmlPullParser parser)
  {
    // The attribute names in this class come from decrypt_string; each is looked up on the element
    // the parser is positioned at.
    String uri = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{64329, 39, 40, 36, 44}));
    if (uri != null)
    {
      try
      {
        // On URISyntaxException this.intent is left as it was, which from parseIntentNode is the
        // fresh empty Intent.
        this.intent = ((Intent)Intent.parseUri(uri, 0).clone());
        return;
      }
      catch (URISyntaxException e)
      {
        e.printStackTrace();
        return;
      }
    }
    if ((uri = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{42867, 0, 22, 31, 22, 16, 7, 58, 29, 7, 22, 29, 7}))) == null)
      return;
    String separator = decrypt_string.decrypt(new int[]{25226, 169, 195, 228, 254, 239, 228, 254});
    try
    {
      // Use the intent before the separator if an activity resolves it, otherwise the one after it
      int index = uri.lastIndexOf(separator);
      // The part before the separator drops the character just before it, and the fallback keeps
      // the separator at its start.
      Intent primary = Intent.parseUri(uri.substring(0, index - 1), 0);
      // Resolution goes through the controller's Android context, so the choice depends on the
      // apps installed at parse time.
      Intent resolved = (context.context.getPackageManager().queryIntentActivities(primary, 0).isEmpty()) ? Intent.parseUri(uri.substring(index), 0) : primary;
      this.intent = ((Intent)resolved.clone());
      return;
    }
    catch (URISyntaxException e)
    {
      e.printStackTrace();
    }
  }

  private void parseIntentNode(XmlPullParser parser)
  {
    // A fresh Intent is made first so the attributes applied after parseIntent still have a target
    // when no URI attribute is present or it fails to parse.
    this.intent = new Intent();
    parseIntent(parser);
    parseIntentAttributes(parser);
  }

  private void parseIntentAttributes(XmlPullParser parser)
  {
    String value = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{37006, 239, 237, 250, 231, 225, 224}));
    // Both flags are added on every path; NEW_TASK lets startActivity be called from a context
    // that is not an Activity.
    this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    if (value != null)
    {
      this.intent.setAction(value);
    }
    if ((value = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{26748, 9, 14, 21}))) != null)
    {
      this.intent.setData(Uri.parse(value));
    }
    if ((value = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{5385, 125, 112, 121, 108}))) != null)
    {
      this.intent.setType(value);
    }
    if ((value = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{28376, 187, 185, 172, 189, 191, 183, 170, 161}))) != null)
    {
      this.intent.addCategory(value);
    }
    value = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{24696, 8, 25, 27, 19, 25, 31, 29}));
    String className = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{55285, 150, 153, 148, 134, 134}));
    // The component is set only when both attributes are present; either one alone is ignored.
    if ((value != null) && (className != null))
    {
      this.intent.setClassName(value, className);
    }
  }

  private void parseLeftPanel(XmlPullParser parser)
  {
    this.leftPanel = new UnlockScene(this.context);
    // Each panel parser consumes tags up to its own closing tag; on failure the field is nulled so
    // every later null check skips that panel.
    if (!this.leftPanel.parseUntil(parser, decrypt_string.decrypt(new int[]{48416, 110, 79, 82, 77, 65, 76, 115, 84, 65, 84, 69})))
    {
      this.leftPanel = null;
    }
  }

  private void parseKnob(XmlPullParser parser)
  {
    this.knob = new Knob(this.context);
    if (!this.knob.parse(parser, decrypt_string.decrypt(new int[]{43013, 85, 100, 113, 109})))
    {
      this.knob = null;
    }
  }

  private void parseRightPanel(XmlPullParser parser)
  {
    this.rightPanel = new UnlockScene(this.context);
    if (!this.rightPanel.parseUntil(parser, decrypt_string.decrypt(new int[]{36396, 124, 94, 73, 95, 95, 73, 72, 127, 88, 77, 88, 73})))
    {
      this.rightPanel = null;
    }
  }

  private void registerTagHandlers()
  {
    // Six tag names map to parse methods; a tag that appears twice builds a new object and
    // replaces the earlier one.
    this.tagHandlers = new HashMap();
    this.tagHandlers.put(decrypt_string.decrypt(new int[]{17224, 6, 39, 58, 37, 41, 36, 27, 60, 41, 60, 45}), new TagHandler<XmlPullParser,Void>()
    {
      @Override
      public Void handle(XmlPullParser parser)
      {
        UnlockView.this.parseLeftPanel(parser);
        return null;
      }
    });
    this.tagHandlers.put(decrypt_string.decrypt(new int[]{21554, 98, 64, 87, 65, 65, 87, 86, 97, 70, 83, 70, 87}), new TagHandler<XmlPullParser,Void>()
    {
      @Override
      public Void handle(XmlPullParser parser)
      {
        UnlockView.this.parseRightPanel(parser);
        return null;
      }
    });
    this.tagHandlers.put(decrypt_string.decrypt(new int[]{4888, 74, 125, 121, 123, 112, 125, 124, 75, 108, 121, 108, 125}), new TagHandler<XmlPullParser,Void>()
    {
      @Override
      public Void handle(XmlPullParser parser)
      {
        UnlockView.this.parseBottomPanel(parser);
        return null;
      }
    });
    this.tagHandlers.put(decrypt_string.decrypt(new int[]{37339, 139, 186, 175, 179}), new TagHandler<XmlPullParser,Void>()
    {
      @Override
      public Void handle(XmlPullParser parser)
      {
        UnlockView.this.parseKnob(parser);
        return null;
      }
    });
    this.tagHandlers.put(decrypt_string.decrypt(new int[]{52876, 216, 254, 229, 235, 235, 233, 254}), new TagHandler<XmlPullParser,Void>()
    {
      @Override
      public Void handle(XmlPullParser parser)
      {
        UnlockView.this.parseCommand(parser);
        return null;
      }
    });
    this.tagHandlers.put(decrypt_string.decrypt(new int[]{64427, 226, 197, 223, 206, 197, 223}), new TagHandler<XmlPullParser,Void>()
    {
      @Override
      public Void handle(XmlPullParser parser)
      {
        UnlockView.this.parseIntentNode(parser);
        return null;
      }
    });
  }

  private void parseBottomPanel(XmlPullParser parser)
  {
    this.bottomPanel = new UnlockScene(this.context);
    if (!this.bottomPanel.parseUntil(parser, decrypt_string.decrypt(new int[]{51323, 41, 30, 26, 24, 19, 30, 31, 40, 15, 26, 15, 30})))
    {
      this.bottomPanel = null;
    }
  }

  private void parseCommand(XmlPullParser parser)
  {
    this.command = new CommandBlock(this.context);
    if (!this.command.parse(parser, decrypt_string.decrypt(new int[]{63852, 56, 30, 5, 11, 11, 9, 30})))
    {
      this.command = null;
    }
  }

  private void hidePanels()
  {
    if (this.leftPanel != null)
    {
      this.leftPanel.hide(true);
    }
    if (this.rightPanel != null)
    {
      this.rightPanel.hide(true);
    }
    if (this.bottomPanel != null)
    {
      this.bottomPanel.hide(true);
    }
  }

  /**
   * Entered for state 0: brings back the left panel if it is inactive, hides the other two, and
   * plays unlockSound.
   */
  private void resetPanels()
  {
    if ((this.leftPanel != null) && (!this.leftPanel.isActive()))
    {
      this.leftPanel.show();
    }
    if (this.rightPanel != null)
    {
      this.rightPanel.hide(true);
    }
    if (this.bottomPanel != null)
    {
      this.bottomPanel.hide(true);
    }
    if (this.unlockSound != null)
    {
      this.context.resourceTracker.playSound(this.unlockSound, 1.0F, false, false);
    }
  }

  /**
   * Entered for state 1: the right panel's show and the hiding of the others happen only if it is
   * not already active, but lockSound plays on every entry.
   */
  private void showUnlockPanels()
  {
    if (this.rightPanel != null)
    {
      if (!this.rightPanel.isActive())
      {
        this.rightPanel.show();
        if (this.leftPanel != null)
        {
          this.leftPanel.hide(true);
        }
        if (this.bottomPanel != null)
        {
          this.bottomPanel.hide(true);
        }
      }
    }
    if (this.lockSound != null)
    {
      this.context.resourceTracker.playSound(this.lockSound, 1.0F, false, false);
    }
  }

  /**
   * Entered for state 2; the failure sound plays even if the bottom panel is already active.
   */
  private void showLockPanels()
  {
    if (this.bottomPanel != null)
    {
      if (!this.bottomPanel.isActive())
      {
        this.bottomPanel.show();
        if (this.leftPanel != null)
        {
          this.leftPanel.hide(true);
        }
        if (this.rightPanel != null)
        {
          // setState assigns the new state only after this runs, so state still holds the previous
          // one: coming from state 1 the right panel is hidden with false, otherwise with true.
          this.rightPanel.hide((this.state == 1) ? false : true);
        }
      }
    }
    if (this.failSound != null)
    {
      this.context.resourceTracker.playSound(this.failSound, 1.0F, false, false);
    }
  }

  @Override
  public void onAnimationEnd()
  {
    // Runs after the animation; the callback must have been set by the animated path of
    // startUnlockAnimation.
    this.callback.resetState();
  }

  @Override
  public void onAnimationUpdate(float distance)
  {
    // Maps the animator's distance onto the captured drag vector. With a drag of (30, 40),
    // dragLength is 50; a distance of 25 gives a fraction of 0.5, so the touch goes to the anchor
    // plus (15, 20).
    float fraction = distance / this.dragLength;
    float x = this.anchorX + this.dragDirX * fraction;
    float y = this.anchorY + this.dragDirY * fraction;
    this.callback.updateTouch(x, y, true);
  }

  public void setAnchor(float x, float y)
  {
    this.anchorX = x;
    this.anchorY = y;
  }

  /**
   * Plays the knob back along the current drag vector. A duration of -1 jumps straight to the
   * anchor with no animation; any other duration is raised to at least 100 and the interval to at
   * least 10. The controller's inputBlocked flag is set on every path and never cleared here.
   */
  public void startUnlockAnimation(float duration, float interval, UnlockElement callback, float[] easing)
  {
    this.context.inputBlocked = true;
    if (duration == -1.0f)
    {
      // With no animation the touch jumps to the anchor and the state resets at once;
      // this.callback is not updated on this path.
      callback.updateTouch(this.anchorX, this.anchorY, true);
      callback.resetState();
    }
    else
    {
      if (duration < 100.0f)
      {
        duration = 100.0f;
      }
      if (interval < 10.0f)
      {
        interval = 10.0f;
      }
      this.callback = callback;
      // Worked example: a knob 30 right of and 40 below leftX/topY gives a length of sqrt(900 +
      // 1600) = 50.
      this.dragLength = ((float)Math.sqrt(getDragX() * getDragX() + getDragY() * getDragY()));
      if (this.dragLength != 0.0f)
      {
        this.dragDirX = getDragX();
        this.dragDirY = getDragY();
        new SlideAnimator().start(duration, interval, this.dragLength, this, easing);
      }
      else
      {
        // A zero-length drag has nothing to play back, and skipping the animator avoids dividing
        // by zero in onAnimationUpdate.
        this.callback.resetState();
      }
    }
  }

  public void moveKnob(float x, float y, boolean animate)
  {
    // Offsets are relative to the anchor, so a touch at the anchor moves the knob to offset (0,
    // 0).
    this.offsetX = (x - this.anchorX);
    this.offsetY = (y - this.anchorY);
    if (this.knob != null)
    {
      this.knob.moveTo(this.offsetX, this.offsetY, animate);
    }
  }

  public void setState(int newState)
  {
    // Repeating the current state does nothing, so sounds do not replay on duplicate updates.
    if (this.state == newState)
      return;
    switch (newState)
    {
      case 1:
        showUnlockPanels();
        break;
      case 2:
        showLockPanels();
        break;
      case 0:
        resetPanels();
        break;
      default:
        hidePanels();
        break;
    }
    this.state = newState;
  }

  @Override
  public void onValueChanged(String name, float value)
  {
    if ((this.leftX == null) || (this.topY == null) || (this.widthExpr == null) || (this.heightExpr == null))
      return;
    // Any expression change rebuilds the whole rectangle, as long as all four expressions exist.
    this.hitRect.set(this.leftX.getValue(), this.topY.getValue(), this.leftX.getValue() + this.widthExpr.getValue(), this.topY.getValue() + this.heightExpr.getValue());
  }

  public boolean parseChildren(XmlPullParser parser, String endTag)
  {
    TagHandler handler;
    try
    {
      // The four bounds are read from the element itself before its children; a missing attribute
      // is passed on as null with a default of 0.
      String attr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{40150, 174}));
      this.leftX = new Expression(this.context, null, attr, 0.0f, this, true);
      attr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{60632, 161}));
      this.topY = new Expression(this.context, null, attr, 0.0f, this, true);
      attr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{28870, 177}));
      this.widthExpr = new Expression(this.context, null, attr, 0.0f, this, true);
      attr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{33137, 25}));
      this.heightExpr = new Expression(this.context, null, attr, 0.0f, this, true);
      // The rectangle is set here once from the initial values; after that only onValueChanged
      // updates it.
      this.hitRect.set(this.leftX.getValue(), this.topY.getValue(), this.leftX.getValue() + this.widthExpr.getValue(), this.topY.getValue() + this.heightExpr.getValue());
      this.unlockSound = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{38891, 133, 132, 153, 134, 138, 135, 184, 132, 158, 133, 143}));
      if (this.unlockSound != null)
      {
        // Sound paths are relative to the controller's adPath and are preloaded here so setState
        // can play them later.
        this.unlockSound = (this.context.adPath + this.unlockSound);
        this.context.resourceTracker.preloadSound(this.unlockSound);
      }
      this.lockSound = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{10963, 163, 161, 182, 160, 160, 182, 183, 128, 188, 166, 189, 183}));
      if (this.lockSound != null)
      {
        this.lockSound = (this.context.adPath + this.lockSound);
        this.context.resourceTracker.preloadSound(this.lockSound);
      }
      this.failSound = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{14633, 91, 76, 72, 74, 65, 76, 77, 122, 70, 92, 71, 77}));
      if (this.failSound != null)
      {
        this.failSound = (this.context.adPath + this.failSound);
        this.context.resourceTracker.preloadSound(this.failSound);
      }

      while (true)
      {
        // Child handlers move the parser past their own subtree, so this loop continues right
        // after each handled child.
        int event = parser.next();
        switch (event)
        {
          // A closing tag other than endTag keeps the loop running.
          case XmlPullParser.END_TAG:
            if (parser.getName().equals(endTag))
            {
              return true;
            }
            break;
          // Unknown tags are skipped, but their children are still scanned, so known tags nested
          // inside them are handled.
          case XmlPullParser.START_TAG:
            handler = this.tagHandlers.get(parser.getName());
            if (handler != null)
            {
              handler.handle(parser);
            }
          default:
            continue;
          // The document ended before endTag.
          case XmlPullParser.END_DOCUMENT:
            return false;
        }
      }
    }
    catch (Throwable e)
    {
      // Any failure while parsing, including one thrown inside a child handler, is logged and
      // reported as false.
      e.printStackTrace();
    }
    return false;
  }

  public float getRightEdge()
  {
    // Left bound plus the current horizontal drag, i.e. where the knob has been dragged to on that
    // axis.
    return this.leftX.getValue() + getDragX();
  }

  public boolean containsPoint(float x, float y)
  {
    // Both the point and the edges are rounded by adding 0.5 and truncating, and the test includes
    // the edges. Example: right 99.6 becomes 100, so x 99.7, also 100, is inside. For negative
    // values the cast truncates toward zero instead.
    x = (int)(x + 0.5f);
    y = (int)(y + 0.5f);
    float left = (int)(this.hitRect.left + 0.5f);
    float right = (int)(this.hitRect.right + 0.5f);
    float top = (int)(this.hitRect.top + 0.5f);
    float bottom = (int)(this.hitRect.bottom + 0.5f);
    return (x >= left) && (x <= right) && (y >= top) && (y <= bottom);
  }

  public float getBottomEdge()
  {
    return this.topY.getValue() + getDragY();
  }

  public float getDragX()
  {
    if (this.knob != null)
    {
      // With a knob, the drag is its position measured from leftX, not from the anchor used by
      // moveKnob.
      return this.knob.getX() - this.leftX.getValue();
    }
    return this.offsetX;
  }

  public float getDragY()
  {
    if (this.knob != null)
    {
      return this.knob.getY() - this.topY.getValue();
    }
    return this.offsetY;
  }

  public int getState()
  {
    return this.state;
  }

  /**
   * Passes the same drag offset to every panel that exists.
   */
  public void updatePanels()
  {
    if (this.leftPanel != null)
    {
      this.leftPanel.dispatchMove(getDragX(), getDragY());
    }
    if (this.rightPanel != null)
    {
      this.rightPanel.dispatchMove(getDragX(), getDragY());
    }
    if (this.bottomPanel != null)
    {
      this.bottomPanel.dispatchMove(getDragX(), getDragY());
    }
  }

  public void fireUnlock()
  {
    if (this.intent != null)
    {
      // Only the Intent start is posted to the main looper; this.intent is read when the Runnable
      // runs, and failures to start are logged.
      new Handler(Looper.getMainLooper()).post(new Runnable()
      {
        @Override
        public void run()
        {
          try
          {
            UnlockView.this.context.resourceTracker.startIntent(UnlockView.this.intent);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      });
    }
    if (this.command != null)
    {
      // The command runs at once on the calling thread, so it may finish before the posted Intent
      // is started.
      this.command.execute();
    }
  }
}
