/*
 * Holds object storage settings as plain fields: a fixed endpoint, plus a bucket name and access
 * credential strings that callers may overwrite.
 */
package com.solnevia.miatable.utils;

public class OssUtilConfig {

    public final String OSS_ENDPOINT = "http://oss-cn-shanghai.aliyuncs.com";
    public String BUCKET_NAME = "piano";
    public String OSS_ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
    public String OSS_ACCESS_KEY_SECRET = "YOUR_ACCESS_KEY_SECRET";
    public String OSS_ACCESS_KEY_TOKEN = "YOUR_ACCESS_KEY_SECRET";
    public String OSS_ACCESS_KEY_EXPIRATION = "YOUR_ACCESS_KEY_SECRET";

}
