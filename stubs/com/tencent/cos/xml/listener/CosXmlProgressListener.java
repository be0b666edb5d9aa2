// Stand-in for Tencent COS's CosXmlProgressListener (not served here): bytes sent so far.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
