/*
 * Hosts the track screen: a non-swiping pager with two child pages switched by a segment control,
 * and a button that opens a drop-down of buoy names. Choosing a name posts its position in
 * AppConfig.pointEntityList on the default EventBus, so the pages learn of the choice without
 * holding a reference to this fragment. The pager is filled in onActivityCreated, after
 * onCreateView has bound the views.
 */
package com.welrevan.pangxie.ui.track;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welrevan.pangxie.R;
import com.welrevan.pangxie.adapter.FragmentAdapter;
import com.welrevan.pangxie.base.AppConfig;
import com.welrevan.pangxie.ui.MyViewPager;
import com.welrevan.pangxie.widget.PopMenu;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 轨迹：当前位置（第 0 页）与历史轨迹（第 1 页），右上角菜单选择浮标
 */
public class FragmentTrack extends Fragment implements View.OnClickListener {

    private SegmentControl segment_control;
    private ImageView track_add;
    private MyViewPager view_pager_track;
    private PopMenu popMenu_Option;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.track_fragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<String> titles = new ArrayList<String>();
        // The titles are blank, but FragmentAdapter reads one per page, so this list must match
        // the two fragments.
        titles.add("");
        titles.add("");
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new FragmentCurrentPosition());
        fragments.add(new FragmentHistoricalRoute());
        // The child fragment manager is used because the pages live inside this fragment.
        view_pager_track.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments, titles));
        view_pager_track.setCurrentItem(0);
    }

    private void initView(View v) {
        segment_control = (SegmentControl) v.findViewById(R.id.segment_control);
        track_add = (ImageView) v.findViewById(R.id.track_add);
        view_pager_track = (MyViewPager) v.findViewById(R.id.view_pager_track);
        track_add.setOnClickListener(this);
        segment_control.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // The segment index is used directly as the page index: 0 for the current position
                // and 1 for history.
                view_pager_track.setCurrentItem(index);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // If no point list has been loaded yet, the button does nothing.
        if (v.getId() == R.id.track_add && AppConfig.pointEntityList != null) {
            // Names are copied in list order, so a menu row index equals the index of that point
            // in AppConfig.pointEntityList.
            String[] names = new String[AppConfig.pointEntityList.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = AppConfig.pointEntityList.get(i).getName();
            }
            // A new menu is built on every tap.
            popMenu_Option = new PopMenu(getActivity());
            popMenu_Option.addItems(names);
            popMenu_Option.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popMenu_Option.dismiss();
                    EventBus.getDefault().post(new FirstEvent(position));
                }
            });
            popMenu_Option.showAsDropDown(v);
        }
    }
}
