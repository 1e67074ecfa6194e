// Stand-in for the HMS scan kit's HmsScanAnalyzerOptions (not served here): which code types a scan accepts.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    public final int scanTypes;

    HmsScanAnalyzerOptions(int scanTypes) { this.scanTypes = scanTypes; }

    public static class Creator {
        private int scanTypes = HmsScanBase.ALL_SCAN_TYPE;

        public Creator setHmsScanTypes(int type, int... others) {
            scanTypes = type;
            for (int t : others) scanTypes |= t;
            return this;
        }

        public HmsScanAnalyzerOptions create() { return new HmsScanAnalyzerOptions(scanTypes); }
    }
}
