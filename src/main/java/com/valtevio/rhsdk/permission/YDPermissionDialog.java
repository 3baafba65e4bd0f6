/*
 * Shows consent screens inside a separately built AlertDialog rather than in this Dialog itself.
 * One is a privacy screen whose text has clickable links; the other lists permission groups in a
 * one-row grid with a checkbox and a confirm button. Callers enter through showPrivacyDialog or
 * showPermissionDialog, which fill the instance fields before any view is built. The privacy path
 * also saves both links in shared preferences, and the permission path reads the protocol link
 * back from there. A screen ends by dismissing the AlertDialog and calling onAgreed, by opening
 * YDProtocolDialog, or by finishing the activity and exiting the process.
 */
package com.valtevio.rhsdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.valtevio.rhsdk.R;
import com.valtevio.rhsdk.permission.utils.PermissionGridAdapter;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.sp.SharedPreferencess;

import java.util.ArrayList;
import java.util.List;

/**
 * Its own Dialog window is never shown here; all content goes into ad, and dismiss is overridden
 * to close ad instead.
 */
public class YDPermissionDialog extends Dialog {
    private Activity context;

    /**
     * The window actually shown. The constructor makes it non-cancelable and not closable by
     * outside touches, so only the screen's buttons can close it.
     */
    private AlertDialog ad;


    /**
     * Set by the caller on the privacy path. On the permission path it is read from shared
     * preferences and is null if nothing was saved there.
     */
    private String protocolUrl;
    private String userAgreementUrl;
    private IProtocolListener listener;
    /**
     * Read only by generateData; showPermissionDialog shows the grid only when this list is
     * non-null and non-empty.
     */
    private List<YDPermissionInfo> permissions;

    //用于承载 权限授权列表
    private List<PermissionGridAdapter.PermissionItemData> permissionLst;
    /**
     * Built in initGrid over permissionLst while that list is still empty; generateData then fills
     * the same list, so the adapter holds the items by the time the grid is attached.
     */
    private PermissionGridAdapter permissionGridAdapter;




    /**
     * Created without a looper, so it binds to the looper of the thread that constructs the
     * dialog; it is only handed to the grid adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;

        }
    };

    public YDPermissionDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.ad = new AlertDialog.Builder(context).create();
        this.ad.setCancelable(false);
        this.ad.setCanceledOnTouchOutside(false);
        this.ad.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }


    private void doPrivacyDialogShow() {
        ad.show();
        Window window = ad.getWindow();
        // show() must come before this: AlertDialog installs its own content on first show, and
        // setting the window content afterwards replaces it with this layout. The transparent
        // background hides the default dialog frame.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        // The layout is found by name at run time through ResourceHelper, not through a generated
        // R constant.
        window.setContentView(ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{56630,100,24,90,87,79,89,67,66,24,79,82,105,70,68,95,64,87,85,79,105,82,95,87,90,89,81,105,90,87,79,89,67,66})));
        initPrivacyView(window);

    }

    private void doPermissionDialogShow() {
        ad.show();
        Window window = ad.getWindow();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setContentView(ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{10046,108,16,82,95,71,81,75,74,16,71,90,97,78,91,76,83,87,77,77,87,81,80,97,90,87,95,82,81,89,97,82,95,71,81,75,74})));
        initGrid(window);
    }


    private void initGrid(Window window) {
        GridView gview = (GridView) ResourceHelper.getViewByWindow(window, decrypt_string.decrypt(new int[]{17307,201,181,242,255,181,226,255,196,235,254,233,246,242,232,232,242,244,245,196,252,233,242,255,237,242,254,236}));
        try {
            /*
             *--------------------------------------------------------
             *  初始化权限列表
             */
            permissionLst = new ArrayList<PermissionGridAdapter.PermissionItemData>();
            // permissionLst is replaced on every call, so items from an earlier build are not
            // carried over.
            permissionGridAdapter = new PermissionGridAdapter(getContext(), permissionLst, mHandler);

