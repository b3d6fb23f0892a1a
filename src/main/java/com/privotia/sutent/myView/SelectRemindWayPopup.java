/*
 * Shows a full-width bottom popup with vibrate, ring and cancel buttons. Vibrate or ring reports
 * its code to the registered listener, and every click then closes the popup.
 */
package com.privotia.sutent.myView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.privotia.sutent.R;

/**
 * Bottom popup for how the reminder alerts: reports 0 for vibrate, 1 for ring, then closes itself.
 */
public class SelectRemindWayPopup extends PopupWindow implements View.OnClickListener {

    private SelectRemindWayPopupOnClickListener mListener;

    public SelectRemindWayPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_select_remind_way, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.popup_way_vibrate).setOnClickListener(this);
        view.findViewById(R.id.popup_way_ring).setOnClickListener(this);
        view.findViewById(R.id.popup_way_cancel).setOnClickListener(this);
        // A transparent background paired with setOutsideTouchable lets a touch outside close the
        // popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    public void showPopup(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void setOnSelectRemindWayPopupListener(SelectRemindWayPopupOnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.popup_way_vibrate) {
            // mListener must be set before vibrate or ring is tapped, since it is called with no
            // null check. Cancel never reaches the listener.
            mListener.obtainMessage(0);
        } else if (v.getId() == R.id.popup_way_ring) {
            mListener.obtainMessage(1);
        }
        // Runs after every click, including after the listener returns, so the caller does not
        // need to dismiss.
        dismiss();
    }

    public interface SelectRemindWayPopupOnClickListener {
        void obtainMessage(int action);
    }
}
