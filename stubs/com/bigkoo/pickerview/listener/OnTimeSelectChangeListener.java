// Stand-in for Android-PickerView's OnTimeSelectChangeListener (not served here): told of each wheel change of a TimePickerView.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
