/*
 * Holds the app-wide lists of characteristic-data and connection-info listeners and delivers to
 * them on the main thread. Producers call postCharacteristic or postResponse from any thread;
 * these hop to the main thread and walk the list while holding this object's monitor, which also
 * guards every add and remove. The bind variants tie a listener to a LifecycleOwner and remove it
 * on ON_DESTROY, while the add variants keep it until it is removed or clearListeners runs.
 */
package com.cyvoro.miaocard.ble.manager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.util.CommonUtils;

import com.clj.fastble.data.BleDevice;

import androidx.annotation.NonNull;

import model.BleConnectInfo;

import listener.CharacteristicListener;
import listener.NotifyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ListenerManager {
    public final List<NotifyListener> notifyListeners;
    public final List<CharacteristicListener> characteristicListeners;

    private ListenerManager(){
        notifyListeners = new ArrayList<>();
        characteristicListeners = new ArrayList<>();
    }

    public static final class ListenerHolder{
        public static final ListenerManager INSTANCE = new ListenerManager();
        public static ListenerManager get(){
            return INSTANCE;
        }
    }

    public static ListenerManager getInstance(){
        return ListenerHolder.get();
    }

    public void postCharacteristic(BleDevice bleDevice, UUID serviceUUID, UUID characteristicUUID, byte[] data){
        // Data is handed on as the same array reference; listeners run later on the main thread,
        // in registration order.
        CommonUtils.runOnMainThread(()->notifyCharacteristic(bleDevice, serviceUUID, characteristicUUID, data));
    }

    public void postResponse(BleConnectInfo bleConnectInfo){
        CommonUtils.runOnMainThread(()->dispatchResponse(bleConnectInfo));
    }

    /**
     * A listener already present returns early, so no second observer is attached; the observer
     * removes itself after removing the listener, so it fires once.
     */
    public synchronized void bindCharacteristicListener(@NonNull LifecycleOwner owner, @NonNull CharacteristicListener listener){
        if (characteristicListeners.contains(listener)){
            return;
        }

        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY){
                    removeCharacteristicListener(listener);
                    owner.getLifecycle().removeObserver(this);
                }
            }
        });

        characteristicListeners.add(listener);
    }

    public synchronized void addCharacteristicListener(@NonNull CharacteristicListener listener){
        if (!characteristicListeners.contains(listener)){
            characteristicListeners.add(listener);
        }
    }

    /**
     * Unlike bindCharacteristicListener, an already registered listener still falls through to the
     * replay below.
     */
    public synchronized void bindNotifyListener(LifecycleOwner owner, NotifyListener listener){
        if (!notifyListeners.contains(listener)){
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY){
                        removeNotifyListener(listener);
                        owner.getLifecycle().removeObserver(this);
                    }
                }
            });

            notifyListeners.add(listener);
        }

        // Deliver the current connection info right away if there is one
        if (BleConnectManager.getInstance().getDataCallback() != null){
            listener.onNotify(BleConnectManager.getInstance().getDataCallback());
        }
    }

    public synchronized void addNotifyListener(NotifyListener listener){
        if (!notifyListeners.contains(listener)){
            notifyListeners.add(listener);
        }
    }




    /**
     * Only empties the lists; lifecycle observers stay attached and later just find nothing to
     * remove.
     */
    public synchronized void clearListeners(){
        notifyListeners.clear();
        characteristicListeners.clear();
    }

    public synchronized void removeCharacteristicListener(@NonNull CharacteristicListener listener){
        characteristicListeners.remove(listener);
    }

    public synchronized void removeNotifyListener(NotifyListener listener){
        notifyListeners.remove(listener);
    }

    private void notifyCharacteristic(BleDevice bleDevice, UUID serviceUUID, UUID characteristicUUID, byte[] data){
        synchronized (this){
            for (CharacteristicListener listener : characteristicListeners){
                listener.onCharacteristicChanged(bleDevice, serviceUUID, characteristicUUID, data);
            }
        }
    }

    /**
     * Runs on the main thread via postResponse and gives every notify listener the same info
     * object.
     */
    private void dispatchResponse(BleConnectInfo bleConnectInfo){
        synchronized (this){
            for (NotifyListener listener : notifyListeners){
                listener.onNotify(bleConnectInfo);
            }
        }
    }

}
