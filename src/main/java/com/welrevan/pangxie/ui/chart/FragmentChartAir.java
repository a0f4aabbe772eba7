/*
 * Draws a line chart of one field of point data fetched from getData.ashx. The request parameters
 * live in entity (point, unit, type). Every trigger fills entity and then calls getAirChartData:
 * the first activity creation, one of the eight field buttons, a range event or a point event.
 * getAirChartData posts entity as JSON, and its response is turned into LineData by
 * getLineDataData and drawn by showChart. chartype remembers the last field chosen so that a range
 * change redraws the same field. EventBus registration in onCreateView and unregistration in
 * onDestroyView bound the time the two subscriber methods receive events.
 */
package com.welrevan.pangxie.ui.chart;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.welrevan.pangxie.R;
import com.welrevan.pangxie.base.AppConfig;
import com.welrevan.pangxie.base.BaseFragment;
import com.welrevan.pangxie.model.Chart.CharAir;
import com.welrevan.pangxie.model.Chart.CharAirEntity;
import com.welrevan.pangxie.model.ParamEntity;
import com.welrevan.pangxie.model.ParamEvent;
import com.welrevan.pangxie.utils.CommUtility;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentChartAir extends BaseFragment implements View.OnClickListener{
	/**
	 * The field key of the last request. Range events reuse it when they rebuild entity.
	 */
	private String chartype;
	/**
	 * The request body sent by getAirChartData. Most triggers replace it with a new instance,
	 * while getId only changes its point.
	 */
	ParamEntity entity = new ParamEntity();
	private Button bt_fragment_chart_changbo;
	private Button bt_fragment_chart_duanbo;
	private Button bt_fragment_chart_fengsu;
	private Button bt_fragment_chart_fengxiang;
	private Button bt_fragment_chart_jiangshui;
	private Button bt_fragment_chart_qiwen;
	private Button bt_fragment_chart_qiya;
	private Button bt_fragment_chart_shidu;
	private Gson gson;
	private LineChart mLineChart;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This registration is paired with unregister in onDestroyView, so a recreated view registers again.
		EventBus.getDefault().register(this);
		return inflater.inflate(R.layout.chart_fragment_air, null);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// gson has to exist before getAirChartData runs, because that method serializes entity
		// with it.
		gson = new Gson();
		entity.unit = gettype();
		chartype = "AT";
		entity.type = chartype;
		// The first request always uses point 89 and field "AT", whatever AppConfig.tfd holds at
		// that moment.
		entity.point = 89;
		getAirChartData();
		// Listeners are attached here, after onViewCreated has found the buttons through initView.
		bt_fragment_chart_qiwen.setOnClickListener(this);
		bt_fragment_chart_qiya.setOnClickListener(this);
		bt_fragment_chart_jiangshui.setOnClickListener(this);
		bt_fragment_chart_shidu.setOnClickListener(this);
		bt_fragment_chart_fengsu.setOnClickListener(this);
		bt_fragment_chart_fengxiang.setOnClickListener(this);
		bt_fragment_chart_changbo.setOnClickListener(this);
		bt_fragment_chart_duanbo.setOnClickListener(this);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
	
	@Subscribe
	public void onEventMainThread(ParamEvent<String> event) {
		// Reacts only to a range event (both subscribers get every ParamEvent) while the air page is
		// selected. The payload is not used: point and range
		// come from AppConfig, and the field comes from chartype. A datetype outside 0..2 leaves
		// unit unset.
		if(AppConfig.mchart==0 && event.getParam() instanceof String)
		{
			entity = new ParamEntity();
			entity.point = AppConfig.tfd;
			switch (AppConfig.datetype) {
			case 0:
				entity.unit = "day";
				break;
			case 1:
				entity.unit = "week";
				break;
			case 2:
				entity.unit = "month";
				break;
			}
			entity.type = chartype;
			getAirChartData();
		}
	}

	/**
	 * Maps datetype 1 to "week" and 2 to "month". Any other value, including 0 and -1, gives
	 * "day". This differs from the switches in onClick, which leave unit null for values outside
	 * 0..2.
	 */
	private String gettype() {
		String type = "day";
		switch (AppConfig.datetype) {
		case 1:
			type = "week";
			break;
		case 2:
			type = "month";
			break;
		}
		return type;
	}

	private void initView(View v) {
		mLineChart = (LineChart) v.findViewById(R.id.spread_line_chart_daqi);

		bt_fragment_chart_qiwen = (Button) v.findViewById(R.id.bt_fragment_chart_qiwen);
		bt_fragment_chart_qiya = (Button) v.findViewById(R.id.bt_fragment_chart_qiya);
		bt_fragment_chart_jiangshui = (Button) v.findViewById(R.id.bt_fragment_chart_jiangshui);
		bt_fragment_chart_shidu = (Button) v.findViewById(R.id.bt_fragment_chart_shidu);
		bt_fragment_chart_fengsu = (Button) v.findViewById(R.id.bt_fragment_chart_fengsu);
		bt_fragment_chart_fengxiang = (Button) v.findViewById(R.id.bt_fragment_chart_fengxiang);
		bt_fragment_chart_changbo = (Button) v.findViewById(R.id.bt_fragment_chart_changbo);
		bt_fragment_chart_duanbo = (Button) v.findViewById(R.id.bt_fragment_chart_duanbo);

	}

	/**
	 * @param lineChart
	 * @param lineData
	 * @param color
	 *            legend text color
	 */
	private void showChart(LineChart lineChart, LineData lineData, int color) {
		// Only configures the chart and hands it the data; the series itself is built in
		// getLineDataData.
		lineChart.setDrawBorders(true);
		lineChart.setDescription("");// 数据描述
		lineChart.setNoDataTextDescription("You need to provide data for the chart.");
		lineChart.setDrawGridBackground(false);
		lineChart.setGridBackgroundColor(0x70FFFFFF);
		// The left axis is not forced to start at zero, so the y range follows the data.
		lineChart.getAxisLeft().setStartAtZero(false);

		// enable touch gestures
		lineChart.setTouchEnabled(true);

		// enable scaling and dragging
		lineChart.setDragEnabled(true);
		lineChart.setScaleEnabled(true);
		lineChart.getAxisRight().setEnabled(false);
		// if disabled, scaling can be done on x- and y-axis separately
		lineChart.setPinchZoom(false);

		lineChart.setBackgroundColor(Color.rgb(230, 253, 253));
		lineChart.setData(lineData);
		Legend mLegend = lineChart.getLegend(); // 设置比例图标示
		mLegend.setForm(Legend.LegendForm.CIRCLE);// 样式
		mLegend.setFormSize(6f);// 图例大小
		mLegend.setTextColor(color);// 颜色
		mLegend.setForm(Legend.LegendForm.CIRCLE);
		// Animates the x axis over 2500 ms on each redraw.
		lineChart.animateX(2500); // 立即执行的动画,x轴
		XAxis xl = lineChart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
	}

	/**
	 * 根据类型生成图表数据
	 *
	 * @param result
	 *            服务器返回的数据
	 * @param type
	 *            要显示的字段
	 * @return
	 */
	private LineData getLineDataData(CharAir result, String type) {
		// Builds one entry per record, using the record's index as its x position and its CYSJ as
		// the x label. For example, three records with type "BP" give labels CYSJ0..2 and entries
		// (BP0, 0), (BP1, 1), (BP2, 2).
		int size = result.Data.size();
		String name = "";
		ArrayList<String> xValues = new ArrayList<>();
		ArrayList<Entry> yValues = new ArrayList<>();

		for (int i = 0; i < size; i++) {
			CharAirEntity entity = result.Data.get(i);
			xValues.add(entity.CYSJ);
			// A type matching no case adds no entries and leaves the series name empty.
			switch (type) {
			case "AT":
				name = "气温";
				// Float.parseFloat throws on a null or non-numeric value. The catch in onResponse
				// then stops the redraw, and the chart keeps its previous data.
				yValues.add(new Entry(Float.parseFloat(entity.AT), i));
				break;
			case "BP":
				name = "气压";
				yValues.add(new Entry(Float.parseFloat(entity.BP), i));
				break;
			case "RF":
				name = "降水";
				yValues.add(new Entry(Float.parseFloat(entity.RF), i));
				break;
			case "RH":
				name = "相对湿度";
				yValues.add(new Entry(Float.parseFloat(entity.RH), i));
				break;
			case "WS":
				name = "风速";
				yValues.add(new Entry(Float.parseFloat(entity.WS), i));
				break;
			case "WD":
				name = "风向";
				yValues.add(new Entry(Float.parseFloat(entity.WD), i));
				break;
			case "LWR":
				name = "长波辐射";

				// Only LWR treats a missing value as 0; every other field needs a value present in
				// each record.
				if (entity.LWR == null) {
					yValues.add(new Entry(0, i));
				} else
					yValues.add(new Entry(Float.parseFloat(entity.LWR), i));
				break;
			case "SWR":
				name = "短波辐射";
				yValues.add(new Entry(Float.parseFloat(entity.SWR), i));
				break;
			}

		}
		// create a dataset and give it a type
		LineDataSet set1 = new LineDataSet(yValues, name);
		set1.setDrawFilled(true);
		set1.setFillColor(Color.rgb(255, 0, 0));
		set1.setDrawCubic(true);
		set1.setCubicIntensity(0.2f);
		// This later call wins over the earlier setDrawFilled(true), so no fill is drawn.
		set1.setDrawFilled(false);
		set1.setDrawCircles(false);
		set1.setLineWidth(2f);
		set1.setHighLightColor(Color.rgb(244, 117, 117));
		set1.setColor(Color.rgb(104, 241, 175));
		return new LineData(xValues, set1);
	}

	
	/**
	 * Looks the buttons up through the activity's view tree. The one whose id equals controlId
	 * gets the highlight colour, and the other seven are set to black.
	 */
	private void setButtonStyle(int controlId) {
		int[] btn = { R.id.bt_fragment_chart_qiwen, R.id.bt_fragment_chart_qiya, R.id.bt_fragment_chart_jiangshui,
				R.id.bt_fragment_chart_shidu, R.id.bt_fragment_chart_fengsu, R.id.bt_fragment_chart_fengxiang,
				R.id.bt_fragment_chart_changbo, R.id.bt_fragment_chart_duanbo };
		for (int i = 0; i < btn.length; i++) {
			Button btnTemp = (Button) getActivity().findViewById(btn[i]);
			if (btn[i] == controlId) {
				btnTemp.setTextColor(Color.rgb(240, 80, 60));
			} else {
				btnTemp.setTextColor(Color.BLACK);
			}
		}

	}

	public void getAirChartData() {

		String urlString = CommUtility.JASON_SERVICE_URL + "getData.ashx";
		try {
			// The callback reads entity.type when the response arrives. If another trigger has
			// replaced entity by then, the newer type is used to read this response.
			OkHttpUtils.post(urlString).postJson(gson.toJson(entity)).execute(new StringCallback() {

				@Override
				public void onResponse(boolean isFromCache, String json, Request request, @Nullable Response response) {
					try {
						CharAir charAir = gson.fromJson(json, CharAir.class);
						showChart(mLineChart, getLineDataData(charAir, entity.type), Color.rgb(114, 188, 223));
						// An exception while parsing, building or drawing skips this cancel as
						// well as the redraw.
						dlgWaiting.cancel();
					} catch (Exception e) {

					}
				}

				@Override
				public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
					// Only the failure callback shows the network error toast; exceptions in
					// onResponse are caught without any message.
					Toast.makeText(getContext(), "当前网络错误", Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Every case follows the same steps. It highlights its button, builds a new entity from
		// AppConfig.tfd and AppConfig.datetype, sets its own field key, copies that key into
		// chartype for later range events, and refetches.
		switch (v.getId()) {
		case R.id.bt_fragment_chart_qiwen:
			setButtonStyle(R.id.bt_fragment_chart_qiwen);
			bt_fragment_chart_qiwen = (Button) v.findViewById(R.id.bt_fragment_chart_qiwen);
			entity = new ParamEntity();
			entity.point = AppConfig.tfd;
			switch (AppConfig.datetype) {
			case 0:
				entity.unit = "day";
				break;
			case 1:
				entity.unit = "week";
				break;
			case 2:
				entity.unit = "month";
				break;
			}
			entity.type = "AT";
			chartype = entity.type;
			getAirChartData();
			break;
		case R.id.bt_fragment_chart_qiya:
			setButtonStyle(R.id.bt_fragment_chart_qiya);
			entity = new ParamEntity();
			entity.point = AppConfig.tfd;
			switch (AppConfig.datetype) {
			case 0:
				entity.unit = "day";
				break;
			case 1:
				entity.unit = "week";
				break;
			case 2:
				entity.unit = "month";
				break;
			}
			entity.type = "BP";
			chartype = entity.type;
			getAirChartData();
			break;
		case R.id.bt_fragment_chart_jiangshui:
			setButtonStyle(R.id.bt_fragment_chart_jiangshui);
			entity = new ParamEntity();
			entity.point = AppConfig.tfd;
			switch (AppConfig.datetype) {
			case 0:
				entity.unit = "day";
				break;
			case 1:
				entity.unit = "week";
				break;
			case 2:
				entity.unit = "month";
				break;
			}
			entity.type = "RF";
			chartype = entity.type;
			getAirChartData();
			break;
		case R.id.bt_fragment_chart_shidu:
			setButtonStyle(R.id.bt_fragment_chart_shidu);
			entity = new ParamEntity();
			entity.point = AppConfig.tfd;
			switch (AppConfig.datetype) {
			case 0:
				entity.unit = "day";
				break;
			case 1:
				entity.unit = "week";
				break;
			case 2:
				entity.unit = "month";
				break;
			}
			entity.type = "RH";
			chartype = entity.type;
			getAirChartData();
			break;
		case R.id.bt_fragment_chart_fengsu:
			setButtonStyle(R.id.bt_fragment_chart_fengsu);
			entity = new ParamEntity();
			entity.point = AppConfig.tfd;
			switch (AppConfig.datetype) {
			case 0:
				entity.unit = "day";
				break;
			case 1:
				entity.unit = "week";
				break;
			case 2:
				entity.unit = "month";
				break;
			}
			entity.type = "WS";
			chartype = entity.type;
			getAirChartData();
			break;
		case R.id.bt_fragment_chart_fengxiang:
			setButtonStyle(R.id.bt_fragment_chart_fengxiang);
			entity = new ParamEntity();
			entity.point = AppConfig.tfd;
			switch (AppConfig.datetype) {
			case 0:
				entity.unit = "day";
				break;
			case 1:
				entity.unit = "week";
				break;
			case 2:
				entity.unit = "month";
				break;
			}
			entity.type = "WD";
			chartype = entity.type;
			getAirChartData();
			break;
		case R.id.bt_fragment_chart_changbo:
			setButtonStyle(R.id.bt_fragment_chart_changbo);
			entity = new ParamEntity();
			entity.point = AppConfig.tfd;
			switch (AppConfig.datetype) {
			case 0:
				entity.unit = "day";
				break;
			case 1:
				entity.unit = "week";
				break;
			case 2:
				entity.unit = "month";
				break;
			}
			entity.type = "LWR";
			chartype = entity.type;
			getAirChartData();
			break;
		case R.id.bt_fragment_chart_duanbo:
			setButtonStyle(R.id.bt_fragment_chart_duanbo);
			entity = new ParamEntity();
			entity.point = AppConfig.tfd;
			switch (AppConfig.datetype) {
			case 0:
				entity.unit = "day";
				break;
			case 1:
				entity.unit = "week";
				break;
			case 2:
				entity.unit = "month";
				break;
			}
			entity.type = "SWR";
			chartype = entity.type;
			getAirChartData();
			break;

		}
	}
	
	/**
	 * Changes only the point on a point event; unit and type stay as they were in the last request.
	 */
	@Subscribe
	public void getId(ParamEvent<Integer> id) {
		// Runs only while the air page is selected. The instanceof check filters out range events,
		// which arrive here too.
		if(AppConfig.mchart==0 && id.getParam() instanceof Integer)
		{
			// Only the point changes, so the unit and field of the last request are reused.
			entity.point = id.getParam();
			getAirChartData();
		}
	}
}
