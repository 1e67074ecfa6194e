/*
 * Groups byte constants in two sets, CODE_* and ALT_*. As interface fields they are implicitly
 * public static final compile-time constants, so they can serve as switch labels.
 */
package e9;

public interface ProtocolCodes {

    /**
     * The (byte) cast is needed for values above 0x7F, which become negative; 0xA1 is stored as
     * -95.
     */
    byte CODE_A = (byte) 0x05;
    byte CODE_B = (byte) 0x06;
    byte CODE_C = (byte) 0x07;
    byte CODE_D = (byte) 0x10;
    byte CODE_E = (byte) 0x11;
    byte CODE_F = (byte) 0x14;
    byte CODE_G = (byte) 0x15;
    byte CODE_H = (byte) 0x16;
    byte CODE_I = (byte) 0x17;
    byte CODE_J = (byte) 0x18;
    byte CODE_K = (byte) 0xA1;
    byte CODE_L = (byte) 0xA2;
    byte CODE_M = (byte) 0xB2;
    byte CODE_N = (byte) 0xB3;
    byte CODE_O = (byte) 0xCC;
    byte CODE_P = (byte) 0xD1;
    byte CODE_Q = (byte) 0xD2;
    byte CODE_R = (byte) 0xE1;

    byte ALT_A = (byte) 0x01;
    byte ALT_B = (byte) 0x02;
    byte ALT_C = (byte) 0x03;
    byte ALT_D = (byte) 0x04;
    byte ALT_E = (byte) 0x05;
    byte ALT_F = (byte) 0x06;
    byte ALT_G = (byte) 0x07;
    byte ALT_H = (byte) 0x10;
    byte ALT_I = (byte) 0x11;
    byte ALT_J = (byte) 0x13;
    byte ALT_K = (byte) 0x14;
    byte ALT_L = (byte) 0x15;
    byte ALT_M = (byte) 0x16;
    byte ALT_N = (byte) 0x17;
    byte ALT_O = (byte) 0x18;
    byte ALT_P = (byte) 0xA1;
    byte ALT_Q = (byte) 0xA2;
    byte ALT_R = (byte) 0xB2;
    byte ALT_S = (byte) 0xB3;
    byte ALT_T = (byte) 0xCC;
    byte ALT_U = (byte) 0xD1;
    byte ALT_V = (byte) 0xE1;
    /**
     * ALT_W to ALT_Z repeat the values of ALT_A to ALT_D, and several CODE_* values equal ALT_*
     * ones. So one switch cannot use both duplicates as labels, and a byte alone cannot tell them
     * apart.
     */
    byte ALT_W = (byte) 0x01;
    byte ALT_X = (byte) 0x02;
    byte ALT_Y = (byte) 0x03;
    byte ALT_Z = (byte) 0x04;
}
