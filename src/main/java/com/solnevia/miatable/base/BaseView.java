package com.solnevia.miatable.base;

import com.solnevia.miatable.common.BaseView1;

/**
 * 界面的加载框契约，与 common.BaseView1 相同（showLoading/hideLoading）。
 */
public interface BaseView extends BaseView1 {
}
