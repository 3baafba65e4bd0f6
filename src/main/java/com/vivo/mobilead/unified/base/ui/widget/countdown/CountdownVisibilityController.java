/*
 * Controls the visibility of a dismiss view, a separator line and a countdown text, plus an
 * optional container, and null-checks each one so that any of them may be absent. bindViews or
 * bindTextViews must run first. Each looks the children up by name on a parent, keeps only the
 * matches of the expected type, and hides each one it finds. After that, the show, hide and
 * refresh methods switch visibility, and several of them return early while disabled is set.
 * refreshCountdown picks a formatted or a plain numeric update depending on simpleMode, and both
 * updates write through setCountdownText.
 */
package com.vivo.mobilead.unified.base.ui.widget.countdown;

import com.common.decrypt_string;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;

/**
 * 倒计时可见性控制器
 * 专门管理X按钮、横线、倒计时文字的显示/隐藏逻辑
 */
public class CountdownVisibilityController {

    // ViewBase 的可见性取值
    private static final int VISIBLE = 1;
    private static final int GONE = 2;
    
    /**
     * Outer view that hideAll never hides; showDismissState, refreshCountdown, setCountdownText
     * and the non-simple branch of showState make it visible.
     */
    private ViewBase container;
    private ViewBase dismissView;
    private NativeLine line;
    private NativeText countdownText;
    
    /**
     * Checked only by showDismissState, showState, resetAndShowIfEnabled and refreshCountdown; the
     * hide methods, showText and setCountdownText act regardless.
     */
    private boolean disabled = false;
    
    private boolean simpleMode = false; // 简单模式：倒计时只显示数字，不使用格式字符串
    
    /**
     * 隐藏倒计时文字和横线，只显示X按钮
     */
    private void hideTextAndLine() {
        // Each view is switched only when it is not already in the target state, so repeated calls
        // issue no redundant setVisibility.
        if (countdownText != null && countdownText.getVisibility() != GONE) {
            countdownText.setVisibility(GONE);
        }
        if (line != null && line.getVisibility() != GONE) {
            line.setVisibility(GONE);
        }
        if (dismissView != null && dismissView.getVisibility() != VISIBLE) {
            dismissView.setVisibility(VISIBLE);
        }
    }

