package com.pelroto.lib.alarmmanager.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

/**
 * Schedules reminders that AlarmReceiver turns into ClockAlarmActivity. One pending alarm per id:
 * setting an id again replaces its alarm.
 */
public class AlarmManagerUtil {

	static final String EXTRA_MSG = "msg";
	static final String EXTRA_SOUND_OR_VIBRATOR = "soundOrVibrator";
	static final String EXTRA_ID = "id";
	static final String EXTRA_INTERVAL_DAYS = "intervalDays";
	static final String EXTRA_TIME = "time";

	/**
	 * @param frequency 0 every day, 1 once, 2 every week on week
	 * @param week 1 (Monday) to 7 (Sunday); used when frequency is 2
	 * @param soundOrVibrator 0 vibrate, 1 ring, 2 both (ClockAlarmActivity's "flag" extra)
	 */
	public static void setAlarm(Context context, int frequency, int hour, int minute, int id, int week, String tips, int soundOrVibrator) {
		Calendar calendar = Calendar.getInstance();
		long now = calendar.getTimeInMillis();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		int intervalDays = frequency == 0 ? 1 : frequency == 2 ? 7 : 0;
		if (frequency == 2) {
			// Calendar counts Sunday as 1, so Monday-based today is (DAY_OF_WEEK + 5) % 7 + 1.
			int today = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
			calendar.add(Calendar.DAY_OF_YEAR, (week - today + 7) % 7);
		}
		if (calendar.getTimeInMillis() <= now) {
			calendar.add(Calendar.DAY_OF_YEAR, frequency == 2 ? 7 : 1);
		}
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra(EXTRA_MSG, tips);
		intent.putExtra(EXTRA_SOUND_OR_VIBRATOR, soundOrVibrator);
		intent.putExtra(EXTRA_ID, id);
		intent.putExtra(EXTRA_INTERVAL_DAYS, intervalDays);
		setAlarmTime(context, calendar.getTimeInMillis(), intent);
	}

	/**
	 * Sets the exact alarm for the intent built by setAlarm, keyed by its id extra.
	 */
	static void setAlarmTime(Context context, long time, Intent intent) {
		intent.putExtra(EXTRA_TIME, time);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
		PendingIntent sender = PendingIntent.getBroadcast(context, intent.getIntExtra(EXTRA_ID, 0), intent, flags);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms()) {
			// Without the exact-alarm permission only an inexact alarm is allowed.
			alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, sender);
		} else if (Build.VERSION.SDK_INT >= 23) {
			alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, sender);
		} else {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, sender);
		}
	}
}
