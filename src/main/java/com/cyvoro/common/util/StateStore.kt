package com.cyvoro.common.util

/**
 * 以一个 Int 的各位保存开关状态的存储基类；子类决定状态值存在哪里。
 */
abstract class StateStore {

    abstract fun getState(): Int

    abstract fun setState(state: Int)

    fun hasFlagBits(value: Int, flag: Int): Boolean = value and flag == flag

    fun checkFlag(flag: Int): Boolean = hasFlagBits(getState(), flag)

    fun setFlag(flag: Int) {
        setState(getState() or flag)
    }

    fun clearFlag(flag: Int) {
        setState(getState() and flag.inv())
    }

    /** Drops every flag, as on logout. */
    fun clear() {
        setState(0)
    }
}