    private void showDismissAndLine() {
        if (dismissView != null && dismissView.getVisibility() != VISIBLE) {
            dismissView.setVisibility(VISIBLE);
        }
        // The line is shown only while the text is visible, so with hidden text the dismiss view
        // appears alone.
        if (countdownText != null && countdownText.getVisibility() == VISIBLE && line != null && line.getVisibility() != VISIBLE) {
            line.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示所有可见性控制组件
     */
    private void showAll() {
        if (countdownText != null && countdownText.getVisibility() != VISIBLE) {
            countdownText.setVisibility(VISIBLE);
        }
        if (line != null && line.getVisibility() != VISIBLE) {
            line.setVisibility(VISIBLE);
        }
        if (dismissView != null && dismissView.getVisibility() != VISIBLE) {
            dismissView.setVisibility(VISIBLE);
        }
    }

    /**
     * Unlike showAll, this sets visibility without checking the current state and also overwrites
     * the text with a fixed initial string.
     */
    private void resetAndShow() {
        if (countdownText != null) {
            countdownText.setText(decrypt_string.decrypt(new int[] {44228, 128402, 130677, 127286, 123599, 130837}));
            countdownText.setVisibility(VISIBLE);
        }
        if (line != null) {
            line.setVisibility(VISIBLE);
        }
        if (dismissView != null) {
            dismissView.setVisibility(VISIBLE);
        }
        if (container != null && container.getVisibility() != VISIBLE) {
            container.setVisibility(VISIBLE);
        }
    }

    /**
     * 绑定 View 组件
     * @param parent 父组件（用于查找子组件）
     */

    public void bindViews(ViewBase parent) {
        // A failed lookup leaves the matching field as it was, so views bound by an earlier call
        // are kept.
        ViewBase dismiss = parent.findViewBaseByName(decrypt_string.decrypt(new int[] {19376, 194, 213, 199, 209, 194, 212, 243, 220, 223, 195, 213}));
        if (dismiss != null) {
            dismiss.setVisibility(GONE);
            this.dismissView = dismiss;
        }

        ViewBase lineView = parent.findViewBaseByName(decrypt_string.decrypt(new int[] {41391, 221, 202, 216, 206, 221, 203, 236, 195, 192, 220, 202, 235, 198, 217, 198, 203, 202, 221}));
        // instanceof also rejects a null result, so a missing or wrongly typed child is simply not
        // bound.
        if (lineView instanceof NativeLine) {
            lineView.setVisibility(GONE);
            this.line = (NativeLine) lineView;
        }

        ViewBase textContainer = parent.findViewBaseByName(decrypt_string.decrypt(new int[] {28652, 158, 137, 155, 141, 158, 136, 175, 131, 153, 130, 152, 168, 131, 155, 130}));
        if (textContainer instanceof NativeText) {
            textContainer.setVisibility(GONE);
            this.countdownText = (NativeText) textContainer;
        }
    }

    /**
     * 绑定X按钮和倒计时文字组件
     */

    public void bindTextViews(ViewBase parent) {
        // Binds no line, so the line field keeps what an earlier bindViews set, and the line steps
        // are skipped if it is null.
        ViewBase dismiss = parent.findViewBaseByName(decrypt_string.decrypt(new int[] {25503, 252, 243, 240, 236, 250}));
        if (dismiss != null) {
            dismiss.setVisibility(GONE);
            this.dismissView = dismiss;
        }

        ViewBase textContainer = parent.findViewBaseByName(decrypt_string.decrypt(new int[] {9208, 155, 148, 151, 139, 157, 172, 157, 128, 140}));
        if (textContainer instanceof NativeText) {
            textContainer.setVisibility(GONE);
            this.countdownText = (NativeText) textContainer;
        }
    }

    public boolean isDismissVisible() {
        return dismissView != null && dismissView.getVisibility() == VISIBLE;
    }
    
    /**
     * 显示Dismiss状态（只显示X按钮）
     */
    public void showDismissState() {
        if (disabled) {
            return;
        }
        hideTextAndLine();
        if (container != null && container.getVisibility() != VISIBLE) {
            container.setVisibility(VISIBLE);
        }
    }
    
    /**
     * 显示倒计时相关组件
     */
    public void showState() {
        if (disabled) {
            return;
        }
        if (simpleMode) {
            showDismissAndLine();
        } else {
            showAll();
            if (container != null && container.getVisibility() != VISIBLE) {
                container.setVisibility(VISIBLE);
            }
        }
    }
    
    /**
     * 显示倒计时文字
     */
    public void showText() {
        if (countdownText != null) {
            countdownText.setVisibility(VISIBLE);
        }
    }
    
    /**
     * 重置并显示所有组件
     */
    public void resetAndShowIfEnabled() {
        if (disabled) {
            return;
        }
        resetAndShow();
    }
    
    /**
     * 更新倒计时显示（通用方法）
     * @param totalTime 总时间
     * @param currentTime 当前时间
     * @param format 格式字符串
     */
    private void updateCountdown(long totalTime, long currentTime, String format) {
        // Negative inputs are ignored, leaving every view as it was.
        if (totalTime < 0 || currentTime < 0) {
            return;
        }
        long diff = totalTime - currentTime;
        // For example, total 3000 and current 3500 give -500, which switches to the dismiss-only
        // state instead of showing a negative value.
        if (diff < 0) {
            hideTextAndLine();
            return;
        }
        // format must accept one long argument; with "%d", total 5000 and current 3000 produce
        // "2000".
        String countdownStr = String.format(format, diff);
        setCountdownText(countdownStr);
        // X按钮可见时，同时显示横线
        if (dismissView != null && line != null) {
            if (dismissView.getVisibility() == VISIBLE && line.getVisibility() != VISIBLE) {
                line.setVisibility(VISIBLE);
            }
        }
    }
    
    /**
     * 隐藏所有组件
     */
    public void hideAll() {
        if (dismissView != null) {
            dismissView.setVisibility(GONE);
        }
        if (countdownText != null) {
            countdownText.setVisibility(GONE);
        }
        if (line != null) {
            line.setVisibility(GONE);
        }
    }
    
    /**
     * 隐藏倒计时文字
     */
    public void hideText() {
        if (countdownText != null) {
            countdownText.setVisibility(GONE);
        }
    }
    
    /**
     * 刷新倒计时
     * @param total 总时长
     * @param currentTime 当前时间
     * @param timeFormat 时间格式字符串
     */
    public void refreshCountdown(long total, long currentTime, String timeFormat) {
        if (disabled) {
            return;
        }
        
        if (simpleMode) {
            updateSimpleCountdown(total, currentTime);
        } else {
            updateCountdown(total, currentTime, timeFormat);
        }
        
        // Runs after either update path, so the container shows even when the update returned
        // early on negative input.
        if (container != null && container.getVisibility() != VISIBLE) {
            container.setVisibility(VISIBLE);
        }
    }
    
    /**
     * 设置dismissView的可点击状态
     */
    public void setDismissClickable(boolean clickable) {
        // Changes clickability on the underlying native view and does nothing if that view does
        // not exist yet.
        if (dismissView != null && dismissView.getNativeView() != null) {
            dismissView.getNativeView().setClickable(clickable);
        }
    }
    
    /**
     * 设置倒计时文字内容
     */
    public void setCountdownText(String text) {
        // A null text is ignored entirely, so neither the text nor the container changes
        // visibility.
        if (text == null) {
            return;
        }
        if (countdownText != null) {
            if (countdownText.getVisibility() != VISIBLE) {
                countdownText.setVisibility(VISIBLE);
            }
            countdownText.setText(text);
        }
        if (container != null && container.getVisibility() != VISIBLE) {
            container.setVisibility(VISIBLE);
        }
    }

    private void updateSimpleCountdown(long total, long currentTime) {
        if (total < 0 || currentTime < 0) {
            return;
        }
        // There is no negative check on the difference: total 3 and current 5 display "-2", and
        // the dismiss view is then forced visible.
        long diff = total - currentTime;
        setCountdownText(String.valueOf(diff));
        if (dismissView != null) {
            dismissView.setVisibility(VISIBLE);
            if (line != null && line.getVisibility() != VISIBLE) {
                line.setVisibility(VISIBLE);
            }
        }
    }

}
