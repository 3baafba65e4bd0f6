/*
 * Stand-in for androidx.recyclerview.widget.LinearLayoutManager (AndroidX RecyclerView, served
 * only by Google's repository, which is not reachable here): it carries the orientation the
 * RecyclerView stand-in lays its items out in.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
