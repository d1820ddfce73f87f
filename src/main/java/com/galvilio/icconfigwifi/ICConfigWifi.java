/*
 * Declares native methods returning a version string and starting, with SSID, password, protocol,
 * flag and port settings, or stopping a native routine.
 */
package com.galvilio.icconfigwifi;

public class ICConfigWifi {

    static private final Integer defaultFlag = 0x01 ;

    static private boolean running = false ;

    static private native String mversion();

    private  native void start( Object  context , String ssid , String password , String protoName, String flagName, int port, int flagNum );

    private  native void stop();

}
