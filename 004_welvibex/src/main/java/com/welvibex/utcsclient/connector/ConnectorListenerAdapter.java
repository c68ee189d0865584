package com.welvibex.utcsclient.connector;

/**
 * Empty implementation of every ConnectionListener method, so subclasses override only the events
 * they need.
 */
public class ConnectorListenerAdapter implements ConnectionListener
{

    public void onSessionOpened( boolean isIncoming, String ipAddress, int port )
    {
    }

    public void onCommandSent( boolean success, String ipAddres, int port, String deviceName )
    {
    }

    public void onCommandReceived( boolean success, String ipAddress, int port, String deviceName )
    {
    }

    public void onError( boolean isIncoming, String ipAddress, int port, String error )
    {
    }

    public void onWarning( boolean isIncoming, String ipAddress, int port, String error )
    {
    }

    public void onIdle()
    {
    }
}
