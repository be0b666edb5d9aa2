/*
 * Starts the image selection screen for a result from either an Activity or an androidx Fragment,
 * so the chosen paths come back to that caller. getInstance lazily creates one shared instance.
 * Every launch builds an explicit Intent that carries the given ISListConfig as an extra. The
 * result arrives in the source's own onActivityResult under the same requestCode.
 */
package com.solnevia.miatable.imageselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.solnevia.miatable.imageselector.config.ISListConfig;

/**
 * 打开图片选择页；选中的图片路径以 "result"（ArrayList&lt;String&gt;）回到来源的 onActivityResult。
 */
public class ISNav {
    private static ISNav sInstance;

    /**
     * Synchronized so that two threads calling at the same moment cannot both see null and each
     * create an instance.
     */
    public static synchronized ISNav getInstance() {
        if (sInstance == null) {
            sInstance = new ISNav();
        }
        return sInstance;
    }

    /**
     * @param source      Activity 或 androidx Fragment（含 DialogFragment）
     * @param requestCode 回到 onActivityResult 的请求码
     * @param type        调用方区分用途（1 选图，2 选图并裁剪），裁剪与否以 config.needCrop 为准
     */
    public void toListActivity(Object source, ISListConfig config, int requestCode, int type) {
        // A source that is neither an Activity nor a Fragment matches no branch, and nothing is
        // launched.
        if (source instanceof Activity) {
            Activity activity = (Activity) source;
            activity.startActivityForResult(intent(activity, config), requestCode);
        } else if (source instanceof Fragment) {
            Fragment fragment = (Fragment) source;
            // Starting from the Fragment sends the result to that Fragment rather than to its host
            // Activity. requireContext throws if the Fragment is not attached, so call this only
            // while it is added.
            fragment.startActivityForResult(intent(fragment.requireContext(), config), requestCode);
        }
    }

    private static Intent intent(Context context, ISListConfig config) {
        // The config travels as a Serializable extra under ISListActivity.EXTRA_CONFIG, which is
        // why ISListConfig implements Serializable.
        return new Intent(context, ISListActivity.class).putExtra(ISListActivity.EXTRA_CONFIG, config);
    }
}
