// Stand-in for Tencent TRTC's TRTCStatistics (not served here): the network statistics handed to onStatistics.
package com.tencent.trtc;

import java.util.ArrayList;

/**
 * 通话统计：上下行丢包率（百分比）与每个远端用户的丢包率。
 */
public class TRTCStatistics {
    public int upLoss;
    public int downLoss;
    public ArrayList<TRTCRemoteStatistics> remoteArray = new ArrayList<>();

    public static class TRTCRemoteStatistics {
        public String userId;
        public int finalLoss;
    }
}
