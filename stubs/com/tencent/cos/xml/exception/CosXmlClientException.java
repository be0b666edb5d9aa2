// Stand-in for Tencent COS's CosXmlClientException (not served here): a COS request failed on the client side.
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

public class CosXmlClientException extends QCloudClientException {
    public CosXmlClientException(Throwable cause) {
        super(cause);
    }

    public CosXmlClientException(String message) {
        super(message);
    }
}
