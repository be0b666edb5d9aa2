// Stand-in for Tencent IM v4's TIMGroupEventListener (not served here): group tips.
package com.tencent.imsdk;

public interface TIMGroupEventListener {
    void onGroupTipsEvent(TIMGroupTipsElem elem);
}
