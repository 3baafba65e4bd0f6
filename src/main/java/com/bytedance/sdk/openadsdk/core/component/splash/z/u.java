package com.bytedance.sdk.openadsdk.core.component.splash.z;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.utils.nf;
import com.bytedance.sdk.component.utils.oz;
import com.bytedance.sdk.component.utils.xz;
import com.bytedance.sdk.openadsdk.core.EmptyView;
import com.bytedance.sdk.openadsdk.core.device.iu;
import com.bytedance.sdk.openadsdk.core.device.jq;
import com.bytedance.sdk.openadsdk.core.device.kd;
import com.bytedance.sdk.openadsdk.core.ag_2;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashClickBarBtn;
import com.bytedance.sdk.openadsdk.core.component.splash.TsView;
import com.bytedance.sdk.openadsdk.core.component.splash.d;
import com.bytedance.sdk.openadsdk.core.component.splash.model.dr;
import com.bytedance.sdk.openadsdk.core.component.splash.model.lb;
import com.bytedance.sdk.openadsdk.core.component.splash.model.ln;
import com.bytedance.sdk.openadsdk.core.component.splash.model.x;
import com.bytedance.sdk.openadsdk.core.component.splash.loader.it;
import com.bytedance.sdk.openadsdk.core.component.splash.f_2;
import com.bytedance.sdk.openadsdk.core.component.splash.oe;
import com.bytedance.sdk.openadsdk.core.d_2;
import com.bytedance.sdk.openadsdk.core.nf_2;
import com.bytedance.sdk.openadsdk.core.config.hf;
import com.bytedance.sdk.openadsdk.core.config.n;
import com.bytedance.sdk.openadsdk.core.config.q;
import com.bytedance.sdk.openadsdk.core.config.r;
import com.bytedance.sdk.openadsdk.core.sc_2;
import com.bytedance.sdk.openadsdk.it.u.f.u.z;
import com.bytedance.sdk.openadsdk.mediation.MediationSplashManagerDefault;
import com.common.decrypt_string;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class u extends com.bytedance.sdk.openadsdk.m.f.f.f implements nf.u, TsView.u {
    private static com.bytedance.sdk.component.ln.u_2 fw = kd.u(decrypt_string.decrypt(new int[]{39692, 120, 120, 83,
            97, 109, 120, 105, 126, 101, 109, 96, 65, 105, 120, 109}));
    private float cc;
    protected com.bytedance.sdk.openadsdk.core.f.u_2 ci;
    private Activity e;
    private boolean ed;
    protected boolean ey;
    protected r f_3;
    private boolean gj;
    private it<dr, x> h;
    private com.bytedance.sdk.openadsdk.it.u.f.u.f hf;
    protected ln i;
    protected SoftReference<com.bytedance.sdk.openadsdk.m.f.u.f> it_3;
    private String iu_2;
    private Context jq_2;
    protected com.bytedance.sdk.openadsdk.it.u.f.u.u lb_3;
    protected View.OnTouchListener ln_3;
    protected lb m;
    private d mh;
    protected com.bytedance.sdk.openadsdk.core.uy.u.f mk_3;
    private z n_2;
    protected boolean oz_3;
    private float qp;
    private boolean r;
    private com.bytedance.sdk.openadsdk.core.uy.u.f so;
    protected x st;
    protected boolean t;
    protected TsView u_6;
    protected com.bytedance.sdk.openadsdk.core.video.nativevideo.z ub;
    private com.bytedance.sdk.openadsdk.m.f.z.f vy;
    protected f x_3;
    protected com.bytedance.sdk.openadsdk.core.oe.f.z z_3;
    protected final Map<String, Object> dr = new HashMap<>();
    private Double yj = null;
    private boolean l = false;
    private boolean eo = false;
    protected boolean oe_3 = false;
    private int oj = 3;
    protected int d = -1;
    /**
     * The handler is bound to the main looper, so u(Message) always runs on the main thread.
     */
    private final nf xs = new nf(Looper.getMainLooper(), this);
    protected boolean xz_3 = false;
    protected boolean ns = false;
    protected long p = 0L;
    protected Map<String, Object> c = new HashMap<>();
    protected AtomicBoolean b = new AtomicBoolean(false);
    protected boolean um_3 = true;
    protected boolean uy = false;
    private f_2 nj = new f_2();
    private com.bytedance.sdk.openadsdk.core.component.splash.u_2 s = new com.bytedance.sdk.openadsdk.core.component.splash.u_2();
    private boolean hx = false;
    private long ee = 0L;
    /**
     * o is the countdown limit in ticks and ee counts elapsed ticks; z(ViewGroup) resets both.
     */
    private long o = 5L;
    protected AtomicBoolean ag = new AtomicBoolean(false);
    protected AtomicBoolean nf = new AtomicBoolean(false);
    protected AtomicBoolean q_3 = new AtomicBoolean(false);
    private boolean th = true;
    protected AtomicBoolean kd_3 = new AtomicBoolean(false);
    protected AtomicBoolean sc = new AtomicBoolean(false);
    protected AtomicBoolean a = new AtomicBoolean(false);
    protected AtomicBoolean gi = new AtomicBoolean(false);

    /**
     * Both arguments must be non-null, otherwise nothing happens. A missing resource or material
     * is reported to the callback with code 3 before any view is built. The material is taken from
     * the prepare object only if none is set yet.
     */
    protected void u(com.bytedance.sdk.openadsdk.core.component.splash.f.u.z splashAdPrepare, it<dr, x> loadCallback) {
        if (splashAdPrepare != null && loadCallback != null) {
            gi.set(splashAdPrepare.dr());
            this.h = loadCallback;
            st = new x();
            st.f(splashAdPrepare.dr());
            st.u(splashAdPrepare.f());
            st.u(this);
            jq_2 = splashAdPrepare.getContext();
            iu_2 = splashAdPrepare.ln();
            this.i = splashAdPrepare.it();
            u(splashAdPrepare.ci(), true);
            vy = splashAdPrepare.x();
            ln splashResource = this.i;
            if (splashResource == null) {
                st.f(3);
                st.u(decrypt_string.decrypt(new int[]{49660, 142, 153, 146, 152, 153, 142, 220, 143, 140, 144, 157, 143,
                        148, 220, 157, 152, 220, 145, 147, 152, 153, 144, 220, 149, 143, 220, 146, 137, 144, 144}));
                loadCallback.u(st);
                return;
            }
            if (m == null) {
                st.f(3);
                st.u(decrypt_string.decrypt(new int[]{25819, 169, 190, 181, 191, 190, 169, 251, 168, 171, 183, 186, 168,
                        179, 251, 182, 186, 175, 190, 169, 178, 186, 183, 251, 178, 168, 251, 181, 174, 183, 183}));
                loadCallback.u(st);
                return;
            }
            f_3 = splashResource.f();
            u();
            ci(false);
        }
    }

    /**
     * With keepExisting true, an already set material wins. Passing null with keepExisting false
     * clears m but leaves ey and mk_3 unchanged.
     */
    public synchronized void u(lb splashMaterial, boolean keepExisting) {
        if (this.m != null && keepExisting) {
            return;
        }
        this.m = splashMaterial;
        if (splashMaterial != null) {
            ey = splashMaterial.ln();
            mk_3 = splashMaterial.it();
        }
    }

    @Override
    public ValueSet values() {
        return com.bykv.u.u.u.u.f.u(super.values())
                .u(1, sc_2.f)
                .f();
    }

    /**
     * An ArrayIndexOutOfBoundsException while building the view is only logged. u_6 may then be
     * partly set up, and the interaction area and listeners may be missing.
     */
    private void u() {
        if (f_3 == null) {
            return;
        }
        try {
            oe_3 = false;
            u_6 = new TsView(jq_2, iu_2, f_3);
            u_6.setAttachedToWindowListener(this);
            f();
            u_6.setCountDownViewPosition(f_3);
            if (f_3.eo() == 0) {
                if (u_6 != null) {
                    u_6.setAdlogoViewVisibility(View.GONE);
                }
            } else {
                if (u_6 != null) {
                    u_6.setAdlogoViewVisibility(View.VISIBLE);
                }
            }
            // A configured duration of 0 or less falls back to 3 seconds, and oj keeps its default
            // of 3.
            if (f_3.qd() <= 0) {
                u(3);
            } else {
                oj = f_3.qd();
                u(oj);
            }
            u(f_3);
            it();
        } catch (ArrayIndexOutOfBoundsException ex) {
            String msg = ex.getMessage();
            xz.ln(decrypt_string.decrypt(new int[]{53678, 221, 204, 220}), msg);
        }
    }

    private void f() {
        if (ey && u_6 != null) {
            boolean videoHidden = f_3 != null && f_3.gl() != null && f_3.gl().f() == 0;
            if (videoHidden) {
                u_6.setVideoViewVisibility(View.GONE);
                return;
            }
            u_6.setVideoViewVisibility(View.VISIBLE);
            u_6.setVoiceViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon is picked from th before it flips, and the player then receives the
                    // new value.
                    Drawable splashDrawable = u.this.th
                            ? oz.z(u.this.jq_2,
                            decrypt_string.decrypt(new int[]{49347, 183, 183, 156, 176, 179, 175, 162, 176, 171, 156,
                                    182, 173, 174, 182, 183, 166}))
                            : oz.z(u.this.jq_2,
                            decrypt_string.decrypt(new int[]{64267, 127, 127, 84, 120, 123, 103, 106, 120, 99, 84, 102,
                                    126, 127, 110}));
                    u.this.u_6.setVoiceViewImageDrawable(splashDrawable);
                    u.this.th = !u.this.th;
                    if (u.this.ub != null) {
                        u.this.ub.f(u.this.th);
                    }
                }
            });
        }
    }

    private void u(int countDownTime) {
        if (u_6 != null) {
            u_6.setCountDownTime(countDownTime);
        }
    }

    protected void u(f splashEventListener) {
        this.x_3 = splashEventListener;
    }

    private void u(r adModel) {
        if (adModel != null) {
            if (u_6 != null) {
                u_6.u(adModel);
            }
        }
    }

    /**
     * The slot id is stored before the check, so a match can come from this same call. This
     * dereferences f_3, so f_3 must be non-null.
     */
    private void z() {
        fw.u(decrypt_string.decrypt(new int[]{18747, 85, 94, 79, 100, 90, 95, 100, 90, 87, 73, 94, 90, 95, 66, 100, 72,
                83, 84, 76, 85}), f_3.zp());
        A_();
    }

    /**
     * kd_3 makes the match path run at most once per instance. An empty cached id never matches.
     * On a match, oe.u runs and the load callback is notified.
     */
    protected void A_() {
        if (kd_3.get()) {
            return;
        }
        String cachedSlotId = fw.f(decrypt_string.decrypt(new int[]{46268, 210, 217, 200, 227, 221, 216, 227, 207, 221,
                202, 217, 227, 207, 201, 223, 223, 217, 207, 207}) + jq.d(f_3), decrypt_string.decrypt(new int[]{1099}));
        if (!TextUtils.isEmpty(cachedSlotId) && cachedSlotId.equals(f_3.zp())) {
            kd_3.set(true);
            String logMessage = decrypt_string.decrypt(new int[]{64419, 99504, 106747, 209, 198, 210, 234, 199, 153,
                    131, 131}) + cachedSlotId;
            com.bytedance.sdk.openadsdk.core.ln.u.f(decrypt_string.decrypt(new int[]{29283, 15, 18, 14, 23}), logMessage);
            oe.u(jq_2, vy);
            if (h != null) {
                h.u();
            }
        }
    }

    private void it() {
        final int interactionType = f_3.fc();
        final EmptyView interactionArea = new EmptyView(jq_2, u_6, interactionType);
        interactionArea.setMaterialMeta(f_3);
        interactionArea.setAdType(3);
        u_6.addView(interactionArea);
        interactionArea.setCallback(new EmptyView.u() {
            private volatile boolean f = false;

            @Override
            public void u(boolean isResume) {
                if (u.this.z_3 != null) {
                    if (isResume) {
                        u.this.z_3.f();
                    } else {
                        u.this.z_3.z();
                    }
                }
            }

            @Override
            public void u() {
                z();
            }

            // The first call only sets the flag and, for j() == 4, builds z_3 in a background
            // task. Later calls reuse z_3. A call that arrives before that task has finished sees
            // z_3 as null and does nothing.
            private void z() {
                if (f) {
                    if (u.this.z_3 != null) {
                        try {
                            u.this.z_3.u();
                            u.this.it(u.this.f_3.ub() != 1);
                        } catch (Exception e) {
                        }
                    }
                    return;
                }
                f = true;
                if (u.this.f_3.j() == 4) {
                    com.bytedance.sdk.openadsdk.ey.x.u(new com.bytedance.sdk.component.dr.oe(decrypt_string.decrypt(new int[]{59812,
                            215, 212, 200, 197, 215, 204, 251, 214, 193, 195, 205, 215, 208, 193, 214, 251, 192, 203,
                            211, 202, 200, 203, 197, 192})) {
                        @Override
                        public void run() {
                            u.this.z(u.this.f_3.ub() != 1);
                            if (u.this.z_3 != null) {
                                u.this.z_3.u();
                            }
                            if (u.this.z_3 != null && u.this.u_6 != null && u.this.u_6.getParent() != null) {
                                Context context = null;
                                try {
                                    context = ((View) u.this.u_6.getParent()).getContext();
                                } catch (Exception e) {
                                }
                                if (context instanceof Activity) {
                                    u.this.z_3.u((Activity) context);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void u(View v) {
                z();
                u.this.z();
                u.this.b.set(true);
                // p is the show time. Skip and close reporting use it, and a skip before any show
                // reports a duration of 0.
                u.this.p = System.currentTimeMillis();
                if (u.this.x_3 != null) {
                    u.this.x_3.w_();
                }
                if (u.this.f_3 != null && u.this.i != null) {
                    u.this.f_3.ln(u.this.i.ci());
                    Integer largeValue = ag_2.f().dr(jq.d(u.this.f_3));
                    u.this.c.put(decrypt_string.decrypt(new int[]{21574, 37, 39, 37, 46, 35, 25, 50, 63, 54, 35}),
                            largeValue);
                }
                com.bytedance.sdk.openadsdk.core.xz.z.u(u.this.f_3, u.this.iu_2, u.this.c, u.this.yj);
                com.bytedance.sdk.openadsdk.core.mk.u_2.u().it();
                u.this.m();
                u.this.dr();
                u.this.u(u.this.r);
                if (u.this.lb_3 != null) {
                    u.this.lb_3.u(u.this);
                }
                // Show and close can arrive in either order. Whichever comes second clears lb_3:
                // here `a` means close was already delivered, otherwise `sc` records the show. The
                // listener therefore always receives both events before it is dropped.
                if (u.this.a.get()) {
                    u.this.lb_3 = null;
                } else {
                    u.this.sc.set(true);
                }
                u.this.ci();
                u.this.q_3.set(true);
                if (u.this.u_6 != null) {
                    u.this.u_6.setIsShowSuccess(true);
                }
            }

            @Override
            public void f() {

            }
        });
        interactionArea.setNeedCheckingShow(true);
        dr.put(decrypt_string.decrypt(new int[]{17356, 191, 188, 160, 173, 191, 164, 147, 191, 164, 163, 187, 147, 184,
                181, 188, 169}), d);
        ci = new com.bytedance.sdk.openadsdk.core.f.u_2(jq_2, f_3, iu_2, 4) {
            @Override
            public void u(View v, com.bytedance.sdk.openadsdk.core.oz.oe clickInfo) {
                // Once the ad has closed (oe_3), clicks on the click-bar button are dropped. All
                // other views still pass through.
                if (v instanceof SplashClickBarBtn && u.this.oe_3) {
                    return;
                }
                super.u(v, clickInfo);
            }
        };
        ci.u(com.bytedance.sdk.openadsdk.core.f.u.u.f.class).u(this);

        ci.u(com.bytedance.sdk.openadsdk.core.f.u.z.u.class).f(dr);
        ci.f(u_6.getDislikeView());
        ci.u(com.bytedance.sdk.openadsdk.core.f.u.u.f.class).u(new com.bytedance.sdk.openadsdk.core.f.u.u.f.u() {
            @Override
            public void u(View v, int position) {
                com.bytedance.sdk.openadsdk.core.xz.z.f(u.this.p, u.this.f_3);
                if (u.this.lb_3 != null) {
                    u.this.lb_3.f(u.this);
                }
                u.this.oe();
            }
        });
        u_6.setSkipListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ns blocks the video path in ag(). nf() starts a follow-up unless n.c says
                // otherwise, and oj is zeroed only when a listener is present.
                u.this.ns = true;
                if (!TextUtils.isEmpty(u.this.f_3.lz())) {
                    long displayDuration = u.this.p > 0L ? System.currentTimeMillis() - u.this.p : 0L;
                    com.bytedance.sdk.openadsdk.core.xz.z.u(displayDuration, u.this.f_3);
                }
                if (!n.c(u.this.f_3)) {
                    u.this.nf();
                }
                com.bytedance.sdk.openadsdk.core.xz.z.f(u.this.p, u.this.f_3);

                if (u.this.lb_3 != null) {
                    u.this.oj = 0;
                    u.this.oe_3 = true;
                    u.this.lb_3.u(u.this, 1);
                    // This is the counterpart of the show-side handshake. If the show was already
                    // delivered (`sc`), the listener is dropped now; otherwise `a` tells the later
                    // show to drop it. Reason code 1 marks a skip.
                    if (u.this.sc.get()) {
                        u.this.lb_3 = null;
                    } else {
                        u.this.a.set(true);
                    }
                    u.this.A_();
                }

                if (u.this.x_3 != null) {
                    u.this.x_3.z_();
                }
                u.this.xz();
            }
        });
    }

    /**
     * The 100 ms delay runs on the main looper. Setting xz_3 makes st() and ag() return false from
     * then on, so neither follow-up path can start after this. The static flag is consumed once,
     * and in that case d is notified only from the callback of z_3.
     */
    protected void oe() {
        xs.postDelayed(new Runnable() {
            @Override
            public void run() {
                u.this.xz_3 = true;
                if (com.bytedance.sdk.openadsdk.core.oe.z.z.ln.u) {
                    com.bytedance.sdk.openadsdk.core.oe.z.z.ln.u = false;
                    if (u.this.z_3 instanceof com.bytedance.sdk.openadsdk.core.oe.z.ln) {
                        ((com.bytedance.sdk.openadsdk.core.oe.z.ln) u.this.z_3).d()
                                .u(new com.bytedance.sdk.openadsdk.core.oe.z.u.u() {
                                    @Override
                                    public void u() {
                                        if (u.this.mh != null) {
                                            u.this.mh.f();
                                        }
                                    }

                                    @Override
                                    public void f() {

                                    }
                                });
                    }
                } else if (u.this.mh != null) {
                    u.this.mh.f();
                }
            }
        }, 100L);
    }

    private void ci() {
        d_2.it().z().f(new u_2(f_3));
    }

    /**
     * Only the first EmptyView is removed, so the show callback cannot fire again through it.
     */
    private void dr() {
        if (u_6 == null) {
            return;
        }
        if (u_6.getChildCount() <= 0) {
            return;
        }
        for (int index = 0; index < u_6.getChildCount(); index++) {
            View child = u_6.getChildAt(index);

            if (child != null && child instanceof EmptyView) {
                u_6.removeView(child);
                return;
            }
        }
    }

    private void m() {
        if (u_6 != null) {
            u_6.u(f_3.hf(), ci);
            if (f_3.ub() == 1) {
                d();
            }
        }
    }

    /**
     * Slide-up only applies when display config type dr() is 5. Sizes and positions are converted
     * with iu.it before they are compared with the configured area. A touch counts only if it lies
     * at least u()/z() from the left and top edges and f()/it() from the right and bottom. For
     * example, with a view width of 360, a right margin of 40 and x = 330, the gap of 30 is below
     * 40, so the touch is rejected.
     */
    protected void d() {
        if (f_3 == null) {
            return;
        }
        hf displayConfig = f_3.qy();
        if (displayConfig == null) {
            return;
        }
        if (displayConfig.dr() != 5) {
            return;
        }
        final int thresholdSlideDistance = displayConfig.i();

        final hf.u touchArea = displayConfig.p();
        ln_3 = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int actualViewWidth = iu.it(u.this.jq_2, v.getWidth());
                int actualViewHeight = iu.it(u.this.jq_2, v.getHeight());

                int actualTouchX = iu.it(u.this.jq_2, event.getX());
                int actualTouchY = iu.it(u.this.jq_2, event.getY());

                boolean isValidTouch = actualTouchX >= touchArea.u()
                        && actualTouchY >= touchArea.z()
                        && actualViewWidth - actualTouchX >= touchArea.f()
                        && actualViewHeight - actualTouchY >= touchArea.it();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning false on ACTION_DOWN outside the area means the view gets no
                        // further events for that gesture.
                        if (!isValidTouch) {
                            return false;
                        }
                        u.this.cc = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        u.this.qp = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!isValidTouch) {
                            return false;
                        }
                        u.this.qp = event.getY();
                        int totalMoveDistance = iu.it(u.this.jq_2, Math.abs(u.this.qp - u.this.cc));
                        // an upward swipe longer than the configured distance counts as a click
                        if (u.this.qp - u.this.cc < 0.0F && totalMoveDistance > thresholdSlideDistance
                                && u.this.ci != null && u.this.u_6 != null) {
                            u.this.ci.onClick(u.this.u_6);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        if (u_6 != null) {
            u_6.setSlideUpTouchListener(ln_3);
        }
    }

    /**
     * This binds the full countdown listener, which forwards tick, finish and third-event
     * callbacks to x_3. It is skipped when b() has hidden the skip icon.
     */
    private void u(boolean skipIconHidden) {
        if (skipIconHidden) {
            return;
        }
        if (u_6 == null) {
            return;
        }
        com.bytedance.sdk.openadsdk.core.component.splash.countdown.f countDownView = u_6.getCountDownView();
        if (countDownView != null) {
            countDownView.setCountdownListener(new com.bytedance.sdk.openadsdk.core.component.splash.countdown.u() {
                @Override
                public void u() {
                    if (u.this.x_3 != null) {
                        u.this.x_3.lb();
                    }
                }

                @Override
                public void f() {
                    if (u.this.u_6 != null && u.this.u_6.getCountDownView() != null
                            && u.this.u_6.getCountDownView().getView() != null) {
                        u.this.u_6.getCountDownView().getView().setVisibility(View.GONE);
                    }
                    u.this.nf();
                    if (u.this.x_3 != null) {
                        u.this.x_3.y_();
                    }
                    com.bytedance.sdk.openadsdk.core.xz.z.f(u.this.p, u.this.f_3);
                    if (u.this.lb_3 != null) {
                        u.this.oe_3 = true;
                        // Reason code 2 marks the countdown finishing, as opposed to 1 for skip.
                        // The same `sc`/`a` handshake decides when lb_3 is released.
                        u.this.lb_3.u(u.this, 2);
                        if (u.this.sc.get()) {
                            u.this.lb_3 = null;
                        } else {
                            u.this.a.set(true);
                        }
                        u.this.A_();
                    }
                    u.this.xz();
                }

                @Override
                public void z() {
                    if (u.this.x_3 != null) {
                        u.this.x_3.x_();
                    }
                }
            });
            countDownView.u();
        }
    }

    /**
     * This re-binds only the finish handling: it reports, closes and calls xz(). Unlike the full
     * binding, it calls neither nf() nor x_3. It is used from ln() after the ad has already shown.
     */
    private void f(boolean skipIconHidden) {
        if (skipIconHidden) {
            return;
        }
        if (u_6 == null) {
            return;
        }
        com.bytedance.sdk.openadsdk.core.component.splash.countdown.f countDownView = u_6.getCountDownView();
        if (countDownView != null) {
            countDownView.setCountdownListener(new com.bytedance.sdk.openadsdk.core.component.splash.countdown.u() {
                @Override
                public void f() {
                    if (u.this.u_6 != null && u.this.u_6.getCountDownView() != null
                            && u.this.u_6.getCountDownView().getView() != null) {
                        u.this.u_6.getCountDownView().getView().setVisibility(View.GONE);
                    }
                    com.bytedance.sdk.openadsdk.core.xz.z.f(u.this.p, u.this.f_3);
                    if (u.this.lb_3 != null) {
                        u.this.oe_3 = true;
                        u.this.lb_3.u(u.this, 2);
                        if (u.this.sc.get()) {
                            u.this.lb_3 = null;
                        } else {
                            u.this.a.set(true);
                        }
                        u.this.A_();
                    }
                    u.this.xz();
                }

                @Override
                public void u() {
                }

                @Override
                public void z() {
                }
            });
            countDownView.u();
        }
    }

    /**
     * This marks the state in d_2 and detaches the tracker callback set by ci(), so no further
     * tracker reports reach it.
     */
    protected void xz() {
        d_2.it().dr(true);

        com.bytedance.sdk.openadsdk.core.a.u tracker = d_2.it().z();
        if (tracker == null) {
            return;
        }
        tracker.f((com.bytedance.sdk.openadsdk.core.a.u.f) null);
    }

    private void z(boolean enableReport) {
        z_3 = com.bytedance.sdk.openadsdk.core.oe.f_2.u(jq_2, f_3, iu_2);
        it(enableReport);
        if (ci != null) {
            ci.u(com.bytedance.sdk.openadsdk.core.f.u.u.f.class).u(z_3);
        }
    }

    /**
     * Progress is the percentage current·100/total, for example 50 of 200 gives 25. The total > 0
     * check prevents division by zero. Status codes 1 to 6 are reported only when enableReport is
     * true, which happens when ub() is not 1.
     */
    private void it(final boolean enableReport) {
        final String adId = f_3.qa();
        z_3.u(new com.bytedance.sdk.openadsdk.core.oe.f.u() {
            @Override
            public void u() {
                if (u.this.it_3 != null && u.this.it_3.get() != null) {
                    u.this.it_3.get().u();
                }
                if (enableReport) {
                    com.bytedance.sdk.openadsdk.core.i.u.u_2.u(adId, 1, 0);
                }
            }

            @Override
            public void u(long total, long current, String fileName, String appName) {
                if (u.this.it_3 != null && u.this.it_3.get() != null) {
                    u.this.it_3.get().u(total, current, fileName, appName);
                }
                if (enableReport && total > 0L) {
                    int progress = (int) (current * 100L / total);
                    com.bytedance.sdk.openadsdk.core.i.u.u_2.u(adId, 3, progress);
                }
            }

            @Override
            public void f(long total, long current, String fileName, String appName) {
                if (u.this.it_3 != null && u.this.it_3.get() != null) {
                    u.this.it_3.get().f(total, current, fileName, appName);
                }
                if (enableReport && total > 0L) {
                    int progress = (int) (current * 100L / total);
                    com.bytedance.sdk.openadsdk.core.i.u.u_2.u(adId, 2, progress);
                }
            }

            @Override
            public void z(long total, long current, String fileName, String appName) {
                if (u.this.it_3 != null && u.this.it_3.get() != null) {
                    u.this.it_3.get().z(total, current, fileName, appName);
                }
                if (enableReport && total > 0L) {
                    int progress = (int) (current * 100L / total);
                    com.bytedance.sdk.openadsdk.core.i.u.u_2.u(adId, 4, progress);
                }
            }

            @Override
            public void u(long total, String fileName, String appName) {
                if (u.this.it_3 != null && u.this.it_3.get() != null) {
                    u.this.it_3.get().u(total, fileName, appName);
                }
                if (enableReport) {
                    com.bytedance.sdk.openadsdk.core.i.u.u_2.u(adId, 5, 100);
                }
            }

            @Override
            public void u(String fileName, String appName) {
                if (u.this.it_3 != null && u.this.it_3.get() != null) {
                    u.this.it_3.get().u(fileName, appName);
                }
                if (enableReport) {
                    com.bytedance.sdk.openadsdk.core.i.u.u_2.u(adId, 6, 100);
                }
            }
        });
    }

    @Override
    public void u(Message msg) {
        switch (msg.what) {
            case 1:
                // one tick per second until the countdown limit is reached
                ee++;
                if (ee >= o) {
                    xs.sendEmptyMessage(2);
                } else {
                    xs.sendEmptyMessageDelayed(1, 1000L);
                }
                break;

            case 2:
                // gj is set only when d reports its own finish, so this report is sent only when
                // the countdown ends the display.
                if (!gj && n.u(f_3)) {
                    try {
                        JSONObject extra = new JSONObject();
                        extra.put(decrypt_string.decrypt(new int[]{13844, 103, 100, 120, 117, 103, 124, 75, 119,
                                117, 102, 112, 75, 119, 120, 123, 103, 113, 75, 96, 109, 100, 113}), 0);
                        com.bytedance.sdk.openadsdk.core.xz.z.f(f_3,
                                decrypt_string.decrypt(new int[]{8613, 214, 213, 201, 196, 214, 205, 250, 196, 193}),
                                decrypt_string.decrypt(new int[]{20645, 214, 213, 201, 196, 214, 205, 250, 198, 196, 215,
                                        193, 250, 198, 201, 202, 214, 192}),
                                extra);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mk();
                break;
            default:
                break;
        }
    }

    @Override
    public void ln() {
        // This only acts after the show callback has set q_3. The countdown view is made visible
        // again and re-bound without repeating the show-side notifications.
        if (this.q_3 != null && q_3.get()) {
            xz.z(decrypt_string.decrypt(new int[]{34587, 120859, 121684, 109, 114, 126, 108, 71382, 122390, 121678,
                    130593}));
            if (u_6 != null && u_6.getCountDownView() != null && u_6.getCountDownView().getView() != null) {
                u_6.getCountDownView().getView().setVisibility(View.VISIBLE);
            }
            f(r);
        }
    }

    @Override
    public void x() {
        if (z_3 != null) {
            z_3.it();
        }

        if (f_3 != null) {
            nf_2.u(f_3.su());
        }
    }

    /**
     * This returns d's view only after nf() has set oz_3; before that it returns null.
     */
    @Override
    public View p() {
        if (!oz_3) {
            return null;
        }
        if (mh != null) {
            return mh.u();
        }
        return null;
    }

    @Override
    public View i() {
        if (!oz_3) {
            return null;
        }
        if (mh != null) {
            return mh.u();
        }
        return null;
    }

    @Override
    public int c() {
        return f_3 == null ? -1 : f_3.j();
    }

    @Override
    public void u(com.bytedance.sdk.openadsdk.m.f.u.f adInteractionListener) {
        if (adInteractionListener == null) {
            return;
        }
        // A null listener is ignored and the previous one is kept. The listener is held softly, so
        // every use checks get() for null.
        this.it_3 = new SoftReference<>(adInteractionListener);
    }

    @Override
    public void u(com.bytedance.sdk.openadsdk.it.u.f.u.u splashListener) {
        this.lb_3 = splashListener;
    }

    /**
     * After this, u(boolean) and f(boolean) bind no countdown listener.
     */
    @Override
    public void b() {
        r = true;
        if (u_6 != null) {
            u_6.setSkipIconVisibility(View.GONE);
        }
    }

    @Override
    public void t() {
        nf();
    }

    @Override
    public void u(z adLifecycle) {
        this.n_2 = adLifecycle;
        if (nj != null) {
            nj.u(adLifecycle);
        }
    }

    @Override
    public void u(com.bytedance.sdk.openadsdk.it.u.f.u.f interactionInfo) {
        this.hf = interactionInfo;
        if (s != null) {
            s.u(interactionInfo);
        }
    }

    @Override
    public void f(ViewGroup container) {
        z(container);
    }

    @Override
    public void u(ViewGroup container, Activity activity) {
        this.e = activity;
        z(container);
    }

    @Override
    public com.bytedance.sdk.openadsdk.mediation.f.u.u.u.ln oz() {
        return new MediationSplashManagerDefault();
    }

    /**
     * The bid data is added only when the first entry of tb() reports ln(); otherwise y() is
     * returned as is.
     */
    @Override
    public Map<String, Object> um() {
        if (f_3 != null) {
            q adItem = (q) f_3.tb().get(0);
            if (adItem == null) {
                return f_3.y();
            } else {
                if (adItem.ln()) {
                    String ecpmData = adItem.u();
                    Map<String, Object> extraParams = f_3.y();
                    extraParams.put(decrypt_string.decrypt(new int[]{8100, 205, 201, 197, 195, 193, 251, 209, 214, 200}),
                            ecpmData);
                    return extraParams;
                } else {
                    return f_3.y();
                }
            }
        }
        return null;
    }

    /**
     * This runs at most once, because ed is set before the null check on the click view. A null
     * view from d still uses up the single attempt. The view from d takes TsView's place in the
     * same parent, and TsView is emptied and set to null. After this, code that touches u_6 must
     * handle null.
     */
    private void z(ViewGroup container) {
        if (!oz_3) {
            return;
        }

        if (u_6 == null || f_3 == null || mh == null) {
            return;
        }

        if (ed) {
            return;
        }

        ViewParent clickParent = u_6.getParent();
        ed = true;
        ViewGroup clickView = mh.u();
        if (clickView == null) {
            return;
        }

        if (ub != null) {
            ub.ln();
        }
        // 防止 二次添加的问题
        if (clickView.getParent() != null) {
            ((ViewGroup) clickView.getParent()).removeView(clickView);
        }

        if (clickParent instanceof ViewGroup) {
            ViewGroup groupParent = (ViewGroup) clickParent;
            groupParent.addView(clickView);
            iu.lb(u_6);
            u_6.removeAllViews();
            u_6 = null;
        }

        clickView.setOnClickListener(null);
        clickView.setOnTouchListener(null);

        // The video player is released and dropped for API 19 and lower or when uy is set, so d
        // gets a null player in that case.
        if (uy || Build.VERSION.SDK_INT <= 19) {
            if (ub != null) {
                ub.oe();
            }
            ub = null;
        }

        // Each callback first removes pending message 1 so that only one tick chain runs. A
        // negative time continues with the current limit and count, zero finishes at once, and a
        // positive time restarts the count. For example, 4 gives four one-second ticks and then
        // message 2.
        mh.u(so, ub, new d.u() {

            @Override
            public void u(long countDownTime) {
                u.this.xs.removeMessages(1);
                if (countDownTime < 0L) {
                    u.this.xs.sendEmptyMessageDelayed(1, 1000L);
                } else if (countDownTime == 0L) {
                    u.this.xs.sendEmptyMessage(2);
                } else {
                    u.this.o = countDownTime;
                    u.this.ee = 0L;
                    u.this.xs.sendEmptyMessageDelayed(1, 1000L);
                }
            }

            @Override
            public void u() {
                u.this.xs.removeMessages(1);
            }

            @Override
            public void f() {
                u.this.gj = true;
                u.this.mk();
            }

            @Override
            public Context getActivity() {
                return u.this.e;
            }
        });
    }

    /**
     * Bit 2 of a() selects an in-memory flag; otherwise the value is written to the persistent
     * store.
     */
    private void ci(boolean isShow) {
        if ((com.bytedance.sdk.openadsdk.core.z.it.u().a() & 2) == 2) {
            com.bytedance.sdk.openadsdk.core.component.splash.lb.u_4.set(isShow);
        } else {
            com.bytedance.sdk.component.ln.u_2 store = kd.u(decrypt_string.decrypt(new int[]{17587, 192, 195, 236, 222,
                    198, 223, 199, 218, 236, 221, 210, 199, 218, 197, 214, 236, 197, 218, 215, 214, 220, 236, 215, 210,
                    199, 210}));
            if (store != null) {
                store.u(decrypt_string.decrypt(new int[]{63481, 146, 156, 128, 166, 143, 144, 157, 156, 150, 166, 144,
                        138, 166, 159, 150, 139, 148, 166, 138, 137, 149, 152, 138, 145, 166, 154, 149, 144, 154, 146,
                        166, 156, 128, 156}), isShow);
            }
        }
    }

    @Override
    public int[] uy() {
        return n.i(f_3);
    }

    /**
     * The win notice is sent at most once. The three-argument form has its own once-only flag.
     */
    @Override
    public void u(Double winPrice) {
        if (l) {
            return;
        }

        com.bytedance.sdk.openadsdk.core.a.q.u(f_3, winPrice);
        l = true;
    }

    @Override
    public void u(Double winPrice, String bidFloorFrom, String priceBelong) {
        if (eo) {
            return;
        }
        com.bytedance.sdk.openadsdk.core.a.q.u(f_3, winPrice, bidFloorFrom, priceBelong);
        eo = true;
    }

    @Override
    public void f(Double ecpm) {
        this.yj = ecpm;
    }

    @Override
    public void u(com.bytedance.sdk.openadsdk.m.f.u.u adExtraData) {
        if (f_3 != null) {
            nf_2.u(f_3.su(), adExtraData);
        }
    }

    /**
     * This is false for a null f_3, after oe() has run (xz_3), or when n.b is 0. On the n.z branch
     * it also depends on um_3; otherwise it needs n.it and a non-null so from the material.
     */
    protected boolean st() {
        if (f_3 == null) {
            return false;
        }
        boolean isForceClick = n.b(f_3) == 0;

        if (n.z(f_3)) {
            return um_3 && !xz_3 && !isForceClick;
        }
        if (m != null) {
            so = m.ci();
        }
        boolean hasAd = so != null;
        return n.it(f_3) && !xz_3 && !isForceClick && hasAd;
    }

    /**
     * The video path requires that the ad was not skipped (ns), that oe() has not run and that t
     * is false.
     */
    private boolean ag() {
        return n.u(f_3) && !xz_3 && !ns && !t;
    }

    /**
     * The video path takes priority. The view path is tried only when the video path is not
     * chosen, and each path sets oz_3 and a different mode (2 or 1) on d. If neither applies, oz_3
     * stays as it was and p()/i() keep returning null.
     */
    private void nf() {
        gj = false;
        mh = new d();
        mh.u(jq_2, f_3);
        boolean showAdVideo = !s.z() && ag();
        boolean showAdView = nj != null && st();
        if (showAdVideo) {
            if (it_3 == null) {
                mh.u(iu_2, d, s, null);
            } else {
                mh.u(iu_2, d, s, it_3.get());
            }
            oz_3 = true;
            mh.u(2);
            if (s != null) {
                s.u(this);
            }
            if (nj != null) {
                nj.z();
            }
            return;
        }
        if (showAdView) {
            ci(true);
            if (it_3 == null) {
                mh.u(iu_2, d, nj, null);
            } else {
                mh.u(iu_2, d, nj, it_3.get());
            }
            oz_3 = true;
            mh.u(1);
            if (nj != null) {
                nj.u(this);
            }
            s.it();
        }
    }

    /**
     * Before z(ViewGroup) has run, only um_3 is cleared, which makes st() false on its n.z branch.
     * After that, hx makes the teardown happen once: both helpers are released and nulled, and z_3
     * and e are dropped.
     */
    private void mk() {
        ci(false);
        if (!ed) {
            um_3 = false;
            return;
        }
        if (hx) {
            return;
        }
        hx = true;
        if (s != null) {
            s.u();
            s = null;
        }
        if (nj != null) {
            nj.u();
            nj = null;
        }
        if (ub != null) {
            ub.oe();
        }
        // This repeats the show/close handshake, so a listener that has not yet seen the show is
        // not released here.
        if (sc.get()) {
            lb_3 = null;
        } else {
            a.set(true);
        }
        z_3 = null;
        e = null;
    }

    @Override
    public View ns() {
        return null;
    }

    @Override
    public void u(ViewGroup container) {
    }

    public interface f {
        void lb();

        void w_();

        void x_();

        void y_();

        void z_();
    }

    /**
     * This records tracker events for a material with the current time in milliseconds.
     */
    private static class u_2 implements com.bytedance.sdk.openadsdk.core.a.u.f {

        r u;

        public u_2(r materialMeta) {
            u = materialMeta;
        }

        @Override
        public void u() {
            com.bytedance.sdk.openadsdk.core.xz.z.u(u,
                    decrypt_string.decrypt(new int[]{22037, 102, 101, 121, 116, 102, 125, 74, 116, 113}),
                    decrypt_string.decrypt(new int[]{62805, 38, 37, 57, 52, 38, 61, 10, 48, 59, 33, 48, 39, 10, 55, 52,
                            54, 62, 50, 39, 58, 32, 59, 49}), System.currentTimeMillis());
        }

        @Override
        public void f() {
            com.bytedance.sdk.openadsdk.core.xz.z.u(u,
                    decrypt_string.decrypt(new int[]{14337, 114, 113, 109, 96, 114, 105, 94, 96, 101}),
                    decrypt_string.decrypt(new int[]{33638, 21, 22, 10, 7, 21, 14, 57, 3, 8, 18, 3, 20, 57, 0, 9, 20, 3,
                            1, 20, 9, 19, 8, 2}), System.currentTimeMillis());
        }
    }
}
