// Stand-in for Tencent LiteAV's TXBeautyManager (not served here): keeps the beauty settings the app makes.
package com.tencent.liteav.beauty;

/**
 * 美颜设置：只记录 app 设定的值（替身不处理画面）。
 */
public class TXBeautyManager {
    private int beautyStyle;
    private float beautyLevel;
    private float whitenessLevel;
    private float ruddyLevel;

    public void setBeautyStyle(int style) {
        beautyStyle = style;
    }

    public void setBeautyLevel(float level) {
        beautyLevel = level;
    }

    public void setWhitenessLevel(float level) {
        whitenessLevel = level;
    }

    public void setRuddyLevel(float level) {
        ruddyLevel = level;
    }
}
