/*
 * Displays a line chart of water readings, one line per distinct SJSD value, using whatever
 * LineData sits in AppConfig.lineData when the screen opens. getLineDataData builds such data from
 * a CharWater response, stores it in AppConfig.lineData and returns it. createLineDataSet styles
 * each line and colors it from a static counter. A back bar finishes the activity.
 */
package com.welrevan.pangxie.ui.chart;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.welrevan.pangxie.R;
import com.welrevan.pangxie.base.AppConfig;
import com.welrevan.pangxie.model.Chart.CharWater;
import com.welrevan.pangxie.model.Chart.CharWaterEntity;

import java.util.ArrayList;

public class ActivityChartWaterShendu extends FragmentActivity{
    private LineChart mLineChart;
    private LinearLayout message_ll_but;
    /**
     * Shared by all instances and advanced for each line created; it indexes color, which holds
     * three entries, so it must stay below 3 whenever createLineDataSet runs.
     */
    public static int count = 0;
    private String[] color = {"#FF0000","#00FF00","#0000FF"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_activity_water_shendu);
        mLineChart = (LineChart) findViewById(R.id.spread_line_chart_haishui_shendu);
        // The chart shows AppConfig.lineData as it is at this moment, so that data has to be in
        // place before the activity starts.
        showChart( mLineChart, AppConfig.lineData, Color.rgb(114, 188, 223));

        initView();
    }

    public void  initView(){
        message_ll_but= (LinearLayout) findViewById(R.id.message_ll_but);

        message_ll_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void showChart(LineChart lineChart, LineData lineData, int color) {
        lineChart.setDrawBorders(true);

        // no description text
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("You need to provide data for the chart.");

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);

        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(0x70FFFFFF);

        lineChart.setPinchZoom(false);

        lineChart.getAxisRight().setEnabled(false);

        lineChart.setBackgroundColor(Color.rgb(230, 253, 253));

        // Lets the left axis range fit the data instead of starting at zero.
        lineChart.getAxisLeft().setStartAtZero(false);

        // set data
        lineChart.setData(lineData);

        Legend mLegend = lineChart.getLegend(); // 设置比例图标示
        mLegend.setForm(Legend.LegendForm.CIRCLE);// 样式
        mLegend.setFormSize(6f);// 图例形状大小
        mLegend.setTextColor(Color.BLACK);// 颜色

        // Draws the lines in from left to right over 2500 ms.
        lineChart.animateX(2500);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
    }
    private LineData getLineDataData(CharWater result,String type) {
        int mtotal = result.Data.size();
        ArrayList<LineDataSet> lineDataSets =new ArrayList<>();
        // x轴显示采样时间
        ArrayList<String> xValues = new ArrayList<String>();

        ArrayList<String> legendList = new ArrayList<String>();
        // Collects distinct SJSD values in first-seen order; each becomes one line and its legend
        // label.
        for (int i=0;i<result.Data.size();i++){
            if (!legendList.contains(result.Data.get(i).SJSD))  {
                legendList.add(result.Data.get(i).SJSD);
            }

        }
        // Every row adds one x label, so the axis has one slot per row even when several rows
        // share a time.
        for (int i = 0; i < mtotal; i++) {
            xValues.add(result.Data.get(i).CYSJ);
        }


        for (int j = 0; j < legendList.size(); j++) {
            // y轴的数据
            ArrayList<Entry> yValues = new ArrayList<Entry>();
            // Each entry uses the row index i as its x position, so points line up with xValues.
            // Example: rows (SJSD a, t0), (b, t0), (a, t1) give legend [a, b] and x labels [t0,
            // t0, t1]; line a gets x 0 and 2, and line b gets x 1.
            for (int i = 0; i < mtotal; i++) {

                CharWaterEntity entity = result.Data.get(i);
                // Only "P" and "O" fill a line; any other type leaves every line empty.
                // Float.parseFloat throws on a null or non-numeric field.
                switch (type){
                    case "P":
                        if (legendList.get(j).equals (entity.SJSD)) {
                            yValues.add(new Entry(Float.parseFloat(entity.P), i));
                        }
                        break;
                    case "O":
                        if (legendList.get(j).equals (entity.SJSD)){
                            yValues.add(new Entry(Float.parseFloat(entity.O), i));
                        }
                        break;
                }

            }

            // 每个深度一条线
            lineDataSets.add(createLineDataSet(yValues,legendList.get(j)));
        }

        LineData lineData = new LineData(xValues, lineDataSets);
        AppConfig.lineData = lineData;

        return lineData;
    }


    private LineDataSet createLineDataSet(ArrayList<Entry> yValues, String legend) {
        LineDataSet set1 = new LineDataSet(yValues, legend);
        set1.setDrawCubic(true);// 设置曲线为圆滑的线
        set1.setCubicIntensity(0.2f);
        set1.setDrawFilled(false);// 不填充线下区域
        set1.setDrawCircles(false);// 不显示圆点
        set1.setLineWidth(2f);// 设置线的宽度
        set1.setHighLightColor(Color.rgb(244, 117, 117));

        // Reads color[count] and then advances count, so the n-th set made since count was 0 gets
        // color[n-1].
        set1.setColor( Color.parseColor(color[count]));
        count ++;
        return set1;
    }

}
