// Stand-in for Tencent COS's ListBucket (not served here): a page of a bucket listing.
package com.tencent.cos.xml.model.tag;

import java.util.List;

public class ListBucket {
    public List<CommonPrefixes> commonPrefixesList;
    public List<Contents> contentsList;

    /** 一个“目录” */
    public static class CommonPrefixes {
        public String prefix;
    }

    /** 一个对象 */
    public static class Contents {
        public String key;
        public long size;
    }
}
