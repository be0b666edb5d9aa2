/*
 * Decides whether a paged list may have another page by comparing the rows just loaded with the
 * page size.
 */
package com.solnevia.libs.util;

/**
 * 分页列表是否还有下一页。
 */
public class CollectionUtils {
    /**
     * 默认每页条数
     */
    public static final int PAGE_SIZE = 20;

    public static boolean hasMoreData(int pageRowCount) {
        return hasMoreData2(pageRowCount, PAGE_SIZE);
    }

    /**
     * 本页满 pageSize 条时认为还有下一页。
     */
    public static boolean hasMoreData2(int size, int pageSize) {
        // With a page size of 20, 20 rows gives true and 19 gives false; an exactly full last page
        // also gives true.
        return size >= pageSize;
    }
}
