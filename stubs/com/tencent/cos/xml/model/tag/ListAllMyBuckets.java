// Stand-in for Tencent COS's ListAllMyBuckets (not served here): the buckets of an account.
package com.tencent.cos.xml.model.tag;

import java.util.List;

public class ListAllMyBuckets {
    public List<Bucket> buckets;

    public static class Bucket {
    }
}
