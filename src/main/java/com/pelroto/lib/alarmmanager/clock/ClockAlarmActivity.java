package com.pelroto.lib.alarmmanager.clock;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

/**
 * 
 * @Description 显示提醒
 */
public class ClockAlarmActivity extends Activity {
	/**
	 * Only the resources selected by soundOrVibrator are created, so either field may stay null.
	 */
	private MediaPlayer mediaPlayer;
	private Vibrator vibrator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clock_alarm);
		// 得到activity传过来的数据
		String msg = getIntent().getStringExtra("msg");
		// A missing "flag" extra defaults to 0, which gives vibration without sound.
		int soundOrVibrator = getIntent().getIntExtra("flag", 0);
		// flag=0，表示静音或震动，flag=1，铃声，flag=2，铃声和震动
		showAlarmDialog(msg, soundOrVibrator);

	}

	// 当闹钟响的时候弹出如下对话框
	private void showAlarmDialog(String msg, final int soundOrVibrator) {
		if (soundOrVibrator == 1 || soundOrVibrator == 2) {
			mediaPlayer = MediaPlayer.create(ClockAlarmActivity.this,
					R.raw.in_call_alarm);
			// The ring loops until a dialog button stops and releases it, or the screen goes away.
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		}
		if (soundOrVibrator == 0 || soundOrVibrator == 2) {
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Off/on timings in ms: wait 100, buzz 10, wait 100, buzz 600; repeat index 0 loops
			// the pattern until cancel().
			vibrator.vibrate(new long[] { 100, 10, 100, 600 }, 0);
		}
		final SimpleDialog dialog = new SimpleDialog(this,
				R.style.Theme_dialog);
		dialog.show();
		dialog.setTitle("闹钟提醒");
		dialog.setMessage(msg);

		dialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.bt_confirm == v || dialog.bt_cancel == v) {
					// These are the same tests as at setup, so only a player or vibrator that
					// was created is touched.
					if (soundOrVibrator == 1 || soundOrVibrator == 2) {
						mediaPlayer.stop();
						mediaPlayer.release();
					}
					if (soundOrVibrator == 0 || soundOrVibrator == 2) {
						vibrator.cancel(); // 关闭震动
					}
					dialog.dismiss();
					ClockAlarmActivity.this.finish();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Gone without a dialog button (e.g. recreated on turning the device): the ring and the
		// vibration stop with the screen.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		if (vibrator != null) {
			vibrator.cancel();
		}
	}

}
