/*
 * Carries the options for the image selection screen as public mutable fields with defaults. The
 * options are filled through the chained Builder and passed inside an Intent, which requires
 * Serializable. The Builder writes straight into one instance that it creates when it is
 * constructed. build hands back that same instance.
 */
package com.solnevia.miatable.imageselector.config;

import java.io.Serializable;

/**
 * 图片选择页的配置，由 Builder 构建，随 Intent 传给选择页。
 * 颜色、返回图标、相机按钮几项只作记录，选择页用系统标题栏。
 */
public class ISListConfig implements Serializable {
    /**
     * Defaults apply when the Builder leaves a field alone: multi-select on, at most 9 images,
     * button text and all-images label as shown, crop aspect 1:1 and crop output 400 by 400.
     */
    public boolean multiSelect = true;
    /**
     * Stored as given, with no range check, so zero or a negative value reaches the selection
     * screen unchanged.
     */
    public int maxNum = 9;
    public String btnText = "确定";
    /**
     * The color and resource-id fields start at 0 unless set, because int fields default to zero.
     * title starts as null.
     */
    public int btnTextColor;
    public int statusBarColor;
    public int backResId;
    public String title;
    public int titleColor;
    public int titleBgColor;
    public String allImagesText = "所有图片";
    public boolean needCamera;
    public boolean needCrop;
    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = 400;
    public int outputY = 400;

    public static class Builder {
        /**
         * One config object is shared by every setter. Calling a setter after build therefore
         * changes the config that build already returned, and calling build twice returns the same
         * object.
         */
        private final ISListConfig config = new ISListConfig();

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder maxNum(int maxNum) {
            config.maxNum = maxNum;
            return this;
        }

        public Builder btnText(String btnText) {
            config.btnText = btnText;
            return this;
        }

        public Builder btnTextColor(int btnTextColor) {
            config.btnTextColor = btnTextColor;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            config.statusBarColor = statusBarColor;
            return this;
        }

        public Builder backResId(int backResId) {
            config.backResId = backResId;
            return this;
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            config.titleColor = titleColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            config.titleBgColor = titleBgColor;
            return this;
        }

        public Builder allImagesText(String allImagesText) {
            config.allImagesText = allImagesText;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            config.needCamera = needCamera;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        /** 裁剪宽高比与输出尺寸 */
        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            // The four values are stored together with no validation. For example, cropSize(16, 9,
            // 800, 450) records a 16:9 ratio with an 800 by 450 output. needCrop is a separate
            // flag and is not turned on here.
            config.aspectX = aspectX;
            config.aspectY = aspectY;
            config.outputX = outputX;
            config.outputY = outputY;
            return this;
        }

        public ISListConfig build() {
            // Returns the live instance, not a copy.
            return config;
        }
    }
}
