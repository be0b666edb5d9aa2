// Stand-in for Tencent COS's CosXmlServiceException (not served here): the object store refused a COS request.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
