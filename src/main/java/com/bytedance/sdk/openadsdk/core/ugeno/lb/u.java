package com.bytedance.sdk.openadsdk.core.ugeno.lb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.component.adexpress.widget.GifView;
import com.bytedance.sdk.component.ci.d;
import com.bytedance.sdk.component.ci.m;
import com.bytedance.sdk.component.utils.oz;
import com.bytedance.sdk.component.utils.xz;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.device.c;
import com.bytedance.sdk.openadsdk.core.device.iu;
import com.bytedance.sdk.openadsdk.core.device.jq;
import com.bytedance.sdk.openadsdk.core.ag_2;
import com.bytedance.sdk.openadsdk.core.d_2;
import com.bytedance.sdk.openadsdk.core.nativeexpress.oe;
import com.bytedance.sdk.openadsdk.core.oe.f_2;
import com.bytedance.sdk.openadsdk.core.config.dr;
import com.bytedance.sdk.openadsdk.core.config.p;
import com.bytedance.sdk.openadsdk.core.config.r;
import com.bytedance.sdk.openadsdk.core.config.t;
import com.bytedance.sdk.openadsdk.core.ugeno.dr_2;
import com.bytedance.sdk.openadsdk.core.uy_2;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class u implements oe, it, lb, z {
   protected int b;    // 待加载的广告数量
   protected int c_3;  // 累计已加载的广告数量
   protected List<com.bytedance.adsdk.ugeno.u.u.z> dr;
   protected int i;
   // 列表组件，用于加载更多
   protected com.bytedance.adsdk.ugeno.z.f<View> lb_3;
   protected com.bytedance.sdk.openadsdk.core.ugeno.ci.u ln;
   protected int m;    // 上一批加载的广告数量
   private boolean mk; // 是否显示滑动遮罩层
   private FrameLayout nf;
   protected Map<String, Object> ns;
   protected u_2 oz_3;
   protected JSONObject p_3;
   protected f t_3;
   protected com.bytedance.adsdk.ugeno.z.f<View> x;
   private boolean uy = true; // 标记是否是第一次触发广告点击
   private boolean st = true; // 为 true 时，未展示成功则不上报
   // 剩余重试次数
   protected AtomicInteger um = new AtomicInteger(2);
   protected Context f_3;
   protected ViewGroup z_3;
   protected com.bytedance.sdk.openadsdk.core.xz.ci it_3;
   protected r ci_3;
   protected String xz_3;
   protected com.bytedance.sdk.openadsdk.core.ugeno.x.u u_4;
   protected AtomicInteger oe; // 展示计数
   protected Map<Integer, Boolean> d;
   private ln ag;

   public u(Context context, ViewGroup container, com.bytedance.sdk.openadsdk.core.xz.ci tracker, r model, String slotId, int renderType) {
      this.f_3 = context;
      this.z_3 = container;
      this.it_3 = tracker;
      this.ci_3 = model;
      this.xz_3 = slotId;
      this.u_4 = model.ns();
      this.oe = new AtomicInteger();
      this.d = new HashMap<>();
      this.ag = new ln(this.f_3, this.it_3, model, slotId, renderType);
      this.ag.u((it) this);
      this.ag.u((z) this);
      // The lb listener is registered only when gb() is non-null. The it and z listeners are
      // always registered.
      if (this.ci_3.gb() != null) {
         this.ag.u((lb) this);
      }
   }

   public void u(com.bytedance.sdk.openadsdk.core.ugeno.ci.u renderListener) {
      this.ln = renderListener;
   }

   public void f(boolean isShowMask) {
      this.mk = isShowMask;
   }

   public void xz() {
      try {
         // d() is evaluated before the template fetch, and its result is reused when the template
         // arrives. A null template is reported as -1, and an exception thrown during the call is
         // reported as -3.
         this.dr = this.d();
         ci.u(this.u_4, new ci.u() {
            @Override
            public void u(JSONObject template) {
               if (template == null) {
                  u.this.it_3.u(-1, decrypt_string.decrypt(new int[]{18430, 138, 155, 147, 142, 146, 159, 138, 155, 222, 151, 144, 152, 145, 222, 146, 145, 159, 154, 222, 152, 159, 151, 146}));
                  if (u.this.ln != null) {
                     u.this.ln.u(-1);
                  }
               } else {
                  u.this.u(template, u.this.dr);
               }
            }
         });
      } catch (Exception e) {
         this.it_3.u(-3, e.getMessage());
         if (this.ln != null) {
            this.ln.u(-3);
         }
      }
   }

   /**
    * Returns true only when the named child exists, has a view, and that view is VISIBLE.
    */
   public boolean ns() {
      boolean visible = false;
      if (this.x != null) {
         com.bytedance.adsdk.ugeno.z.f child = this.x.z(decrypt_string.decrypt(new int[]{2871, 94, 89, 67, 82, 69, 86, 84, 67, 94, 88, 89, 96, 82, 85, 97, 94, 82, 64}));
         if (child != null && child.dr() != null && child.dr().getVisibility() == View.VISIBLE) {
            visible = true;
         }
      }
      return visible;
   }

   protected void u(JSONObject template, List<com.bytedance.adsdk.ugeno.u.u.z> items) {
      // this must be registered as the oe listener before rendering starts.
      this.it_3.f();
      this.ag.u((oe) this);
      this.ag.u(template, items, new x() {
         @Override
         public void u(int code, String message) {
            if (u.this.ln != null) {
               u.this.ln.u(code);
            }
         }

         @Override
         public void u(com.bytedance.adsdk.ugeno.z.f<View> root) {
            u.this.x = root;
            // 保存列表组件
            u.this.lb_3 = u.this.ag.u();
            u.this.z_3.addView(root.dr(), new FrameLayout.LayoutParams(root.sc(), root.a()));

            // The mask is added only if f(true) was called before rendering finished.
            if (u.this.mk) {
               FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(
                       (int) iu.z(u.this.f_3, 200.0F),
                       (int) iu.z(u.this.f_3, 200.0F));
               maskParams.gravity = Gravity.CENTER;
               u.this.z_3.addView(u.this.m(), maskParams);
            }
            if (u.this.ln != null) {
               u.this.ln.u(root.dr());
            }
            // 渲染完成后上报
            com.bytedance.sdk.openadsdk.core.xz.z.u(u.this.ci_3, u.this.xz_3, decrypt_string.decrypt(new int[]{45559, 130, 144, 146, 153, 152, 168, 148, 152, 158, 153, 168, 146, 180, 152, 154, 154, 146, 133, 148, 146, 168, 135, 150, 144, 146, 168, 132, 159, 152, 128, 168, 132, 130, 148, 148, 146, 132, 132}), (com.bytedance.sdk.openadsdk.ln.u.u) null);
         }
      });
   }

   public void u(f adapterListener) {
      this.t_3 = adapterListener;
      if (this.ag != null) {
         this.ag.u(adapterListener);
      }
   }

   // 创建滑动遮罩层
   private View m() {
      // Each call replaces nf, so only the latest mask is hidden by the callbacks below.
      nf = new FrameLayout(f_3);
      GradientDrawable background = new GradientDrawable();
      background.setCornerRadius(18.0F);
      background.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{51850, 169, 179, 179, 186, 186, 186, 186, 186, 186})));
      background.setShape(GradientDrawable.RECTANGLE);
      nf.setBackground(background);
      final GifView gif = new GifView(f_3);
      com.bytedance.sdk.openadsdk.lb.f.u(
              com.bytedance.sdk.openadsdk.core.x.z.u(decrypt_string.decrypt(new int[]{6955, 88, 67, 68, 91, 116, 91, 74, 76, 78, 116, 76, 94, 66, 79, 78, 116, 76, 66, 77, 5, 76, 66, 77})))
              .z(3)
              .u(Bitmap.Config.RGB_565)
              .u(new m() {
                 @Override
                 @ATSMethod(1)
                 public void u(d response) {
                    Object data = response.z();
                    try {
                       if (data instanceof byte[]) {
                          // Bytes that lb() flags go to the gif view. Other bytes are decoded as a
                          // static drawable, and data that is not byte[] is ignored. Failures are
                          // swallowed, so the mask still shows its text.
                          if (response.lb()) {
                             gif.u((byte[]) data, false);
                          } else {
                             Drawable drawable = c.u((byte[]) data, 0);
                             gif.setImageDrawable(drawable);
                          }
                       }
                    } catch (Throwable e) {
                       // 图片解析失败时不显示
                    }
                 }

                 @Override
                 @ATSMethod(2)
                 public void u(int code, String message, Throwable error) {
                    // 加载失败时不做处理
                 }
              });

      // 创建gif显示视图
      int gifSize = iu.ci(f_3, 120.0F);
      FrameLayout.LayoutParams gifParams = new FrameLayout.LayoutParams(gifSize, gifSize);
      gifParams.gravity = Gravity.CENTER;
      gifParams.bottomMargin = iu.ci(f_3, 10.0F); // 在gif下方添加一些间距

      gif.setLayoutParams(gifParams);
      nf.addView(gif);
      // 添加文字提示
      TextView tipText = new TextView(f_3);
      tipText.setText(decrypt_string.decrypt(new int[]{49067, 75947, 79402, 119524, 79459, 75742, 75977, 122342, 81750, 75565, 126077, 124669, 126234})); // 显示在gif下方
      tipText.setTextSize(14.0F);
      tipText.setTypeface(Typeface.SERIF, Typeface.BOLD);
      tipText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{52529, 18, 87, 87, 87, 87, 87, 87})));

      FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.WRAP_CONTENT,
              FrameLayout.LayoutParams.WRAP_CONTENT);
      textParams.gravity = Gravity.CENTER;
      textParams.topMargin = iu.ci(f_3, 70.0F);
      tipText.setLayoutParams(textParams);

      nf.addView(tipText);

      nf.setOnTouchListener(new com.bytedance.sdk.openadsdk.core.ugeno.oe.z(f_3, new com.bytedance.sdk.openadsdk.core.ugeno.oe.z.u() {
         @Override
         public void u() {
            // 加载更多广告
            if (u.this.lb_3 instanceof com.bytedance.adsdk.ugeno.u.u.ln && u.this.lb_3.dr() != null) {
               ((RecyclerView) u.this.lb_3.dr()).z(1);
            }
            u.this.u(u.this.lb_3);
            u.this.nf.setVisibility(View.GONE);

            com.bytedance.sdk.openadsdk.core.xz.z.u(u.this.ci_3, decrypt_string.decrypt(new int[]{25412, 40, 37, 42, 32, 45, 42, 35, 52, 37, 35, 33}), decrypt_string.decrypt(new int[]{11259, 146, 149, 164, 140, 158, 153, 164, 152, 151, 146, 152, 144}), (com.bytedance.sdk.openadsdk.ln.u.u) null);
         }

         @Override
         public void f() {
            // 隐藏遮罩层
            u.this.nf.setVisibility(View.GONE);
         }
      }, 200));
      // 3秒后隐藏
      nf.postDelayed(new Runnable() {
         @Override
         public void run() {
            u.this.nf.setVisibility(View.GONE);
         }
      }, 3000L);
      return nf;
   }

   public void u(final com.bytedance.adsdk.ugeno.z.f view) {
      com.bytedance.sdk.component.dr.lb.f(new com.bytedance.sdk.component.dr.oe(decrypt_string.decrypt(new int[]{3756, 223, 196, 195, 220, 243, 220, 205, 203, 201})) {
         @Override
         public void run() {
            com.bytedance.sdk.openadsdk.core.uy.f.u(u.this.ci_3, u.this.p_3, new com.bytedance.sdk.openadsdk.core.c.z() {
               @Override
               public void u(boolean loaded, List<r> result, boolean hasMore) {
                  if (result != null && result.size() > 0) {
                     // 更新批次追踪变量
                     u.this.m = result.size();
                     u.this.c_3 += result.size();

                     // 计算并记录待加载的广告数量
                     u.this.b = u.this.p();
                     String message = decrypt_string.decrypt(new int[]{7685, 84269, 77333}) + u.this.b + decrypt_string.decrypt(new int[]{37550, 107199, 122339, 126400, 117674, 73077, 72418, 68138, 72025, 130796});
                     xz.f(decrypt_string.decrypt(new int[]{55442, 208, 243, 225, 247, 194, 243, 245, 247, 219, 252, 244, 254, 243, 230, 247, 224}), message);

                     r first = result.get(0);
                     if (first != null) {
                        // The first result's oc() becomes p_3, which is the request parameter for
                        // the next load-more call.
                        u.this.p_3 = first.oc();
                     }
                     final List<com.bytedance.adsdk.ugeno.u.u.z> items = u.this.u(result);
                     // The list update is posted rather than applied on this worker thread. If
                     // view is null or is not a list component, the items are dropped, but the
                     // counters above have already advanced.
                     uy_2.ln().post(new Runnable() {
                        @Override
                        public void run() {
                           if (view != null && view instanceof com.bytedance.adsdk.ugeno.u.u.ln) {
                              ((com.bytedance.adsdk.ugeno.u.u.ln) view).f(items);
                           }
                        }
                     });
                     if (u.this.oz_3 != null) {
                        u.this.oz_3.u();
                     }
                     return;
                  }
                  // The retry budget starts at 2, so an empty or failed load is retried at most
                  // twice before oz_3.f() reports failure. Nothing in this class restores um, so
                  // the budget is shared by every load-more call for the life of this instance.
                  // The retry is scheduled before the decrement.
                  if (u.this.um.get() <= 0) {
                     if (u.this.oz_3 != null) {
                        u.this.oz_3.f();
                     }
                  } else {
                     u.this.u(view);
                     u.this.um.decrementAndGet();
                  }
               }
            }, u.this.ci_3.so());
         }
      });
   }

   // 计算待加载的广告数量
   protected int p() {
      String message = decrypt_string.decrypt(new int[]{7198, 104383, 92041, 99482, 104425, 94300, 86867, 90992, 62, 115, 93, 107, 108, 108, 123, 112, 106, 95, 122, 93, 113, 107, 112, 106, 62, 35, 62}) + m + decrypt_string.decrypt(new int[]{32757, 206, 213, 152, 165, 135, 144, 167, 144, 132, 128, 144, 134, 129, 187, 128, 152, 213, 200, 213}) + this.i + decrypt_string.decrypt(new int[]{49953, 26, 1, 76, 117, 78, 85, 64, 77, 96, 69, 98, 78, 84, 79, 85, 1, 28, 1}) + c_3;
      xz.f(decrypt_string.decrypt(new int[]{58499, 193, 226, 240, 230, 211, 226, 228, 230, 202, 237, 229, 239, 226, 247, 230, 241}), message);

      // 上一批数量小于 i 时用累计数减去上一批数量，否则减去 i
      int pending = m < this.i ? (c_3 - m) : (c_3 - this.i);
      return Math.max(pending, 0); // 确保不会返回负数
   }

   protected List<com.bytedance.adsdk.ugeno.u.u.z> u(List<r> results) {
      // Returns null, not an empty list, when results is null or empty.
      if (results != null && results.size() > 0) {
         List<com.bytedance.adsdk.ugeno.u.u.z> itemList = new ArrayList<>();
         for (r model : results) {
            com.bytedance.adsdk.ugeno.u.u.z item = new com.bytedance.adsdk.ugeno.u.u.z();
            JSONObject jsonObject = model.sw();
            String key = decrypt_string.decrypt(new int[]{29909, 163, 186, 188, 182, 176, 138, 183, 161, 187, 138, 165, 186, 166, 188, 161, 188, 186, 187});
            try {
               // A JSONException is ignored, and the item is still added without that key.
               jsonObject.put(key, t.i(ci_3));
            } catch (JSONException e) {
            }

            // Every item gets the same fixed type code.
            item.u(-2134548432);
            item.u(jsonObject);
            itemList.add(item);
         }
         return itemList;
      }
      return null;
   }

   // 统一处理所有类型的点击事件
   protected void u(final r model, final com.bytedance.adsdk.ugeno.z.f button) {
      // A tap on the button with this tag only toggles the video component and swaps the button
      // image. It returns before any click reporting, dynamic config or jump.
      if (TextUtils.equals(button.ub(), decrypt_string.decrypt(new int[]{53410, 207, 215, 214, 199}))) {
         // 在父容器中查找视频组件，切换其状态并更新按钮图片
         com.bytedance.adsdk.ugeno.z.f parent = button.q();
         if (parent != null) {
            // The video component is looked up by a fixed prefix plus model.ro(), so each item's
            // video id must carry that suffix.
            com.bytedance.adsdk.ugeno.z.f target = parent.z(decrypt_string.decrypt(new int[]{29148, 170, 181, 184, 185, 179, 131}) + model.ro());
            if (target instanceof com.bytedance.sdk.openadsdk.core.ugeno.component.video.f) {
               com.bytedance.sdk.openadsdk.core.ugeno.component.video.f videoComponent = (com.bytedance.sdk.openadsdk.core.ugeno.component.video.f) target;
               if (videoComponent.f()) {
                  videoComponent.it(false);
                  if (button instanceof com.bytedance.adsdk.ugeno.widget.image.f) {
                     ((com.bytedance.adsdk.ugeno.widget.image.f) button).f(oz.z(f_3, decrypt_string.decrypt(new int[]{32748, 152, 152, 179, 153, 130, 129, 153, 152, 137})));
                  }
               } else {
                  videoComponent.it(true);
                  if (button instanceof com.bytedance.adsdk.ugeno.widget.image.f) {
                     ((com.bytedance.adsdk.ugeno.widget.image.f) button).f(oz.z(f_3, decrypt_string.decrypt(new int[]{17010, 6, 6, 45, 31, 7, 6, 23})));
                  }
               }
            }
         }
         return;
      }
      // 处理广告跳转逻辑
      if (uy) {
         if (!dr_2.ln(this.ci_3)) {
            u(this.ci_3, ns);
         }
         com.bytedance.sdk.openadsdk.core.xz.z.u(model, xz_3, decrypt_string.decrypt(new int[]{62659, 182, 164, 166, 173, 172, 156, 160, 172, 170, 173, 156, 166, 128, 172, 174, 174, 166, 177, 160, 166, 156, 160, 175, 170, 160, 168, 156, 160, 172, 173, 183, 166, 173, 183}), (com.bytedance.sdk.openadsdk.ln.u.u) null);
         com.bytedance.sdk.openadsdk.core.xz.z.u(model, xz_3, decrypt_string.decrypt(new int[]{51453, 141, 156, 154, 152, 162, 158, 145, 148, 158, 150}), (com.bytedance.sdk.openadsdk.ln.u.u) null);
         this.uy = false;
      }
      u(model);

      // These model flags must be set before the click handler reads the model.
      if (this instanceof com.bytedance.sdk.openadsdk.core.ugeno.oe.it) {
         model.f(1);
         if (this.ci_3 != null) {
            model.u(this.ci_3.ns());
         }
      }

      // The handler path runs only when both checks pass. Otherwise the ad view loads directly.
      if (com.bytedance.sdk.openadsdk.core.f.u.f.it.u(model, f_3) && com.bytedance.sdk.openadsdk.core.f.u.f.it.u(model)) {
         // 创建广告点击处理器
         com.bytedance.sdk.openadsdk.core.f.u.f.it clickHandler = new com.bytedance.sdk.openadsdk.core.f.u.f.it(model, f_3);
         clickHandler.u(new com.bytedance.sdk.openadsdk.core.f.u.f.it.f() {
            @Override
            public void u() {
               Log.d(decrypt_string.decrypt(new int[]{58400, 98, 65, 83, 69, 112, 65, 71, 69, 105, 78, 70, 76, 65, 84, 69, 82}),
                       decrypt_string.decrypt(new int[]{51320, 23, 22, 59, 23, 13, 8, 23, 22, 43, 13, 27, 27, 29, 11, 11, 66, 88}));
               uy_2.ln().post(new Runnable() {
                  @Override
                  public void run() {
                     if (model != null && model.ce() != null) {
                        Toast.makeText(u.this.f_3, model.ce().it(), Toast.LENGTH_SHORT).show();
                     }
                  }
               });
               // 执行加载广告
               u.this.f(model, button);
            }

            @Override
            public void u(final String permission, final boolean granted) {
               Log.d(decrypt_string.decrypt(new int[]{60394, 168, 139, 153, 143, 186, 139, 141, 143, 163, 132, 140, 134, 139, 158, 143, 152}),
                       decrypt_string.decrypt(new int[]{21415, 200, 201, 228, 200, 210, 215, 200, 201, 244, 210, 196, 196, 194, 212, 212, 157, 135}));
               // 处理权限请求结果
               uy_2.ln().post(new Runnable() {
                  @Override
                  public void run() {
                     if (granted) {
                        if (decrypt_string.decrypt(new int[]{8066, 234, 227, 241, 221, 227, 242, 242, 238, 235, 231, 230}).equals(permission)) {
                           Toast.makeText(u.this.f_3, decrypt_string.decrypt(new int[]{59918, 107886, 112636, 94856, 112694, 70914, 112101, 113077, 105722, 102051, 98298, 107525, 112987, 114217}), Toast.LENGTH_SHORT).show();
                           return;
                        }
                     }
                     Toast.makeText(u.this.f_3, decrypt_string.decrypt(new int[]{16772, 121090, 70588, 71861, 117921}), Toast.LENGTH_SHORT).show();
                  }
               });

               // 执行加载广告
               u.this.f(model, button);
            }
         });

         // 启动处理流程
         clickHandler.u(new com.bytedance.sdk.openadsdk.core.f.u.f.it.u() {
            @Override
            public void u() {
            }
         });
      } else {
         f(model, button);
      }
   }

   /**
    * 执行广告视图加载
    */
   private void f(r model, com.bytedance.adsdk.ugeno.z.f button) {
      String adType = jq.f(ci_3);
      int canvasType = jq.u(adType);
      com.bytedance.sdk.openadsdk.core.f.u_2 featureBuilder = new com.bytedance.sdk.openadsdk.core.f.u_2(this.f_3, model, adType, canvasType);
      Map<String, Object> extraInfo = featureBuilder.u(com.bytedance.sdk.openadsdk.core.f.u.z.u.class).ci();
      String buttonTag = button.ub();
      // ns is merged after the button tag, so an ns entry with the same key overrides the tag.
      extraInfo.put(decrypt_string.decrypt(new int[]{47694, 45, 34, 39, 45, 37, 17, 43, 34, 43, 35, 43, 32, 58, 17, 58, 55, 62, 43}), buttonTag);
      if (this.ns != null) {
         extraInfo.putAll(this.ns);
      }

      final String requestId = model.qa();
      com.bytedance.sdk.openadsdk.core.oe.f.it adAction = f_2.f(this.f_3, model, adType);
      featureBuilder.u(com.bytedance.sdk.openadsdk.core.f.u.u.f.class).u(adAction);
      featureBuilder.u(null, new com.bytedance.sdk.openadsdk.core.oz.oe());
      if (adAction != null) {
         adAction.u(new com.bytedance.sdk.openadsdk.core.oe.f.u() {
            @Override
            public void u() {
               com.bytedance.sdk.openadsdk.core.i.u.u_2.u(requestId, 1, 0);
            }

            @Override
            public void u(long total, long current, String fileName, String appName) {
               // Guarding total > 0 avoids division by zero. The multiplication is done in long so
               // large byte counts do not overflow int. For example, current=250 and total=1000
               // gives 25.
               if (total > 0L) {
                  int percent = (int) (current * 100L / total);
                  com.bytedance.sdk.openadsdk.core.i.u.u_2.u(requestId, 3, percent);
               }
            }

            @Override
            public void f(long total, long current, String fileName, String appName) {
               if (total > 0L) {
                  int percent = (int) (current * 100L / total);
                  com.bytedance.sdk.openadsdk.core.i.u.u_2.u(requestId, 2, percent);
               }
            }

            @Override
            public void z(long total, long current, String fileName, String appName) {
               if (total > 0L) {
                  int percent = (int) (current * 100L / total);
                  com.bytedance.sdk.openadsdk.core.i.u.u_2.u(requestId, 4, percent);
               }
            }

            @Override
            public void u(long total, String fileName, String appName) {
               com.bytedance.sdk.openadsdk.core.i.u.u_2.u(requestId, 5, 100);
            }

            @Override
            public void u(String fileName, String appName) {
               com.bytedance.sdk.openadsdk.core.i.u.u_2.u(requestId, 6, 100);
            }
         });
      }

      Context hostContext = this.f_3;
      // The host is notified only when the context is of this type.
      if (hostContext instanceof com.bytedance.sdk.openadsdk.core.x.f) {
         ((com.bytedance.sdk.openadsdk.core.x.f) hostContext).u(2);
      }
   }

   /**
    * 应用模型的动态配置
    */
   private void u(r model) {
      if (model != null) {
         com.bytedance.sdk.openadsdk.core.ugeno.oe.u templateConfig = model.p();
         if (templateConfig != null) {
            JSONObject dynamicConfig = templateConfig.f();
            if (dynamicConfig != null) {
               p config = p.u(dynamicConfig);
               // The config is applied only when its z() is 0 or 5. Any other value leaves the
               // model unchanged.
               if (config != null && (config.z() == 0 || config.z() == 5)) {
                  model.u(config);
               }
            }
         }
      }
   }

   public void u(JSONObject adObject) {
      if (adObject == null) {
         return;
      }
      r adModel = com.bytedance.sdk.openadsdk.core.f_2.u(adObject);
      if (adModel == null) {
         return;
      }
      String adType = jq.f(ci_3);
      Map<String, Object> params = new HashMap<>();
      String countKey = decrypt_string.decrypt(new int[]{52707, 138, 144, 188, 144, 143, 138, 135, 134});
      // The counter object itself is stored here, not a snapshot of its current value.
      params.put(countKey, oe);

      com.bytedance.sdk.openadsdk.core.xz.z.u(adModel, adType, params, null);
      com.bytedance.sdk.openadsdk.core.mk.u_2.u().it();
      JSONObject jsonObject = new JSONObject();
      try {
         // 未展示成功则不进行上报
         if (st && oe.get() == 0) {
            return;
         }

         jsonObject.put(countKey, oe);
         String timeKey = decrypt_string.decrypt(new int[]{8850, 230, 251, 255, 247, 225, 230, 243, 255, 226});
         jsonObject.put(timeKey, System.currentTimeMillis());
         com.bytedance.sdk.openadsdk.core.xz.z.u(adModel, adType, countKey, jsonObject, null);
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   public void u(Map<String, Object> params) {
      this.ns = params;
   }

   @Override
   public void f(com.bytedance.adsdk.ugeno.z.f view) {
      Log.d(decrypt_string.decrypt(new int[]{42616, 17, 22, 12, 29, 10, 25, 27, 12}),
              decrypt_string.decrypt(new int[]{6254, 1, 0, 58, 7, 3, 11, 28, 84, 78, 25, 11, 12, 24, 7, 11, 25, 91818, 87704, 83003, 90452}));
      // This matches the constructor, which registers this class as the lb listener only when gb()
      // is non-null.
      if (this.ci_3 != null && this.ci_3.gb() != null) {
         view.f(0);
      }
   }

   public void u(u_2 loadListener) {
      this.oz_3 = loadListener;
   }

   /**
    * 上报点击事件
    */
   private void u(r model, Map<String, Object> extra) {
      if (model == null) {
         return;
      }
      String adType = jq.f(model);
      int dpi = iu.lb(ag_2.getContext());
      float density = iu.ln(ag_2.getContext());
      float scaledDensity = iu.x(ag_2.getContext());
      // No touch position is passed here. The coordinate and time fields are filled with -1, and
      // only the screen metrics are real.
      dr clickInfo = new dr.u().ln(-1.0F).ci(-1.0F).it(-1.0F).z(-1.0F).f(-1L).u(-1L).z(-1).it(-1).ci(-1024)
              .f(d_2.it().f() ? 1 : 2).u(dpi).u(density).f(scaledDensity).u();
      com.bytedance.sdk.openadsdk.core.xz.z.u(decrypt_string.decrypt(new int[]{49664, 99, 108, 105, 99, 107}), model, clickInfo, adType, true, extra, -1, false);
   }

   public abstract List<com.bytedance.adsdk.ugeno.u.u.z> d();

   public void i() {
   }

   public interface u_2 {
      void f();

      void u();
   }
}
