// Stand-in for Android-PickerView's CustomListener (not served here): hands the app the picker's custom layout to wire up.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /** v 为 setLayoutRes 给出的布局 */
    void customLayout(View v);
}
