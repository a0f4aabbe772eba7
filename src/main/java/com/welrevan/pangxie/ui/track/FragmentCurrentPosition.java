/*
 * Shows buoys on a Baidu map with a pop-up of one buoy's readings. When the activity is created,
 * the map is centered on CommUtility's coordinates, the pop-up view is inflated and the buoy list
 * is fetched into buoyLocation. Once that list arrives, the map recenters on the first buoy and
 * adds its marker. Clicking a marker clears the map and opens the pop-up. It then marks the buoy
 * whose index was last passed to setListener, stores that buoy's id in point and loads its details
 * into the pop-up. FirstEvent messages from EventBus change that index, and values 0 and 1 also
 * recenter on that buoy.
 */
package com.welrevan.pangxie.ui.track;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.welrevan.pangxie.R;
import com.welrevan.pangxie.model.Detail.DetailResult;
import com.welrevan.pangxie.ui.PangXieApplication;
import com.welrevan.pangxie.utils.common.CommUtility;
import com.lzy.okhttputils.callback.StringCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentCurrentPosition extends Fragment {

    private static final String TAG = "FragmentLoction";

    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Content view of the info window, inflated once by setMarkmap. Every InfoWindow reuses it, so
     * writing to the tv_ fields, which point into it, updates the open window.
     */
    private View mView;

    /**
     * Buoy list parsed from getBuoy.ashx. It stays null until the response is parsed, and every
     * index lookup below depends on it.
     */
    private BuoyLocation buoyLocation;

    private TextView tv_BP;
    private TextView tv_AT;
    private TextView tv_WS;
    private TextView tv_WD;
    private TextView tv_RF;
    private TextView tv_RH;
    private TextView tv_LWR;
    private TextView tv_SWR;
    private TextView tv_fbname;


    /**
     * Buoy index carried by the last FirstEvent, which is also handed to setListener.
     */
    private int eventMsg;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_currentposition, null);
       mMapView = view.findViewById(R.id.bmapView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 设置为普通地图

        // Starts at zoom 15 on CommUtility.lat/lng; setCentreMark later moves the map to the first
        // buoy at zoom 5.
        MapStatusUpdate loc = MapStatusUpdateFactory.newLatLngZoom(new LatLng(CommUtility.lat, CommUtility.lng), 15);
        mBaiduMap.setMapStatus(loc);//设置地图中心点和缩放等级

        // Must run before any marker click, because the click handler shows mView and writes
        // tv_fbname.
        setMarkmap();
        // The request is asynchronous, so buoyLocation is still null when setListener(0) runs. The
        // listener reads it only when a marker is clicked.
        getNetData();

        setListener(0);
        // Registered only after mBaiduMap exists, because the event handler uses it. Unregistered
        // in onDestroyView, so a recreated view registers again.
        EventBus.getDefault().register(this);
    }


    /**
     * Replaces the map's click, touch and marker listeners. i is captured as the buoy index used
     * for every later marker click, whichever marker is actually clicked. Calling this again swaps
     * in a new index.
     */
    private void setListener(final int i)
    {
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Tapping a POI or touching the map anywhere closes the info window.
                mBaiduMap.hideInfoWindow();
                return false;
            }
        });
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                mBaiduMap.hideInfoWindow();
            }
        });


        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Clearing first removes every overlay, including the old marker. After
                // setonItemClicks, only buoy i's marker remains next to the new info window.
                mBaiduMap.clear();
                double latitude = marker.getPosition().latitude;
                double longitude = marker.getPosition().longitude;

                LatLng pt = new LatLng(latitude, longitude);

                // Anchored at the clicked marker's position; -47 is the window's y offset from
                // that point.
                InfoWindow mInfoWindow = new InfoWindow(mView, pt,-47);
                mBaiduMap.showInfoWindow(mInfoWindow);

                setonItemClicks(i);
                // The id lets setMarker request this buoy's details. The name set just below is
                // replaced by pointName if the detail response parses.
                point = buoyLocation.getData().get(i).getId();
                setMarker();
                tv_fbname.setText(buoyLocation.getData().get(i).getName());
                return false;
            }
        });

    }


    /**
     * Caches the info-window text views; setMarker and the click handler later write into these
     * same views.
     */
    private void setMarkmap() {



        mView = LayoutInflater.from(getActivity()).inflate(R.layout.markclick_item, null);

        tv_fbname = mView.findViewById(R.id.tv_fbname);
        tv_BP = mView.findViewById(R.id.tv_BP);
        tv_AT = mView.findViewById(R.id.tv_AT);
        tv_WS = mView.findViewById(R.id.tv_WS);
        tv_WD = mView.findViewById(R.id.tv_WD);
        tv_RF = mView.findViewById(R.id.tv_RF);
        tv_RH = mView.findViewById(R.id.tv_RH);
        tv_LWR = mView.findViewById(R.id.tv_LWR);
        tv_SWR = mView.findViewById(R.id.tv_SWR);

    }

    /**
     * Needs at least one entry in the data list. Entry 0 supplies both the map center at zoom 5
     * and the single marker added here.
     */
    private void setCentreMark(BuoyLocation buoyLocation) {
        double latitude = buoyLocation.getData().get(0).getLat();
        double longitude = buoyLocation.getData().get(0).getLog();

        int initZoom = 5;
        MapStatusUpdate loc = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), initZoom);
        mBaiduMap.setMapStatus(loc);//设置地图中心点和缩放等级

        LatLng point = new LatLng(latitude, longitude);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.baidu);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    private void getNetData() {

        // Parsing happens in parseNetworkResponse, which returns null, so onResponse gets null and
        // does nothing. onError does nothing either.
        OkHttpUtils
                .get()
                .url(urlString)
                .build()
                .execute(new Callback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {

                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // A read or parse failure is printed and swallowed, leaving buoyLocation
                        // as it was and the map on its initial center.
                        try {
                            String result = response.body().string();

                            Gson gson = new Gson();
                            buoyLocation = gson.fromJson(result, BuoyLocation.class);

                            // Hands the map update and the Toast to PangXieApplication.mHandler
                            // instead of running them inside the parse callback.
                            PangXieApplication.mHandler.post(new Runnable() {


                                @Override
                                public void run() {
                                    setCentreMark(buoyLocation);
                                    Toast.makeText(getContext(), "浮标数据获取成功", Toast.LENGTH_LONG).show();
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }


                });




    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. The map is cleared
     * for every message. Only 0 and 1 recenter and add a marker; any other value leaves the map
     * empty but still becomes the click index.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        mBaiduMap.clear();

        eventMsg = event.getMsg();

        setListener(eventMsg);
        switch (eventMsg){
            case 0:
                mBaiduMap.clear();
                setonItemClicks(0);
             break;
            case 1:
                mBaiduMap.clear();
                setonItemClicks(1);
            break;
            default:
            break;
        }

    }
    
    /**
     * Centers the map on buoy i at zoom 5 and adds its marker without clearing; both callers clear
     * the map first. Needs buoyLocation loaded and i within its data list, or it throws.
     */
    public void setonItemClicks(int i) {
        double latitude = buoyLocation.getData().get(i).getLat();
        double longitude = buoyLocation.getData().get(i).getLog();

        int initZoom = 5;
        MapStatusUpdate loc = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), initZoom);
        mBaiduMap.setMapStatus(loc);//设置地图中心点和缩放等级

        //定义Maker坐标点
        LatLng point = new LatLng(latitude, longitude);
//构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.baidu);
//构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
//在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);

    }



    /**
     * Field initializers run at construction, so this is set before onActivityCreated calls
     * getNetData.
     */
    private String urlString = com.welrevan.pangxie.utils.CommUtility.JASON_SERVICE_URL + "getBuoy.ashx";
    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume and pause to the map view and shows or hides it along with them.
        mMapView.setVisibility(View.VISIBLE);
        mMapView.onResume();
    }


    @Override
    public void onPause() {

        super.onPause();
        mMapView.setVisibility(View.INVISIBLE);
        mMapView.onPause();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view is destroyed in the fragment's onDestroy, while onDestroyView only
        // unregisters from EventBus.
        mMapView.onDestroy();
    }




    /**
     * Sent as the point query parameter: the id of the buoy whose marker was clicked last.
     */
    private int point = 89;

    /**
     * Requests getDetail.ashx for the current point and, on a response, fills the info-window text
     * views from the first Data entry.
     */
    public void setMarker(){
        String urlString = com.welrevan.pangxie.utils.CommUtility.JASON_SERVICE_URL + "getDetail.ashx?point=" + point;

        try {
            com.lzy.okhttputils.OkHttpUtils.get(urlString)//
                    .execute(new StringCallback() {

                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                            // A null parse result or an empty Data list throws at the first
                            // setText and is caught here, leaving every text view unchanged.
                            try {
                                Gson gson = new Gson();
                                DetailResult result = gson.fromJson(s, DetailResult.class);
                                tv_BP.setText(result.Data.get(0).BP);
                                tv_AT.setText(result.Data.get(0).AT);
                                tv_WS.setText(result.Data.get(0).WS);
                                tv_WD.setText(result.Data.get(0).WD);
                                tv_RF.setText(result.Data.get(0).RF);
                                tv_RH.setText(result.Data.get(0).RH);
                                tv_LWR.setText(result.Data.get(0).LWR);
                                tv_SWR.setText(result.Data.get(0).SWR);
                                tv_fbname.setText(result.Data.get(0).pointName);


                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }


                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
