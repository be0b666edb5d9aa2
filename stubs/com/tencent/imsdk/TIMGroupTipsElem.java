// Stand-in for Tencent IM v4's TIMGroupTipsElem (not served here): a group event element.
package com.tencent.imsdk;

public class TIMGroupTipsElem extends TIMElem {
    private final int tipsType;

    TIMGroupTipsElem(int tipsType) {
        type = TIMElemType.GroupTips;
        this.tipsType = tipsType;
    }

    public int getTipsType() {
        return tipsType;
    }
}
