/*
 * Version check result from app/version; needUpdate and updateType are separate fields, both set
 * by the server, with getters only.
 */
package com.mellevex.app.bean;

/**
 * 最新版本；updateType：0 无需更新，1 建议更新，2 强制更新
 */
public class AppVersion {
    private String versionName;
    private boolean needUpdate;
    private int updateType;
    private String content;
    private String downloadUrl;

    public String getVersionName() {
        return versionName;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
