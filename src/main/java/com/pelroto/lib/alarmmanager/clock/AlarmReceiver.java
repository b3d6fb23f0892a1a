package com.pelroto.lib.alarmmanager.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Fires a reminder set by AlarmManagerUtil: re-arms a repeating one for its next day or week,
 * then shows ClockAlarmActivity.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int intervalDays = intent.getIntExtra(AlarmManagerUtil.EXTRA_INTERVAL_DAYS, 0);
		if (intervalDays > 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(intent.getLongExtra(AlarmManagerUtil.EXTRA_TIME, 0));
			// Steps past any occurrences missed while the device was off.
			do {
				calendar.add(Calendar.DAY_OF_YEAR, intervalDays);
			} while (calendar.getTimeInMillis() <= System.currentTimeMillis());
			AlarmManagerUtil.setAlarmTime(context, calendar.getTimeInMillis(), new Intent(intent));
		}
		Intent clockIntent = new Intent(context, ClockAlarmActivity.class);
		clockIntent.putExtra("msg", intent.getStringExtra(AlarmManagerUtil.EXTRA_MSG));
		clockIntent.putExtra("flag", intent.getIntExtra(AlarmManagerUtil.EXTRA_SOUND_OR_VIBRATOR, 0));
		clockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(clockIntent);
	}
}