            //协议勾选框
            final CheckBox agree = (CheckBox) ResourceHelper.getViewByWindow(window, decrypt_string.decrypt(new int[]{39094,228,152,223,210,152,207,210,233,198,196,217,194,217,213,217,218,233,213,222,211,213,221,212,217,206}));
            //同意按钮
            ((Button) ResourceHelper.getViewByWindow(window, decrypt_string.decrypt(new int[]{26175,109,17,86,91,17,70,91,96,93,75,81,96,80,84}))).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A checked box counts as consent. An unchecked box closes this screen and
                    // hands the same listener to YDProtocolDialog, so onAgreed is not called here.
                    if (agree.isChecked()) {
                        doRequestPermission();
                    } else {
                        dismiss();
                        YDProtocolDialog.showDialog(context, protocolUrl, listener);
                    }
                }
            });
            //跳转至协议详情页
            ((TextView) ResourceHelper.getViewByWindow(window, decrypt_string.decrypt(new int[]{34176,210,174,233,228,174,249,228,223,240,242,239,244,239,227,239,236,223,225,228,228,242}))).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the page for protocolUrl, which on this path may be null when no link
                    // was saved.
                    YDProtocolActivity.showProtocol(context, YDPermissionDialog.this.protocolUrl, decrypt_string.decrypt(new int[]{25720,69968,67151,78068,127720,73145,79671,126934}));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before doScreenAdaptation, which sizes the grid from permissionLst.size(). It
        // sits outside the try, so it still runs if a view lookup above threw.
        generateData();

        //适配当前屏幕大小（流海屏)
        doScreenAdaptation(gview);

        /**
         * set Adapter
         */
        gview.setAdapter(permissionGridAdapter);

    }


    /**
     * Each view lookup that throws ends the method early, leaving the dialog shown with only the
     * listeners set so far.
     */
    private void initPrivacyView(Window window) {
        // Text searched for in the policy string; its first and last matches become the link
        // positions.
        final  String htmlHref = decrypt_string.decrypt(new int[]{41929,103363});
        String agreeIdName = decrypt_string.decrypt(new int[]{7726,124,0,71,74,0,87,74,113,76,90,64,113,65,69});
        final Button disagreeButton;

        try {
            disagreeButton = (Button) ResourceHelper.getViewByWindow(window, agreeIdName);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        // agreeIdName is reused to hold each successive view id.
        agreeIdName = decrypt_string.decrypt(new int[]{14806,132,248,191,178,248,175,178,137,180,162,184,137,164,179,176,163,165,179});

        final Button agreeButton;
        try {
            agreeButton = (Button) ResourceHelper.getViewByWindow(window, agreeIdName);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        final SpannableStringBuilder spannableStringBuilder;
        String htmlString;
        try {
            //创建htmlString
            htmlString = context.getResources().getString(R.string.yd_policy_content);
            //拿到htmlstring的缓存
            spannableStringBuilder = createSpannableStringBuilder(htmlString);
            //解析
            int position = htmlString.indexOf(htmlHref);
            // The indexes come from htmlString and stay valid in the builder, which holds the same
            // characters without HTML parsing. Each span covers six characters whatever the
            // marker's length; a match at index 40 makes characters 40 to 45 clickable.
            if (position != -1) {
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        YDProtocolActivity.showProtocol(context, userAgreementUrl, decrypt_string.decrypt(new int[]{19526,80238,77425,73481,116712}));
                    }
                }, position, position + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            int lastPosition = htmlString.lastIndexOf(htmlHref);
            // If the marker occurs once, lastPosition equals position and no second span is added.
            // With three or more matches, the middle ones get no span.
            if (lastPosition != -1 && lastPosition != position) {
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        YDProtocolActivity.showProtocol(context, protocolUrl, decrypt_string.decrypt(new int[]{64259,93587,99010,106044,98389}));
                    }
                }, lastPosition, lastPosition + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


            // htmlString now holds the detail text for the second TextView; the spans above were
            // already built from the first string.
            htmlString = context.getResources().getString(R.string.yd_policy_content_detail);

        } catch (Exception e) {
            e.printStackTrace();
            return;

        }

        agreeIdName = decrypt_string.decrypt(new int[]{40926,140,240,183,186,240,167,186,129,178,191,167,177,171,170,129,188,177,170,170,177,179,129,186,187,173,189});

        TextView view;
        try {
            // LinkMovementMethod is what routes taps to the ClickableSpans; without it the text
            // shows but the links do nothing.
            view = (TextView) ResourceHelper.getViewByWindow(window, agreeIdName);
            //启动跳转
            view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        agreeIdName = decrypt_string.decrypt(new int[]{25822,140,240,183,186,240,167,186,129,170,168,129,189,177,176,170,187,176,170});

        try {
            view = (TextView) ResourceHelper.getViewByWindow(window, agreeIdName);
            // Unlike the first view, this text is parsed as HTML, so its markup is rendered
            // instead of shown as text.
            view.setText(Html.fromHtml(htmlString));
            // The button stored in disagreeButton dismisses and reports onAgreed, while the one in
            // agreeButton leads to exitGame; the behaviour follows these listeners, not the
            // variable names.
            disagreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (listener != null) {
                        listener.onAgreed();
                    }

                }
            });
            disagreeButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    YDUniAdSDK.getInstance().onScreenTouchEventXY(motionEvent);
                    // Returning false lets the touch go on to normal click handling; the event is
                    // only forwarded to YDUniAdSDK.
                    return false;
                }
            });

            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //提示 退出
                    ResourceHelper.showTip(context, decrypt_string.decrypt(new int[]{65515,185,197,152,159,153,130,133,140,197,146,143,180,155,142,153,134,130,152,152,130,132,133,180,142,147,130,159,180,159,130,155}));
                    // exitGame returns at once; the exit happens 3000 ms later, so the tip shown
                    // above stays visible until then.
                    exitGame();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 处理请求权限结果
     */
    private void doRequestPermission(){
        //如果需要申请权限放这里
        this.dismiss();
        // Without a listener the dialog just closes.
        if(listener != null) {
            listener.onAgreed();
        }


    }



    /**
     * 生成数据
     */
    private void generateData() {
        for(YDPermissionInfo info : permissions) {
            // The item key is a fixed prefix plus the group name in lower case, paired with the
            // display name from getCname; a null group would throw here.
            PermissionGridAdapter.PermissionItemData data = new PermissionGridAdapter.PermissionItemData(decrypt_string.decrypt(new int[]{39645,143,243,185,175,188,170,188,191,177,184,243,164,185,130}) + info.getGroup().toLowerCase(), info.getCname());
            permissionLst.add(data);
        }
    }


    private void doScreenAdaptation(GridView gview) {
        // One column per permission, so every item sits in a single row.
        int cloumnNum = permissionLst.size();
        //初始化 相对适配添加单元数据
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Sizes scale with density: 3 permissions at density 2.0 give a grid 3*84*2 = 504 px wide
        // with columns of 80*2 = 160 px, and the 3 px spacing is not scaled.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (cloumnNum * 84 * density), LinearLayout.LayoutParams.WRAP_CONTENT);
        gview.setLayoutParams(params);
        gview.setColumnWidth((int) (80 * density));
        gview.setHorizontalSpacing(3);
        gview.setStretchMode(GridView.NO_STRETCH);
        gview.setNumColumns(cloumnNum);
    }



    /**
     * A failure while dismissing ad is only printed.
     */
    @Override
    public void dismiss() {
        if(ad == null) {
            return;
        }

        try {
            ad.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param otherActivity 主角
     * @param userAgreementUrl 用户协议连接
     * @param permissionList 用户组要申请的权限数组
     * @param listener 同意之后的回调
     */
    public static void showPermissionDialog(Activity otherActivity, final String userAgreementUrl, List<YDPermissionInfo> permissionList, final IProtocolListener listener){
        Log.d(decrypt_string.decrypt(new int[]{50763,18,15,25,3,24,15,0}), decrypt_string.decrypt(new int[]{18869,198,221,218,194,149,197,208,199,216,220,198,198,220,218,219,149,209,220,212,217,218,210,155,149,193,221,208,149,192,198,208,199,244,210,199,208,208,216,208,219,193,224,199,217,149,220,198,149,143}) + userAgreementUrl);

        //同意隐私协议，弹出权限请求的界面
        YDPermissionDialog dialog = new YDPermissionDialog(otherActivity, ResourceHelper.getIdentifier(otherActivity, decrypt_string.decrypt(new int[]{64552,122,6,91,92,81,68,77,6,81,76,119,88,77,90,69,65,91,91,65,71,70,119,76,65,73,68,71,79})));
        // The fields are set before any show call, because initGrid and generateData read them
        // while building views.
        dialog.listener = listener;
        dialog.permissions = permissionList;
        dialog.userAgreementUrl = userAgreementUrl;
        // The privacy dialog, agreed before this one, saved the protocol link for it.
        dialog.protocolUrl = SharedPreferencess.getSharedPreferences(otherActivity, decrypt_string.decrypt(new int[]{58885,124,97,90,117,119,108,115,100,102,124,90,117,119,106,113,106,102,106,105,90,112,119,105}), null);
        // A null listener means nothing is shown at all.
        if(listener == null) {
            return;
        }
        // A null or empty list skips the grid and counts as consent at once; the dialog built
        // above is never shown.
        if(permissionList == null || permissionList.isEmpty()){
            listener.onAgreed();//直接调用用户同意
            return;
        }

        //处理之后
        dialog.doPermissionDialogShow();

    }


    /**
     * 询问用户隐私相关
     * @param otherActivity 主角
     * @param protocolUrl 协议连接
     * @param listener 同意或者拒绝后的回调callback
     */
    public static void showPrivacyDialog(Activity otherActivity, final String protocolUrl, final String userAgreementUrl, final IProtocolListener listener) {
        Log.d(decrypt_string.decrypt(new int[]{37581,148,137,159,133,158,137,134}), decrypt_string.decrypt(new int[]{43004,143,148,147,139,220,140,142,149,138,157,159,133,220,152,149,157,144,147,155,210,220,136,148,153,220,140,142,147,136,147,159,147,144,220,137,142,144,220,149,143,220,198}) + protocolUrl + decrypt_string.decrypt(new int[]{31682,238,183,177,167,176,131,165,176,167,167,175,167,172,182,151,176,174,226,248,226}) + userAgreementUrl);
        YDPermissionDialog dialog = new YDPermissionDialog(otherActivity, ResourceHelper.getIdentifier(otherActivity, decrypt_string.decrypt(new int[]{54823,117,9,84,83,94,75,66,9,94,67,120,87,66,85,74,78,84,84,78,72,73,120,67,78,70,75,72,64})));
        dialog.listener = listener;
        dialog.protocolUrl = protocolUrl;
        dialog.userAgreementUrl = userAgreementUrl;

        try {
            // A failure to save is only printed and the dialog still shows; the permission path
            // would then read a null link.
            SharedPreferencess.saveSharedPreferences(otherActivity, decrypt_string.decrypt(new int[]{58885,124,97,90,117,119,108,115,100,102,124,90,117,119,106,113,106,102,106,105,90,112,119,105}), dialog.protocolUrl);
            SharedPreferencess.saveSharedPreferences(otherActivity, decrypt_string.decrypt(new int[]{58265,224,253,198,233,235,240,239,248,250,224,198,248,254,235,252,252,244,252,247,237,198,236,235,245}), dialog.userAgreementUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The links are saved even without a listener, but no dialog is shown.
        if(listener == null) {
            return;
        }

        dialog.doPrivacyDialogShow();
    }

    /**
     * Copies the characters as they are; no HTML parsing happens here, which keeps indexes from
     * htmlString valid.
     */
    private SpannableStringBuilder createSpannableStringBuilder(String htmlString) {
        return new SpannableStringBuilder(htmlString);
    }

    private void exitGame() {
        // Posted to the main looper, so finish runs on the UI thread whatever thread calls
        // exitGame; System.exit(0) then ends the process.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    context.finish();
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
    }


}
