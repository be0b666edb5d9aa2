// Stand-in for Tencent IM v4's TIMBatchOprDetailInfo (not served here): detail of a failed batch send.
package com.tencent.imsdk.ext.message;

/**
 * Holds nothing here, while the SDK's class reports how many sends succeeded and failed, with the
 * error for each failed user.
 */
public class TIMBatchOprDetailInfo {
}
