package com.zk.adengine.lk_view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.common.decrypt_string;
import com.zk.adengine.lk_interfaces.PlaybackTracker;
import com.zk.adengine.lk_sdk.LockScreenController;
import com.zk.adengine.lk_sdk.interfaces.Action;
import com.zk.adengine.lk_sdk.interfaces.AnimationTarget;
import com.zk.adengine.lk_unlock.UnlockElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Touch-driven layer of the lock screen. It tracks which engine actions sit under the finger,
 * tells taps from double clicks by their press times, and flattens containers into direct
 * children.
 */
public class GestureLayout extends ViewGroup {
    private final int MSG_PRESS_EVENT = 0x00;
    private final int MSG_RESET = 0x01;
    private final int MSG_TOUCH_UP = 0x02;
    /**
     * Message handler
     */
    private Handler handler;
    /**
     * Actions hit again within the double click interval
     */
    private List<Action> heldClickables;
    /**
     * Current clickable actions
     */
    private List<Action> clickables;
    /**
     * Actions that are waiting to be clicked
     */
    private List<Action> pendingClickables;
    /**
     * Record the press times of clickables (To check double click)
     */
    private HashMap<Action, Long> pressTimes;
    /**
     * Time of the first press
     */
    private long downTime = 0;
    /**
     * Engine that layout belongs to
     */
    private LockScreenController engine;
    /**
     * Child views
     */
    private ArrayList<View> childViews;

    /**
     * If flinged
     */
    private boolean flinged;
    /**
     * If long pressed
     */
    private boolean longPressed;
    /**
     * This variable saves the last position of finger up
     */
    private float lastX = 0, lastY = 0;
    /**
     * Id of the pointer that started the gesture. Events where that pointer is not at index 0 are
     * swallowed in dispatchTouchEvent.
     */
    private int pointerId;
    private float downX;
    private float downY;
    private Scroller scroller;
    private Rect clipRect;
    private ArrayList<OnTouchListener> touchListeners;
    private GestureDetector gestureDetector;


    /**
     * @param decoderEngine Engine that layout belongs to
     */
    public GestureLayout(final LockScreenController decoderEngine) {
        super(decoderEngine.context);
        this.engine = decoderEngine;
        childViews = new ArrayList<View>();
        // Copy-on-write lists let the main-thread handler and the touch callbacks iterate over a
        // snapshot while the other side adds or removes entries, without a
        // ConcurrentModificationException.
        clickables = new CopyOnWriteArrayList<Action>();
        pressTimes = new HashMap<Action, Long>();
        heldClickables = new CopyOnWriteArrayList<Action>();
        pendingClickables = new CopyOnWriteArrayList<Action>();
        touchListeners = new ArrayList<OnTouchListener>();
        // Bound to the main looper, so every message below runs on the UI thread whichever thread
        // sends it.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_PRESS_EVENT:
                        try {
                            if (!pendingClickables.isEmpty()) {
                                for (Action action : pendingClickables) {
                                    action.onClick();
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                        break;
                    case MSG_RESET:
                        if (heldClickables != null) {
                            heldClickables.clear();
                        }
                        if (pendingClickables != null) {
                            pendingClickables.clear();
                        }
                        if (engine != null && engine.resourceTracker != null)
                            engine.resourceTracker.onReset();
                        break;
                    case MSG_TOUCH_UP:
                        try {
                            // Actions get their up only when a double click and a pending tap are
                            // not both in progress.
                            if (heldClickables.isEmpty() || pendingClickables.isEmpty()) {
                                for (Action action : clickables) {
                                    // Each action gets a move to the final position before its up,
                                    // so it sees where the finger was released.
                                    TouchPoint point = (TouchPoint) msg.obj;
                                    action.onMove(point.touchX, point.touchY);
                                    action.onUp(point.touchX, point.touchY);
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                        break;
                }
            }
        };
        BounceInterpolator interpolator = new BounceInterpolator();
        scroller = new Scroller(engine.context, interpolator);
        if (engine != null) {
            // GestureDetector needs a looper on the thread that builds it, so it is built on the
            // main thread. Until a posted call runs, gestureDetector stays null and its touch
            // listener is not yet added.
            if (Thread.currentThread() == engine.mainThread)
                setupGestures();
            else {
                engine.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        setupGestures();
                    }
                });
            }
        }
    }

