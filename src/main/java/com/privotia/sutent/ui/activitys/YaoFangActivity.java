/*
 * Shows the patient's pharmacy details and places the pharmacy on a map. onCreate requests the
 * pharmacy by stored patient id, sets up the map with the location dot and registers this activity
 * as the geocode listener. When a GetPhamacyBean arrives, initData fills the text views and starts
 * an async geocode of the address. onGeocodeSearched then centres the map on the first match,
 * zooms to the maximum level and adds a marker. The MapView receives each lifecycle call from the
 * matching override.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.GetPhamacyBean;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseBean;

public class YaoFangActivity extends XBaseActivity implements GeocodeSearch.OnGeocodeSearchListener {


    private MapView mMapView;
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    private TextView yaofangName;
    private TextView yaofangDizhi;
    private TextView yaoshiName;
    private TextView yaofangPhone;
    private String address;
    private String pharmacyName;
    private GeocodeSearch geocoderSearch;


    @Override
    protected void findView() {
        mMapView = (MapView) findViewById(R.id.map);

        yaofangName = (TextView) findViewById(R.id.yaofang_name);
        yaofangDizhi = (TextView) findViewById(R.id.yaofang_dizhi);
        yaoshiName = (TextView) findViewById(R.id.yaoshi_name);
        yaofangPhone = (TextView) findViewById(R.id.yaofang_phone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("我的药房", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();


        GetPatientDetialNetwork getPatientDetialNetwork = new GetPatientDetialNetwork(mThisActivity);
        getPatientDetialNetwork.getPhamacyByPatientId(SPUtils.get(mThisActivity, "patientId", 0) + "");

        // MapView must get onCreate with the saved state before getMap is called. Resume, pause,
        // save and destroy are forwarded the same way further down.
        mMapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mMapView.getMap();//获取地图对象
        }
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // The location dot is refreshed every 2000 ms.
        myLocationStyle.interval(2000L);
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style

        aMap.setMyLocationEnabled(true);//设置为true 表示启动显示定位蓝点，false则表示隐藏定位蓝点并不进行定位，默认是false

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mMapView.onResume();
    }

    @Override
    public void initData(XBaseBean bean) {//得到网络数据之后，按药房地址查询地图位置
        if (bean instanceof GetPhamacyBean) {
            GetPhamacyBean.DataBean data = ((GetPhamacyBean)bean).getData();
            // A null data block leaves the screen as laid out and starts no geocode.
            if (data != null) {
                yaofangName.setText(data.getPharmacyName());
                address = data.getAddress();
                pharmacyName = data.getPharmacyName();
                yaofangDizhi.setText(address);

                yaoshiName.setText(data.getPharmacistName());
                yaofangPhone.setText(data.getPhone());


                // The query joins the address and pharmacy name with no separator and searches
                // within the pharmacy's city.
                GeocodeQuery geocodeQuery = new GeocodeQuery(address + pharmacyName, data.getCityName());
                geocoderSearch.getFromLocationNameAsyn(geocodeQuery);

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        // 地址未能解析时没有结果可显示
        if (geocodeResult == null || geocodeResult.getGeocodeAddressList() == null
                || geocodeResult.getGeocodeAddressList().isEmpty()) {
            return;
        }
        // Only the first match is used, even when the geocoder returns several.
        GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
        LatLonPoint latLonPoint = geocodeAddress.getLatLonPoint();
        LatLng mLatLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(mLatLng));
        // Centring and zooming are two separate camera moves, and the zoom keeps the new centre.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel()));
        // Title and snippet reuse the name and address saved in initData.
        aMap.addMarker(new MarkerOptions().position(mLatLng).title(pharmacyName).snippet(address).visible(true));

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public int setRootView() {
        return R.layout.activity_yao_fang;
    }
}
