/*
 * Shows monitoring points on a map, lets the user pick one from a drop-down menu, and fills a
 * detail bubble when a marker is tapped. Once the activity exists it inflates the bubble view,
 * centers the map, registers the map listeners and then requests the point list. The response
 * stores the points in AppConfig.pointEntityList, builds the menu from their names and places
 * markers for the first point. A menu pick or a marker tap updates the shared AppConfig.point. A
 * menu pick also posts mapBean, which holds the chosen item and tab index, over EventBus.
 */
package com.welrevan.pangxie.ui.loction;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.welrevan.pangxie.R;
import com.welrevan.pangxie.base.AppConfig;
import com.welrevan.pangxie.model.Detail.DetailResult;
import com.welrevan.pangxie.model.MapBean;
import com.welrevan.pangxie.model.ParamEvent;
import com.welrevan.pangxie.model.point.PointResult;
import com.welrevan.pangxie.utils.CommUtility;
import com.welrevan.pangxie.widget.PopMenu;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class FragmentLoction extends Fragment implements View.OnClickListener {
    private static final String TAG = "FragmentLoction";

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Holds the first of the two markers addMarkerInMap adds for a point; this one carries no id
     * bundle.
     */
    private Marker marker;
    private ImageView mAddIv;
    private LatLng point;
    /**
     * Stays null until the point list arrives, so onClick checks it before showing the menu.
     */
    PopMenu popMenu_Option;
    private Gson gson;

    /**
     * Endpoint for the point list; setMarker builds its own detail URL in a local variable of the
     * same name.
     */
    String urlString = CommUtility.JASON_SERVICE_URL + "getPoints.ashx";

    /**
     * Bubble layout inflated once by setmap and reused for every InfoWindow; the tv_ fields below
     * point into it.
     */
    private View view1;
    private TextView tv_BP, tv_AT, tv_WS, tv_WD, tv_RF, tv_RH, tv_LWR, tv_SWR, tv_tfdName;

    private SegmentControl mSegmentHorizontal;

    private InfoWindow mInfoWindow;

    /**
     * Carries the segment tab index and the last chosen menu position; it is posted as the event
     * payload after each menu pick.
     */
    private MapBean mapBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loction_fragment, null);
        // Must be found before initView, which registers a listener on it.
        mSegmentHorizontal = (SegmentControl) view.findViewById(R.id.segment_control1);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The map view is only available from here on, and onActivityCreated runs after this, so
        // mMapView is set by the time getMap is called.
        mMapView = (MapView) view.findViewById(R.id.bmapView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on mAddIv, which initView found during onCreateView.
        setupTabsInSearchTab();

        gson = new Gson();

        mapBean = new MapBean();

        mBaiduMap = mMapView.getMap();

        mBaiduMap.clear();


        // The bubble views must exist before any marker tap, because showLocation and setMarker
        // write into them.
        setmap();
        //设置卫星地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);

        // The initial center and zoom come from the CommUtility in the utils.common package, not
        // the imported utils.CommUtility.
        MapStatusUpdate region = MapStatusUpdateFactory.newLatLngZoom(new LatLng(com.welrevan.pangxie.utils.common.CommUtility.lat,
                com.welrevan.pangxie.utils.common.CommUtility.lng),
                com.welrevan.pangxie.utils.common.CommUtility.initZoom);
        mBaiduMap.setMapStatus(region);//移动地图中心到初始位置
        setListener();

        // The request runs asynchronously; until it answers, pointEntityList and the menu are not
        // set.
        OkHttpUtils.get(urlString)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            PointResult pointResult = gson.fromJson(s, PointResult.class);
                            // Only a response that is not flagged as an error replaces the shared
                            // point list.
                            if (pointResult.isError() ==false){
                                AppConfig.pointEntityList=pointResult.getData();
                                // Each pass stores the current id in AppConfig.point, so
                                // afterwards it holds the last point's id. Each pass also rebuilds
                                // the menu from the array as filled so far. With 3 points the menu
                                // is built three times, and the final menu holds all three names.
                                String[] arr=new String[pointResult.Data.size()];
                                for (int i =0;i<pointResult.Data.size();i++){
                                    AppConfig.point=pointResult.Data.get(i).getId();
                                    arr[i]=pointResult.Data.get(i).getName();
                                    bindPopData(arr);
                                }
                                // With an empty list, get(0) throws; the empty catch absorbs it
                                // and no marker appears.
                                addMarkerInMap(0);
                            }
                        } catch (Exception e) {

                        }

                    }
                });


    }

    /**
     * The MapView has its own lifecycle and must receive destroy, resume and pause from the
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //执行mMapView.onResume()，实现地图生命周期管理
        mMapView.setVisibility(View.VISIBLE);
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //执行mMapView.onPause()，实现地图生命周期管理
        mMapView.setVisibility(View.INVISIBLE);
        mMapView.onPause();
    }


    private void initView(View v) {
        mAddIv = (ImageView) v.findViewById(R.id.location_add);
        // Index 0 selects the satellite map and index 1 the normal map. Any index is still
        // recorded in mapBean.
        mSegmentHorizontal.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {

                if (index == 0) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);

                } else if (index == 1) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                mapBean.setTabPos(index);
            }
        });
    }

    private void setupTabsInSearchTab() {
        mAddIv.setOnClickListener(this);

        ArrayList<String> pops = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_add:
                if (popMenu_Option != null) {
                    popMenu_Option.showAsDropDown(v);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Each call replaces the menu with a new instance holding the given names and the shared item
     * listener.
     */
    private void bindPopData(String[] pops) {
        popMenu_Option = new PopMenu(getActivity());
        popMenu_Option.addItems(pops);
        popMenu_Option.setOnItemClickListener(popmenuItemClickListener);
    }

    /**
     * 点事件
     */
    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The menu position indexes pointEntityList directly, so the menu order must match the
            // list order.
            AppConfig.point = AppConfig.pointEntityList.get(position).getId();
            popMenu_Option.dismiss();
            if (position == 0) {
                // Both branches remove all overlays first, so only the chosen point's markers
                // remain.
                mBaiduMap.clear();
                addMarkerInMap(0);

            } else {
                mBaiduMap.clear();
                addMarkerInMap(position);

            }
            // getChildCount covers only the rows currently on screen, so only those are reset to
            // black.
            for (int i = 0; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).setBackgroundColor(Color.BLACK);
            }
            // Children are indexed by visible slot, not list position. Position 7 with first
            // visible position 5 maps to child 2.
            View v = parent.getChildAt(position - parent.getFirstVisiblePosition());
            v.setBackgroundColor(Color.rgb(0, 165, 255));


            mapBean.setItemPos(position);
            //创建EventBus通信对象
            EventBus.getDefault().post(new ParamEvent<MapBean>(mapBean));


        }
    };

    private void setmap() {

        // The null parent inflates the bubble as a standalone view for InfoWindow use.
        view1 = LayoutInflater.from(getActivity()).inflate(R.layout.map_item, null);//自定义气泡形状
        tv_BP = (TextView) view1.findViewById(R.id.tv_BP);
        tv_AT = (TextView) view1.findViewById(R.id.tv_AT);
        tv_WS = (TextView) view1.findViewById(R.id.tv_WS);
        tv_WD = (TextView) view1.findViewById(R.id.tv_WD);
        tv_RF = (TextView) view1.findViewById(R.id.tv_RF);
        tv_RH = (TextView) view1.findViewById(R.id.tv_RH);
        tv_LWR = (TextView) view1.findViewById(R.id.tv_LWR);
        tv_SWR = (TextView) view1.findViewById(R.id.tv_SWR);
        tv_tfdName = (TextView) view1.findViewById(R.id.tv_tfdName);

    }


    private void setListener() {
        //点击地图
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                mBaiduMap.hideInfoWindow();
                return false;
            }
        });
        //触摸地图
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {

                // Any touch on the map hides the bubble, including the drag that pans it.
                mBaiduMap.hideInfoWindow();
            }
        });


        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Parses the id string that addMarkerInMap stored in the marker's extra info.
                AppConfig.point = Integer.valueOf(marker.getExtraInfo().getString("id"));
                // The detail request is asynchronous, so showLocation shows the bubble immediately
                // with whatever text it already holds. The new values appear when the response
                // arrives.
                setMarker();
                showLocation(marker);

                return false;
            }
        });

    }

    private void showLocation(Marker marker) {
        double  mMarkerLat= marker.getPosition().latitude; //传入的纬度
        double  mMarkerLon = marker.getPosition().longitude;//传入的经度
        LatLng  ll = new LatLng(mMarkerLat, mMarkerLon);


        // The negative y offset moves the bubble up from the marker's coordinate.
        mInfoWindow = new InfoWindow(view1, ll,-47);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    public void setMarker() {
        // The query uses AppConfig.point, which the marker click handler set just before this
        // call.
        String urlString = CommUtility.JASON_SERVICE_URL + "getDetail.ashx?point=" + AppConfig.point;

        try {
            OkHttpUtils.get(urlString)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                            try {
                                // Only the first Data entry is shown; on empty data or a parse
                                // failure the catch leaves the previous text in place.
                                DetailResult result = gson.fromJson(s, DetailResult.class);
                                tv_BP.setText(result.Data.get(0).BP);
                                tv_AT.setText(result.Data.get(0).AT);
                                tv_WS.setText(result.Data.get(0).WS);
                                tv_WD.setText(result.Data.get(0).WD);
                                tv_RF.setText(result.Data.get(0).RF);
                                tv_RH.setText(result.Data.get(0).RH);
                                tv_LWR.setText(result.Data.get(0).LWR);
                                tv_SWR.setText(result.Data.get(0).SWR);
                                tv_tfdName.setText(result.Data.get(0).pointName);
                            } catch (Exception e) {

                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void addMarkerInMap(int pos) {
        // Reads the coordinates of the entry at pos; pos must be a valid index into
        // pointEntityList.
        point = new LatLng(AppConfig.pointEntityList.get(pos).getLat(), AppConfig.pointEntityList.get(pos).getLng());
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.baidu);
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).title("eee");
        marker = (Marker) mBaiduMap.addOverlay(option);

        // The same options are added a second time; only this second marker gets the id bundle
        // that the marker click listener reads back.
        Marker mMarker = (Marker) mBaiduMap.addOverlay(option);
        mMarker.setTitle("名称");
        Bundle bundle=new Bundle();
        bundle.putString("id",String.valueOf(AppConfig.pointEntityList.get(pos).getId()));
        mMarker.setExtraInfo(bundle);
    }

}
