// Stand-in for Tencent IM v4's TIMElemType (not served here).
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, Image, Custom, GroupTips
}
