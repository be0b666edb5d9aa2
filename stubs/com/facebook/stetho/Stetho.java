// Stand-in for Facebook's Stetho (not served here): a debug bridge that the app only initialises.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {
    public static void initializeWithDefaults(Context context) {
    }
}
