/*
 * Carries the update dialog's style settings and can pass between components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the eight fields in the same order and with the
 * same encodings, writing each boolean as one byte. A field added to one but not to the other at
 * the same position would shift every later read. Of these fields, only supportBackgroundUpdate
 * has a setter here.
 */
package com.cyvoro.app.update.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 更新弹窗的样式：-1 的主题色和顶部图、0 的按钮文字色表示用默认值，宽高比例不在 (0,1) 内时不调整
 */
public class PromptEntity implements Parcelable {
    private int themeColor = -1;
    private int topResId = -1;
    private int buttonTextColor = 0;
    private boolean supportBackgroundUpdate = false;
    /**
     * Starts empty; a null written to the parcel comes back as null, so readers of
     * getTopDrawableTag should not assume a non-null value.
     */
    private String topDrawableTag = "";
    private float widthRatio = -1;
    private float heightRatio = -1;
    private boolean ignoreDownloadError = false;

    public PromptEntity() {
    }

    protected PromptEntity(Parcel in) {
        themeColor = in.readInt();
        topResId = in.readInt();
        buttonTextColor = in.readInt();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        supportBackgroundUpdate = in.readByte() != 0;
        topDrawableTag = in.readString();
        widthRatio = in.readFloat();
        heightRatio = in.readFloat();
        ignoreDownloadError = in.readByte() != 0;
    }

    /**
     * The Parcelable mechanism looks up this static CREATOR to rebuild instances; newArray only
     * allocates the array.
     */
    public static final Creator<PromptEntity> CREATOR = new Creator<PromptEntity>() {
        @Override
        public PromptEntity createFromParcel(Parcel in) {
            return new PromptEntity(in);
        }

        @Override
        public PromptEntity[] newArray(int size) {
            return new PromptEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(themeColor);
        dest.writeInt(topResId);
        dest.writeInt(buttonTextColor);
        dest.writeByte((byte) (supportBackgroundUpdate ? 1 : 0));
        dest.writeString(topDrawableTag);
        dest.writeFloat(widthRatio);
        dest.writeFloat(heightRatio);
        dest.writeByte((byte) (ignoreDownloadError ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means none of the fields is a file descriptor.
        return 0;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public int getTopResId() {
        return topResId;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public boolean isSupportBackgroundUpdate() {
        return supportBackgroundUpdate;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public PromptEntity setSupportBackgroundUpdate(boolean supportBackgroundUpdate) {
        this.supportBackgroundUpdate = supportBackgroundUpdate;
        return this;
    }

    public String getTopDrawableTag() {
        return topDrawableTag;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    public boolean isIgnoreDownloadError() {
        return ignoreDownloadError;
    }
}
