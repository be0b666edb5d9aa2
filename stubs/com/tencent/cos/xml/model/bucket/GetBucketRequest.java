// Stand-in for Tencent COS's GetBucketRequest (not served here): list a bucket's objects.
package com.tencent.cos.xml.model.bucket;

import com.tencent.cos.xml.model.CosXmlRequest;

public class GetBucketRequest extends CosXmlRequest {
    /**
     * All arguments are dropped, unlike the real request.
     */
    public GetBucketRequest(String bucket) {
    }

    public void setPrefix(String prefix) {
    }

    public void setMarker(String marker) {
    }

    public void setMaxKeys(long maxKeys) {
    }

    public void setDelimiter(String delimiter) {
    }
}
