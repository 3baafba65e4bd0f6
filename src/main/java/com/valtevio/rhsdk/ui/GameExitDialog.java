/*
 * Builds and immediately shows an exit-confirmation window. The window is an internal AlertDialog
 * whose content is replaced with a layout built in code, not a layout file. Its size comes from
 * the screen size and orientation. Although the class extends Dialog, all the visible work goes
 * through the AlertDialog: the constructor shows it, and dismiss closes it. Click listeners for
 * the two buttons and any title or message changes are applied after construction, to views that
 * are already on screen.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;

public class GameExitDialog extends Dialog {

    private Activity context;
    private TextView mTitle;
    private TextView mMessage;

    private Button btn_sure;
    private Button btn_cancel;
    /**
     * The window that is actually displayed; this class never gives the outer Dialog its own
     * content.
     */
    private AlertDialog mGameExitDialog;
    /**
     * Sizes in pixels, set in the constructor before createContentViews runs, because the content
     * box and button row use them.
     */
    private int widthpx;
    private int heightpx;

    public GameExitDialog(Activity context) {
        super(context);
        this.context = context;
        Configuration mConfiguration = this.context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // Landscape takes half of each screen dimension, portrait 80% of the width and 40% of the
        // height; for a 1080×1920 portrait screen, (int)(0.8*1080+0.5)=864 and
        // (int)(0.4*1920+0.5)=768.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            widthpx = (int) (0.5 * getScreenWidth_px(this.context) + 0.5);
            heightpx = (int) (0.5 * getScreenHeight_px(this.context) + 0.5);
        } else {
            //竖屏
            widthpx = (int) (0.8 * getScreenWidth_px(this.context) + 0.5);
            heightpx = (int) (0.4 * getScreenHeight_px(this.context) + 0.5);
        }

        // setContentView comes after show(), once the AlertDialog has installed its own layout, so
        // this call replaces that layout with the custom view.
        mGameExitDialog=new AlertDialog.Builder(context).create();
        mGameExitDialog.show();
        mGameExitDialog.getWindow().setContentView(
                createContentViews(this.context)
        );
    }


    /**
     * Builds a full-size root with a box of widthpx by heightpx centred in it, holding the title,
     * a divider, the message and a bottom row of two buttons.
     */
    public View createContentViews(Activity context) {


        RelativeLayout rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{10435,224,133,133,133,130,133,130})));
        rootLayout.setLayoutParams(rp);


        RelativeLayout contentLayout = new RelativeLayout(context);
        rp = new RelativeLayout.LayoutParams(this.widthpx, this.heightpx);
        rp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        contentLayout.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{10435,224,133,133,133,130,133,130})));
        contentLayout.setLayoutParams(rp);


        RelativeLayout.LayoutParams rp_title = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rp_title.topMargin =  20;
        rp_title.leftMargin =  20;
        mTitle = new TextView(context);
        // These fixed ids exist so that RelativeLayout rules can refer to sibling views; the
        // divider below is placed with BELOW 489, the title.
        mTitle.setId(489);
        mTitle.setText(decrypt_string.decrypt(new int[]{4174,98382,82356,97910,94785}));
        mTitle.setTextSize(21);
        mTitle.setTextColor(0xff888888);
        mTitle.setLayoutParams(rp_title);

