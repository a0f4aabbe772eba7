/*
 * Shows a buoy's recorded track on a Baidu map one seven-day window at a time, and lets the user
 * step that window back or forward by a week. Setup fetches the point list, whose first entry
 * becomes the shared current position, and the last seven days for buoy "89". A FirstEvent later
 * switches to buoy "89" (message 0) or "90" (message 1) and resets to the latest week. Each window
 * request goes through getHistoryBuoyData. If its reply is still the latest request and holds
 * points, setCentreMark draws it as start, end and current-position markers plus a textured line.
 * mDateList holds the start date of each window requested, and the week buttons work out the next
 * request from its head.
 */
package com.welrevan.pangxie.ui.track;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.welrevan.pangxie.R;
import com.welrevan.pangxie.base.AppConfig;
import com.welrevan.pangxie.model.point.PointResult;
import com.welrevan.pangxie.ui.PangXieApplication;
import com.welrevan.pangxie.utils.CommUtility;
import com.welrevan.pangxie.utils.DateUti;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.zhy.http.okhttp.callback.Callback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 历史轨迹Fragment
 */



public class FragmentHistoricalRoute extends Fragment implements View.OnClickListener {

    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;
    private ListView listView;
    private BuoyLocation buoyLocation;
    private PopupWindow popupWindow;
    private View mView;
    private TextView log;
    private TextView lat;
    private TextView sj;

    /**
     * Start-marker icon. The three icons are kept in fields because the marker click listener
     * compares marker.getIcon() with them by reference to tell the start, end and current-position
     * markers apart. setCentreMark replaces all three on every draw.
     */
    private BitmapDescriptor bitmap;

    private BitmapDescriptor bitmap1;
    private BitmapDescriptor bitmap2;

    private Button bt_last_week;
    private TextView tv_show_time;
    private Button tv_next_week;



    /**
     * Picks the buoy the week buttons ask for: 1 means "90" and 0 means "89". It starts at 0, so
     * "89" is used until a FirstEvent arrives, and only onEventMainThread changes it.
     */
    private int eventBusMsg;

    /**
     * Inflated once and reused when the fragment's view is rebuilt, so the map and the listeners
     * set up in initView carry over.
     */
    private View rootView;

    private static SimpleDateFormat sf;

    /**
     * Latest history reply accepted on the main thread, and null until the first one arrives. The
     * last-week button checks its size, and marker clicks read its first and last points.
     */
    private HistoryPoint mHistoryPoint;

    private String mHistoryUrl;  /** the history asked for last; replies to earlier asks are dropped */

    /**
     * Set in onCreateView when rootView already exists. onViewCreated then skips initView, so the
     * map is not set up again and EventBus registration is not repeated.
     */
    boolean isInited = false;

    private String urlString = "http://tracker.example/Api/getBuoy.ashx";


    String urlString1 = CommUtility.JASON_SERVICE_URL + "getPoints.ashx";

    private int id = 89;

    int initZoom = 16;/**初始化缩放尺寸*/


    /**
     * Each entry is the start date of a window requested by a week button, inserted at index 0, so
     * index 0 is the start of the newest window. An empty list means the view is at the latest
     * week, and onEventMainThread empties it.
     */
    private ArrayList<String> mDateList = new ArrayList<>();  /** 存储点击的日期时间*/
    private LatLng point2;

