/*
 * Immutable entry in a bucket listing, either a directory (common prefix) or a file.
 * listBucket2ObjectList flattens a COS ListBucket result into these entries, putting all
 * directories first and then files, each in the order the result gives them.
 */
package com.solnevia.miatable.trtc.costransfer;

import com.tencent.cos.xml.model.tag.ListBucket;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储桶列表中的一项: 目录 (公共前缀) 或文件
 */
public class ObjectEntity {
    public final String key;
    public final long size;
    public final boolean directory;

    public ObjectEntity(String key, long size, boolean directory) {
        this.key = key;
        this.size = size;
        this.directory = directory;
    }

    /**
     * 把 GetBucket 的结果转成列表: 先目录, 后文件; 跳过与 prefix 相同的目录本身
     */
    public static List<ObjectEntity> listBucket2ObjectList(ListBucket listBucket, String prefix) {
        List<ObjectEntity> list = new ArrayList<>();
        // A null result gives an empty list, so callers never receive null.
        if (listBucket == null) {
            return list;
        }
        if (listBucket.commonPrefixesList != null) {
            for (ListBucket.CommonPrefixes commonPrefixes : listBucket.commonPrefixesList) {
                // Directories carry size 0 because common prefixes have no size.
                list.add(new ObjectEntity(commonPrefixes.prefix, 0, true));
            }
        }
        if (listBucket.contentsList != null) {
            for (ListBucket.Contents contents : listBucket.contentsList) {
                // Null keys and the object whose key equals prefix are skipped. For example,
                // listing "photos/" that returns "photos/" and "photos/a.jpg" adds only
                // "photos/a.jpg".
                if (contents.key != null && !contents.key.equals(prefix)) {
                    list.add(new ObjectEntity(contents.key, contents.size, false));
                }
            }
        }
        return list;
    }
}
