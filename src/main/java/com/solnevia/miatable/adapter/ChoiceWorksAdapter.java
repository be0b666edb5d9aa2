/*
 * Adds nothing to ChoiceWorksNewAdapter; it only passes on the context.
 */
package com.solnevia.miatable.adapter;

import android.content.Context;

/**
 * 企业列表适配器（选择企业页），即 ChoiceWorksNewAdapter。
 */
public class ChoiceWorksAdapter extends ChoiceWorksNewAdapter {
    public ChoiceWorksAdapter(Context context) {
        super(context);
    }
}
