/*
 * Shows a consent or notice document in a WebView, plays a matching audio track, and runs a
 * countdown on the confirm button. The launch bundle decides which page to load. The
 * proxy-collection case gets the commitment page with no audio and no countdown. The notice title
 * gets the inform page and its track, and any other title gets the consent page and its track.
 * With no bundle at all, the notice page and track are used. A title-bar toggle pauses and resumes
 * playback, and the lifecycle methods pause and release the player.
 */
package com.privotia.sutent.ui.activitys;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.privotia.sutent.MyUrl;
import com.privotia.sutent.R;
import com.privotia.sutent.mypresenter.TextActivitySetting;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TextActivity extends XBaseActivity {
	private Button textButton;
	private MediaPlayer mp;
	private String myurl;
	private WebView textVebView;
	private TextActivitySetting textActivitySetting;
	private String activityName;
	public  static List<String> caiLiaoList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getBundleData();
		String title;
		if (bundle != null) {
			activityName = bundle.getString("ACTIVITY_NAME");
			title = bundle.getString("TextActivitytitleKey");
			// The proxy case never creates mp, so the lifecycle methods below have to null-check
			// it.
			if ("代领".equals(activityName)) {
				setMyTitleBar("患者代领知情同意书", getString(R.string.fa_angle_left));
				myurl = MyUrl.commitment;
			} else {
				setMyTitleBar(title, getString(R.string.fa_angle_left), getString(R.string.fa_pause_circle_o));
				if (getString(R.string.huanzhegaozhishu).equals(title)) {
					myurl = MyUrl.inform;
					mp = MediaPlayer.create(TextActivity.this, R.raw.gaozhishu);
				} else {
					myurl = MyUrl.consent;
					mp = MediaPlayer.create(TextActivity.this, R.raw.tongyishu);
				}
				mp.start();
				setmTitleRightTextOnClick(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// isPause is kept alongside isPlaying, so a tap while playing pauses and
						// shows the play icon. Any other state restarts playback and shows the
						// pause icon.
						if (mp.isPlaying()&&!isPause){
							mp.pause();
							setTitleBarRightText(getString(R.string.fa_play_circle_o));
							isPause = true;
						}else {
							mp.start();
							setTitleBarRightText(getString(R.string.fa_pause_circle_o));
							isPause = false;
						}
					}
				});
			}
			// getInt returns 0 when the key is missing. Only an explicit 1, meaning already read,
			// hides the confirm button.
			int isYiDu = bundle.getInt("isYiDu");
			if (isYiDu == 1) {
				textButton.setVisibility(View.GONE);
			}
		} else {
			// Without a bundle the screen falls back to the notice page and its audio.
			setMyTitleBar(getString(R.string.huanzhegaozhishu), getString(R.string.fa_angle_left), getString(R.string.fa_pause_circle_o));
			mp = MediaPlayer.create(TextActivity.this, R.raw.gaozhishu);
			mp.start();
			myurl = MyUrl.inform;
			setmTitleRightTextOnClick(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mp.isPlaying()&&!isPause){
						mp.start();
						setTitleBarRightText(getString(R.string.fa_play_circle_o));
						mp.pause();
						isPause = true;
					}else {
						mp.start();
						setTitleBarRightText(getString(R.string.fa_pause_circle_o));
						isPause = false;
					}
				}
			});
		}
		setMyTitleBarLeftIcon();
		setMyTitleBarRightIcon();
		setmTitleLeftTextOnclickFinish();

		// Runs after the branches above, so myurl is always set by one of them before loading.
		myWebSettings(textVebView,myurl);
		textActivitySetting = new TextActivitySetting(mThisActivity);
		// The title text is the only signal for the proxy case at this point, so changing that
		// title string would turn the countdown back on for the proxy page.
		if (!"患者代领知情同意书".equals(getMyTitleCenterText())){
			textActivitySetting.count_down(textButton,mHandler);
		}
		textActivitySetting.buttonOnClick(textButton);
	}
	/**
	 * Created when the activity is constructed, before onCreate. Each message with what equal to 1
	 * calls count_down again, so one countdown step runs per such message posted here.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				textActivitySetting.count_down(textButton,mHandler);
			}
		}
	};
	private boolean isPause = false;


	private void play() {
		try {
			mp.reset();
			mp = MediaPlayer.create(TextActivity.this, R.raw.gaozhishu);
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void findView() {
		textVebView = findViewById(R.id.textVebView);
		textButton = findViewById(R.id.textButton);
	}


	@Override
	protected void onPause() {
		// Only the icon changes here, not isPause. After a pause from the lifecycle, mp is no
		// longer playing, so the next toggle tap takes the start branch.
		if (mp!=null) {
			if (mp.isPlaying()) {
				mp.pause();
				setTitleBarRightText(getString(R.string.fa_play_circle_o));
			}
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops before releasing so playback ends cleanly. Once release has run, mp must not be
		// used again.
		if (mp!=null) {
			if (mp.isPlaying()) {
				mp.stop();
			}
			mp.release();
		}
		super.onDestroy();
	}

	/**
	 * 公用方法
	 *
	 * @param webView
	 * @param url
	 */
	public static void myWebSettings(WebView webView, String url) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置WebView中支持javascript脚本.
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置WebView中支持自动打开窗口.
		webSettings.setUseWideViewPort(true);// 设置是否使用宽视口
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);// 设置是否支持屏幕缩放
		webSettings.setBuiltInZoomControls(true);// 设置 是否使用内置的缩放机制
		// Pinch zoom stays enabled through the built-in mechanism, but the on-screen zoom buttons
		// are hidden.
		webSettings.setDisplayZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.supportMultipleWindows();
		//设置 支持访问文件
		webSettings.setAllowFileAccess(true);
		webSettings.setNeedInitialFocus(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		// 设置字体大小
		webSettings.setDefaultFontSize(20);
		webView.loadUrl(url);
	}

	@Override
	public int setRootView() {
		return R.layout.activity_text;
	}


}
