package com.pelroto.lib.alarmmanager.clock;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Title, message and two buttons. The views exist from the constructor on, so the setters work
 * before or after show(). Back does not close it: only a button click, through the listener.
 */
public class SimpleDialog extends Dialog {

	public Button bt_confirm;
	public Button bt_cancel;
	private TextView tv_title;
	private TextView tv_message;

	public SimpleDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_simple);
		setCancelable(false);
		tv_title = (TextView) findViewById(R.id.dialog_simple_title);
		tv_message = (TextView) findViewById(R.id.dialog_simple_message);
		bt_confirm = (Button) findViewById(R.id.dialog_simple_confirm);
		bt_cancel = (Button) findViewById(R.id.dialog_simple_cancel);
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public void setMessage(String message) {
		tv_message.setText(message);
	}

	public void setClickListener(View.OnClickListener listener) {
		bt_confirm.setOnClickListener(listener);
		bt_cancel.setOnClickListener(listener);
	}
}
