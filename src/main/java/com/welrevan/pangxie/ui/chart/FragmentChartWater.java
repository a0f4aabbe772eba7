/*
 * Shows two line charts of readings fetched from the getData.ashx service. The upper chart plots
 * field P or O of each record, and the lower chart plots field C (type "S") or field T (type "T").
 * Every request posts the shared entity as JSON, with point taken from AppConfig.tfd, unit from
 * AppConfig.datetype and a type that picks the measure. Each reply is parsed into CharWater, its
 * records are grouped into one colored series per distinct SJSD value, and the chart is redrawn.
 * refreshData loads the upper chart and then, from its reply callback, the lower one. The four
 * buttons refetch just their own chart, and a ParamEvent triggers a full reload while
 * AppConfig.mchart is 1.
 */
package com.welrevan.pangxie.ui.chart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.welrevan.pangxie.base.DialogWaiting;
import com.welrevan.pangxie.model.Chart.CharWater;
import com.welrevan.pangxie.model.Chart.CharWaterEntity;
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

//水质实时界面
public class FragmentChartWater extends BaseFragment implements View.OnClickListener{
    /**
     * Upper chart. Its series come from getLineDataData with type P or O, and clicking it opens
     * ActivityChartWaterShendu.
     */
    private LineChart mLineChart;
    /**
     * Lower chart, fed by getWaterPolinshi with type S or T. Clicking it opens
     * ActivityChartWaterShendulinshi.
     */
    private LineChart mLineChartlinshi;

    /**
     * Request body shared by all three fetch methods. gson.toJson runs while each request is
     * built, so later changes only affect later requests. The buttons and the refresh event
     * replace it with a new instance.
     */
    ParamEntity entity=new ParamEntity();
    private Gson gson;
    /**
     * Type of the upper chart, "P" or "O". refreshData reads this field rather than entity.type to
     * pick the plotted field.
     */
    private String chartype;
    /**
     * Type of the lower chart, "S" or "T". refreshData copies it into entity.type before making
     * the second request.
     */
    private String chartypelinshi;
    private Button bt_fragment_chart_water_shendu;
    private Button bt_fragment_chart_water_rongjie;
    private Button bt_fragment_chart_water_yandu;
    private Button bt_fragment_chart_water_haishui_wendu;
    private ImageView chart_fragment_water_image;

    /**
     * Static, so it is shared by every instance. Each created series advances it once, and it goes
     * back to 0 after a chart is drawn and before each button or event fetch.
     */
    public static int count=0;//下一条曲线所用颜色的下标

