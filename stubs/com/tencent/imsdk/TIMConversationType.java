// Stand-in for Tencent IM v4's TIMConversationType (not served here).
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