//直线
        RelativeLayout.LayoutParams line_rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        line_rp.topMargin =  20;
        line_rp.addRule(RelativeLayout.BELOW, 489);
        View line_view = new View(context);
        line_view.setId(189);
        line_view.setBackgroundColor(0xff888888);
        line_view.setLayoutParams(line_rp);


        RelativeLayout.LayoutParams rp_message = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rp_message.topMargin =  35;
        rp_message.bottomMargin =30;
        // CENTER_IN_PARENT centres the message in the content box, apart from the title and
        // divider.
        rp_message.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mMessage = new TextView(context);
        mMessage.setId(589);
        mMessage.setText(decrypt_string.decrypt(new int[]{42170,125448,120459,119358,125569,125440,89014,115730,122068,130848,77115,79034,128320,127649,196}));
        mMessage.setTextSize(18);
        mMessage.setTextColor(0xff888888);
        mMessage.setLayoutParams(rp_message);

        LinearLayout linearLayout = new LinearLayout(context);
        rp = new RelativeLayout.LayoutParams(this.widthpx, ViewGroup.LayoutParams.WRAP_CONTENT);
        rp.topMargin =  10;
        //外部的规则一定要放在父类中
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linearLayout.setLayoutParams(rp);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Both buttons share these params; equal weights split the row evenly, and the margins are
        // raw pixels, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.widthpx, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.setMargins(20, 0, 20, 30);

        btn_sure = new Button(context);
        btn_sure.setId(920722);
        btn_sure.setText(decrypt_string.decrypt(new int[]{51999,111473,82107}));
        btn_sure.setTextSize(18);
        btn_sure.setTextColor(0xffffffff);
        btn_sure.setGravity(Gravity.CENTER);
        btn_sure.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{40259,96,117,1,2,1,5,116})));
        // Swaps the background on press and release; returning false leaves normal click handling
        // in place, so a listener set through setPositiveOnClickListener still fires.
        btn_sure.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    view.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{52678,229,243,131,255,135,131,244})));
                }else if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    view.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{38614,245,224,148,151,148,144,225})));
                }
                return false;
            }
        });
        btn_sure.setLayoutParams(params);


        btn_cancel = new Button(context);
        btn_cancel.setId(920723);
        btn_cancel.setText(decrypt_string.decrypt(new int[]{49029,126035,119309}));
        btn_cancel.setTextSize(18);
        btn_cancel.setTextColor(0xffffffff);
        btn_cancel.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{59813,134,230,230,230,230,230,230})));
        btn_cancel.setGravity(Gravity.CENTER);
        // Same press feedback as the confirm button, with its own colours, and it also returns
        // false so clicks still go through.
        btn_cancel.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    view.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{34582,53,84,35,84,35,84,35})));
                }else if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    view.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{14926,109,13,13,13,13,13,13})));
                }
                return false;
            }
        });
        btn_cancel.setLayoutParams(params);

        linearLayout.addView(btn_sure);
        linearLayout.addView(btn_cancel);

        contentLayout.addView(mTitle);
        contentLayout.addView(line_view);
        contentLayout.addView(mMessage);
        contentLayout.addView(linearLayout);

        rootLayout.addView(contentLayout);

        return rootLayout;
    }

    /**
     * Meant to be called after construction; the constructor has already created the buttons and
     * the AlertDialog, so the null checks pass, and a null argument clears the listener.
     */
    public void setPositiveOnClickListener(View.OnClickListener onClickListener) {
        if (mGameExitDialog != null) {
            if (btn_sure != null) {
                btn_sure.setOnClickListener(onClickListener);
            }
        }
    }
    public void setNegativeOnClickListener(View.OnClickListener onClickListener) {
        if (mGameExitDialog != null) {
            if (btn_cancel != null) {
                btn_cancel.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Closes only the internal AlertDialog and does not call super.dismiss().
     */
    @Override
    public void dismiss(){
        if(mGameExitDialog!=null){
            mGameExitDialog.dismiss();
        }
    }
    /**
     * 获取屏幕宽度（像素）
     */
    public int getScreenWidth_px(Activity context) {
        // Reads the full metrics of the default display for the Activity's window manager.
        DisplayMetrics matrix = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(matrix);
        int width = matrix.widthPixels;
        return width;
    }
    /**
     * 获取屏幕高度（像素）
     */
    public int getScreenHeight_px(Activity mContext) {
        DisplayMetrics matrix = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(matrix);
        int heigth = matrix.heightPixels;
        return heigth;
    }
    /**
     * Changes the text of the dialog already on screen, since the views were created and shown in
     * the constructor; returns this as a Dialog.
     */
    public Dialog setText(String title, String message) {
        mTitle.setText(title);
        mMessage.setText(message);
        return this;
    }
    /**
     * Both arguments are ARGB colour ints, like the default 0xff888888 set in createContentViews.
     */
    public Dialog setTextColor(int title, int message){
        mTitle.setTextColor(title);
        mMessage.setTextColor(message);
        return this;
    }




}
