// Stand-in for Tencent COS's CosXmlResult (not served here): base of COS results.
package com.tencent.cos.xml.model;

public class CosXmlResult {
}
