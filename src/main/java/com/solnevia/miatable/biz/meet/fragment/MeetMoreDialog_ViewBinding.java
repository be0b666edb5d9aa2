/*
 * Binds two views from the dialog's layout into MeetMoreDialog's fields at construction and nulls
 * them again on unbind. Unbind works once only: it clears its target first, so a second call fails
 * the null check and throws.
 */
package com.solnevia.miatable.biz.meet.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevia.miatable.R;

public class MeetMoreDialog_ViewBinding implements Unbinder {
    private MeetMoreDialog target;

    public MeetMoreDialog_ViewBinding(MeetMoreDialog target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from source or the
        // view has another type.
        target.rv_list_horizontal = Utils.findRequiredViewAsType(source, R.id.rv_list_horizontal, "field 'rv_list_horizontal'", RecyclerView.class);
        target.bottom_ly = Utils.findRequiredViewAsType(source, R.id.bottom_ly, "field 'bottom_ly'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MeetMoreDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_list_horizontal = null;
        target.bottom_ly = null;
    }
}
