/*
 * Builds the app-info strip of an ad inside a caller-supplied ViewGroup and decides whether it may
 * be shown. getAdStyle, isInfoComplete and hasCompleteInfo gate the work. fillAdInfo pushes the
 * info strings onto a stack and pops them into horizontal rows made by createRow, estimating text
 * width to decide when to wrap, and addActionButtons turns the last entries into clickable links.
 * A check posted after layout compares the container height with a limit, retries once in small
 * text if large text overflows, and reports the outcome through reportResult.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.MainHandlerHolder;
import com.bytedance.sdk.openadsdk.core.ad.InteractionListener;
import com.bytedance.sdk.openadsdk.core.config.AdDisplayChecker;
import com.bytedance.sdk.openadsdk.core.config.AdMeta;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 广告详情拼装类
 */
public class AdDetailRenderer {

    /**
     * Marker text: when a popped entry equals it, addActionButtons lays it out together with the
     * next two entries as clickable links.
     */
    private static final String ACTION_FAKE = decrypt_string.decrypt(new int[]{60636, 114243, 93217});

    /**
     * [广告样式] 0/广告不展示, 1/样式一, 2/样式二
     */
    static public int getAdStyle(AdModel modal) {
        // A null model or a switch other than 1 gives 0. Style 0 and any unknown style give 1, and
        // style 2 gives 2. Style 1 gives 1 only if isInfoComplete holds, so style 1 with an empty
        // record number gives 0.
        if (modal == null || modal.getAppInfoSwitch() != 1) {
            return 0;
        }
        if (modal.getAppInfoStyle() == 0) {
            return 1;
        } else if (modal.getAppInfoStyle() == 1) {
            return isInfoComplete(modal) ? 1 : 0;
        } else if (modal.getAppInfoStyle() == 2) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Takes the first non-empty value of report-info title, app title, source name and
     * description, in that order. A null model, or all four empty, keeps the default string.
     */
    static public String getTitle(AdModel adModel) {
        String title = decrypt_string.decrypt(new int[]{27801});
        if (adModel == null) {
            return title;
        }
        ReportInfo reportInfo = adModel.getReportInfo();
        if (reportInfo != null && !TextUtils.isEmpty(reportInfo.getTitle())) {
            title = reportInfo.getTitle();
        } else if (!TextUtils.isEmpty(adModel.getAppTitle())) {
            title = adModel.getAppTitle();
        } else if (!TextUtils.isEmpty(adModel.getSourceName())) {
            title = adModel.getSourceName();
        } else if (!TextUtils.isEmpty(adModel.getDescription())) {
            title = adModel.getDescription();
        }
        return title;
    }

    /**
     * Returns false for a null model before delegating to hasCompleteInfo, which reads the model
     * directly.
     */
    static public boolean isInfoComplete(AdModel adModel) {
        if (adModel == null) {
            return false;
        }
        if (!hasCompleteInfo(adModel)) {
            return false;
        }
        return true;
    }

    /**
     * True only when the meta exists, company name, address, version name, update content and
     * record number are all non-empty, and the permission list holds at least one entry. App
     * version is not required here; fillAdInfo adds it only when present.
     */
    static public boolean hasCompleteInfo(AdModel adModel) {
        AdMeta adMeta = adModel.getAdMeta();
        if (adMeta == null) {
            return false;
        }

        if (TextUtils.isEmpty(adMeta.getCompanyName())) {
            return false;
        }
        if (TextUtils.isEmpty(adMeta.getAddress())) {
            return false;
        }
        if (TextUtils.isEmpty(adMeta.getVersionName())) {
            return false;
        }
        if (adMeta.getPermissions() == null) {
            return false;
        }
        if (adMeta.getPermissions().size() <= 0) {
            return false;
        }

        if (TextUtils.isEmpty(adMeta.getUpdateContent())) {
            return false;
        }

        if (TextUtils.isEmpty(adMeta.getRecordNumber())) {
            return false;
        }

        return true;
    }

    /**
     * Without a context the application context is used. Toasts are shown from the main looper, so
     * calls from other threads post the work to the main handler.
     */
    static public void showToast(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // The text given to makeText is replaced by setText before show, so only the second
            // string appears.
            Toast toast = Toast.makeText(context, decrypt_string.decrypt(new int[]{61182}), Toast.LENGTH_LONG);
            toast.setText(decrypt_string.decrypt(new int[]{60735, 111531, 104471, 107230, 101712, 102917, 111630, 70195, 101309, 100575, 98794, 113138, 111531, 107316, 90690}));
            toast.show();
        } else {
            Context finalContext = context;
            MainHandlerHolder.getHandler().post(new AsyncTask2(decrypt_string.decrypt(new int[]{38808, 236, 236, 199, 252, 247, 239, 246, 244, 247, 249, 252, 199, 236, 247, 249, 235, 236})) {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(finalContext, decrypt_string.decrypt(new int[]{8696}), Toast.LENGTH_LONG);
                    toast.setText(decrypt_string.decrypt(new int[]{40220, 115592, 124980, 119549, 130419, 123430, 115757, 90640, 129950, 129276, 127433, 117201, 115592, 119575, 70241}));
                    toast.show();
                }
            });
        }
    }

    /**
     * 拼装广告详情
     *
     * @param container layout需要呈现内容, 调用方需要配置style
     * @param largeText 大字模式, 后续文本可继续换行
     */
    static public void fillAdInfo(AdModel model, ViewGroup container, Context context, String adTag, boolean largeText, InteractionListener interactionListener, boolean customStyle) {
        // Report codes: 0 when app info is disabled and -1 when the meta is incomplete. When
        // canShowAppInfo is false the method returns with no report and leaves the container
        // untouched.
        if (model == null) {
            return;
        }
        if (container == null) {
            return;
        }
        if (!AdDisplayChecker.isAppInfoEnabled(model)) {
            reportResult(model, adTag, 0);
            return;
        }
        if (!AdDisplayChecker.canShowAppInfo(model)) {
            return;
        }

        if (!hasCompleteInfo(model)) {
            reportResult(model, adTag, -1);
            return;
        }

        container.setOnClickListener(null);
        container.setOnTouchListener(null);

        // The reference is read back at once, so this is the caller's context; the application
        // context is used only when null was passed.
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        context = contextWeakReference.get();

        Context appContext = AppContext.getContext();
        if (context == null) {
            context = appContext;
        }

        Context finalContext = context;

        WeakReference<InteractionListener> interactionListenerWeakReference = new WeakReference<>(interactionListener);
        interactionListener = interactionListenerWeakReference.get();

        // Row width is the real screen width minus 32dp, e.g. 1080 - 96 = 984px at density 3,
        // independent of the container's own width.
        int padding = DisplayUtils.dpToPx(appContext, 32);

        int rWidth = DisplayUtils.getRealScreenWidth(appContext);
        int containerWidth = rWidth - padding;

        int maxHeight = AdDisplayChecker.getMaxHeight(appContext, model, customStyle);

        // INVISIBLE rather than GONE keeps the container in layout, so its height can be measured
        // before it is revealed.
        container.setVisibility(View.INVISIBLE);

        AdMeta adMeta = model.getAdMeta();

        // Entries are pushed in reverse display order. Company name is popped first, then version
        // name, address, the optional app version, and last the three fixed entries in reverse
        // push order.
        Stack<String> stack = new Stack();
        stack.push(decrypt_string.decrypt(new int[]{52883, 88067, 112466}));
        String dev = decrypt_string.decrypt(new int[]{17824, 74467, 119792});
        stack.push(dev);
        stack.push(decrypt_string.decrypt(new int[]{53834, 98517, 86711}));
        String appVersion = adMeta.getAppVersion();
        if (!TextUtils.isEmpty(appVersion)) {
            stack.push(String.format(decrypt_string.decrypt(new int[]{45977, 125598, 121809, 122990, 85123, 188, 234}), appVersion));
        }
        stack.push(String.format(decrypt_string.decrypt(new int[]{45877, 115069, 119833, 123074, 85039, 16, 70}), adMeta.getAddress()));
        stack.push(String.format(decrypt_string.decrypt(new int[]{20407, 69815, 72806, 118706, 110765, 146, 196}), adMeta.getVersionName()));
        stack.push(String.format(decrypt_string.decrypt(new int[]{33733, 122193, 128749, 120776, 129589, 97503, 224, 182}), adMeta.getCompanyName()));

        // Each row is a horizontal LinearLayout already attached to the container; available holds
        // the pixels left in the current row.
        LinearLayout lp = createRow(container, context);

        int available = containerWidth;
        while (!stack.isEmpty()) {
            String text = stack.pop();
            TextView textView = createTextView(context, text, largeText);
            // This single measurement serves as the per-character width for every entry, and it
            // depends on the text size chosen by largeText.
            float width = textView.getPaint().measureText(decrypt_string.decrypt(new int[]{14882, 109746})); // 字宽
            boolean split = lp.getChildCount() > 0;
            int padding21 = DisplayUtils.dpToPx(appContext, 21);
            // inline asks whether a divider plus one character still fits. actualWidth estimates
            // the whole entry, e.g. 12 characters at 25px gives 301px.
            boolean inline = padding21 + width < available; // 分割距离也得包含进去
            int actualWidth = (int) (text.length() * width) + 1;

            // This entry is always sized as a divider plus eight characters, e.g. 1 + 63 + 8 * 25
            // = 264px, and inline is judged on that full width.
            if (dev.equals(text)) {
                actualWidth = 1 + (int) (padding21 + width * 8);
                inline = actualWidth < available;
            }

            // The 21dp charged here exceeds the divider's 13dp footprint, so the estimate leaves
            // some slack.
            if (split && inline) {
                available -= padding21;
                lp.addView(createDivider(context));
            }

            // A new row resets the budget, and no divider is added in front of its first entry.
            if (!inline) {
                lp = createRow(container, context);
                available = containerWidth;
            }

            // addActionButtons gets the first chance at each entry. When it returns true the loop
            // stops, so any entries still on the stack are not shown.
            if (actualWidth < available) {
                if (addActionButtons(model, context, adTag, stack, lp, text, largeText)) {
                    break;
                }
                lp.addView(textView);
                available -= actualWidth;
            } else { // 文本长截断
                LinearLayout lp2 = createRow(container, context);
                // 添加按钮
                if (addActionButtons(model, context, adTag, stack, lp2, text, largeText)) {
                    break;
                }

                // 读取N个字符
                textView.setText(text.substring(0, (int) (available / width)));
                lp.addView(textView);

                // 在读取M个字符
                String remain = text.substring((int) (available / width));
                int newLineCharCount = (int) (containerWidth / width);
                while (remain.length() > newLineCharCount) {
                    String line = remain.substring(0, newLineCharCount);
                    remain = remain.substring(newLineCharCount);
                    lp2.addView(createTextView(context, line, largeText));
                    lp2 = createRow(container, context);
                    available = containerWidth;
                }

                // If the first row took the whole text, remain is empty and lp stays on the
                // earlier row.
                if (!TextUtils.isEmpty(remain)) {
                    lp2.addView(createTextView(context, remain, largeText));
                    available = (int) (containerWidth - remain.length() * width);
                    lp = lp2;
                }
            }
        }

        InteractionListener finalInteractionListener = interactionListener;
        // Posted so the height is read after the new rows are laid out. If the strip is too tall
        // in large-text mode, the container is cleared and rebuilt once with small text. If it is
        // too tall in small-text mode, onRenderFail is called and 0 is reported. Otherwise the
        // strip is shown, onRenderSuccess is called and 2 is reported.
        container.post(new Runnable() {
            @Override
            public void run() {
                if (container.getHeight() > maxHeight) {
                    container.setVisibility(View.GONE);
                    container.removeAllViews();
                    if (largeText) {
                        fillAdInfo(model, container, finalContext, adTag, false, finalInteractionListener, customStyle);
                    } else {
                        if (finalInteractionListener != null) {
                            finalInteractionListener.onRenderFail();
                        }
                        reportResult(model, adTag, 0);
                    }
                } else {
                    container.setVisibility(View.VISIBLE);

                    if (finalInteractionListener != null) {
                        finalInteractionListener.onRenderSuccess();
                    }
                    reportResult(model, adTag, 2);
                }
            }
        });
    }

    /**
     * Sends one event whose parameters are the current isAppInfoEnabled value, the result code (0,
     * -1 or 2 in this class) and a fixed string pair.
     */
    private static void reportResult(AdModel adModel, String adTag, int result) {
        Map<String, Object> reportMap = new HashMap<>();
        Boolean isDisplayed = AdDisplayChecker.isAppInfoEnabled(adModel);
        reportMap.put(decrypt_string.decrypt(new int[]{32552, 65, 91, 119, 88, 68, 119, 88, 90, 77, 119, 29, 77, 68, 77, 69, 77, 70, 92}), isDisplayed);
        Integer resultValue = result;
        reportMap.put(decrypt_string.decrypt(new int[]{38252, 28, 0, 51, 28, 30, 9, 51, 89, 9, 0, 9, 1, 9, 2, 24, 51, 26, 9, 30, 31, 5, 3, 2}), resultValue);
        reportMap.put(decrypt_string.decrypt(new int[]{3449, 28, 15, 28, 23, 13}), decrypt_string.decrypt(new int[]{57084, 159, 143, 150, 163, 143, 152, 151, 163, 159, 147, 145, 140, 149, 144, 157, 146, 159, 153, 163, 143, 148, 147, 139}));
        AdEventReporter.sendEventWithParams(adModel, adTag, decrypt_string.decrypt(new int[]{3692, 28, 0, 13, 21, 13, 14, 0, 9, 51, 24, 30, 13, 15, 7}), reportMap);
    }

    /**
     * Returns false and adds nothing unless text equals ACTION_FAKE. On a match it adds that text
     * and then pops two more entries, separated by dividers, whose clicks open the app page, the
     * fallback web page and the web page. At least two entries must remain on the stack, or pop
     * throws EmptyStackException.
     */
    private static boolean addActionButtons(AdModel model, Context context, String adTag, Stack<String> stack, LinearLayout lp, String text, boolean largeText) {
        if (ACTION_FAKE.equals(text)) {
            TextView fake = createTextView(context, text, largeText);
            fake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdModel adModel = model;
                    if (adModel == null) {
                        return;
                    }
                    DelegateLauncher.openAppPage(context, adModel, adTag);
                }
            });
            lp.addView(fake);
            lp.addView(createDivider(context));
            String pop = stack.pop();
            TextView english = createTextView(context, pop, largeText);
            english.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdModel adModel = model;
                    if (adModel == null) {
                        return;
                    }
                    DelegateLauncher.openWebPageFallback(adModel, context, adTag);
                }
            });
            lp.addView(english);
            lp.addView(createDivider(context));

            pop = stack.pop();
            TextView website = createTextView(context, pop, largeText);
            website.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdModel adModel = model;
                    if (adModel == null) {
                        return;
                    }
                    DelegateLauncher.openWebPage(adModel, context, adTag);
                }
            });
            lp.addView(website);
            return true;
        }
        return false;
    }

    /**
     * A 1dp by 8dp bar with 6dp margins on each side, 13dp wide in all.
     */
    private static ImageView createDivider(Context context) {
        ImageView divider = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 1), DisplayUtils.dpToPx(context, 8));
        params.leftMargin = DisplayUtils.dpToPx(context, 6);
        params.rightMargin = DisplayUtils.dpToPx(context, 6);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{37329, 242, 233, 225, 151, 151, 151, 151, 151, 151})));
        return divider;
    }

    /**
     * The row is attached before its params are read, because addView supplies default params,
     * which are then set to full width and content height.
     */
    private static LinearLayout createRow(ViewGroup container, Context context) {
        LinearLayout lp = new LinearLayout(context);
        container.addView(lp);
        lp.setGravity(Gravity.CENTER_VERTICAL);
        lp.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams params = lp.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        return lp;
    }

    /**
     * Sizes are in dp, so they ignore the user's font scale. fillAdInfo measures character width
     * with this view's paint, so the size also sets how many characters fit on a row.
     */
    private static TextView createTextView(Context context, String text, boolean bigText) {
        TextView tv = new TextView(context);
        tv.setText(text);
        if (bigText) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        }
        tv.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{46055, 196, 223, 215, 161, 161, 161, 161, 161, 161})));
        return tv;
    }
}
