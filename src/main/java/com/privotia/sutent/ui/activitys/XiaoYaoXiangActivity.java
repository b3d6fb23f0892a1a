/*
 * Shows the patient's medicine box as one water-wave gauge and three labelled progress bars built
 * from a serialized bean passed in the launch bundle. onCreate first draws everything with zeros,
 * then draws again with the bean's totals, remaining count, collection times and remaining days
 * when they are present. initDate sets every view's values and switches the colour scheme to red
 * when seven or fewer days of medicine remain.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import cn.modificator.waterwave_progress.WaterWaveProgress;

import com.beiing.flikerprogressbar.FlikerProgressBar;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.XiaoYaoXiangBean;
import com.privotia.xxllibrary.xbase.XBaseActivity;

public class XiaoYaoXiangActivity extends XBaseActivity implements Runnable{
    private WaterWaveProgress waterWaveProgress1;
    private FlikerProgressBar flikerbar1;
    private FlikerProgressBar flikerbar2;
    private FlikerProgressBar flikerbar3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("小药箱", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
        Bundle bundle = getBundleData();
        // Draws a zero state first, so the views are initialised even when the bundle or its data
        // is missing.
        initDate(0,0,0,0,0);
        if (bundle != null){
            XiaoYaoXiangBean xiaoYaoXiangBean = (XiaoYaoXiangBean) bundle.getSerializable("xiaoyaoxiang");
            if (xiaoYaoXiangBean !=  null && xiaoYaoXiangBean.getData() != null) {
                initDate(xiaoYaoXiangBean.getData().getCur_total(), xiaoYaoXiangBean.getData().getRest_num(),
                        xiaoYaoXiangBean.getData().getAll_total(), xiaoYaoXiangBean.getData().getDrugtimes(),
                        xiaoYaoXiangBean.getData().getRest_day());
            }
        }
    }

    /**
     * Called once or twice per onCreate, and each call fully resets every view's values and
     * colours.
     */
    private void initDate(int cur_total, int rest_num, int all_total, int drugtimes, int rest_day) {
        waterWaveProgress1.setShowProgress(true);
        waterWaveProgress1.animateWave();
        waterWaveProgress1.setShowProgress(true);
        waterWaveProgress1.setShowNumerical(true);
        // The gauge shows the remaining count against the current collection total. For example,
        // 20 left of 60 fills one third.
        waterWaveProgress1.setProgress(rest_num);
        waterWaveProgress1.setMaxProgress(cur_total);
        // Each initDate call starts a new thread, and downLoadThread keeps only the latest one.
        downLoad();

        flikerbar1.setText1("总共领药数：");
        flikerbar1.setText2("共");
        flikerbar1.setText3(drugtimes+"次");
        flikerbar1.setMaxProgress(all_total);
        // Progress equals max, so this bar is always drawn full. Only its labels carry
        // information.
        flikerbar1.setProgress(all_total);

        flikerbar2.setText1("当次领药数：");
        flikerbar2.setText2("第");
        flikerbar2.setText3(drugtimes+"次");
        flikerbar2.setMaxProgress(cur_total);
        flikerbar2.setProgress(cur_total);

        flikerbar3.setText1("当前剩余数：");
        flikerbar3.setText2("余");
        flikerbar3.setText3(rest_day+"天");
        // Uses the larger of cur_total and rest_num as the maximum so progress never exceeds it.
        // For example, cur_total 60 with rest_num 75 gives a maximum of 75 and a full bar.
        if (cur_total<rest_num){
            flikerbar3.setMaxProgress(rest_num);
        }else {
            flikerbar3.setMaxProgress(cur_total);
        }
        flikerbar3.setProgress(rest_num);
        // The threshold is inclusive: rest_day 7 takes the red scheme, and 8 takes the green and
        // blue one.
        if (rest_day<=7){
            flikerbar3.setColor(ContextCompat.getColor(mThisActivity,R.color.myred));
            waterWaveProgress1.setmRingColor(ContextCompat.getColor(mThisActivity,R.color.myred));
            waterWaveProgress1.setmRingBgColor(ContextCompat.getColor(mThisActivity,R.color.mybanred));
            waterWaveProgress1.setWaterBgColor(ContextCompat.getColor(mThisActivity,R.color.mybanred));
            waterWaveProgress1.setWaterColor(ContextCompat.getColor(mThisActivity,R.color.myred));
            waterWaveProgress1.setmWaterColor(ContextCompat.getColor(mThisActivity,R.color.myred));
        }else {
            flikerbar3.setColor(ContextCompat.getColor(mThisActivity,R.color.mygreen));
            waterWaveProgress1.setmRingColor(ContextCompat.getColor(mThisActivity,R.color.myblue));
            waterWaveProgress1.setmRingBgColor(ContextCompat.getColor(mThisActivity,R.color.myblue66));
            waterWaveProgress1.setWaterBgColor(ContextCompat.getColor(mThisActivity,R.color.myblue66));
            waterWaveProgress1.setWaterColor(ContextCompat.getColor(mThisActivity,R.color.myblue));
            waterWaveProgress1.setmWaterColor(ContextCompat.getColor(mThisActivity,R.color.myblue));
        }


    }

    @Override
    protected void findView() {
        waterWaveProgress1 = findViewById(R.id.waterWaveProgress1);
        flikerbar1 = findViewById(R.id.flikerbar1);
        flikerbar2 = findViewById(R.id.flikerbar2);
        flikerbar3 = findViewById(R.id.flikerbar3);
    }

    @Override
    public int setRootView() {
        return R.layout.activity_xiao_yao_xiang;
    }
    /**
     * Holds the thread most recently started by downLoad.
     */
    Thread downLoadThread;
    /**
     * 启动一个执行 run() 的线程
     */
    private void downLoad() {
        downLoadThread = new Thread(this);
        downLoadThread.start();
    }
    @Override
    public void run() {
    }



}
