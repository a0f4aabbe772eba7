/*
 * Shows a list of exactly three fixed blocks. getCount always reports three rows whatever items
 * were added, and getItemViewType gives rows 0 and 1 their own types and every other row type 2.
 * getView inflates the discovery_block layout for that type, but only when the list hands it no
 * recycled view. The Messag items passed to add, insert and remove go to the ArrayAdapter
 * superclass, and neither getView nor getCount reads them.
 */
package com.welrevan.pangxie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.welrevan.pangxie.R;
import com.welrevan.pangxie.model.Messag;

/**
 * 发现页三种固定区块的适配器
 */

public class DiscoveryAdapter extends ArrayAdapter<Messag> {
    public DiscoveryAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public void add(Messag object) {
        super.add(object);
    }

    /**
     * Puts the item at the given index of the superclass list rather than appending it.
     */
    public void add(int position,Messag object) {
        super.insert(object, position);
    }
    @Override
    public Messag getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * Three types give the ListView a separate recycle pool per block, so a convertView passed to
     * getView already has the layout for its block.
     */
    @Override
    public int getViewTypeCount()
    {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;

        // Example: position 1 gives type 1, and position 2 or any higher position gives type 2,
        // though getCount keeps positions to 0..2.
        switch (position) {
            case 0:
                itemViewType = 0;
                break;
            case 1:
                itemViewType = 1;
                break;
            default:
                itemViewType = 2;
                break;
        }
        return itemViewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View newView = convertView;

        switch (getItemViewType(position)){
            case 0:
                newView = initView(newView,parent,R.layout.discovery_block_1);
                break;
            case 1:
                newView = initView(newView,parent, R.layout.discovery_block_2);
                break;
            default:
                newView = initView(newView,parent, R.layout.discovery_block_3);
                break;
        }
           return newView;
    }

    /**
     * A non-null recycled view is returned unchanged; otherwise the layout is inflated with
     * parent's layout params but not attached, because the ListView attaches it itself.
     */
    private View initView(View newView,ViewGroup parent, int layoutId) {

        if (newView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            newView = inflater.inflate(layoutId, parent, false);
        }
        return newView;
    }

    @Override
    public void remove(Messag object) {
        super.remove(object);
    }

}
