// Stand-in for danikula videocache's HttpProxyCacheServer (not served here): only the Builder that the player's Proxy.setConfig takes.
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

/**
 * 本地缓存代理服务器的替身。替身播放器直接播放原地址，这里不启动代理，只保留配置。
 */
public class HttpProxyCacheServer {

    public static final class Builder {
        private final Context context;
        private File cacheDirectory;
        private long maxCacheSize;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder cacheDirectory(File file) {
            this.cacheDirectory = file;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }
    }
}
