/*
 * Plain holder of a bundle's version, expected MD5 and download URL. BundleDownLoadThread reads
 * the URL and MD5, and the setters check nothing.
 */
package com.zalrezo.codepush;

/**
 * 服务器返回的Bundle升级信息
 */
public class BundleInfo {

    private String version;

    private String md5;

    private String downLoadUrl;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }
}
