// Stand-in for Tencent IM v4's TIMMessageListener (not served here): new messages, on the main thread.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** true 时不再交给后面的监听者 */
    boolean onNewMessages(List<TIMMessage> msgs);
}
