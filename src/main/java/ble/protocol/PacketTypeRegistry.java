/*
 * Maps a packet type byte to the fully qualified class name of the response that decodes it. The
 * table is filled once, in the constructor of a singleton built lazily by the nested holder class.
 * Types 0x01, 0x02 and 0x03 each have their own class. The other 18 types listed all map to
 * ControlResponse, so ControlResponse must itself tell its commands apart by payload content.
 */
package ble.protocol;

import java.util.HashMap;
import java.util.Map;

public final class PacketTypeRegistry {

    public static PacketTypeRegistry getInstance(){
        return RegistryHolder.getInstance();
    }

    public static final class RegistryHolder{
        public static final PacketTypeRegistry INSTANCE = new PacketTypeRegistry();

        public static PacketTypeRegistry getInstance(){
            return INSTANCE;
        }
    }
    /**
     * The keys are boxed Bytes, so each literal is cast to byte before autoboxing; an int key
     * would never equal a Byte key.
     */
    public final Map<Byte, String> typeNames= new HashMap<>();

    public final Map<Byte, String>  getTypeNames(){
        return typeNames;
    }

    /**
     * The byte argument autoboxes to Byte for the lookup. Types not in the table return null.
     */
    public String getTypeName(byte type){
        return getTypeNames().get(type);
    }

    public PacketTypeRegistry(){
        typeNames.put((byte) 0x01, DeviceSyncResponse.class.getName());
        typeNames.put((byte) 0x02, UnknownResponse.class.getName());
        typeNames.put((byte) 0x03, DeviceInfoResponse.class.getName());

        typeNames.put((byte) 0x04, ControlResponse.class.getName());
        typeNames.put((byte) 0x05, ControlResponse.class.getName());
        typeNames.put((byte) 0x06, ControlResponse.class.getName());

        // Types above 0x7F are stored as negative bytes; 0xB3, for instance, is kept as -77, and
        // getTypeName matches it when given the same cast byte.
        typeNames.put((byte) 0xB3, ControlResponse.class.getName());
        typeNames.put((byte) 0xCC, ControlResponse.class.getName());
        typeNames.put((byte) 0xA1, ControlResponse.class.getName());
        typeNames.put((byte) 0XA2, ControlResponse.class.getName());

        typeNames.put((byte) 0xB2, ControlResponse.class.getName());
        typeNames.put((byte) 0xD1, ControlResponse.class.getName());

        typeNames.put((byte) 0xD2, ControlResponse.class.getName());

        typeNames.put((byte) 0xE1, ControlResponse.class.getName());

        typeNames.put((byte) 0x11, ControlResponse.class.getName());
        typeNames.put((byte) 0x10, ControlResponse.class.getName());
        typeNames.put((byte) 0x14, ControlResponse.class.getName());
        typeNames.put((byte) 0x15, ControlResponse.class.getName());
        typeNames.put((byte) 0x16, ControlResponse.class.getName());
        typeNames.put((byte) 0x17, ControlResponse.class.getName());
        typeNames.put((byte) 0x18, ControlResponse.class.getName());
    }
}