    private void setupGestures() {
        // init gesture
        gestureDetector = new GestureDetector(getContext(),
                new GestureDetector.OnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                            float distanceX, float distanceY) {
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        if (engine != null && engine.resourceTracker != null) {
                            engine.resourceTracker.onReset();
                            longPressed = true;
                        }
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                                           float velocityX, float velocityY) {
                        // if flinged
                        try {
                            if (engine != null && engine.resourceTracker != null) {
                                engine.resourceTracker.onFling(e1, e2, velocityX, velocityY);
                                flinged = true;
                            }

                            // The fling callback gets no release position of its own, so the
                            // position saved in onActionUp is used. That position is already
                            // stored because onTouchEvent runs the action handlers before the
                            // touch listeners.
                            for (Action action : clickables) {
                                if (action instanceof UnlockElement) {
                                    action.onMove(lastX, lastY);
                                    action.onUp(lastX, lastY);
                                }
                            }
                        } catch (Throwable ignored) {

                        }
                        return true;
                    }
                });
        addTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Guards the case where the detector has not been built yet.
                if (gestureDetector != null)
                    gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Add another touch listener that receives every event handled in onTouchEvent
     *
     * @param listener The new touch listener
     */
    public void addTouchListener(View.OnTouchListener listener) {
        touchListeners.add(listener);
    }

    /**
     * Get the specific child view with the index from the views added by ourselves,
     * falling back to the super method when the index is out of that list
     *
     * @param index The index of the wanted view
     * @return The child view we got
     */
    public View getChildView(int index) {
        // Indexes past the list of views added here fall through to the plain ViewGroup children.
        if (childViews != null && index < childViews.size()) {
            return childViews.get(index);
        } else {
            return super.getChildAt(index);
        }
    }

    /**
     * If we need to get child count,
     * `getChildCount()` is not enough since we have views added by ourselves
     *
     * @return The child count
     */
    public int getMyChildCount() {
        if (childViews != null)
            return childViews.size();
        return super.getChildCount();
    }

    /**
     * Add a child view to the group view
     *
     * @param view The child view
     */
    public void addChildView(final View view) {
        // The list is updated right away, but addView may be posted, so getMyChildCount can count
        // a view that is not attached yet.
        childViews.add(view);
        if (Thread.currentThread() == engine.mainThread) {
            addView(view);
        } else {
            engine.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    addView(view);
                }
            });
        }
    }

    /**
     * You can just use the method for all the animation targets,
     * it will select the right way to call addChildView() or addComponent() itself
     *
     * @param component The target to be added
     */
    public void addComponent(AnimationTarget component) {
        // Containers are flattened recursively into direct children. Other target types are
        // ignored.
        if (component instanceof BaseElementView ||
                component instanceof TextView) {
            addChildView((View) component);
        } else if (component instanceof ContainerView) {
            for (AnimationTarget animationTarget : ((ContainerView) component).getChildren()) {
                addComponent(animationTarget);
            }
        }
    }

    /**
     * Remove the child view
     *
     * @param view The child view
     */
    public void removeChildView(final View view) {
        try {
            childViews.remove(view);
            if (Thread.currentThread() == engine.mainThread) {
                removeView(view);
            } else {
                engine.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(view);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void computeScroll() {
        // Scroller drives the translation. postInvalidate brings computeScroll back each frame
        // until the animation ends.
        if (scroller.computeScrollOffset()) {
            setTranslationY(scroller.getCurrY());
            setTranslationX(scroller.getCurrX());

            postInvalidate();
        }
    }

    /**
     * Distribute touch event to the children
     * Only events of the first pointer are forwarded; its pointer-up becomes an up event
     *
     * @param event The raised touch event
     * @return false while input is blocked, otherwise true or the result of the super method
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While input is blocked, no event reaches children, interception or onTouchEvent.
        if (engine.inputBlocked) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
                // Runs before the event reaches onTouchEvent, so pendingClickables is filled
                // before onActionUp decides whether to schedule the delayed click.
                collectPendingClicks(event);
                break;
        }
        // An absent pointer gives -1 and a tracked pointer at another index gives a positive
        // value. Both are consumed without being passed on, so only the first finger drives the
        // gesture.
        if (event.findPointerIndex(pointerId) != 0)
            return true;

        // getAction() keeps the pointer-index bits, so this matches only when the pointer at index
        // 0 lifts. That lift is then handled as the end of the gesture.
        if (event.getAction() == MotionEvent.ACTION_POINTER_UP) {
            event.setAction(MotionEvent.ACTION_UP);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child is placed at the origin at its measured size. The given bounds are not used.
        for (int j = 0; j < getChildCount(); j++) {
            View view = getChildAt(j);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    /**
     * Collect the clicks which can respond to the input event
     *
     * @param event The input event
     */
    private void collectPendingClicks(MotionEvent event) {
        try {
            // The pending list holds only the taps of the current release.
            pendingClickables.clear();
            float absoluteX = event.getX();
            float absoluteY = event.getY();
            long pressTime = SystemClock.uptimeMillis();
            for (Action clickable : engine.actions) {
                if (!clickable.isLocked() && clickable.hitTest(absoluteX, absoluteY)) {
                    if (heldClickables.contains(clickable))
                        continue;
                    if (!(clickables.contains(clickable)))
                        continue;
                    // A tap counts only when it is released within 100 ms of its press. For
                    // example, a press at 1000 and a release at 1080 give 80 and the tap counts,
                    // while a release at 1150 does not. The contains check above limits the lookup
                    // to actions that have a recorded press time.
                    if (pressTime - pressTimes.get(clickable) <= 100) {
                        pendingClickables.add(clickable);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * @param event     The passed motion event
     * @param absoluteX The x coordinate of the event
     * @param absoluteY The y coordinate of the event
     */
    private void onActionCancel(MotionEvent event, float absoluteX, float absoluteY) {
        String prefix = decrypt_string.decrypt(new int[]{12981});
        engine.setVariableAsync(decrypt_string.decrypt(new int[]{31498, 126, 101, 127, 105, 98, 85, 114}),
                prefix + absoluteX / engine.scale);
        engine.setVariableAsync(decrypt_string.decrypt(new int[]{19729, 101, 126, 100, 114, 121, 78, 104}),
                prefix + absoluteY / engine.scale);
        if (engine.loopEnabled)
            engine.setVariableAsync(decrypt_string.decrypt(new int[]{28621, 185, 162, 184, 174, 165, 146, 189, 191, 168,
                    190, 190, 184, 191, 168}), prefix + event.getPressure());
        // Same guard as on touch up: the cancel is skipped only while a double click and a pending
        // tap coexist.
        if (heldClickables.isEmpty() || pendingClickables.isEmpty()) {
            for (Action action : clickables) {
                action.onMove(absoluteX, absoluteY);
                action.onCancel(absoluteX, absoluteY);
            }
        }
    }

    /**
     * @param event     The passed motion event
     * @param absoluteX The x coordinate of the event
     * @param absoluteY The y coordinate of the event
     */
    private void onActionDown(MotionEvent event, float absoluteX, float absoluteY) {

        // record the position of finger down
        this.downX = absoluteX;
        this.downY = absoluteY;

        // logging
        String prefix = decrypt_string.decrypt(new int[]{39310});
        engine.setVariableAsync(decrypt_string.decrypt(new int[]{49332, 192, 219, 193, 215, 220, 235, 204}),
                prefix + absoluteX / engine.scale);
        engine.setVariableAsync(decrypt_string.decrypt(new int[]{40392, 188, 167, 189, 171, 160, 151, 177}),
                prefix + absoluteY / engine.scale);
        if (engine.resourceTracker != null)
            engine.resourceTracker.onTouchDown(event, (int) absoluteX, (int) absoluteY);
        if (engine.loopEnabled) {
            engine.setVariableAsync(decrypt_string.decrypt(new int[]{29862, 210, 201, 211, 197, 206, 249, 214, 212, 195,
                    213, 213, 211, 212, 195}),
                    prefix + event.getPressure());
        }
    }

    /**
     * @param event     The passed motion event
     * @param absoluteX The x coordinate of the event
     * @param absoluteY The y coordinate of the event
     */
    private void onActionMove(MotionEvent event, float absoluteX, float absoluteY) {
        String prefix = decrypt_string.decrypt(new int[]{54637});
        engine.setVariableAsync(decrypt_string.decrypt(new int[]{37868, 152, 131, 153, 143, 132, 179, 148}),
                prefix + absoluteX / engine.scale);
        engine.setVariableAsync(decrypt_string.decrypt(new int[]{58772, 224, 251, 225, 247, 252, 203, 237}),
                prefix + absoluteY / engine.scale);
        if (engine.resourceTracker != null)
            engine.resourceTracker.onTouchMove(event, (int) absoluteX, (int) absoluteY);
        if (engine.loopEnabled)
            engine.setVariableAsync(decrypt_string.decrypt(new int[]{15317, 161, 186, 160, 182, 189, 138, 165, 167, 176,
                    166, 166, 160, 167, 176}), prefix + event.getPressure());
        // Moves are not forwarded while a double click is being held.
        if (heldClickables.isEmpty()) {
            for (Action action : clickables) {
                action.onMove(absoluteX, absoluteY);
            }
        }

        try {
            float deltaX = absoluteX - downX;
            float deltaY = absoluteY - downY;
            double distance = Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));
            // moved farther than 10dp from the down position
            if (distance > engine.context.getResources().getDisplayMetrics().density * 10.0F) {
                // Movement beyond 10 dp drops a pending reset. At density 3 this is more than 30
                // px from the down position.
                handler.removeMessages(MSG_RESET);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * @param event     The passed motion event
     * @param absoluteX The x coordinate of the event
     * @param absoluteY The y coordinate of the event
     */
    private void onActionUp(MotionEvent event, float absoluteX, float absoluteY) {
        String prefix = decrypt_string.decrypt(new int[]{23541});
        engine.setVariableAsync(decrypt_string.decrypt(new int[]{11733, 161, 186, 160, 182, 189, 138, 173}),
                prefix + absoluteX / engine.scale);
        engine.setVariableAsync(decrypt_string.decrypt(new int[]{13222, 210, 201, 211, 197, 206, 249, 223}),
                prefix + absoluteY / engine.scale);
        if (engine.resourceTracker != null)
            engine.resourceTracker.onTouchUp(event, (int) absoluteX, (int) absoluteY);
        if (engine.loopEnabled)
            engine.setVariableAsync(decrypt_string.decrypt(new int[]{25307, 175, 180, 174, 184, 179, 132, 171, 169, 190,
                    168, 168, 174, 169, 190}), prefix + event.getPressure());
        // Removing earlier up messages first means only the latest release is delivered.
        if (handler != null) {
            handler.removeMessages(MSG_RESET);
            handler.removeMessages(MSG_TOUCH_UP);
            Message msg = Message.obtain();
            msg.what = MSG_TOUCH_UP;
            msg.obj = new TouchPoint(absoluteX, absoluteY);
            handler.sendMessage(msg);
        }
        // Kept for onFling, which uses this position for unlock elements.
        lastX = absoluteX;
        lastY = absoluteY;

        // The 300 ms delay matches the double-click window in onInterceptTouchEvent. A second
        // press within it removes the action from pendingClickables before onClick runs.
        if (!pendingClickables.isEmpty() && handler != null) {
            handler.sendEmptyMessageDelayed(MSG_PRESS_EVENT, 300);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        String defaultUsing = decrypt_string.decrypt(new int[]{34089});
        try {
            // Only the down event is examined here. Hit testing for a new gesture happens before
            // children or onTouchEvent see it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    final float absoluteX = event.getX();
                    final float absoluteY = event.getY();

                    // logging
                    engine.setVariableAsync(decrypt_string.decrypt(new int[]{56811, 159, 132, 158, 136, 131, 180, 147}),
                            defaultUsing +
                                    absoluteX / engine.scale);
                    engine.setVariableAsync(decrypt_string.decrypt(new int[]{11529, 125, 102, 124, 106, 97, 86, 112}),
                            defaultUsing +
                                    absoluteY / engine.scale);
                    engine.setVariableAsync(decrypt_string.decrypt(new int[]{60112, 164, 191, 165, 179, 184, 143, 178,
                                    181, 183, 185, 190, 143, 168}),
                            defaultUsing +
                                    absoluteX / engine.scale);
                    engine.setVariableAsync(decrypt_string.decrypt(new int[]{28905, 157, 134, 156, 138, 129, 182, 139,
                                    140, 142, 128, 135, 182, 144}),
                            defaultUsing +
                                    absoluteY / engine.scale);


                    // 清除所有击中的动作
                    heldClickables.clear();

                    // downTime is set only on the first down and is not used for the double-click
                    // test.
                    final long curTime = SystemClock.uptimeMillis();

                    // 接收到按下的第一次时
                    if (downTime == 0) {
                        // 记录按下时间
                        downTime = curTime;
                    }
                    // 获取当前可击中的动作列表
                    for (final Action clickable : engine.actions) {
                        if (!clickable.isLocked() && clickable.hitTest(absoluteX, absoluteY)) {
                            // A second press on the same action within 300 ms of the previous one
                            // is a double click. For example, presses at 1000 and 1250 give 250,
                            // which is within the window. The press time is refreshed either way.
                            if (clickables.contains(clickable) && (curTime - pressTimes.get(clickable)) <= 300) {
                                // 将双击动作添加到击中动作列表
                                heldClickables.add(clickable);
                                // 将双击的动作从待点击中移除
                                pendingClickables.remove(clickable);
                            }
                            // 按下时间
                            pressTimes.put(clickable, curTime);
                            // 添加到当前可点击中
                            if (!clickables.contains(clickable)) {
                                clickables.add(clickable);
                            }
                        } else {
                            // 未击中的动作，从可点击中移除
                            clickables.remove(clickable);
                            // Actions not hit lose both their list entry and their press time, so
                            // the two presses of a double click must land on the same action.
                            pressTimes.remove(clickable);
                        }
                    }
                    // 如果为击中的动作集合为空
                    if (heldClickables.isEmpty()) {
                        // 遍历触发触摸按下动作
                        for (final Action action : clickables) {
                            // A normal press sends onDown to every hit action. A double click
                            // sends only onDoubleClick, and its pending single click is cancelled.
                            action.onDown(absoluteX, absoluteY);
                        }
                    } else {
                        for (final Action action : heldClickables) {
                            pendingClickables.remove(action);
                            action.onDoubleClick();
                        }
                    }
                    break;
            }
        } catch (Throwable ignored) {
        }
        // Never intercept, so the children still receive the events
        return false;
    }

    /**
     * OnTouch function
     *
     * @param event The touch event
     * @return If this event has been consumed
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            final float absoluteX = event.getX();
            final float absoluteY = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onActionDown(event, absoluteX, absoluteY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onActionMove(event, absoluteX, absoluteY);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    onActionCancel(event, absoluteX, absoluteY);
                    break;
                case MotionEvent.ACTION_UP:
                    onActionUp(event, absoluteX, absoluteY);
                    break;

            }

            // Forward the event to the extra touch listeners, e.g. the gesture detector
            for (OnTouchListener touchListener : touchListeners) {
                // Extra listeners receive a null view.
                touchListener.onTouch(null, event);
            }
        } catch (Throwable ignored) {

        }
        // Always consumed, so the rest of the gesture keeps coming to this view.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping happens before super.draw, so children are clipped as well. The rect is in this
        // view's own coordinates, and null means no clip.
        if (clipRect != null)
            canvas.clipRect(clipRect);
        super.draw(canvas);
    }

    /**
     * e.g. we want the grouplayout only show a small part, then we do not want it to be drawn out of that part
     * we can use `setClipRect` to do this
     *
     * @param clipRect The clip rect
     */
    public void setClipRect(Rect clipRect) {
        this.clipRect = clipRect;
        invalidate();
    }

    public Rect getClipRect() {
        return clipRect;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Action> getCurClickable() {
        return clickables;
    }

    /**
     * Carries the release position to the main-thread handler in msg.obj.
     */
    private class TouchPoint {
        private float touchX;
        private float touchY;

        public TouchPoint(float touchX, float touchY) {

            this.touchX = touchX;
            this.touchY = touchY;
        }
    }
}
