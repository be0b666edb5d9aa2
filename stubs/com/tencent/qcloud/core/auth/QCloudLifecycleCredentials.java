// Stand-in for Tencent qcloud core's QCloudLifecycleCredentials (not served here): keys with a validity window.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    String getSecretId();

    /** 是否仍在有效期内（秒） */
    boolean isValid();
}
