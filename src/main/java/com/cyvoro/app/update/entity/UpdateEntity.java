/*
 * Holds one version-check result, filled through chained setters and passable as a Parcelable.
 * Some setters store their value under a different name: the version number goes to versionName,
 * the version information to updateContent, and the message digest to md5. getDownloadEntity pairs
 * the URL and the MD5 into a new DownloadEntity.
 */
package com.cyvoro.app.update.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本检查的结果：是否有新版本、是否强制、能否忽略、版本号、更新说明和下载信息
 */
public class UpdateEntity implements Parcelable {
    private boolean hasUpdate;
    private boolean isForce;
    private boolean isIgnorable;
    private String versionName;
    private String updateContent;
    /**
     * downloadUrl and md5 have no getters of their own; they are read only through
     * getDownloadEntity.
     */
    private String downloadUrl;
    private String md5;

    public UpdateEntity() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, three flag bytes and then four strings,
     * so the two must change together. Any of the strings may come back null.
     */
    protected UpdateEntity(Parcel in) {
        hasUpdate = in.readByte() != 0;
        isForce = in.readByte() != 0;
        isIgnorable = in.readByte() != 0;
        versionName = in.readString();
        updateContent = in.readString();
        downloadUrl = in.readString();
        md5 = in.readString();
    }

    public static final Creator<UpdateEntity> CREATOR = new Creator<UpdateEntity>() {
        @Override
        public UpdateEntity createFromParcel(Parcel in) {
            return new UpdateEntity(in);
        }

        @Override
        public UpdateEntity[] newArray(int size) {
            return new UpdateEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasUpdate ? 1 : 0));
        dest.writeByte((byte) (isForce ? 1 : 0));
        dest.writeByte((byte) (isIgnorable ? 1 : 0));
        dest.writeString(versionName);
        dest.writeString(updateContent);
        dest.writeString(downloadUrl);
        dest.writeString(md5);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public UpdateEntity setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
        return this;
    }

    public boolean isForce() {
        return isForce;
    }

    public UpdateEntity setForce(boolean force) {
        isForce = force;
        return this;
    }

    public boolean isIgnorable() {
        return isIgnorable;
    }

    public UpdateEntity setIgnorable(boolean ignorable) {
        isIgnorable = ignorable;
        return this;
    }

    /** 服务器的版本号即新版本的版本名 */
    public UpdateEntity setVersionNumber(String versionNumber) {
        this.versionName = versionNumber;
        return this;
    }

    public String getVersionName() {
        return versionName;
    }

    public UpdateEntity setVersionInformation(String versionInformation) {
        this.updateContent = versionInformation;
        return this;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public UpdateEntity setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UpdateEntity setMessageDigest(String md5) {
        this.md5 = md5;
        return this;
    }

    /**
     * A new object is built on each call, so one obtained earlier does not see later
     * setDownloadUrl or setMessageDigest calls.
     */
    public DownloadEntity getDownloadEntity() {
        return new DownloadEntity(downloadUrl, md5);
    }
}
