// Stand-in for QSVideoPlayer's cache Proxy (not served here): keeps the cache server configuration the app sets.
package org.song.videoplayer.cache;

import com.danikula.videocache.HttpProxyCacheServer;

/** 缓存代理的配置入口 */
public class Proxy {
    private static HttpProxyCacheServer.Builder config;

    public static void setConfig(HttpProxyCacheServer.Builder builder) {
        config = builder;
    }
}