    private String urlBuoyCurrent = "http://tracker.example/Api/getBuoy.ashx";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates the layout. Later calls return the cached view and mark that
        // initView already ran.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_historical, null);
        } else {
            isInited = true;
        }
        // The cached view may still be attached to an earlier container. A View can have only one
        // parent, and returning it while still attached would make the fragment manager's addView
        // throw.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isInited) {
            initView(view);
        }
    }

    private void initView(View v) {
        mMapView = (TextureMapView) v.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Opens centred on the common CommUtility's lat and lng at zoom initZoom, until
        // setCentreMark recentres on a track's first point.
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(com.welrevan.pangxie.utils.common.CommUtility.lat, com.welrevan.pangxie.utils.common.CommUtility.lng), initZoom);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        // These two requests run in parallel, and nothing orders their replies.
        getPoint();
        getTimeAndId("89");
        bt_last_week = (Button) v.findViewById(R.id.bt_last_week);
        bt_last_week.setOnClickListener(this);
        /** 上周日期*/

        tv_show_time = (TextView) v.findViewById(R.id.tv_show_time);
        tv_next_week = (Button) v.findViewById(R.id.tv_next_week);
        tv_next_week.setOnClickListener(this);
        tv_show_time.setText(DateUti.getCurrentDate());
        setMarkmap();
        setListener();
        // Registered only here, once per cached view. onDestroy unregisters it.
        EventBus.getDefault().register(this);

    }

    /**
     * 获取点
     */
    private void getPoint() {
        // The reply is parsed as a PointResult. Only a reply without an error flag replaces
        // AppConfig.pointEntityList, and addMarkerInMap(0) then makes its first entry the shared
        // current position. Any exception while parsing or storing is caught and ignored, so
        // earlier values stay in place.
        OkHttpUtils.get(urlString1).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    Gson gson = new Gson();
                    PointResult result = gson.fromJson(s, PointResult.class);
                    if (!result.isError()) {
                        AppConfig.pointEntityList = result.getData();
                        //放置标记点
                        addMarkerInMap(0);
                    }
                } catch (Exception e) {
                }
            }
        });

    }


    /**
     * 获取历史浮标
     */
    private void getHistoryBuoyData(String beginTime, String id, String endTime) {

        // Recording the URL in mHistoryUrl before sending lets the reply handler tell whether a
        // newer request has been made since.
        final String urlHistoryString = CommUtility.TRACKER_SERVICE_URL + "getGps.ashx?buoy=" + id + "&start=" + beginTime + "&end=" + endTime;
        mHistoryUrl = urlHistoryString;
        com.zhy.http.okhttp.OkHttpUtils
                .get()
                .url(urlHistoryString )
                .build()
                .execute(new Callback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast. mHistoryUrl, mHistoryPoint and the
                        // map stay as they were, so the last-week range check still sees the
                        // previous reply.
                        Toast.makeText(getActivity(), "当前网络错误", Toast.LENGTH_SHORT).show();
                    }

                    // parseNetworkResponse returns null and does all the work itself, so nothing
                    // is left to handle here.
                    @Override
                    public void onResponse(Object response, int id) {


                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {

                        try {
                            // Any read or parse failure is printed and dropped without a toast,
                            // and the map keeps what it showed before.
                            String string = response.body().string();
                            Gson gson = new Gson();
                            // Kept on the main thread, and only for the history asked for last,
                            // which the week buttons and marker clicks then read.
                            final HistoryPoint historyPoint = gson.fromJson(string, HistoryPoint.class);
                            PangXieApplication.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: pressing last week twice quickly sends two URLs. If
                                    // the first reply lands after the second request, its URL no
                                    // longer equals mHistoryUrl and it is ignored, so the map and
                                    // mHistoryPoint show the second window.
                                    if (!urlHistoryString.equals(mHistoryUrl)) {
                                        return;
                                    }
                                    mHistoryPoint = historyPoint;
                                    // An empty reply still becomes mHistoryPoint, which is what
                                    // the last-week button checks next, but the map is neither
                                    // cleared nor redrawn. setCentreMark needs at least one point.
                                    if (mHistoryPoint.getData().size() != 0) {
                                        mBaiduMap.clear();
                                        setCentreMark(mHistoryPoint);
                                    }


                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_last_week:
                // The map is cleared before the range check, so even a refused press leaves it
                // empty.
                mBaiduMap.clear();
                // Going back is refused once the user has stepped back at least once and the
                // latest accepted reply had no points. Before any reply mHistoryPoint is null, and
                // the request goes ahead.
                if ((mDateList.size() != 0) && (mHistoryPoint != null) && (mHistoryPoint.getData().size() == 0)) {
                    Toast.makeText(getActivity(), "超出可查询范围", Toast.LENGTH_SHORT).show();
                } else if (eventBusMsg == 1) {
                    // With an empty mDateList the view is at the latest week, so the first step is
                    // computed from today. After that, each step ends at the head of mDateList.
                    if (mDateList.size() == 0) {
                        getLastFirstDate("90");
                    } else {
                        getLastDate("90");
                    }
                } else if (eventBusMsg == 0) {
                    if (mDateList.size() == 0) {
                        getLastFirstDate("89");
                    } else {
                        getLastDate("89");
                    }

                }

                break;
            case R.id.tv_next_week:
                // Moving forward needs at least one earlier step back, because at the latest week
                // there is nothing newer.
                if (mDateList.size() == 0) {
                    /**超出可查询范围*/
                    Toast.makeText(getActivity(), "超出可查询范围", Toast.LENGTH_SHORT).show();
                } else {
                    /**下周时间显示*/
                    /**比较两个日期之间的大小*/
                    if (mDateList.size() > 0) {
                        String formatTime = getFormatTime();
                        String nextWeek = DateUti.getNextWeek(mDateList.get(0), 7);
                        // This is plain string equality with today's yyyy-MM-dd text, so it relies
                        // on DateUti using the same format. Example with today T: a head of T-7
                        // gives a next start of T, which equals today, so the press is refused. A
                        // head of T-14 gives T-7, which passes, and T-7 to T is fetched.
                        if (nextWeek.equals(formatTime)) {
                            Toast.makeText(getActivity(), "无法获取下周数据", Toast.LENGTH_SHORT).show();
                        } else {
                            mBaiduMap.clear();
                            if (eventBusMsg == 1) {
                                getNextWeekDate("90");
                            } else if (eventBusMsg == 0) {
                                getNextWeekDate("89");
                            }
                        }

                    } else {
                        mBaiduMap.clear();
                        if (eventBusMsg == 1) {
                            getNextWeekDate("90");

                        } else if (eventBusMsg == 0) {
                            getNextWeekDate("89");
                        }
                    }


                }
                break;
        }


    }

    /**
     * 添加下周的时间
     */
    private void getNextWeekDate(String id) {
        // Example with head S: requests S+7 to S+14, shows S+14 and inserts S+7 as the new head.
        // From head T-14 this fetches T-7 to T. Entries are only added here, so the list grows
        // with every step in either direction.
        String dateLast = mDateList.get(0);                             /**获取最初开始的时间*/
        String nextWeek = DateUti.getNextWeek(dateLast, 7);         /**下周开始时间*/
        String endTime = DateUti.getNextWeek(nextWeek, 7);                  /**下周结束时间*/
        tv_show_time.setText(endTime);
        getHistoryBuoyData(nextWeek, id, endTime);
        System.out.println("当前时间...............................................开始的时间" + nextWeek + "结束时间:" + endTime);
        mDateList.add(0, nextWeek);
    }


    /**
     * 设置点击上周显示的时间
     */
    private void getLastFirstDate(String id) {
        // Example with today T: the end is T-7 and the start is T-14. The first step back
        // therefore fetches the week just before the default seven days, and T-14 becomes the head
        // of mDateList.
        String currentDate = getFormatTime();
        String lastEnd = DateUti.getLastStr(currentDate, 7);
        String lastOne = DateUti.getLastStr(lastEnd, 7);
        mDateList.add(0, lastOne);
        tv_show_time.setText(lastEnd);
        getHistoryBuoyData(lastOne, id, lastEnd);
        System.out.println("当前时间...............................................开始的时间" + lastOne + "结束时间:" + lastEnd);
    }

    /**
     * 获取上周日期
     */
    private void getLastDate(String id) {
        // Example with head S: requests S-7 to S, shows S, then inserts S-7. Repeated presses walk
        // back seven days each time.
        String lastDate = mDateList.get(0);
        String lastTwo = DateUti.getLastStr(lastDate, 7);
        tv_show_time.setText(lastDate);
        getHistoryBuoyData(lastTwo, id, lastDate);
        System.out.println("当前时间...............................................开始的时间" + lastTwo + "结束时间:" + lastDate);
        mDateList.add(0, lastTwo);
    }

    /**
     * 获取当前日期
     */
    private String getFormatTime() {
        Date currentTime = new Date();
        // Today's date as yyyy-MM-dd text, taken from the device clock in the default time zone.
        sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(currentTime);
    }


    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        // Stored first so that later week-button presses ask for the same buoy. Messages 0 and 1
        // reset to the latest seven days of buoy "89" or "90", empty mDateList and show today's
        // date. Any other value changes nothing on screen.
        eventBusMsg = event.getMsg();
        System.out.println("历史轨迹被执行了......................................................................" + eventBusMsg);
        switch (eventBusMsg) {
            case 0:
                mBaiduMap.clear();
                getTimeAndId("89");
                mDateList.clear();
                tv_show_time.setText(getFormatTime());
                break;

            case 1:
                mBaiduMap.clear();
                getTimeAndId("90");
                mDateList.clear();
                tv_show_time.setText(getFormatTime());
                break;

        }
    }


    /**
     * Needs at least one point. The map is centred on the first point, the start marker goes
     * there, the end marker goes on the last point and the current-position marker goes at
     * AppConfig.latitude and longitude.
     */
    private void setCentreMark(HistoryPoint mHistoryPoint) {


        double lat = mHistoryPoint.getData().get(0).getLat();
        double lng = mHistoryPoint.getData().get(0).getLog();
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
        mBaiduMap.setMapStatus(update);
        for (int i = 0; i < mHistoryPoint.getData().size(); i++) {

            LatLng ll = new LatLng(mHistoryPoint.getData().get(0).getLat(), mHistoryPoint.getData().get(0).getLog());
            LatLng ll1 = new LatLng(mHistoryPoint.getData().get(mHistoryPoint.getData().size() - 1).getLat(), mHistoryPoint.getData().get(mHistoryPoint.getData().size() - 1).getLog());

            // This comes from the first entry loaded by getPoint. Until that arrives, it is
            // whatever AppConfig already holds.
            LatLng ll2 = new LatLng(AppConfig.latitude, AppConfig.longitude);
            //起点

            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.baidu_qidian);
            OverlayOptions option = new MarkerOptions().position(ll).icon(bitmap);
            mBaiduMap.addOverlay(option);

            //终点
            bitmap1 = BitmapDescriptorFactory.fromResource(R.drawable.baidu_zhongdian);
            OverlayOptions option1 = new MarkerOptions().position(ll1).icon(bitmap1);
            mBaiduMap.addOverlay(option1);

            //当前位置
            bitmap2 = BitmapDescriptorFactory.fromResource(R.drawable.dangqian);
            OverlayOptions option2 = new MarkerOptions().position(ll2).icon(bitmap2);
            mBaiduMap.addOverlay(option2);


        }


        // Every point gets the same texture and its own index, so the whole line is drawn with
        // this texture through the points in data order.
        BitmapDescriptor custom1 = BitmapDescriptorFactory.fromResource(R.drawable.baiduluxian);

        List<BitmapDescriptor> customList = new ArrayList<BitmapDescriptor>();
        List<LatLng> points = new ArrayList<>();
        List<Integer> index = new ArrayList<>();
        for (int i = 0; i < mHistoryPoint.getData().size(); i++) {

            customList.add(custom1);
            points.add(new LatLng(mHistoryPoint.getData().get(i).getLat(), mHistoryPoint.getData().get(i).getLog()));
            Log.e(">>","setCentreMark: ============" + mHistoryPoint.getData().get(i).getLat() + "||||||||||" + mHistoryPoint.getData().get(i).getLog());
            index.add(i);
        }
        OverlayOptions ooPolyline = new PolylineOptions().width(15)
                .color(0xAAFF0000).points(points).customTextureList(customList)
                .textureIndex(index);
        mBaiduMap.addOverlay(ooPolyline);
    }

    /***
     * 获取最近一周的历史轨迹
     */
    public void getTimeAndId(String id) {
        //获取当前时间
        String timeCurrent = DateUti.getCurrentDate();
        String timeOldlast = DateUti.getLastStr(timeCurrent, 7);
        getHistoryBuoyData(timeOldlast, id, timeCurrent);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.setVisibility(View.VISIBLE);
        mMapView.onResume(); //在activity执行onResume时必须调用mMapView. onResume ()

    }


    @Override
    public void onPause() {
        super.onPause();
        mMapView.setVisibility(View.INVISIBLE);
        mMapView.onPause();  //在activity执行onPause时必须调用mMapView. onPause ()

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();  //在activity执行onDestroy时必须调用mMapView.onDestroy ()
        // This pairs with the registration in initView. Without it, EventBus would keep delivering
        // FirstEvent to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置覆盖物的点
     */
    private void setMarkmap() {
        // One view serves as the content of every info window, and marker clicks rewrite its lat
        // and log texts in place.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.markclick_historica_litem, null);
        log = (TextView) mView.findViewById(R.id.log);
        lat = (TextView) mView.findViewById(R.id.lat);

    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        //点击地图
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             * @param point 点击的地理坐标
             */
            public void onMapClick(LatLng point) {

            }

            /**
             * 地图内 Poi 单击事件回调函数
             * @param poi 点击的 poi 信息
             */
            public boolean onMapPoiClick(MapPoi poi) {
                // Poi taps and any touch on the map close the open marker info window.
                mBaiduMap.hideInfoWindow();
                return false;
            }
        });
        //设置地图监听
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                mBaiduMap.hideInfoWindow();
            }
        });

        //点击markers
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                // The window is shown before the texts are set. Both use the same mView, so the
                // new coordinates still appear in it.
                showLocation(marker);
                Log.e(">>", "当前的位置: ============" + marker.getPosition());
                // Compared by reference with the icons of the latest draw. The start shows the
                // first history point, the end the last one, and current position shows
                // AppConfig's values. A marker that matches none of these keeps the texts from the
                // previous click.
                if (marker.getIcon() == bitmap) {

                    lat.setText(String.valueOf(mHistoryPoint.getData().get(0).getLat()));
                    log.setText(String.valueOf(mHistoryPoint.getData().get(0).getLog()));


                } else if (marker.getIcon() == bitmap1) {

                    lat.setText(String.valueOf(mHistoryPoint.getData().get(mHistoryPoint.getData().size() - 1).getLat()));
                    log.setText(String.valueOf(mHistoryPoint.getData().get(mHistoryPoint.getData().size() - 1).getLog()));
                } else if (marker.getIcon() == bitmap2) {
                    lat.setText(String.valueOf(AppConfig.latitude));
                    log.setText(String.valueOf(AppConfig.longitude));
                }


                return false;
            }
        });
    }

    /**
     * 弹出当前位置
     */
    private void showLocation(Marker marker) {
        double  latitude = marker.getPosition().latitude;
        double longitude = marker.getPosition().longitude;
        LatLng point = new LatLng(latitude, longitude);
        // Anchored at the tapped marker's position, so the single shared view moves to whichever
        // marker was tapped last.
        InfoWindow mInfoWindow = new InfoWindow(mView, point, -87);
        mBaiduMap.showInfoWindow(mInfoWindow);

    }  //放置标记点


    public void addMarkerInMap(int pos) {
        // pos must be a valid index. With an empty list this throws, and getPoint's catch swallows
        // it, so AppConfig keeps its old coordinates.
        point2 = new LatLng(AppConfig.pointEntityList.get(pos).getLat(), AppConfig.pointEntityList.get(pos).getLng());
        // setCentreMark uses these shared values for the current-position marker, and a tap on
        // that marker displays them.
        AppConfig.latitude = AppConfig.pointEntityList.get(pos).getLat();
        AppConfig.longitude = AppConfig.pointEntityList.get(pos).getLng();

    }


}
