/*
 * Displays a second water line chart from AppConfig.lineDatalinshi, one line per distinct SJSD
 * value, with a legend that wraps onto several rows. getLineDataDatalinshi builds that data from a
 * CharWater response for type "S" or "T", stores it in AppConfig.lineDatalinshi and returns it.
 * createLineDataSetlinshi styles each line, taking colors in turn from a 25-entry array through a
 * static counter. A back bar finishes the activity.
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

public class ActivityChartWaterShendulinshi extends FragmentActivity {
    private LineChart mLineChartlinshi;
    private LinearLayout message_ll_but;

    /**
     * 25 colors, one per line in creation order; count must stay below 25 whenever a set is
     * created.
     */
    private String[] color = {"#1603FF","#5E93C4","#8D8D8D","#4DB07A","#580709","#584B67", "#776B5F","#5274BC","#79748E",
                              "#F2C575",  "#FF5A6F","#636363","#C8C1C1", "#F5F2EE","#E1E1E1","#FBFBFB",  "#F1F0F0", "#98969F","#AAA5A5","#F4F4F4",
                              "#2D2D2D", "#FCDF65","#00ABF3", "#FA0021","#62F74D"};
    /**
     * Separate from ActivityChartWaterShendu.count and shared by all instances of this class;
     * nothing here resets it.
     */
    public static int count = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_activity_water_shendulinshi);

        // The data must already be in AppConfig.lineDatalinshi before the activity opens; it is
        // read once, here.
        mLineChartlinshi = (LineChart) findViewById(R.id.spread_line_chart_haishui_shendulinshi);
        //显示图表中的数据集合
        showChartlinshi( mLineChartlinshi, AppConfig.lineDatalinshi, Color.rgb(114, 188, 223));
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


    private void showChartlinshi(LineChart lineChart, LineData lineData, int color) {
        lineChart.setDrawBorders(true);
        // no description text
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("You need to provide data for the chart.");
        lineChart.setDrawGridBackground(false); //不绘制网格背景
        lineChart.setGridBackgroundColor(0x70FFFFFF);
        lineChart.getAxisLeft().setStartAtZero(false);//Y轴设置不从0开始

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.getAxisRight().setEnabled(false);//不显示右侧Y轴
        lineChart.setPinchZoom(false);
        lineChart.setBackgroundColor(Color.rgb(230, 253, 253));
        // add data (数据填充)
        lineChart.setData(lineData);
        // get the legend (only possible after setting data)
        Legend mLegend = lineChart.getLegend(); // 设置比例图标示，就是那个一组y的value的
        mLegend.setForm(Legend.LegendForm.CIRCLE);// 样式
        mLegend.setFormSize(6f);// 图例形状大小

        // Legend text uses the color passed in, Color.rgb(114, 188, 223) from onCreate. Word wrap,
        // set next, keeps a legend with many SJSD entries from running off one row.
        mLegend.setTextColor(color);// 颜色
        // 设置是否自动换行
        mLegend.setWordWrapEnabled(true);
        mLegend.setForm(Legend.LegendForm.CIRCLE);

        lineChart.animateX(2500);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
    }

    private LineData getLineDataDatalinshi(CharWater result,String type) {
        int mtotal = result.Data.size();
        // 初始化y轴数据集合
        ArrayList<LineDataSet> lineDataSets =new ArrayList<>();
        // x轴显示采样时间
        ArrayList<String> xValues = new ArrayList<String>();

        ArrayList<String> legendList = new ArrayList<String>();
        // Distinct SJSD values are kept in first-seen order; each becomes one line labelled with
        // that value.
        for (int i=0;i<result.Data.size();i++){
            if (!legendList.contains(result.Data.get(i).SJSD))  {
                legendList.add(String.valueOf(result.Data.get(i).SJSD));
            }
        }

        for (int i = 0; i < mtotal; i++) {
            xValues.add(result.Data.get(i).CYSJ);
        }
        for (int j = 0; j < legendList.size(); j++) {
            ArrayList<Entry> yValues = new ArrayList<Entry>();
            // Entries use the row index as x, so every line shares the CYSJ labels in xValues; a
            // row joins only the line whose SJSD matches.
            for (int i = 0; i < mtotal; i++) {
                CharWaterEntity entity = result.Data.get(i);
                switch (type){
                    // Type "S" plots each row's C field, while "T" plots T; any other type gives
                    // empty lines. Float.parseFloat throws on a null or non-numeric value.
                    case "S":
                        if (legendList.get(j).equals (entity.SJSD)) {
                            yValues.add(new Entry(Float.parseFloat(entity.C), i));
                        }
                        break;
                    case "T":
                        if (legendList.get(j).equals (entity.SJSD)){
                            yValues.add(new Entry(Float.parseFloat(entity.T), i));
                        }
                        break;
                }

            }
            // 每个深度一条线
            lineDataSets.add(createLineDataSetlinshi(yValues,legendList.get(j)));
        }

        // Storing the result in AppConfig is how this activity's onCreate later finds the data.
        LineData lineDatalinshi = new LineData(xValues, lineDataSets);
        AppConfig.lineDatalinshi = lineDatalinshi;
            return lineDatalinshi;
            }
    //就是画线的基本属性,颜色,粗细...............

    private LineDataSet createLineDataSetlinshi(ArrayList<Entry> yValues, String legend){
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
