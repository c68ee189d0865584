/*
 * Declares the operations of a test service. They cover setting and reading a clock value as a
 * long, hardware checks that report a boolean, LED switching, and RS-485 sending and reading with
 * string arguments. The rest are version and identity queries returning strings, a packet send,
 * and a final pass marker.
 */
package com.welvibex.utcs.webservice;

public interface TestIhcService {
    
    void setTimeAndDate(long time);
    long getTimeAndDate();
    
    boolean burnIO();

    boolean testSdCard();
    
    void turnOnRedLed();
    void turnOffRedLed();
    
    void turnOnGreenLed();
    void turnOffGreenLed();
    
    void turnOnBlueLed();
    void turnOffBlueLed();
    
    void turnOnLeds();
    
    boolean testIOBoard();
    
    boolean readUsbHost();
    
    boolean sendRS485Data(String data);
    boolean readRS485Data(String timeout);
    
    String getAirlinkVersion();
    String getIOBoardVersion();
    String getWiserBoardVersion();
    String getWiserBoardMACAddress();
    String getWiserBoardHWVersion();
    String getWiserBoardSerialNumber();
    
    void sendAirlinkPacket();
    
    void productionTestPassed();
}
