package com.seltaren.eezyandroidlib.enumeration;

/**
 * States of the Wi-Fi test: RESPONSE_204 when the site answered 204 (connected), NOT_AVAILABLE
 * when the Wi-Fi is disabled, DISACTIVATED when the site did not answer in time.
 */
public enum EnumWifiStates {
    DISACTIVATED,
    NOT_AVAILABLE,
    RESPONSE_204
}
