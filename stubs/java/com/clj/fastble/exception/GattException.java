// Stand-in for FastBle's GattException (not served here): a GATT call answered with a failure status.
package com.clj.fastble.exception;

public class GattException extends BleException {
    public GattException(int gattStatus) {
        super(ERROR_CODE_GATT, "Gatt Exception Occurred! status " + gattStatus);
    }
}
