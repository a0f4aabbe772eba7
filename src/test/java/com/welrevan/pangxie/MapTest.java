/*
 * Checks the map screens against backend.data: the location tab's map type and markers, the track
 * tab's current position page, and its historical route page with week paging. The maps are read
 * through BaiduMap state, through marker views whose tags hold their Marker, and through polyline
 * overlays. latestAir and gpsPoints recompute the expected readings and point counts from the same
 * data. A point is chosen through the menu opened by location_add or track_add.
 */
package com.welrevan.pangxie;

import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.welrevan.pangxie.base.AppConfig;
import com.welrevan.pangxie.model.MapBean;
import com.welrevan.pangxie.model.ParamEvent;
import com.welrevan.pangxie.ui.loction.FragmentLoction;
import com.welrevan.pangxie.ui.loction.MainActivity;
import com.welrevan.pangxie.ui.track.FragmentCurrentPosition;
import com.welrevan.pangxie.ui.track.FragmentHistoricalRoute;
import com.welrevan.pangxie.ui.track.FragmentTrack;
import com.welrevan.pangxie.utils.DateUti;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The location tab and the track tab's two maps. */
public class MapTest extends AppTestBase {

    private static void assertAt(double lat, double lng, LatLng position) {
        assertEquals(lat, position.latitude, 1e-9);
        assertEquals(lng, position.longitude, 1e-9);
    }

    private static Marker marker(View view) {
        // Marker views carry their Marker in the tag; the cast fails for a view whose tag holds
        // anything else.
        return (Marker) view.getTag();
    }

    /** A field of the buoy's latest air reading in the backend's data. */
    static String latestAir(int buoy, String field) {
        // Keeps the buoy's row with the smallest hoursAgo, so of rows 5 and 2 hours old the 2-hour
        // row wins; a buoy with no air rows leaves latest null, and the last line then throws.
        JsonObject latest = null;
        for (JsonElement row : backend.data.getAsJsonArray("air")) {
            JsonObject r = row.getAsJsonObject();
            if (r.get("buoy").getAsInt() == buoy && (latest == null || r.get("hoursAgo").getAsDouble() < latest.get("hoursAgo").getAsDouble())) {
                latest = r;
            }
        }
        return latest.get(field).getAsString();
    }

    /**
     * Subscriber on the default EventBus that records each ParamEvent's parameter in the order
     * posted.
     */
    public static class Events {
        final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void on(ParamEvent<?> event) {
            posted.add(event.getParam());
        }
    }

