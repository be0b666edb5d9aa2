// Stand-in for Tencent qcloud core's ShortTimeCredentialProvider (not served here): fixed keys valid for a while.
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider implements QCloudCredentialProvider {
    /**
     * All three arguments are dropped here, while the library's provider keeps the keys and issues
     * credentials valid for keyDuration seconds.
     */
    public ShortTimeCredentialProvider(String secretId, String secretKey, long keyDuration) {
    }
}
