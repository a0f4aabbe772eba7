/*
 * Drives the chart tab of MainActivity and compares each drawn line with a series recomputed from
 * backend.data. readings filters a table by buoy, time window and optional depth, and returns one
 * field oldest first. assertDepths applies readings to each of the three depth lines of a water
 * chart. Each test opens the tab through chartTab, then clicks a field button, a range segment or
 * a row of the point menu, calls settle, and reads the chart's LineData. Range and point are held
 * in static AppConfig fields, and the tests check which of them carry over when switching between
 * the air and water charts.
 */
package com.welrevan.pangxie;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.welrevan.pangxie.base.AppConfig;
import com.welrevan.pangxie.ui.chart.ActivityChartWaterShendu;
import com.welrevan.pangxie.ui.chart.ActivityChartWaterShendulinshi;
import com.welrevan.pangxie.ui.chart.ActivityChartWatertubiao;
import com.welrevan.pangxie.ui.chart.FragmentChart;
import com.welrevan.pangxie.ui.loction.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChartTest extends AppTestBase {

    /** The field's values of one buoy's rows (of one depth, when given) in the last hours, oldest first. */
    private static List<Float> readings(String table, int buoy, int hours, String depth, String field) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : backend.data.getAsJsonArray(table)) {
            JsonObject r = row.getAsJsonObject();
            // Keeps rows of the buoy that are no more than hours old, and, when depth is given,
            // only rows whose SJSD equals it; with hours 24, rows 3, 20 and 30 hours old keep the
            // first two.
            if (r.get("buoy").getAsInt() == buoy && r.get("hoursAgo").getAsDouble() <= hours
                    && (depth == null || depth.equals(r.get("SJSD").getAsString()))) {
                rows.add(r);
            }
        }
        // Sorting by hoursAgo descending puts the oldest row first, so in the example above the
        // 20-hour row comes before the 3-hour one.
        rows.sort((a, b) -> Double.compare(b.get("hoursAgo").getAsDouble(), a.get("hoursAgo").getAsDouble()));
        List<Float> values = new ArrayList<>();
        for (JsonObject r : rows) {
            // Field values are stored as strings and parsed as floats to compare with the chart
            // entries; a value that is not a number makes this throw.
            values.add(Float.parseFloat(r.get(field).getAsString()));
        }
        return values;
    }

    private static List<Float> values(LineDataSet line) {
        List<Float> values = new ArrayList<>();
        for (Entry e : line.getYVals()) {
            values.add(e.getVal());
        }
        return values;
    }

    private static void assertLine(String label, List<Float> expected, LineDataSet line) {
        assertEquals(label, line.getLabel());
        assertEquals(expected, values(line));
    }

    /** Each depth's line of a water chart against the backend's rows. */
    private static void assertDepths(LineData data, int buoy, int hours, String field) {
        // A water chart must have exactly three lines, and each line's label is the SJSD depth
        // used to filter the rows it is compared with.
        assertEquals(3, data.getDataSets().size());
        for (LineDataSet line : data.getDataSets()) {
            assertEquals(readings("water", buoy, hours, line.getLabel(), field), values(line));
        }
    }

    private static View chartTab(MainActivity main) {
        main.findViewById(R.id.rb_chart).performClick();
        settle();
        return fragment(main, FragmentChart.class).getView();
    }

    @Test
    public void airButtonsDrawTheirFieldForTheChosenRangeAndPoint() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View tab = chartTab(main);
        LineChart chart = tab.findViewById(R.id.spread_line_chart_daqi);
        // By default the air chart draws AT for point 89 over the last 24 hours.
        assertLine("气温", readings("air", 89, 24, null, "AT"), chart.getData().getDataSets().get(0));
        // fields and buttons are parallel arrays: clicking buttons[i] must redraw the first line
        // with fields[i].
        String[] fields = {"AT", "BP", "RF", "RH", "WS", "WD", "LWR", "SWR"};
        int[] buttons = {R.id.bt_fragment_chart_qiwen, R.id.bt_fragment_chart_qiya, R.id.bt_fragment_chart_jiangshui,
                R.id.bt_fragment_chart_shidu, R.id.bt_fragment_chart_fengsu, R.id.bt_fragment_chart_fengxiang,
                R.id.bt_fragment_chart_changbo, R.id.bt_fragment_chart_duanbo};
        for (int i = 0; i < fields.length; i++) {
            tab.findViewById(buttons[i]).performClick();
            settle();
            assertEquals(readings("air", 89, 24, null, fields[i]), values(chart.getData().getDataSets().get(0)));
        }
        ((SegmentControl) tab.findViewById(R.id.segment_control)).getChildAt(1).performClick();
        settle();
        // The second segment widens the range to seven days (24 * 7 hours) and keeps SWR, the last
        // field chosen.
        assertLine("短波辐射", readings("air", 89, 24 * 7, null, "SWR"), chart.getData().getDataSets().get(0));
        tab.findViewById(R.id.chart_add).performClick();
        // Menu row 1 picks point 90, stored in AppConfig.tfd, and the chart redraws for that point
        // with the same range and field.
        chooseFromMenu(1);
        settle();
        assertEquals(90, AppConfig.tfd);
        assertEquals(readings("air", 90, 24 * 7, null, "SWR"), values(chart.getData().getDataSets().get(0)));

        tab.findViewById(R.id.bt_my_chart_water).performClick();
        settle();
        // Switching to the water charts resets the range to the first segment and datetype 0,
        // while point 90 is kept.
        assertTrue(((SegmentControl) tab.findViewById(R.id.segment_control)).getChildAt(0).isSelected());
        assertEquals(0, AppConfig.datetype);
        assertDepths(((LineChart) tab.findViewById(R.id.spread_line_chart_haishui)).getData(), 90, 24, "P");
    }

    @Test
    public void waterChartsDrawOneLinePerDepthRedrawOnChangesAndOpenFullScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View tab = chartTab(main);
        tab.findViewById(R.id.bt_my_chart_water).performClick();
        settle();
        // Opening the water charts sets AppConfig.mchart to 1; the first chart starts on field P
        // and the second on C.
        assertEquals(1, AppConfig.mchart);
        LineChart depth = tab.findViewById(R.id.spread_line_chart_haishui);
        LineChart second = tab.findViewById(R.id.spread_line_chart_haishui_linshi);
        assertDepths(depth.getData(), 89, 24, "P");
        assertDepths(second.getData(), 89, 24, "C");

        tab.findViewById(R.id.bt_fragment_chart_water_rongjie).performClick();
        settle();
        tab.findViewById(R.id.bt_fragment_chart_water_haishui_wendu).performClick();
        settle();
        // After the two field buttons, the first chart shows O and the second shows T.
        assertDepths(depth.getData(), 89, 24, "O");
        assertDepths(second.getData(), 89, 24, "T");

        ((SegmentControl) tab.findViewById(R.id.segment_control)).getChildAt(2).performClick();
        // The third segment (24 * 30 hours) shows a waiting dialog with an animation; after settle
        // the dialog is closed and both charts cover the month.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        assertNotNull(waiting.findViewById(R.id.img_waiting).getAnimation());
        settle();
        assertFalse(waiting.isShowing());
        assertDepths(depth.getData(), 89, 24 * 30, "O");
        assertDepths(second.getData(), 89, 24 * 30, "T");
        tab.findViewById(R.id.chart_add).performClick();
        chooseFromMenu(1);
        settle();
        // Choosing point 90 keeps the month range and field O.
        assertDepths(depth.getData(), 90, 24 * 30, "O");
        tab.findViewById(R.id.bt_my_chart_air).performClick();
        settle();
        // Returning to the air chart resets the range to 24 hours and draws AT for point 90.
        assertEquals(0, AppConfig.datetype);
        assertEquals(readings("air", 90, 24, null, "AT"), values(((LineChart) tab.findViewById(R.id.spread_line_chart_daqi)).getData().getDataSets().get(0)));
        tab.findViewById(R.id.bt_my_chart_water).performClick();
        settle();

        depth.performClick();
        // Tapping a water chart starts a full-screen activity; building it from the started intent
        // must show the very same LineData object.
        Intent full = shadowOf(main).getNextStartedActivity();
        LineChart shown = Robolectric.buildActivity(ActivityChartWaterShendu.class, full).setup().get().findViewById(R.id.spread_line_chart_haishui_shendu);
        assertSame(depth.getData(), shown.getData());
        second.performClick();
        full = shadowOf(main).getNextStartedActivity();
        shown = Robolectric.buildActivity(ActivityChartWaterShendulinshi.class, full).setup().get().findViewById(R.id.spread_line_chart_haishui_shendulinshi);
        assertSame(second.getData(), shown.getData());
    }

    @Test
    public void aBadReadingStillDrawsTheSecondWaterChartAndClosesTheDialog() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View tab = chartTab(main);
        tab.findViewById(R.id.bt_my_chart_water).performClick();
        settle();
        LineChart second = tab.findViewById(R.id.spread_line_chart_haishui_linshi);
        // The first water row's P value is blanked in the shared backend data and restored in
        // finally, so later tests see the original row.
        JsonObject row = backend.data.getAsJsonArray("water").get(0).getAsJsonObject();
        row.addProperty("P", "");
        try {
            ((SegmentControl) tab.findViewById(R.id.segment_control)).getChildAt(2).performClick();
            Dialog waiting = ShadowDialog.getLatestDialog();
            settle();
            assertFalse(waiting.isShowing());
            // Even with that reading, the dialog closes and the second chart is drawn for the
            // month; only its C values are compared, so readings never parses the blanked P.
            assertDepths(second.getData(), 89, 24 * 30, "C");
        } finally {
            row.addProperty("P", "1.07");
        }
    }

    @Test
    public void chartPagesKeepWorkingWhenTheirViewsAreRecreated() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View tab = chartTab(main);
        // After the chart fragment's page views are recreated, the range control must still redraw
        // the air chart.
        recreatePageViews(fragment(main, FragmentChart.class));
        settle();
        ((SegmentControl) tab.findViewById(R.id.segment_control)).getChildAt(1).performClick();
        settle();
        LineChart chart = tab.findViewById(R.id.spread_line_chart_daqi);
        assertLine("气温", readings("air", 89, 24 * 7, null, "AT"), chart.getData().getDataSets().get(0));
    }

    @Test
    public void aPointFarDownTheScrolledMenuIsChosenAndHighlighted() {
        // addBuoys(30) lengthens the point menu, so row 25 can only be reached by scrolling.
        addBuoys(30);
        View tab = chartTab(Robolectric.setupActivity(MainActivity.class));
        tab.findViewById(R.id.chart_add).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A ListView creates child rows only once it is measured and laid out, so it gets a 480 by
        // 400 frame after setSelection(25). getChildAt then needs the position minus the first
        // visible one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.setSelection(25);
        list.layout(0, 0, 480, 400);
        View row = list.getChildAt(25 - list.getFirstVisiblePosition());
        list.performItemClick(row, 25, 25);
        // Row 25 must choose point 123 and turn its own row background to the highlight colour.
        assertEquals(123, AppConfig.tfd);
        assertEquals(Color.rgb(0, 165, 255), ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void theImageIconShowsTheImageAtTheConfiguredUrl() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View tab = chartTab(main);
        tab.findViewById(R.id.chart_fragment_water_image).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityChartWatertubiao.class.getName(), intent.getComponent().getClassName());
        // The URL is set to a local image after the intent is started but before the activity is
        // built, and the test then waits until a drawable with a positive width appears.
        AppConfig.URL = new File("src/main/res/mipmap-mdpi/guide_one.png").getAbsolutePath();
        ImageView image = Robolectric.buildActivity(ActivityChartWatertubiao.class, intent).setup().get().findViewById(R.id.chart_activity_water_image);
        waitFor("the image", () -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() > 0);
    }
}
