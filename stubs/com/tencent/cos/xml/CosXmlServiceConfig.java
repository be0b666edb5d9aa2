// Stand-in for Tencent COS's CosXmlServiceConfig (not served here): region and protocol of a COS client.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    final String region;

    private CosXmlServiceConfig(Builder b) {
        // Only region is kept, and CosXmlService here never reads it.
        region = b.region;
    }

    public static class Builder {
        private String region;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        /** 替身总是连 mia.server 的对象存储（http） */
        public Builder isHttps(boolean https) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