    @Test
    public void locationTabMarksTheFirstPointThenAChosenOneWithItsLatestReadings() {
        addBuoys(1);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rb_location).performClick();
        settle();
        View tab = fragment(main, FragmentLoction.class).getView();
        MapView mapView = tab.findViewById(R.id.bmapView);
        BaiduMap map = mapView.getMap();
        // The location map opens as satellite; the second segment switches it to normal and the
        // first switches it back.
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
        SegmentControl types = tab.findViewById(R.id.segment_control1);
        types.getChildAt(1).performClick();
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.getMapType());
        types.getChildAt(0).performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertAt(21.42, 108.28, marker(markers(mapView).get(0)).getPosition());

        Events events = new Events();
        // Registered only now, so only events posted from this point on, such as the one after the
        // menu choice below, are recorded.
        EventBus.getDefault().register(events);
        tab.findViewById(R.id.location_add).performClick();
        chooseFromMenu(1);
        // Menu row 1 sets AppConfig.point to 90, moves the first marker and posts a MapBean with
        // item position 1.
        assertEquals(90, AppConfig.point);
        List<View> shown = markers(mapView);
        assertAt(21.50, 108.36, marker(shown.get(0)).getPosition());
        assertEquals(1, ((MapBean) events.posted.get(0)).getItemPos());

        // Tapping the last marker shows an info window with the point's name and the BP of its
        // latest air reading.
        shown.get(shown.size() - 1).performClick();
        settle();
        assertEquals("2号浮标", text(mapView.findViewById(R.id.tv_tfdName)));
        assertEquals(latestAir(90, "BP"), text(mapView.findViewById(R.id.tv_BP)));

        tab.findViewById(R.id.location_add).performClick();
        chooseFromMenu(2);
        assertEquals(100, AppConfig.point);
        assertAt(21.51, 108.36, marker(markers(mapView).get(0)).getPosition());
    }

    @Test
    public void currentPositionCentresOnTheFirstBuoyThenTheChosenOneAndShowsItsReadings() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        settle();
        MapView mapView = fragment(main, FragmentCurrentPosition.class).getView().findViewById(R.id.bmapView);
        BaiduMap map = mapView.getMap();
        // The current position page centres on the first buoy at zoom 5 with a single marker, and
        // tapping it shows the buoy's name and latest AT.
        assertAt(21.42, 108.28, map.getMapStatus().target);
        assertEquals(5, map.getMapStatus().zoom, 0);
        assertEquals(1, markers(mapView).size());

        markers(mapView).get(0).performClick();
        settle();
        assertEquals("1号浮标", text(mapView.findViewById(R.id.tv_fbname)));
        assertEquals(latestAir(89, "AT"), text(mapView.findViewById(R.id.tv_AT)));

        fragment(main, FragmentTrack.class).getView().findViewById(R.id.track_add).performClick();
        chooseFromMenu(1);
        settle();
        // Menu row 1 of the track tab recentres this page and moves its marker to point 90.
        assertAt(21.50, 108.36, map.getMapStatus().target);
        assertAt(21.50, 108.36, marker(markers(mapView).get(0)).getPosition());
        markers(mapView).get(0).performClick();
        settle();
        assertEquals("2号浮标", text(mapView.findViewById(R.id.tv_fbname)));
        assertEquals(latestAir(90, "AT"), text(mapView.findViewById(R.id.tv_AT)));
    }

    @Test
    public void trackPagesKeepFollowingTheChosenBuoyWhenTheirViewsAreRecreated() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        settle();
        // After the track pages' views are recreated, a menu choice must still recentre the
        // current position map.
        recreatePageViews(fragment(main, FragmentTrack.class));
        settle();
        fragment(main, FragmentTrack.class).getView().findViewById(R.id.track_add).performClick();
        chooseFromMenu(1);
        settle();
        MapView mapView = fragment(main, FragmentCurrentPosition.class).getView().findViewById(R.id.bmapView);
        assertAt(21.50, 108.36, mapView.getMap().getMapStatus().target);
    }

    /** The polyline's points of the historical route, or null when it shows none. */
    private static List<LatLng> track(BaiduMap map) {
        for (Object overlay : map.getOverlays()) {
            if (overlay instanceof PolylineOptions.Polyline) {
                return ((PolylineOptions.Polyline) overlay).points;
            }
        }
        return null;
    }

    /** The GPS points of a buoy in the backend's data between two dates (both days included). */
    private static int gpsPoints(int buoy, String start, String end) {
        int count = 0;
        for (JsonElement row : backend.data.getAsJsonArray("gps")) {
            JsonObject r = row.getAsJsonObject();
            // Turns hoursAgo into a local calendar day. Fixed-width yyyy-MM-dd strings compare in
            // date order, so the day counts when start <= day <= end. A row 30 hours old read at
            // noon falls at 6:00 the day before and counts when that day is in range.
            String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - (long) (r.get("hoursAgo").getAsDouble() * 3600_000)));
            count += r.get("buoy").getAsInt() == buoy && day.compareTo(start) >= 0 && day.compareTo(end) <= 0 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void historicalRouteShowsTheLastWeekOfBuoy89WithItsMarkersAndTheChosenBuoysTrack() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        settle();
        View page = fragment(main, FragmentHistoricalRoute.class).getView();
        MapView mapView = page.findViewById(R.id.bmapView);
        BaiduMap map = mapView.getMap();
        String today = DateUti.getCurrentDate();
        // The route page opens on today's week: its label shows today, the polyline holds buoy
        // 89's points from seven days back to today, and the map centres on the first point.
        assertEquals(today, text(page.findViewById(R.id.tv_show_time)));
        List<LatLng> points = track(map);
        assertEquals(gpsPoints(89, DateUti.getLastStr(today, 7), today), points.size());
        assertAt(points.get(0).latitude, points.get(0).longitude, map.getMapStatus().target);

        List<View> shown = markers(mapView);
        // each point adds the three markers again; the last three are on top, where a tap lands
        View start = shown.get(shown.size() - 3), end = shown.get(shown.size() - 2), current = shown.get(shown.size() - 1);
        // The start and end markers sit on the track's first and last points, and the current
        // marker on the buoy's own position.
        assertAt(points.get(0).latitude, points.get(0).longitude, marker(start).getPosition());
        assertAt(points.get(points.size() - 1).latitude, points.get(points.size() - 1).longitude, marker(end).getPosition());
        assertAt(21.42, 108.28, marker(current).getPosition());
        end.performClick();
        // Tapping the end marker shows its latitude and longitude as String.valueOf of the point's
        // doubles.
        assertEquals(String.valueOf(points.get(points.size() - 1).latitude), text(mapView.findViewById(R.id.lat)));
        assertEquals(String.valueOf(points.get(points.size() - 1).longitude), text(mapView.findViewById(R.id.log)));

        fragment(main, FragmentTrack.class).getView().findViewById(R.id.track_add).performClick();
        chooseFromMenu(1);
        settle();
        assertEquals(gpsPoints(90, DateUti.getLastStr(today, 7), today), track(map).size());
        assertTrue(Math.abs(track(map).get(0).latitude - 21.50) < 0.05);
    }

    @Test
    public void weeksStillStepBackWhileTheTrackCannotBeHad() {
        // With getGps.ashx listed in backend.down, two last-week clicks must still move the label
        // back 14 days.
        backend.down.add("getGps.ashx");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        settle();
        View page = fragment(main, FragmentHistoricalRoute.class).getView();
        page.findViewById(R.id.bt_last_week).performClick();
        settle();
        page.findViewById(R.id.bt_last_week).performClick();
        settle();
        assertEquals(DateUti.getLastStr(DateUti.getCurrentDate(), 14), text(page.findViewById(R.id.tv_show_time)));
    }

    @Test
    public void weeksStepBackUntilNoDataAndForwardUntilThisWeek() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        settle();
        View page = fragment(main, FragmentHistoricalRoute.class).getView();
        BaiduMap map = ((MapView) page.findViewById(R.id.bmapView)).getMap();
        View lastWeek = page.findViewById(R.id.bt_last_week), nextWeek = page.findViewById(R.id.tv_next_week);
        String today = DateUti.getCurrentDate();

        nextWeek.performClick();
        // In the current week, the next-week button only shows a toast.
        assertEquals("超出可查询范围", toast());

        String end = today;
        int weeks = 0;
        // Steps back while the previous week, from end minus 14 to end minus 7 days, has points of
        // buoy 89; as gpsPoints includes both ends, the shared day counts in both windows. Each
        // step must move the label seven days back and show that week's point count.
        while (gpsPoints(89, DateUti.getLastStr(end, 14), DateUti.getLastStr(end, 7)) > 0) {
            lastWeek.performClick();
            settle();
            weeks++;
            end = DateUti.getLastStr(end, 7);
            assertEquals(end, text(page.findViewById(R.id.tv_show_time)));
            assertEquals(gpsPoints(89, DateUti.getLastStr(end, 7), end), track(map).size());
        }
        // One more step lands on the first week without points, which shows no polyline; weeks
        // counts this step too, so walking forward returns to today.
        lastWeek.performClick();
        settle();
        weeks++;
        assertNull(track(map));
        // Toasts are cleared, so toast() reads the one shown by the next press.
        ShadowToast.reset();
        lastWeek.performClick();
        assertEquals("超出可查询范围", toast());

        // Stepping forward weeks times must return to today's week with its point count, and a
        // further next-week press shows a different toast than at the start.
        for (int week = 0; week < weeks; week++) {
            nextWeek.performClick();
            settle();
        }
        assertEquals(today, text(page.findViewById(R.id.tv_show_time)));
        assertEquals(gpsPoints(89, DateUti.getLastStr(today, 7), today), track(map).size());
        nextWeek.performClick();
        assertEquals("无法获取下周数据", toast());
    }
}
