package com.cyvoro.common.util

/**
 * 以位标记保存状态的存储：子类决定整数值读写在哪里，这里负责按位增删与判断
 */
abstract class AbstractStateStore {

    abstract fun loadValue(): Int

    abstract fun saveValue(value: Int)

    fun addBit(bit: Int) {
        saveValue(loadValue() or bit)
    }

    fun removeBit(bit: Int) {
        saveValue(loadValue() and bit.inv())
    }

    fun hasBit(bit: Int): Boolean = loadValue() and bit == bit
}
