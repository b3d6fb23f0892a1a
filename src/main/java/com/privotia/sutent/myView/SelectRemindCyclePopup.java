/*
 * Shows a full-width bottom popup with seven weekday check boxes and every-day, once, confirm and
 * cancel buttons, and routes all four buttons through onClick. A listener must be registered
 * before any choice button is tapped, because onClick calls it directly. Only cancel and outside
 * touches close the popup. After the other buttons the caller decides when to dismiss.
 */
package com.privotia.sutent.myView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.privotia.sutent.R;

/**
 * Bottom popup for the reminder's repeat cycle. Reports 8 for every day, 9 for once only, and 7
 * with the chosen weekdays as a decimal bitmask string (bit 0 Monday to bit 6 Sunday). The caller
 * dismisses it.
 */
public class SelectRemindCyclePopup extends PopupWindow implements View.OnClickListener {

    /**
     * The order of these ids fixes the bit each weekday gets: index i becomes bit i in the mask
     * built in onClick.
     */
    private static final int[] WEEK_IDS = {R.id.popup_cycle_week1, R.id.popup_cycle_week2, R.id.popup_cycle_week3,
            R.id.popup_cycle_week4, R.id.popup_cycle_week5, R.id.popup_cycle_week6, R.id.popup_cycle_week7};
    /**
     * Filled in the constructor in the same order as WEEK_IDS, so weekBoxes[i] matches bit i.
     */
    private CheckBox[] weekBoxes = new CheckBox[WEEK_IDS.length];
    private SelectRemindCyclePopupOnClickListener mListener;

    public SelectRemindCyclePopup(Context context) {
        // The final true makes the popup focusable, so it takes key and touch focus while shown.
        super(LayoutInflater.from(context).inflate(R.layout.popup_select_remind_cycle, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        for (int i = 0; i < WEEK_IDS.length; i++) {
            weekBoxes[i] = (CheckBox) view.findViewById(WEEK_IDS[i]);
        }
        view.findViewById(R.id.popup_cycle_everyday).setOnClickListener(this);
        view.findViewById(R.id.popup_cycle_once).setOnClickListener(this);
        view.findViewById(R.id.popup_cycle_sure).setOnClickListener(this);
        view.findViewById(R.id.popup_cycle_cancel).setOnClickListener(this);
        // A background lets a touch outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    public void showPopup(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void setOnSelectRemindCyclePopupListener(SelectRemindCyclePopupOnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.popup_cycle_cancel) {
            dismiss();
        } else if (id == R.id.popup_cycle_everyday) {
            // For the every-day and once choices the info string is empty, and only the action
            // code carries the choice.
            mListener.obtainMessage(8, "");
        } else if (id == R.id.popup_cycle_once) {
            mListener.obtainMessage(9, "");
        } else if (id == R.id.popup_cycle_sure) {
            // Starts at 0, so confirming with no day ticked reports "0".
            int repeat = 0;
            for (int i = 0; i < weekBoxes.length; i++) {
                if (weekBoxes[i].isChecked()) {
                    // For example, Monday and Wednesday ticked give 1 | 4 = 5, sent as "5". All
                    // seven give 127.
                    repeat |= 1 << i;
                }
            }
            // Confirming does not dismiss the popup.
            mListener.obtainMessage(7, String.valueOf(repeat));
        }
    }

    public interface SelectRemindCyclePopupOnClickListener {
        void obtainMessage(int action, String info);
    }
}
