// Stand-in for the HMS scan kit's HmsScan (not served here): one decoded code, its text, code type and content form.
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one decoded code as its raw text, code type and content form, all fixed at construction.
 * ofQrText picks the form from a case-insensitive prefix of the text, and a text that is null is
 * matched as empty. Each typed getter returns null unless the stored form is its own. Otherwise it
 * parses the text: semicolon-separated fields for contact and Wi-Fi codes, separate lines for
 * events, the query after the address for e-mail, and what follows the first colon for the rest.
 * Only these three values pass through the Parcel, written and read in the constructor's argument
 * order.
 */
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

    /**
     * A QR code read from text; its form follows the text's scheme: a web address is URL_FORM,
     * tel:, smsto:, mailto:, geo:, WIFI:, BEGIN:VEVENT and MECARD: their forms, anything else PURE_TEXT_FORM.
     */
    public static HmsScan ofQrText(String text) {
        return new HmsScan(text, QRCODE_SCAN_TYPE, formOf(text == null ? "" : text));
    }

    private static int formOf(String text) {
        String lower = text.toLowerCase(java.util.Locale.ROOT);
        if (lower.startsWith("http://") || lower.startsWith("https://")) return URL_FORM;
        if (lower.startsWith("tel:")) return TEL_PHONE_NUMBER_FORM;
        if (lower.startsWith("smsto:")) return SMS_FORM;
        if (lower.startsWith("mailto:")) return EMAIL_CONTENT_FORM;
        if (lower.startsWith("geo:")) return LOCATION_COORDINATE_FORM;
        if (lower.startsWith("wifi:")) return WIFI_CONNECT_INFO_FORM;
        if (lower.startsWith("begin:vevent")) return EVENT_INFO_FORM;
        if (lower.startsWith("mecard:")) return CONTACT_DETAIL_FORM;
        return PURE_TEXT_FORM;
    }

    /** The text after the scheme "name:", or "" when the text has another form. */
    private String body(int form) {
        if (scanTypeForm != form || originalValue == null) return null;
        int colon = originalValue.indexOf(':');
        return colon < 0 ? "" : originalValue.substring(colon + 1);
    }

    /** Values of "KEY:value;" fields (MECARD and WIFI codes). */
    private static String field(String body, String key) {
        for (String part : body.split(";")) {
            if (part.startsWith(key + ":")) return part.substring(key.length() + 1);
        }
        return "";
    }

    /** Values of "KEY:value" lines (VEVENT codes). */
    private static String line(String text, String key) {
        for (String part : text.split("\\r?\\n")) {
            if (part.startsWith(key + ":")) return part.substring(key.length() + 1);
        }
        return "";
    }

    public TelPhoneNumber getTelPhoneNumber() {
        String body = body(TEL_PHONE_NUMBER_FORM);
        return body == null ? null : new TelPhoneNumber(body);
    }

    public SmsContent getSmsContent() {
        String body = body(SMS_FORM);
        if (body == null) return null;
        int colon = body.indexOf(':');
        return colon < 0 ? new SmsContent("", body) : new SmsContent(body.substring(colon + 1), body.substring(0, colon));
    }

    public EmailContent getEmailContent() {
        String body = body(EMAIL_CONTENT_FORM);
        if (body == null) return null;
        android.net.Uri uri = android.net.Uri.parse("mailto:" + body);
        String address = body.contains("?") ? body.substring(0, body.indexOf('?')) : body;
        return new EmailContent(address, uri.getQueryParameter("subject"), uri.getQueryParameter("body"));
    }

    public LocationCoordinate getLocationCoordinate() {
        String body = body(LOCATION_COORDINATE_FORM);
        if (body == null) return null;
        String[] parts = body.split("[,?]");
        try {
            return new LocationCoordinate(Double.parseDouble(parts[0]), parts.length > 1 ? Double.parseDouble(parts[1]) : 0);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public WiFiConnectionInfo getWifiConnectionInfo() {
        String body = body(WIFI_CONNECT_INFO_FORM);
        if (body == null) return null;
        String type = field(body, "T").toUpperCase(java.util.Locale.ROOT);
        int mode = type.startsWith("WPA") ? WiFiConnectionInfo.WPA_MODE_TYPE
                : type.equals("WEP") ? WiFiConnectionInfo.WEP_MODE_TYPE : WiFiConnectionInfo.NO_PASSWORD_MODE_TYPE;
        return new WiFiConnectionInfo(field(body, "S"), field(body, "P"), mode);
    }

    public EventInfo getEventInfo() {
        if (scanTypeForm != EVENT_INFO_FORM) return null;
        return new EventInfo(line(originalValue, "SUMMARY"), line(originalValue, "LOCATION"), line(originalValue, "DESCRIPTION"));
    }

    public ContactDetail getContactDetail() {
        String body = body(CONTACT_DETAIL_FORM);
        if (body == null) return null;
        return new ContactDetail(field(body, "N"), field(body, "TEL"), field(body, "EMAIL"));
    }

    public static class TelPhoneNumber {
        public final String telPhoneNumber;
        public TelPhoneNumber(String telPhoneNumber) { this.telPhoneNumber = telPhoneNumber; }
        public String getTelPhoneNumber() { return telPhoneNumber; }
    }

    public static class SmsContent {
        public final String msgContent;
        public final String destPhoneNumber;
        public SmsContent(String msgContent, String destPhoneNumber) {
            this.msgContent = msgContent;
            this.destPhoneNumber = destPhoneNumber;
        }
        public String getMsgContent() { return msgContent; }
        public String getDestPhoneNumber() { return destPhoneNumber; }
    }

    public static class EmailContent {
        public final String addressInfo;
        public final String subjectInfo;
        public final String bodyInfo;
        public EmailContent(String addressInfo, String subjectInfo, String bodyInfo) {
            this.addressInfo = addressInfo;
            this.subjectInfo = subjectInfo;
            this.bodyInfo = bodyInfo;
        }
        public String getAddressInfo() { return addressInfo; }
        public String getSubjectInfo() { return subjectInfo; }
        public String getBodyInfo() { return bodyInfo; }
    }

    public static class LocationCoordinate {
        public final double latitude;
        public final double longitude;
        public LocationCoordinate(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
        public double getLatitude() { return latitude; }
        public double getLongitude() { return longitude; }
    }

    public static class WiFiConnectionInfo {
        public static final int NO_PASSWORD_MODE_TYPE = 0;
        public static final int WEP_MODE_TYPE = 1;
        public static final int WPA_MODE_TYPE = 2;
        public final String ssidNumber;
        public final String password;
        public final int cipherMode;
        public WiFiConnectionInfo(String ssidNumber, String password, int cipherMode) {
            this.ssidNumber = ssidNumber;
            this.password = password;
            this.cipherMode = cipherMode;
        }
        public String getSsidNumber() { return ssidNumber; }
        public String getPassword() { return password; }
        public int getCipherMode() { return cipherMode; }
    }

    public static class EventInfo {
        public final String theme;
        public final String place;
        public final String abstractInfo;
        public EventInfo(String theme, String place, String abstractInfo) {
            this.theme = theme;
            this.place = place;
            this.abstractInfo = abstractInfo;
        }
        public String getTheme() { return theme; }
        public String getPlace() { return place; }
        public String getAbstractInfo() { return abstractInfo; }
    }

    public static class ContactDetail {
        public final String peopleName;
        public final String tel;
        public final String email;
        public ContactDetail(String peopleName, String tel, String email) {
            this.peopleName = peopleName;
            this.tel = tel;
            this.email = email;
        }
        public String getPeopleName() { return peopleName; }
        public String getTel() { return tel; }
        public String getEmail() { return email; }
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
