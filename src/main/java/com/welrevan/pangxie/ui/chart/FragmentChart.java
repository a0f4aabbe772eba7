/*
 * Shows a two-page chart screen: a pager holding an air page and a water page, a segment control
 * for the date range, and a drop-down menu of points loaded from getBuoy.ashx. onActivityCreated
 * requests the point list, resets the shared AppConfig values, builds the pager and wires the
 * listeners. It relies on initView having already found the views in onViewCreated. Child pages
 * learn of selections only through AppConfig static fields and EventBus posts: a String ParamEvent
 * carries the range index, and an Integer ParamEvent carries the chosen point id.
 */
package com.welrevan.pangxie.ui.chart;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welrevan.pangxie.R;
import com.welrevan.pangxie.adapter.FragmentAdapter;
import com.welrevan.pangxie.base.AppConfig;
import com.welrevan.pangxie.base.BaseFragment;
import com.welrevan.pangxie.model.ParamEvent;
import com.welrevan.pangxie.model.point.PointResult;
import com.welrevan.pangxie.ui.MyViewPager;
import com.welrevan.pangxie.utils.CommUtility;
import com.welrevan.pangxie.widget.PopMenu;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class FragmentChart extends BaseFragment implements View.OnClickListener, SegmentControl.OnSegmentControlClickListener {

	/**
	 * Kept across view recreation, so the same inflated tree and the view fields found from it are
	 * reused.
	 */
	private View rootView;
	private FragmentChartAir Air;
	private FragmentChartWater Water;
	private TextView bt_my_chart_air;
	private TextView bt_my_chart_water;
	private SegmentControl mSegmentHorizontal;
	private ImageView addIv;
	private PopMenu popMenu_Option;
	private MyViewPager mViewPagerChart;
	private Gson gson;
	private String urlString = CommUtility.JASON_SERVICE_URL + "getBuoy.ashx";
	/**
	 * Set to true when onCreateView reuses rootView, so onViewCreated skips looking the views up
	 * again.
	 */
	boolean isInited = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView==null)
		{
			rootView=inflater.inflate(R.layout.chart_fragment, null);
		}
		else
		{
			isInited=true;
		}
		// A reused rootView may still be attached to its previous container, and a view can have
		// only one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (!isInited)
			initView(view);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getPoint();
		popMenu_Option = new PopMenu(getActivity());
		// The starting point id and range are written before any response or click can change
		// them; datetype is reset only while it still holds -1.
		AppConfig.tfd = 89;
		AppConfig.chartype = 0;
		if (AppConfig.datetype == -1)
			AppConfig.datetype = 0;
		Water = new FragmentChartWater();
		Air = new FragmentChartAir();
		gson = new Gson();
		setupTabsInSearchTab();
		setOnClickListener();
	}

	private void setOnClickListener() {
		bt_my_chart_air.setOnClickListener(this);
		bt_my_chart_water.setOnClickListener(this);
		mSegmentHorizontal.setOnSegmentControlClickListener(this);
		popMenu_Option.setOnItemClickListener(popmenuItemClickListener);
	}

	private void getPoint() {
		OkHttpUtils.get(urlString).tag(this).execute(new StringCallback() {

			@Override
			public void onResponse(boolean isFromCache, String json, Request request, @Nullable Response response) {
				try {
					PointResult result = gson.fromJson(json, PointResult.class);
					// The first point becomes the current one, and pointEntityList keeps the
					// server's order so that a menu position maps straight to a point id. An empty
					// Data list throws here, and the catch leaves tfd at 89.
					AppConfig.tfd = result.Data.get(0).getId();
					AppConfig.pointEntityList = result.getData();
					String[] array = new String[result.Data.size()];
					for (int i = 0; i < result.Data.size(); i++) {
						array[i] = result.Data.get(i).getName();
						bindPopData(array);
					}

				} catch (Exception e) {
				}
			}
		});
	}

	private void initView(View v) {
		mSegmentHorizontal = (SegmentControl) v.findViewById(R.id.segment_control);
		addIv = (ImageView) v.findViewById(R.id.chart_add);
		mViewPagerChart = (MyViewPager) v.findViewById(R.id.view_pager_chart);
		bt_my_chart_air = (TextView) v.findViewById(R.id.bt_my_chart_air);
		bt_my_chart_water = (TextView) v.findViewById(R.id.bt_my_chart_water);
	}

	private void setupTabsInSearchTab() {
		addIv.setOnClickListener(this);

		List<String> titles = new ArrayList<String>();
		titles.add("");
		titles.add("");
		List<Fragment> fragments = new ArrayList<Fragment>();

		fragments.add(Air);
		fragments.add(Water);

		FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments, titles);

		mViewPagerChart.setAdapter(adapter);
		mViewPagerChart.setCurrentItem(0);
	}


	private void bindPopData(String[] array) {
		popMenu_Option.addItems(array);
		// A fresh PopMenu replaces the one that just received the items, so the item click
		// listener has to be attached to the new instance.
		popMenu_Option = new PopMenu(getActivity());
		popMenu_Option.addItems(array);
		popMenu_Option.setOnItemClickListener(popmenuItemClickListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_my_chart_air:
			// Switching page also resets the range to index 0 through onSegmentControlClick(0).
			// datetype becomes 0 and a range event is posted. mchart is set first because
			// subscribers check it to decide which page reacts.
			mSegmentHorizontal.setSelectedIndex(0);
			bt_my_chart_air.setTextColor(Color.WHITE);
			bt_my_chart_water.setTextColor(Color.BLACK);
			mViewPagerChart.setCurrentItem(0);
			AppConfig.mchart = 0;
			onSegmentControlClick(0);
			break;
		case R.id.bt_my_chart_water:
			mSegmentHorizontal.setSelectedIndex(0);
			bt_my_chart_water.setTextColor(Color.WHITE);
			bt_my_chart_air.setTextColor(Color.BLACK);
			mViewPagerChart.setCurrentItem(1);
			// For example, tapping this button sets mchart to 1 and posts "0", which
			// FragmentChartAir ignores because it only handles events while mchart is 0.
			AppConfig.mchart = 1;
			onSegmentControlClick(0);
			break;
		case R.id.chart_add:
			if (popMenu_Option != null) {
				popMenu_Option.showAsDropDown(v);
			}
			break;
		}
	}

	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			AppConfig.tfd = AppConfig.pointEntityList.get(position).getId();
			popMenu_Option.dismiss();
			for (int i = 0; i < adapterView.getChildCount(); i++) {
				adapterView.getChildAt(i).setBackgroundColor(Color.BLACK);
			}
			// getChildAt indexes only the rows currently shown, so the first visible position is
			// subtracted. For example, position 12 with row 10 at the top gives child 2.
			view = adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
			view.setBackgroundColor(Color.rgb(0, 165, 255));
			// The chosen id goes out as an Integer event, which FragmentChartAir.getId uses to
			// refetch for that point.
			EventBus.getDefault().post(new ParamEvent<Integer>(AppConfig.tfd));
		}
	};

	@Override
	public void onSegmentControlClick(int index) {
		// The index is stored before posting because subscribers read AppConfig.datetype rather
		// than the event's payload.
		AppConfig.datetype = index;
		ParamEvent<String> event = new ParamEvent<String>(String.valueOf(index));
		EventBus.getDefault().post(event);
	}
}
