/*
 * Emits image particles that follow the finger over the lock screen root view. A TouchListener on
 * the root records each down point. The first move more than 40 px away attaches this view to the
 * root, unless some ParticleView child is already there, and later moves spawn particles at the
 * finger, optionally only inside rectangles read from XML. Spawning starts an AnimationThread that
 * every 50 ms hands the list to ParticleUpdater and asks for a redraw, then stops and detaches the
 * view once the list is empty. The particles list is the lock that the touch handler, the thread
 * and onDraw share for the list and the running flag.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_expression.Expression.ExpressionListener;
import com.zk.adengine.lk_interfaces.BitmapSource;
import com.zk.adengine.lk_sdk.LockScreenController;
import com.zk.adengine.lk_sdk.interfaces.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ParticleView extends View implements Action, ExpressionListener {
    /**
     * Set by the first qualifying move once the view is added to the root; the thread clears it
     * when it removes the view.
     */
    private boolean attached = false;
    protected LockScreenController context;
    public Expression jitter;
    public Expression lifetime;
    private List<Particle> particles;
    private Expression particleHeight;
    private BitmapSource particleImage;
    private Expression particleWidth;
    private ParticleUpdater particleUpdater;
    /**
     * True while an AnimationThread loops; read and written under the particles lock.
     */
    private boolean running = false;
    private Expression spawnRate;
    public Expression speedX;
    public Expression touchFade;
    private List<Rect> touchZones;
    /**
     * The down point; each move is measured from here, not from the previous move.
     */
    private float touchStartX;
    private float touchStartY;
    public int zIndex;

    private class TouchListener implements OnTouchListener {
        private void handleTouchMove(MotionEvent motionEvent) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            float deltaX = x - ParticleView.this.touchStartX;
            float deltaY = y - ParticleView.this.touchStartY;
            // Example: a down at (100,100) then a move to (130,145) gives deltaY 45 and goes on; a
            // move to (130,130) is ignored.
            if (Math.abs(deltaX) <= 40.0f && Math.abs(deltaY) <= 40.0f) {
                return;
            }
            // The attaching move emits nothing. While another ParticleView is a child, attached
            // stays false, and each move repeats this check.
            if (!ParticleView.this.attached) {
                int childCount = ParticleView.this.context.rootView.getChildCount();
                boolean found = false;
                for (int i = 0; i < childCount; i++) {
                    if (ParticleView.this.context.rootView.getChildAt(i) instanceof ParticleView) {
                        found = true;
                    }
                }
                if (!found) {
                    ParticleView particleView = ParticleView.this;
                    particleView.context.rootView.addChildView(particleView);
                    ParticleView.this.attached = true;
                }
            } else if (ParticleView.this.touchFade == null || ParticleView.this.touchFade.getValue() != 1.0f || ParticleView.this.isInTouchZone(x, y)) {
                ParticleView.this.startEmission(x, y);
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // getAction is not masked, so pointer events with index bits match neither branch.
            int action = motionEvent.getAction();
            // Returning true consumes every event.
            if (action == MotionEvent.ACTION_DOWN) {
                ParticleView.this.touchStartX = motionEvent.getX();
                ParticleView.this.touchStartY = motionEvent.getY();
            } else if (action == MotionEvent.ACTION_MOVE) {
                handleTouchMove(motionEvent);
            }
            return true;
        }
    }

    private class AnimationThread extends Thread {
        @Override
        public void run() {
            super.run();
            boolean alive = true;
            while (alive) {
                // The update and the empty check share one lock. If startEmission runs after
                // running was cleared, it sees false and starts a new thread.
                synchronized (ParticleView.this.particles) {
                    ParticleView.this.particleUpdater.update(ParticleView.this.particles, ParticleView.this);
                    if (ParticleView.this.particles.size() == 0) {
                        ParticleView.this.running = false;
                        alive = false;
                        if (ParticleView.this.attached) {
                            ParticleView particleView = ParticleView.this;
                            particleView.context.rootView.removeChildView(particleView);
                            ParticleView.this.attached = false;
                        }
                    }
                }
                // postInvalidate because this runs off the UI thread; the last pass also redraws
                // the emptied list.
                ParticleView.this.postInvalidate();
                try {
                    // An interrupt is ignored; only an empty list ends the loop.
                    Thread.sleep(50);
                } catch (InterruptedException unused) {
                }
            }
        }
    }

    /**
     * This class is not locked and hitTest accepts every point. The other Action callbacks do
     * nothing, since touches come through TouchListener.
     */
    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void onClick() {
    }

    @Override
    public boolean hitTest(float x, float y) {
        return true;
    }

    @Override
    public void onDown(float x, float y) {
    }

    @Override
    public void onMove(float x, float y) {
    }

    @Override
    public void onUp(float x, float y) {
    }

    @Override
    public void onCancel(float x, float y) {
    }

    @Override
    public void onDoubleClick() {
    }

    /**
     * Expression changes are not pushed; new values apply when next read at spawn time.
     */
    @Override
    public void onValueChanged(String name, float value) {
    }

    /**
     * init registers on the controller's rootView at once, so the root must already exist.
     */
    public ParticleView(LockScreenController lockScreenController) {
        super(lockScreenController.context);
        this.context = lockScreenController;
        this.zIndex = LockScreenController.defaultZIndex;
        init();
    }

    private void init() {
        // The list is synchronized, but the code that iterates it (onDraw and the updater) also
        // locks on it explicitly.
        this.particles = Collections.synchronizedList(new ArrayList<>());
        this.touchZones = new ArrayList<>();
        this.particleUpdater = new ParticleUpdater();
        this.context.rootView.addTouchListener(new TouchListener());
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Reads zone tags until endTag closes. A value with four fields becomes a Rect scaled by
     * context.scale; example: 10, 20, 110, 220 at scale 2 gives 20, 40, 220, 440. Other field
     * counts are skipped, and a number that fails to parse ends with false.
     */
    private boolean parseTouchZones(XmlPullParser xmlPullParser, String endTag) {
        try {
            while (true) {
                int next = xmlPullParser.next();
                if (next == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
                if (next != XmlPullParser.START_TAG) {
                    if (next == XmlPullParser.END_TAG && xmlPullParser.getName().equals(endTag)) {
                        return true;
                    }
                } else if (xmlPullParser.getName().equals(decrypt_string.decrypt(new int[]{63180, 158, 173, 162, 171, 169}))) {
                    String rectValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{44980, 198, 209, 215, 192}));
                    if (!TextUtils.isEmpty(rectValue)) {
                        String[] fields = rectValue.split(decrypt_string.decrypt(new int[]{58166, 26}));
                        if (fields.length == 4) {
                            Rect rect = new Rect();
                            rect.left = (int) (Float.parseFloat(fields[0]) * this.context.scale);
                            rect.top = (int) (Float.parseFloat(fields[1]) * this.context.scale);
                            rect.right = (int) (Float.parseFloat(fields[2]) * this.context.scale);
                            rect.bottom = (int) (Float.parseFloat(fields[3]) * this.context.scale);
                            this.touchZones.add(rect);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Skips to endTag. On reaching the container tag it hands over to parseTouchZones and returns
     * once that tag closes, without reading on to endTag.
     */
    private boolean parseUntilTag(XmlPullParser xmlPullParser, String endTag) {
        // Returns false at document end or on an exception. If parseTouchZones returns false,
        // scanning goes on from wherever the parser stopped.
        String containerTag = decrypt_string.decrypt(new int[]{23626, 26, 43, 62, 34, 14, 43, 62, 43});
        try {
            while (true) {
                int next = xmlPullParser.next();
                if (next == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
                if (next != XmlPullParser.START_TAG) {
                    if (next == XmlPullParser.END_TAG && xmlPullParser.getName().equals(endTag)) {
                        return true;
                    }
                } else if (xmlPullParser.getName().equals(containerTag) && parseTouchZones(xmlPullParser, containerTag)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void startEmission(float x, float y) {
        // Checked under the list lock. A thread starts only when none is running, so ongoing
        // drags feed the running thread.
        synchronized (this.particles) {
            addParticles(x, y);
            if (!this.running) {
                this.running = true;
                new AnimationThread().start();
            }
        }
    }

    /**
     * spawnRate is truncated and read again on each pass, so the default 6 adds 6 particles per
     * move. Each particle's bounds start at the touch point; example: (200,300) with the 60
     * defaults gives Rect(200,300,260,360).
     */
    private void addParticles(float x, float y) {
        synchronized (this.particles) {
            for (int i = 0; i < (int) this.spawnRate.getValue(); i++) {
                Particle particle = new Particle();
                particle.x = x;
                particle.y = y;
                particle.width = this.particleWidth.getValue();
                particle.height = this.particleHeight.getValue();
                particle.bounds = new Rect((int) particle.x, (int) particle.y, (int) (particle.x + particle.width), (int) (particle.y + particle.height));
                particle.paint = this.particleUpdater.createPaint();
                this.particles.add(particle);
            }
        }
    }

    /**
     * Edges are inclusive, and an empty zone list gives false.
     */
    private boolean isInTouchZone(float x, float y) {
        if (this.touchZones.size() <= 0) {
            return false;
        }
        for (Rect rect : this.touchZones) {
            if (x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds each expression with its default: width and height 60, spawnRate 6, speedX 2.5,
     * lifetime 16, jitter 3 and touchFade 0. An image name starting with '@' is resolved through
     * the variables. Zones are read only if touchFade is exactly 1 at parse time; otherwise the
     * parser is left where it is, and the method returns true either way.
     */
    public boolean parseAttributes(XmlPullParser xmlPullParser, String endTag) {
        String widthValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{12873, 62}));
        String heightValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{33260, 132}));
        String spawnRateValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{51550, 61, 49, 43, 48, 42}));
        String lifetimeValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{4111, 98, 96, 121, 106, 80, 125, 110, 107, 102, 122, 124}));
        String speedXValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{17009, 2, 1, 20, 20, 26, 46, 2, 20, 18}));
        String jitterValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{13078, 100, 115, 114, 99, 117, 115, 73, 101, 127, 108, 115}));
        String touchFadeValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{40620, 223, 201, 216, 243, 220, 205, 216, 196}));
        String imageName = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{39960, 107, 106, 123}));
        this.particleWidth = new Expression(this.context, decrypt_string.decrypt(new int[]{53488, 135}), widthValue, 60.0f, this, true);
        this.particleHeight = new Expression(this.context, decrypt_string.decrypt(new int[]{53192, 160}), heightValue, 60.0f, this, true);
        this.spawnRate = new Expression(this.context, decrypt_string.decrypt(new int[]{59661, 110, 98, 120, 99, 121}), spawnRateValue, 6.0f, this, false);
        this.speedX = new Expression(this.context, decrypt_string.decrypt(new int[]{39310, 253, 254, 235, 235, 229, 209, 253, 235, 237}), speedXValue, 2.5f, this, true);
        this.lifetime = new Expression(this.context, decrypt_string.decrypt(new int[]{29127, 170, 168, 177, 162, 152, 181, 166, 163, 174, 178, 180}), lifetimeValue, 16.0f, this, true);
        this.jitter = new Expression(this.context, decrypt_string.decrypt(new int[]{24924, 46, 57, 56, 41, 63, 57, 3, 47, 53, 38, 57}), jitterValue, 3.0f, this, true);
        this.touchFade = new Expression(this.context, decrypt_string.decrypt(new int[]{54503, 148, 130, 147, 184, 151, 134, 147, 143}), touchFadeValue, 0.0f, this, false);
        // Without an image name, particleImage stays null and onDraw draws nothing.
        if (!TextUtils.isEmpty(imageName)) {
            if (imageName.charAt(0) == '@') {
                imageName = this.context.variables.resolve(imageName.substring(1));
            }
            this.particleImage = this.context.loadResourceScaled(imageName, this, 3);
        }
        if (this.touchFade.getValue() == 1.0f) {
            parseUntilTag(xmlPullParser, endTag);
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The thread stops and detaches the view at a pass that finds the list empty.
        this.particles.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (this.particles) {
            // A null or recycled bitmap skips drawing. The lock keeps the animation thread from
            // changing the list during the loop.
            Bitmap bitmap = this.particleImage == null ? null : this.particleImage.getBitmap();
            if (!(bitmap == null || bitmap.isRecycled())) {
                for (int i = 0; i < this.particles.size(); i++) {
                    Particle particle = this.particles.get(i);
                    canvas.drawBitmap(bitmap, null, particle.bounds, particle.paint);
                }
            }
        }
    }
}
