/*
 * Works out which list positions have become visible and reports them through abstract hooks.
 * onScrolled reports the visible range when dy is 0, records whether the last move went downward
 * and forwards the offset. When scrolling settles to state 0, onScrollStateChanged reports
 * positions from the previous last-visible position up to the new one and fires onLastItemVisible
 * at the end of the list. It then forwards every state change. A last item counts only when at
 * least half its height is visible. Both paths cast the layout manager to LinearLayoutManager.
 */
package com.bytedance.adsdk.ugeno.u.recycler;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.component.widget.recycler.LinearLayoutManager;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.common.decrypt_string;

public abstract class ScrollListener extends RecyclerView.OnScrollListener {

    /**
     * True when the most recent onScrolled had a positive dy; it limits onLastItemVisible to
     * scrolling toward the end.
     */
    private boolean isScrolling = false;
    /**
     * Holds the first visible position after a dy of 0, or the last counted position after
     * scrolling stops; the next idle report starts from here.
     */
    private int lastVisiblePosition;

    /**
     * Receives onIdle when scrolling stops and onScroll on every scroll event.
     */
    private ScrollObserver callback;

    public ScrollListener(ScrollObserver observer) {
        this.callback = observer;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        String log = decrypt_string.decrypt(new int[]{16543, 240, 241, 204, 252, 237, 240, 243, 243, 204, 235, 254, 235, 250, 220, 247, 254, 241, 248, 250, 251, 165, 191, 241, 250, 232, 204, 235, 254, 235, 250, 191, 162, 191}) + newState;
        Log.d(decrypt_string.decrypt(new int[]{57220, 203, 234, 215, 231, 246, 235, 232, 232, 200, 237, 247, 240, 225, 234, 225, 246}), log);

        // The cast fails unless the list uses a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // 滚动停止
        if (newState == 0) {
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            Log.d(decrypt_string.decrypt(new int[]{57220, 203, 234, 215, 231, 246, 235, 232, 232, 200, 237, 247, 240, 225, 234, 225, 246}), decrypt_string.decrypt(new int[]{10604, 10, 5, 30, 31, 24, 37, 24, 9, 1, 60, 3, 31, 5, 24, 5, 3, 2, 76, 81, 76}) + lastVisiblePosition + decrypt_string.decrypt(new int[]{44903, 92, 71, 11, 6, 20, 19, 46, 19, 2, 10, 55, 8, 20, 14, 19, 14, 8, 9, 71, 90, 71}) + lastVisibleItemPosition);
            // 获取并设置 Item 可见下限
            int lower = Math.min(lastVisiblePosition, lastVisibleItemPosition); // 取最小位置
            // 最后一项可见比例不足 50% 时不计入
            View itemView = layoutManager.findViewByPosition(lastVisibleItemPosition);
            boolean halfVisible = isVisibleAtLeast(itemView, 50);
            if (!halfVisible) {
                lastVisibleItemPosition--;
            }
            // 设置 Item 可见上限
            int upper = Math.max(0, Math.max(lastVisibleItemPosition, lastVisiblePosition));
            for (int position = lower; position <= upper; position++) {
                View view = layoutManager.findViewByPosition(position);
                // view can be null for a position that is not laid out; subclasses receive it
                // unchanged.
                onItemVisible(position, view);
                Log.d(decrypt_string.decrypt(new int[]{57220, 203, 234, 215, 231, 246, 235, 232, 232, 200, 237, 247, 240, 225, 234, 225, 246}), decrypt_string.decrypt(new int[]{18964, 123, 122, 71, 119, 102, 123, 120, 120, 71, 96, 117, 96, 113, 87, 124, 117, 122, 115, 113, 112, 46, 52, 103, 124, 123, 99, 52, 100, 123, 103, 52, 41, 52}) + position);
            }
            // When the last item was under half visible, the decremented value is stored, so that
            // item falls inside the range again on the next idle.
            lastVisiblePosition = lastVisibleItemPosition; // 更新最新值

            int itemCount = layoutManager.getItemCount();
            callback.onIdle(recyclerView);
            // 滑到最后一个Item
            if (lastVisibleItemPosition == itemCount - 1 && isScrolling || itemCount == 1) {
                onLastItemVisible();
            }
        }
        // Forwarded for every state, not only idle.
        onStateChanged(recyclerView, newState);
    }

    /**
     * Returns the visible part of the height as a whole percent, or -1 when nothing is visible or
     * the height is 0. Integer division truncates before the float conversion, so 120 of 200 px
     * gives 60, and 1 of 3 px gives 33.
     */
    private int getVisiblePercent(View v) {
        // 获取它的可视区域
        Rect rectf = new Rect();
        boolean localVisibleRect = v.getLocalVisibleRect(rectf);
        // 一部分可见
        if (localVisibleRect && v.getMeasuredHeight() > 0) {
            int visibleHeight = rectf.height();
            float visibleProportion = visibleHeight * 100 / v.getMeasuredHeight();
            return (int) (visibleProportion);
        }
        return -1;
    }

    /**
     * True only for a non-null view that is VISIBLE, at least partly on screen, and showing at
     * least visibleShare percent of its height.
     */
    private boolean isVisibleAtLeast(View v, int visibleShare) {
        if (v != null) {
            Rect bounds = new Rect();
            // 如果返回为 true ，说明View可见，但仍然不能说明可见比例。
            boolean result = v.getLocalVisibleRect(bounds);
            // 再看一下可视比例：
            return result && v.getVisibility() == View.VISIBLE && getVisiblePercent(v) >= visibleShare;
        } else
            return false;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Visible items are reported here only for a zero vertical delta; moves with a non-zero dy
        // are reported when the idle state arrives.
        if (dy == 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Overwrites the start point with the first visible position, so the next idle report
            // begins there.
            lastVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            // 设置 Item 可见上限
            int sectionLast = layoutManager.findLastVisibleItemPosition();
            View itemView = layoutManager.findViewByPosition(sectionLast);
            boolean v = isVisibleAtLeast(itemView, 50);
            if (!v) {
                sectionLast--;
            }
            int upper = Math.max(0, Math.max(sectionLast, lastVisiblePosition));
            for (int i = lastVisiblePosition; i <= upper; i++) {
                Log.d(decrypt_string.decrypt(new int[]{34539, 164, 133, 184, 136, 153, 132, 135, 135, 167, 130, 152, 159, 142, 133, 142, 153}), decrypt_string.decrypt(new int[]{19877, 202, 203, 246, 198, 215, 202, 201, 201, 192, 193, 159, 133, 214, 205, 202, 210, 133, 213, 202, 214, 133, 152, 133}) + i);
                View view = layoutManager.findViewByPosition(i);
                onItemVisible(i, view);
            }
        }

        // A zero or negative dy clears the flag, so an upward or purely horizontal move stops the
        // end-of-list callback on the next idle.
        if (dy > 0) {
            isScrolling = true;
        } else {
            isScrolling = false;
        }
        // The observer is notified before the subclass receives the offset.
        callback.onScroll();
        onScrollOffset(dx, dy);
    }

    public abstract void onStateChanged(RecyclerView recyclerView, int newState);

    // 滑至最后一项
    public abstract void onLastItemVisible();

    public abstract void onScrollOffset(int dx, int dy);

    public abstract void onItemVisible(int position, View childView);
}
