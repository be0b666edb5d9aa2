/*
 * Upload authorization from the server: where the file goes (bucket and path), the resulting
 * file_url and file_id, and temporary credentials in one of two shapes. The two nested credential
 * types hold the same four values under different JSON key styles, camelCase under
 * assume_role_response.credentials and snake_case under credential. A caller reads whichever one
 * its endpoint fills; the other stays null.
 */
package com.solnevia.miatable.bean;

/**
 * OSS 上传授权 (api.account.ramupload / api.account.uploadlog)
 * bucket : string
 * path : string (OSS 对象路径)
 * file_url : string
 * file_id : 0
 * assume_role_response : {"credentials":{"accessKeyId":"","accessKeySecret":"","securityToken":"","expiration":""}}
 * credential : {"access_key_id":"","access_key_secret":"","security_token":"","expiration":""} (uploadlog)
 */
public class RamuploadBean {
    private String bucket;
    private String path;
    private String file_url;
    private long file_id;
    /**
     * Reached through getCredentials(); null when the reply lacks this key, so check it before
     * use.
     */
    private AssumeRoleResponseBean assume_role_response;
    private CredentialBean credential;

    public String getBucket() {
        return bucket;
    }

    public String getPath() {
        return path;
    }

    public String getFile_url() {
        return file_url;
    }

    public long getFile_id() {
        return file_id;
    }

    public AssumeRoleResponseBean getAssume_role_response() {
        return assume_role_response;
    }

    public CredentialBean getCredential() {
        return credential;
    }

    public RamuploadBean() {
    }

    @Override
    public String toString() {
        // Leaves out assume_role_response and credential, so printing the bean shows no keys,
        // secrets or tokens.
        return "RamuploadBean{" +
                "bucket='" + bucket + '\'' +
                ", path='" + path + '\'' +
                ", file_url='" + file_url + '\'' +
                ", file_id=" + file_id +
                '}';
    }

    /**
     * Only mirrors the JSON nesting, so the path to the values is
     * getAssume_role_response().getCredentials().
     */
    public static class AssumeRoleResponseBean {
        private CredentialsBean credentials;

        public CredentialsBean getCredentials() {
            return credentials;
        }
    }

    /**
     * STS 临时凭证
     */
    public static class CredentialsBean {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        /**
         * Kept as the raw string from the reply; nothing in this class parses it or compares it
         * with the clock.
         */
        private String expiration;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getExpiration() {
            return expiration;
        }
    }

    /**
     * 日志上传的临时凭证
     */
    public static class CredentialBean {
        private String access_key_id;
        private String access_key_secret;
        private String security_token;
        private String expiration;

        public String getAccess_key_id() {
            return access_key_id;
        }

        public String getAccess_key_secret() {
            return access_key_secret;
        }

        public String getSecurity_token() {
            return security_token;
        }

        public String getExpiration() {
            return expiration;
        }
    }
}
