package com.valtevio.rhsdk.permission.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One grid cell per requested permission: its icon, when the app has a drawable of that name,
 * above its name.
 */
public class PermissionGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<PermissionItemData> items;
    private final Handler handler;

    public PermissionGridAdapter(Context context, List<PermissionItemData> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        PermissionItemData item = items.get(position);
        view.setGravity(Gravity.CENTER);
        view.setText(item.name);
        int icon = context.getResources().getIdentifier(item.iconName, "drawable", context.getPackageName());
        view.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        return view;
    }

    public static class PermissionItemData {
        final String iconName;
        final String name;

        public PermissionItemData(String iconName, String name) {
            this.iconName = iconName;
            this.name = name;
        }
    }
}
