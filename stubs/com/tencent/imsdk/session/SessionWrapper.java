// Stand-in for Tencent IM v4's SessionWrapper (not served here): the app runs in one process.
package com.tencent.imsdk.session;

import android.content.Context;

public class SessionWrapper {
    public static boolean isMainProcess(Context context) {
        // Always true whatever the context, while the real SessionWrapper checks whether the
        // calling process is the app's main process.
        return true;
    }
}
