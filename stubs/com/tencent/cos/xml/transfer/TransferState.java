// Stand-in for Tencent COS's TransferState (not served here): the state of an upload task.
package com.tencent.cos.xml.transfer;

public enum TransferState {
    WAITING, IN_PROGRESS, PAUSED, COMPLETED, FAILED
}
