package com.bytedance.sdk.openadsdk.core.dislike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The network's own dislike dialog: it lists the ad's reasons, and a chosen reason hides the ad's
 * container, tells the app's callback and is reported (DislikeReporter). An ad is disliked once
 * until resetDislikeStatus.
 */
public class DislikeDialog extends Dialog implements AdDislike {
    private final DislikeInfo info;
    private final String tag;
    private final boolean fullScreen;
    private ViewGroup container;
    private DislikeInteractionCallback callback;
    private DislikeInteractionCallback reportCallback;
    private String source;
    private boolean selected;

    public DislikeDialog(Context context, DislikeInfo info, String tag, boolean fullScreen) {
        super(context);
        this.info = info;
        this.tag = tag;
        this.fullScreen = fullScreen;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                info == null ? new ArrayList<String>() : new ArrayList<>(info.getReasons())));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onReasonSelected(position, (String) parent.getItemAtPosition(position));
            }
        });
        setContentView(list);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (reportCallback != null) {
                    reportCallback.onCancel();
                }
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /** The ad's container, hidden once a reason is chosen. */
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public String getTag() {
        return tag;
    }

    public String getSource() {
        return source;
    }

    void setReportCallback(DislikeInteractionCallback reportCallback) {
        this.reportCallback = reportCallback;
    }

    private void onReasonSelected(int position, String reason) {
        selected = true;
        dismiss();
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        if (reportCallback != null) {
            reportCallback.onSelected(position, reason);
        }
        if (callback != null) {
            callback.onSelected(position, reason);
        }
    }

    /** Shown only over a live activity, and not again once the ad was disliked. */
    @Override
    public void showDislikeDialog() {
        Context context = getContext();
        if (selected || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        show();
        if (fullScreen && getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (reportCallback != null) {
            reportCallback.onShow();
        }
        if (callback != null) {
            callback.onShow();
        }
    }

    @Override
    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void resetDislikeStatus() {
        selected = false;
    }

    @Override
    public void setDislikeSource(String source) {
        this.source = source;
    }

    @Override
    public boolean isShow() {
        return isShowing();
    }
}
