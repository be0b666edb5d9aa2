// Stand-in for Tencent COS's TransferConfig (not served here): uploads are sent in one request.
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
