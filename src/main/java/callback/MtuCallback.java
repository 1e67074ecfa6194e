/*
 * Reports the result of an MTU change: either the new MTU or a BLE exception.
 */
package callback;

import com.clj.fastble.exception.BleException;

public interface MtuCallback {
    void onMtuChanged(int mtu);

    void onFailure(BleException exception);
}
