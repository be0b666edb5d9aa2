// Stand-in for Tencent qcloud core's QCloudCredentialProvider (not served here): where COS requests get their keys.
package com.tencent.qcloud.core.auth;

/**
 * Declares no methods here, while the library's interface declares getCredentials for requests to
 * call.
 */
public interface QCloudCredentialProvider {
}
