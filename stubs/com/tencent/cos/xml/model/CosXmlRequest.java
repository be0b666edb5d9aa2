// Stand-in for Tencent COS's CosXmlRequest (not served here): base of COS requests.
package com.tencent.cos.xml.model;

public abstract class CosXmlRequest {
}
