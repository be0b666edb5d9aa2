/*
 * Maps server error codes to user-facing Chinese messages and also provides one phone-field check.
 * A single lazily created instance fills a HashMap once in its constructor. getMsg looks codes up
 * and falls back to a generic failure text for any code missing from the table.
 */
package com.solnevia.miatable.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:错误码
 */

public class ErrorCode {
    private static ErrorCode sInstance;

    /**
     * synchronized so that two threads calling at once cannot each create an instance. The
     * constructor is public, though, so other instances can still be made directly.
     */
    public static synchronized ErrorCode getInstance() {
        if (sInstance == null) {
            sInstance = new ErrorCode();
        }
        return sInstance;
    }

    private Map<Integer, String> error;

    public ErrorCode() {
        error = new HashMap<>();
        init();
    }

    /**
     * For example, 2000 returns the room-missing text and 9999 returns the generic retry message.
     * Code 3016 maps to that same generic text, so it reads the same as an unknown code.
     */
    public String getMsg(int code) {
        if (error.containsKey(code)) {
            return error.get(code);
        } else {
            return "操作失败，请稍后再试";
        }
    }

    /**
     * Checks only that the trimmed text is non-empty, not its format. On empty input it shows a
     * toast, focuses the field and returns false.
     */
    public boolean judPhone(Context mcontext, EditText edit_phone) {
        if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
            ToastUtils.show("请输入您的电话号码");
            edit_phone.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Codes are grouped by thousands: 1xxx are server and request errors; 2xxx are room,
     * whiteboard, screen-share and recording errors; 3xxx are user, token, verification and email
     * errors; 4xxx are enterprise, order and payment errors. If a code were put twice, the later
     * message would win.
     */
    private void init() {
        error.put(1000, "服务器内部错误");
        error.put(1001, "方法不存在");
        error.put(1002, "请求参数错误");
        error.put(1003, "访问未授权");
        error.put(1004, "用户重复登录");
        error.put(1005, "用户未连接");
        error.put(1009, "内容存在敏感词汇，请调整");
        error.put(2000, "房间不存在");
        error.put(2001, "房间被锁定");
        error.put(2002, "未加入会议");
        error.put(2003, "白板共享进行中");
        error.put(2004, "白板共享未开始");
        error.put(2005, "无白板操作权限");
        error.put(2006, "屏幕共享进行中");
        error.put(2007, "屏幕共享未开始");
        error.put(2008, "无屏幕共享操作权限");
        error.put(2009, "无主持人权限");
        error.put(2010, "中不存在该成员，请稍后再试");
        error.put(2011, "不是会议创建者");
        error.put(2012, "房间未开始");
        error.put(2013, "人数达到最大值，请稍后再试");
        error.put(2014, "配置参数有误");
        error.put(2015, "视频数量达到最大值");
        error.put(2016, "白板已锁定");
        error.put(2017, "白板未锁定");
        error.put(2018, "进行中，请稍后再试");
        error.put(2019, "请求域名错误");
        error.put(2020, "白板共享数量超过最大值，请关闭不需要的白板再试");
        error.put(2021, "操作的白板不存在");
        error.put(2022, "无共享操作权限");
        error.put(2023, "没有生成回放");
        error.put(2024, "没有该权限");
        error.put(2025, "本地回放已上传，不能重复操作");
        error.put(2026, "不在成员列表中");
        error.put(2027, "用户手机号不存在");
        error.put(2028, "你被拉入了黑名单，请联系管理员");
        error.put(2029, "非录制启动者，无法进行此操作");
        error.put(2033, "课程号不存在");
        error.put(3000, "用户不存在");
        error.put(3001, "用户密码错误");
        error.put(3002, "用户验证码错误");
        error.put(3003, "token 错误");
        error.put(3004, "手机号已经存在");
        error.put(3005, "企业已经创建");
        error.put(3006, "企业已经存在");
        error.put(3007, "手机号未注册");
        error.put(3008, "验证码短信发送太频繁");
        error.put(3009, "令牌为空");
        error.put(3010, "令牌格式错误");
        error.put(3011, "令牌失效");
        error.put(3012, "令牌错误");
        error.put(3013, "验证码错误");
        error.put(3014, "错误的用户token");
        error.put(3015, "微信已经绑定");
        error.put(3016, "操作失败，请稍后再试");
        error.put(3017, "邮箱验证码错误");
        error.put(3018, "邮箱已经存在");
        error.put(3019, "邮箱验证码发送太频繁");
        error.put(3020, "邮箱没有找到");
        error.put(3021, "非企业企业管理员");
        error.put(3022, "该用户已在企业企业");
        error.put(3023, "邀请码错误");
        error.put(3024, "无邀请记录");
        error.put(3049, "账户已被锁定，请两小时后再试");
        error.put(3055, "企业未解散，注销账号失败，请解散企业后再试");
        error.put(4001, "不在该企业");
        error.put(4002, "企业不存在");
        error.put(4003, "订单不存在");
        error.put(4004, "订单无法取消");
        error.put(4005, "支付不存在");

    }

}