    /**
     * Palette of 25 hex colors indexed by count. A chart's first series is drawn in #1603FF, the
     * second in #5E93C4, and so on.
     */
    private String [] color={"#1603FF", "#5E93C4", "#8D8D8D", "#4DB07A", "#580709", "#584B67", "#776B5F", "#5274BC", "#79748E", "#F2C575",  "#FF5A6F", "#636363", "#C8C1C1", "#F5F2EE",
            "#E1E1E1", "#FBFBFB", "#F1F0F0", "#98969F", "#AAA5A5", "#F4F4F4", "#2D2D2D","#FCDF65", "#00ABF3", "#FA0021", "#62F74D", };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered when the view is created and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.chart_fragment_water, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Widgets are looked up here, before onActivityCreated wires their listeners and starts
        // the first fetch.
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        thisFragment = this;
        gson = new Gson();
        // gettype maps datetype to day, week or month and falls back to day.
        entity.unit =gettype();
        chartype="P";//默认为水深模块
        chartypelinshi="S";
        entity.point=AppConfig.tfd;
        entity.type=chartype;
        // This first load creates no waiting dialog, and refreshData's reply handler only cancels
        // one when dlgWaiting is non-null.
        refreshData();
        setOnClick();
    }

    private void setOnClick() {
        bt_fragment_chart_water_shendu.setOnClickListener(this);
        bt_fragment_chart_water_rongjie.setOnClickListener(this);
        mLineChart.setOnClickListener(this);
        mLineChartlinshi.setOnClickListener(this);
        chart_fragment_water_image.setOnClickListener(this);
        bt_fragment_chart_water_yandu.setOnClickListener(this);
        bt_fragment_chart_water_haishui_wendu.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Generic arguments are erased, so EventBus matches on ParamEvent alone. Each posted
     * ParamEvent therefore reaches both this method and getId, whatever its payload type. When
     * AppConfig.mchart is 1, this method rebuilds the request from the current point and date
     * range, keeps the upper chart's type, shows a waiting dialog and reloads both charts.
     */
    @Subscribe
    public void onEventMainThread(ParamEvent<String> event) {
        if (AppConfig.mchart==1){
            entity=new ParamEntity();
            entity.point=AppConfig.tfd;
            // Unlike gettype, a datetype outside 0 to 2 matches no case here, so the new entity's
            // unit is not assigned.
            switch (AppConfig.datetype){
                case 0: entity.unit ="day"; break;
                case 1: entity.unit ="week"; break;
                case 2: entity.unit ="month"; break;
            }
            entity.type=chartype;
            dlgWaiting = DialogWaiting.createDialogWaiting(thisFragment.getContext(),"加载中......");
            dlgWaiting.show();
            // Reset so the first series of each reloaded chart starts at color[0].
            count =0;
            refreshData();
        }
    }
    /**
     * Maps AppConfig.datetype to a unit string: 1 gives week, 2 gives month, and 0 or any other
     * value gives day.
     */
    private String gettype(){
        String type="day";
        switch (AppConfig.datetype){
            case 1: type ="week"; break;
            case 2: type ="month"; break;
        }
        return type;
    }
    /**
     * setOnClick dereferences these fields, so this method must run before it.
     */
    private void initView( View v) {
        bt_fragment_chart_water_shendu=(Button)v.findViewById(R.id.bt_fragment_chart_water_shendu);
        bt_fragment_chart_water_rongjie=(Button)v.findViewById(R.id.bt_fragment_chart_water_rongjie);
        mLineChart = (LineChart) v.findViewById(R.id.spread_line_chart_haishui);
        mLineChartlinshi = (LineChart) v.findViewById(R.id.spread_line_chart_haishui_linshi);
        bt_fragment_chart_water_yandu=(Button)v.findViewById(R.id.bt_fragment_chart_water_yandu);
        bt_fragment_chart_water_haishui_wendu=(Button)v.findViewById(R.id.bt_fragment_chart_water_haishui_wendu);
        chart_fragment_water_image=(ImageView)v.findViewById(R.id.chart_fragment_water_image);
    }

    /**
     * Applies a fixed style to lineChart and installs lineData. It runs on every reply, so the
     * settings are reapplied each time.
     */
    private void showChart(LineChart lineChart, LineData lineData, int color) {
        lineChart.setDrawBorders(true);
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("You need to provide data for the chart.");
        lineChart.setDrawGridBackground(false);
        // Keeps white's RGB and sets alpha to 0x70, about 44% opacity.
        lineChart.setGridBackgroundColor(Color.WHITE & 0x70FFFFFF);

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);
        // Only the left Y axis is drawn.
        lineChart.getAxisRight().setEnabled(false);
        lineChart.setBackgroundColor( Color.rgb(230, 253, 253));
        // The left axis range follows the data instead of always including 0, so values between 12
        // and 15 are not squashed near the top.
        lineChart.getAxisLeft().setStartAtZero(false);

        lineChart.setData(lineData);

        Legend mLegend = lineChart.getLegend();
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setFormSize(6f);
        mLegend.setTextColor(Color.BLACK);

        // Replays a 2500 ms left-to-right draw animation whenever new data is set.
        lineChart.animateX(2500);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

    }

    /**
     * Groups result.Data into one series per distinct SJSD value, in first-seen order. All series
     * share one X axis of CYSJ labels, where record i sits at x index i. For example, records
     * (SJSD 1, t0), (2, t1), (1, t2) give labels t0 t1 t2, series 1 with points at x 0 and 2, and
     * series 2 with a point at x 1, colored color[0] and color[1]. Type P plots field P, type O
     * plots field O, and any other type yields empty series.
     */
    private LineData getLineDataData(CharWater result,String type) {
        int size=result.Data.size();

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

        ArrayList<String> xValues = new ArrayList<String>();
        ArrayList<String> legendList=new ArrayList<String>();
        for (int i=0;i<result.Data.size();i++){
            // Keeps each distinct SJSD once. This list sets both the number of series and their
            // legend labels.
            if (!legendList.contains(result.Data.get(i).SJSD)){
                legendList.add(String.valueOf(result.Data.get(i).SJSD));
            }
        }
        // There is one label per record, so records with equal times in different series still get
        // separate x positions.
        for(int i=0;i<size;i++){
            xValues.add(result.Data.get(i).CYSJ);
        }
        // Each pass rescans every record, so the cost is series count times record count.
        for ( int j=0;j<legendList.size();j++) {
            ArrayList<Entry> yValues = new ArrayList<Entry>();
            for (int i = 0; i < size; i++) {
                CharWaterEntity entity = result.Data.get(i);
                switch (type){
                    case "P":
                        if (legendList.get(j).equals(entity.SJSD)) {
                            // Float.parseFloat throws on a null or non-numeric value. That
                            // exception reaches the reply handler's catch, and the chart keeps its
                            // previous data.
                            yValues.add(new Entry(Float.parseFloat(entity.P), i));//P为水深参数
                        }
                        break;
                    case "O":
                        if (legendList.get(j).equals(entity.SJSD)) {
                            yValues.add(new Entry(Float.parseFloat(entity.O), i));
                        }
                        break;
                }
            }
            // Each call takes the next palette color.
            dataSets.add(createLineDataSet(yValues,legendList.get(j)));
        }
        LineData lineData = new LineData(xValues, dataSets);
        // Also stored in the static AppConfig.lineData so other code can read the latest
        // upper-chart data.
        AppConfig.lineData=lineData;
        return lineData;
    }
    /**
     * Builds a smoothed line with no fill and no point markers, colors it color[count], then
     * advances count so the next series gets a different color.
     */
    private LineDataSet createLineDataSet(ArrayList<Entry> yValues, String legend) {
        LineDataSet set1 = new LineDataSet(yValues, legend);
        set1.setDrawCubic(true);
        set1.setCubicIntensity(0.2f);
        set1.setDrawFilled(false);
        set1.setDrawCircles(false);
        set1.setLineWidth(2f);
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setColor(Color.parseColor(color[count]));
        count++;
        return set1;
    }
    //刷新实时数据
    public void refreshData( ) {
        // Loads the upper chart first. The lower chart's request is only built after the first
        // reply arrives, so each request carries its own type.
        String urlString = CommUtility.JASON_SERVICE_URL + "getData.ashx";
        try {
            OkHttpUtils
                    .post(urlString)
                    .postJson(gson.toJson(entity) )
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache,String s, Request request, @Nullable Response response) {
                            try {
                                CharWater charWater = gson.fromJson(s,CharWater.class);
                                // chartype is the main type that was requested; entity may have been
                                // replaced by a secondary button since.
                                showChart(mLineChart, getLineDataData( charWater ,chartype), Color.rgb(114, 188, 223));
                                // Reset after drawing so the lower chart, built next, starts at
                                // color[0] again.
                                count = 0;
                               }
                              catch (Exception e)
                              {
                                e.printStackTrace();
                              }
                            // The same entity, with the same point and unit, is reused for the
                            // secondary request. Only the type changes. A bad main reply still
                            // fetches the secondary chart and closes the waiting dialog.
                            entity.type=chartypelinshi;
                            getWaterPolinshi();
                            if (dlgWaiting != null) dlgWaiting.cancel();
                          }
                        @Override
                        public void onError(boolean isFromCache,Call call, @Nullable Response response, @Nullable Exception e){
                            try {
                                // dlgWaiting can still be null after the load started by
                                // onActivityCreated. The try keeps that, or a failing Toast, from
                                // escaping the callback. On this failure path the lower chart is
                                // not fetched.
                                dlgWaiting.cancel();
                                Toast.makeText(thisFragment.getContext(), "当前网络错误", Toast.LENGTH_LONG).show();
                          }
                              catch (Exception e1) {
                                e1.printStackTrace();
                          }
                       }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //获取数据并刷新主统计图
    public void getWaterPo() {
        // Refetches only the upper chart with the current entity, as set by the P and O buttons.
        String urlString = CommUtility.JASON_SERVICE_URL + "getData.ashx";
        try {
            OkHttpUtils
                    .post(urlString)
                    .postJson(gson.toJson(entity) )
                    .execute( new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            try {
                                CharWater charWater = gson.fromJson(s, CharWater.class);

                                // Unlike refreshData, this reads entity.type. The button that
                                // called it has set that value equal to chartype.
                                showChart(mLineChart, getLineDataData(charWater, entity.type), Color.rgb(114, 188, 223));
                                count = 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                            @Override
                          public void onError(boolean isFromCache,Call call, @Nullable Response response, @Nullable Exception e) {
                             dlgWaiting.cancel();
                          }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //绘制临时表的曲线
    private void showChartlinshi(LineChart lineChart, LineData lineData, int color) {
        // Styled the same as showChart, except that here the legend text takes the color argument.
        lineChart.setDrawBorders(true);
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("You need to provide data for the chart.");
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(Color.WHITE & 0x70FFFFFF);
        lineChart.getAxisLeft().setStartAtZero(false);

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setBackgroundColor(Color.rgb(230, 253, 253));


        lineChart.setData(lineData);

        Legend mLegend = lineChart.getLegend();
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setFormSize(6f);
        // Callers pass Color.rgb(114, 188, 223), a light blue.
        mLegend.setTextColor(color);
        mLegend.setFormToTextSpace(0f);
        // Wrapping keeps a long row of SJSD labels from running off the chart edge, and the zero
        // gap puts each marker right against its label.
        mLegend.setWordWrapEnabled(true);

        lineChart.animateX(2500);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
    }
    //绘制统计数据
    private LineData getLineDataDatalinshi(CharWater result,String type) {
        // Groups records exactly as getLineDataData does. Type S plots field C, type T plots field
        // T, and other types give empty series.
        int size=result.Data.size();

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        ArrayList<String> xValues = new ArrayList<String>();
        ArrayList<String> legendList=new ArrayList<String>();
        for (int i=0;i<result.Data.size();i++){
            if (!legendList.contains(result.Data.get(i).SJSD)){
                legendList.add(String.valueOf(result.Data.get(i).SJSD));
            }
        }
        for(int i=0;i<size;i++){
              xValues.add(result.Data.get(i).CYSJ);
        }
        for ( int j=0;j<legendList.size();j++) {
            ArrayList<Entry> yValues = new ArrayList<Entry>();
            for (int i = 0; i < size; i++) {
                CharWaterEntity entity = result.Data.get(i);
                switch (type){
                    case "S":
                        if (legendList.get(j).equals(entity.SJSD)) {
                            yValues.add(new Entry(Float.parseFloat(entity.C), i));
                        }
                        break;
                    case "T":
                        if (legendList.get(j).equals(entity.SJSD)) {
                            yValues.add(new Entry(Float.parseFloat(entity.T), i));
                        }
                        break;
                }
            }
            dataSets.add(createLineDataSetlinshi(yValues,legendList.get(j)));
        }
        LineData lineDatalinshi = new LineData(xValues, dataSets);
        // Stored in AppConfig.lineDatalinshi, the lower chart's counterpart of AppConfig.lineData.
        AppConfig.lineDatalinshi=lineDatalinshi;
        return lineDatalinshi;
    }

    /**
     * Same style and palette step as createLineDataSet, sharing the same static count.
     */
    private LineDataSet createLineDataSetlinshi(ArrayList<Entry> yValues, String legend) {
        LineDataSet set1 = new LineDataSet(yValues, legend);
        set1.setDrawCubic(true);
        set1.setCubicIntensity(0.2f);
        set1.setDrawFilled(false);
        set1.setDrawCircles(false);
        set1.setLineWidth(2f);
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setColor(Color.parseColor(color[count]));
        count++;
        return set1;
    }

    //获取数据并刷新临时统计图
    public void getWaterPolinshi() {
        // Fetches only the lower chart with the current entity. It is called from refreshData's
        // reply and by the S and T buttons.
        String urlString = CommUtility.JASON_SERVICE_URL + "getData.ashx";
        try {
        OkHttpUtils
                .post(urlString)
                .postJson(gson.toJson(entity) )
                .execute( new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            CharWater charWaterlinshi = gson.fromJson(s, CharWater.class);

                            // Uses chartypelinshi rather than entity.type. Both hold the same
                            // value when called from refreshData or from a button.
                            showChartlinshi(mLineChartlinshi, getLineDataDatalinshi(charWaterlinshi,chartypelinshi), Color.rgb(114, 188, 223));
                            count = 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(boolean isFromCache,Call call, @Nullable Response response, @Nullable Exception e) {
                        dlgWaiting.cancel();
                    }

                });
            }catch (Exception e) {
                    e.printStackTrace();
                }
            }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each measure button turns itself red, resets its partner to black, builds a fresh entity
        // for the current point and range, records its type and refetches only its own chart. The
        // image and the two charts open other activities.
        switch (v.getId()) {
            case R.id.bt_fragment_chart_water_shendu:
                bt_fragment_chart_water_shendu.setTextColor(Color.rgb(240, 80, 60));
                bt_fragment_chart_water_rongjie.setTextColor(Color.BLACK);
                entity=new ParamEntity();
                entity.point=AppConfig.tfd;
                switch (AppConfig.datetype){
                    case 0: entity.unit ="day"; break;
                    case 1: entity.unit ="week"; break;
                    case 2: entity.unit ="month"; break;
                }
                entity.type="P";
                // chartype must follow so that later full refreshes and getId reuse this choice.
                chartype=entity.type;
                count = 0;
                getWaterPo();
                break;
            case R.id.bt_fragment_chart_water_rongjie:
                bt_fragment_chart_water_shendu.setTextColor(Color.BLACK);
                bt_fragment_chart_water_rongjie.setTextColor(Color.rgb(240, 80, 60));
                entity=new ParamEntity();
                entity.point=AppConfig.tfd;
                switch (AppConfig.datetype){
                    case 0: entity.unit ="day"; break;
                    case 1: entity.unit ="week"; break;
                    case 2: entity.unit ="month"; break;
                }
                entity.type="O";
                chartype=entity.type;
                count = 0;
                getWaterPo();
                break;
            case R.id.spread_line_chart_haishui:
                intent = new Intent(getContext(),ActivityChartWaterShendu.class);
                startActivity(intent);
                break;
            case R.id.bt_fragment_chart_water_yandu:
                bt_fragment_chart_water_yandu.setTextColor(Color.rgb(240, 80, 60));
                bt_fragment_chart_water_haishui_wendu.setTextColor(Color.BLACK);
                entity=new ParamEntity();
                entity.point=AppConfig.tfd;
                switch (AppConfig.datetype){
                    case 0: entity.unit ="day"; break;
                    case 1: entity.unit ="week"; break;
                    case 2: entity.unit ="month"; break;
                }
                entity.type="S";
                // Only chartypelinshi changes, so the upper chart's selection is kept.
                chartypelinshi=entity.type;
                count = 0;
                getWaterPolinshi();
                break;
            case R.id.bt_fragment_chart_water_haishui_wendu:
                bt_fragment_chart_water_haishui_wendu.setTextColor(Color.rgb(240, 80, 60));
                bt_fragment_chart_water_yandu.setTextColor(Color.BLACK);
                entity=new ParamEntity();
                entity.point=AppConfig.tfd;
                switch (AppConfig.datetype){
                    case 0: entity.unit ="day"; break;
                    case 1: entity.unit ="week"; break;
                    case 2: entity.unit ="month"; break;
                }
                entity.type="T";
                chartypelinshi=entity.type;
                count = 0;
                getWaterPolinshi();
                break;
            case R.id.chart_fragment_water_image:
                 Intent intenttupian = new Intent(getContext(),ActivityChartWatertubiao.class);
                 startActivity(intenttupian);
                 break;
            case R.id.spread_line_chart_haishui_linshi:
                intent = new Intent(getContext(),ActivityChartWaterShendulinshi.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * While AppConfig.mchart is 1, points the existing entity at the current AppConfig.tfd and the
     * upper chart's type and resets the palette, without fetching. The next request picks up these
     * values. unit is left as it was.
     */
    @Subscribe
    public void getId(ParamEvent<Integer> id) {
        if (AppConfig.mchart==1) {
            entity.point = AppConfig.tfd;
            entity.type = chartype;
            count = 0;
        }
    }
}
