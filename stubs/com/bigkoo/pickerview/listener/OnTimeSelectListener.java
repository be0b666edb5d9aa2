// Stand-in for Android-PickerView's OnTimeSelectListener (not served here): receives the date chosen in a TimePickerView.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** v 为 show(v) 时传入的视图 */
    void onTimeSelect(Date date, View v);
}
