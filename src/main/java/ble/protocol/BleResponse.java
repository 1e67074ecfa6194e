/*
 * Base for decoded BLE packets. It holds the raw payload and the sender's address and name in
 * public fields with matching accessors, and each subclass interprets the bytes in handle().
 */
package ble.protocol;

/**
 * BLE 数据响应类
 */


public abstract class BleResponse {
    public byte[] payload;
    public String address;
    public String name;

    public byte[] getPayload() {
        return payload;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public void setPayload(byte[] payload){
        this.payload = payload;
    }

    public void setAddress(String address){
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BleResponse(){

    }

    /**
     * The payload array is stored as given, not copied; it stays null after the no-arg constructor
     * until setPayload is called.
     */
    public BleResponse(byte[] data){
        payload = data;
    }


    public BleResponse(String address,byte[] data){
        payload = data;
        this.address = address;
    }

    public abstract void handle();

}
