/*
 * Keeps one process-wide set of Wifi callbacks in a lazily created instance: a list of general
 * listeners, plus single slots for a switch-state callback and an enable callback. Listeners added
 * through addLifecycleListener leave the list by themselves when their owner is destroyed, and
 * others need removeListener. Each slot holds at most one callback, so setting it replaces the one
 * that was there.
 */
package com.cyvoro.miaocard.wifi.listener;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import callback.ListenerCallback;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * desc   : Wifi 监听器集合处理类
 */
public final class Listeners {

    /**
     * 监听器列表
     */
    public final CopyOnWriteArrayList<ListenerCallback> listeners = new CopyOnWriteArrayList<>();
    /**
     * Wifi 状况回调
     */
    public WifiStateListener switchCallback;
    /**
     * WiFi 打开回调
     */
    public WifiEnableCallback enableCallback;

    private Listeners() {

    }

    /**
     * 获取单例
     */
    public static Listeners getInstance() {
        return SingletonHolder.get();
    }

    /**
     * 添加生命周期监听，生命周期销毁时自动移除
     *
     * @param owner    生命周期持有者
     * @param callback 事件回调对象
     */
    public void addLifecycleListener(@NonNull final LifecycleOwner owner, @NonNull ListenerCallback callback) {
        // Returning here keeps a callback from being listed or observed twice.
        if (listeners.contains(callback)) {
            return;
        }

        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    listeners.remove(callback);
                    // Once the callback is gone, this observer also takes itself off the
                    // lifecycle.
                    owner.getLifecycle().removeObserver(this);
                }
            }
        });
        listeners.add(callback);
    }

    public WifiEnableCallback getEnableCallback() {
        return enableCallback;
    }

    public CopyOnWriteArrayList<ListenerCallback> getListeners() {
        return listeners;
    }

    public WifiStateListener getSwitchCallback() {
        return switchCallback;
    }

    /**
     * 移除监听器
     */
    public void removeListener(@NonNull ListenerCallback callback) {
        listeners.remove(callback);
    }

    public void setEnableCallback(WifiEnableCallback enableCallback) {
        this.enableCallback = enableCallback;
    }

    public void setSwitchCallback(WifiStateListener switchCallback) {
        this.switchCallback = switchCallback;
    }

    /**
     * 单例创建保存类
     */
    public static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, and the JVM's class initialisation runs
         * that once even across threads.
         */
        public static final Listeners instance = new Listeners();

        public static Listeners get() {
            return instance;
        }
    }
}
