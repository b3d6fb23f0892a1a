/*
 * Lets the user set a medication reminder. A time picker saves an hour:minute string under
 * naozhong in SPUtils, two popups set the repeat cycle and the ring mode, and the save button
 * turns these into AlarmManagerUtil alarms. cycle is 0 for daily, -1 for once, or a weekday bit
 * mask from the custom option. ring is 0 for vibrate and 1 for ring tone. parseRepeat turns the
 * mask into weekday names for display or into day numbers for scheduling.
 */
package com.privotia.sutent.ui.activitys;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.pelroto.lib.alarmmanager.clock.AlarmManagerUtil;
import com.privotia.sutent.R;
import com.privotia.sutent.myView.SelectRemindCyclePopup;
import com.privotia.sutent.myView.SelectRemindWayPopup;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NaoZhongActivity extends XBaseActivity implements View.OnClickListener {


    private RelativeLayout repeat_rl,ring_rl;
    private Button set_btn;
    private LinearLayout allLayout;
    private TextView tv_repeat_value,tv_ring_value;
    private TextView date_tv;

    /**
     * Both start at 0, so saving without opening the popups sets a daily alarm with ring value 0.
     */
    private int cycle;
    private int ring;
    /**
     * Loaded from SPUtils on create, so a saved time is shown and used without picking again; it
     * is empty when nothing is saved.
     */
    private String time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("闹钟设置",getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();

        // Views are looked up here because findView is left empty.
        allLayout= (LinearLayout) findViewById(R.id.all_layout);

        set_btn = (Button) findViewById(R.id.set_btn);
        set_btn.setOnClickListener(this);
        date_tv = (TextView) findViewById(R.id.date_tv);
        repeat_rl = (RelativeLayout) findViewById(R.id.repeat_rl);
        repeat_rl.setOnClickListener(this);
        ring_rl = (RelativeLayout) findViewById(R.id.ring_rl);
        ring_rl.setOnClickListener(this);

        tv_repeat_value= (TextView) findViewById(R.id.tv_repeat_value);
        tv_ring_value= (TextView) findViewById(R.id.tv_ring_value);

        time = SPUtils.get(mThisActivity, "naozhong", "") + "";
        date_tv.setText(time);
        date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });
    }

    private void showDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens at the current time in 24-hour mode. The chosen time is stored
        // unpadded, e.g. hour 8 and minute 5 give 8:5, which setClock still parses because it
        // splits on the colon.
        TimePickerDialog timePickerDialog = new TimePickerDialog(mThisActivity, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                date_tv.setText(hourOfDay + ":" + minute);
                time = date_tv.getText().toString();
                SPUtils.put(mThisActivity, "naozhong", time);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    /**
     * Formats a Date as zero-padded 24-hour time, e.g. 08:05.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    @Override
    protected void findView() {

    }

    @Override
    public int setRootView() {
        return R.layout.activity_nao_zhong;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_btn://保存闹钟设置
                setClock();
                break;
            case R.id.repeat_rl://重复周期设置
                selectRemindCycle();
                break;
            case R.id.ring_rl://响铃方式设置
                selectRingWay();
                break;
        }
    }

    /**
     * 保存闹钟设置
     */
    private void setClock() {
        // With no time set, nothing is scheduled and no toast appears.
        if(time==null||time.length()<=0){
            return;
        }
        // clockparts[0] is the hour and clockparts[1] the minute.
        String[] clockparts = time.split(":");
        if (cycle == 0) {
            //param2=0,表示每天
            AlarmManagerUtil.setAlarm(this, 0, Integer.parseInt(clockparts[0]), Integer.parseInt(clockparts[1]), 0, 0, "该吃药啦！",ring);
        } else if (cycle == -1) {
            //param2=1,表示只响一次
            AlarmManagerUtil.setAlarm(this, 1, Integer.parseInt(clockparts[0]), Integer.parseInt(clockparts[1]), 0, 0, "该吃药啦！",ring);
        } else {
            // For a custom mask, one alarm is set per selected day, passing the loop index and the
            // day number. For example, cycle 5 gives "1,3", so two alarms are set with (0,1) and
            // (1,3).
            String[] parts = parseRepeat(cycle, 1).split(",");
            for (int i = 0; i < parts.length; i++) {
                //param2=2,表示按星期重复
                AlarmManagerUtil.setAlarm(this, 2, Integer.parseInt(clockparts[0]), Integer.parseInt(clockparts[1]),
                        i, Integer.parseInt(parts[i]), "该吃药啦！",ring);
            }
        }
        // The screen closes only after every alarm has been set.
        Toast.makeText(this, "闹钟设置成功", Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * 选择提醒周期方式
     */
    public void selectRemindCycle() {
        final SelectRemindCyclePopup popup = new SelectRemindCyclePopup(this);
        popup.showPopup(allLayout);
        popup.setOnSelectRemindCyclePopupListener(new SelectRemindCyclePopup.SelectRemindCyclePopupOnClickListener() {
            @Override
            public void obtainMessage(int action, String info) {
                String cycleValue;
                switch (action) {
                    // info is parsed as the weekday mask and shown as names; e.g. "3" shows 周一,周二.
                    case 7://自定义周期
                        int temp = 0;
                        temp = Integer.valueOf(info);
                        cycleValue = parseRepeat(temp, 0);
                        tv_repeat_value.setText(cycleValue);
                        cycle = temp;
                        popup.dismiss();
                        break;
                    // Actions 8 and 9 give the sentinel cycles 0 and -1 that setClock checks. Any
                    // other action leaves cycle unchanged and the popup open.
                    case 8://每天
                        tv_repeat_value.setText("每天");
                        cycle = 0;
                        popup.dismiss();
                        break;
                    case 9://只提醒一次
                        tv_repeat_value.setText("只响一次");
                        cycle = -1;
                        popup.dismiss();
                        break;
                }

            }
        });
    }

    /**
     * 选择铃声方式
     */
    public void selectRingWay(){
       SelectRemindWayPopup selectRemindWayPopup = new SelectRemindWayPopup(this);
       selectRemindWayPopup.showPopup(allLayout); 
       // Only actions 0 and 1 change ring; this listener does not dismiss the popup.
       selectRemindWayPopup.setOnSelectRemindWayPopupListener(new SelectRemindWayPopup.SelectRemindWayPopupOnClickListener() { 
            @Override
            public void obtainMessage(int action) {
                switch (action){
                    case 0:
                        //震动
                        tv_ring_value.setText("震动");
                        ring=0;
                        break;
                    case 1:
                        //铃声
                        tv_ring_value.setText("铃声");                        
                        ring=1;
                        break;
                }
            }
        });
    }

    /**
     * 解析重复周期，flag 为 0 时返回星期名称，否则返回星期序号
     */
    public static String parseRepeat(int repeat, int flag) {
        // Value 1 is Monday and value 64 is Sunday. Each test isolates one bit with modulo, e.g.
        // repeat%8>=4 tests value 4, Wednesday. Names and numbers are built in parallel as
        // comma-separated lists that start empty.
        String str = "";
        String number = "";
        // Daily is expanded to 127, all seven bits, giving 周一 to 周日 and 1 to 7.
        if (repeat == 0) {
            //0 表示每天，即周一到周日全选
            repeat = 127;
        }
        if (repeat % 2 == 1) {
            str = "周一";
            number = "1";
        }
        if (repeat % 4 >= 2) {
            if ("".equals(str)) {
                str = "周二";
                number = "2";
            } else {
                str = str + ",周二";
                number = number + ",2";
            }
        }
        if (repeat % 8 >= 4) {
            if ("".equals(str)) {
                str = "周三";
                number = "3";
            } else {
                str = str + ",周三";
                number = number + ",3";
            }
        }
        if (repeat % 16 >= 8) {
            if ("".equals(str)) {
                str = "周四";
                number = "4";
            } else {
                str = str + ",周四";
                number = number + ",4";
            }
        }
        if (repeat % 32 >= 16) {
            if ("".equals(str)) {
                str = "周五";
                number = "5";
            } else {
                str = str + ",周五";
                number = number + ",5";
            }
        }
        if (repeat % 64 >= 32) {
            if ("".equals(str)) {
                str = "周六";
                number = "6";
            } else {
                str = str + ",周六";
                number = number + ",6";
            }
        }
        // True only when repeat is 64 to 127, i.e. the Sunday bit is set within a seven-bit mask.
        if ((repeat / 64) == 1) {
            if ("".equals(str)) {
                str = "周日";
                number = "7";
            } else {
                str = str + ",周日";
                number = number + ",7";
            }
        }

        // flag 0 returns names for display; any other flag returns the day numbers that setClock
        // schedules.
        if (flag == 0) {
            return str;
        } else {
            return number;
        }
    }
}
