// Stand-in for the HMS scan kit's HmsScan (not served here): one decoded code, its text, code type and content form.
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsScan extends HmsScanBase implements Parcelable {
    public static final int OTHER_FORM = -1;
    public static final int CONTACT_DETAIL_FORM = 1000;
    public static final int EMAIL_CONTENT_FORM = 1001;
    public static final int ISBN_NUMBER_FORM = 1002;
    public static final int TEL_PHONE_NUMBER_FORM = 1003;
    public static final int ARTICLE_NUMBER_FORM = 1004;
    public static final int SMS_FORM = 1005;
    public static final int PURE_TEXT_FORM = 1006;
    public static final int URL_FORM = 1007;
    public static final int WIFI_CONNECT_INFO_FORM = 1008;
    public static final int LOCATION_COORDINATE_FORM = 1009;
    public static final int EVENT_INFO_FORM = 1010;
    public static final int DRIVER_INFO_FORM = 1011;

    public final String originalValue;
    public final int scanType;
    public final int scanTypeForm;

    public HmsScan(String originalValue, int scanType, int scanTypeForm) {
        this.originalValue = originalValue;
        this.scanType = scanType;
        this.scanTypeForm = scanTypeForm;
    }

    /** A QR code read from text: a web address is URL_FORM, anything else PURE_TEXT_FORM. */
    public static HmsScan ofQrText(String text) {
        boolean url = text != null && (text.startsWith("http://") || text.startsWith("https://"));
        return new HmsScan(text, QRCODE_SCAN_TYPE, url ? URL_FORM : PURE_TEXT_FORM);
    }

    public String getOriginalValue() { return originalValue; }

    public int getScanType() { return scanType; }

    public int getScanTypeForm() { return scanTypeForm; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalValue);
        dest.writeInt(scanType);
        dest.writeInt(scanTypeForm);
    }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel in) { return new HmsScan(in.readString(), in.readInt(), in.readInt()); }

        @Override
        public HmsScan[] newArray(int size) { return new HmsScan[size]; }
    };
}
