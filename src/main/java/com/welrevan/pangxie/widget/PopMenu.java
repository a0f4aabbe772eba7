/*
 * Shows a list of strings in a focusable popup anchored below a view, with black rows and white
 * text. Items go in through addItems, and the click listener is handed straight to the list. The
 * owner dismisses the popup itself when a row is chosen.
 */
package com.welrevan.pangxie.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 下拉菜单：PopupWindow 中的一个列表，深色底浅色字
 */
public class PopMenu {
    private ArrayList<String> itemList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private PopupWindow popupWindow;

    public PopMenu(Context context) {
        // The adapter is backed by itemList, so rows appear by adding to that list and then
        // notifying the adapter.
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, itemList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is recolored here because the stock row layout uses the theme's colors.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setBackgroundColor(Color.BLACK);
                view.setTextColor(Color.WHITE);
                return view;
            }
        };
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setBackgroundColor(Color.BLACK);
        // The width is a fixed 480 pixels; the height wraps the list.
        popupWindow = new PopupWindow(listView, 480, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }

    public void addItems(String[] items) {
        // Items are appended, so repeated calls add up and duplicates are kept.
        for (String item : items) {
            itemList.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void showAsDropDown(View parent) {
        popupWindow.showAsDropDown(parent);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
