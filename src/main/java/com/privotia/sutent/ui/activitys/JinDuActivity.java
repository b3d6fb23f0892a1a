/*
 * Shows a patient's review progress as a timeline. onCreate requests the process records for the
 * stored patientId and the stage code passed as JinDu. initData turns each record into a Trace
 * with a formatted update time and a two-line text of optional stage prefix, type name and remark.
 * It then binds the list to the RecyclerView through TraceListAdapter.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.GetProcessBean;
import com.privotia.sutent.myView.Trace;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.sutent.ui.adapter.TraceListAdapter;
import com.privotia.xxllibrary.myUtils.DateTime;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseBean;

import java.util.ArrayList;
import java.util.List;

public class JinDuActivity extends XBaseActivity {

    private RecyclerView rvTrace;

    private TraceListAdapter adapter;
    /**
     * 10 is only the starting capacity. Rows are appended on each initData and never cleared, so a
     * second callback adds its rows after the first.
     */
    private List<Trace> traceList = new ArrayList<>(10);
    private int jinDu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("审核进度", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();

        GetPatientDetialNetwork getPatientDetialNetwork = new GetPatientDetialNetwork(mThisActivity);
        Bundle bundleData = getBundleData();
        if (bundleData != null) {
            // A missing key gives 0, as does starting without a bundle.
            jinDu = bundleData.getInt("JinDu");
        }
        // The patient id falls back to 0 when none is stored.
        getPatientDetialNetwork.getProcess(SPUtils.get(mThisActivity, "patientId", 0) + "", jinDu + "");
    }

    @Override
    public void initData(XBaseBean xBaseBean) {

        // Other beans skip the loop, but the adapter below is still rebuilt from the current list.
        if (xBaseBean instanceof GetProcessBean) {
            GetProcessBean getProcessBean = (GetProcessBean) xBaseBean;
            if (getProcessBean.getData() != null) {
                for (GetProcessBean.DataBean dataBean : getProcessBean.getData()) {
                    // The prefix depends only on jinDu, and only rows of type 42 or lower get it.
                    String s = "";
                    if (dataBean.getType() <= 42) {
                        if(jinDu==Constant.DRUG){
                            s="[随访领药]  ";
                        }
                        if(jinDu==Constant.ENTER){
                            s="[入组审核]  ";
                        }
                        if(jinDu==Constant.PATIENT_TRANS){
                            s="[转诊审核]  ";
                        }
                    }
                    // A null or empty description shows "无".
                    String beizu = "[备注]  无";
                    if (dataBean.getDescription() != null && !dataBean.getDescription().equals("")) {
                        beizu = "[备注]  " + dataBean.getDescription();
                    }
                    // Example text: "[入组审核]  " plus the type name, a line break, then "[备注]  无";
                    // the time uses yyyy-MM-dd HH:mm:ss.
                    traceList.add(new Trace(DateTime.longToString(dataBean.getLastUpdateTime(), "yyyy-MM-dd HH:mm:ss"), s + dataBean.getTypeName() + "\r\n" + beizu));
                }
            }
        }
        // A new adapter and layout manager are set on every call.
        adapter = new TraceListAdapter(JinDuActivity.this, traceList);
        rvTrace.setLayoutManager(new LinearLayoutManager(JinDuActivity.this));
        rvTrace.setAdapter(adapter);

    }

    @Override
    protected void findView() {
        // rvTrace must be found before initData runs.
        rvTrace = (RecyclerView) findViewById(R.id.rvTrace);
    }

    @Override
    public int setRootView() {
        return R.layout.activity_jin_du;
    }
}
