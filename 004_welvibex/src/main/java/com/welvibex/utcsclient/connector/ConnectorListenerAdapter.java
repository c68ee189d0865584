/*
 * Gives a do-nothing body for each ConnectionObserver callback, so a listener can extend it and
 * override only the connection, login, restriction, authentication, error or disconnect events it
 * handles.
 */
package com.welvibex.utcsclient.connector;

import com.welvibex.utcsclient.dispatch.ConnectionObserver;

/**
 * Empty implementation of every ConnectionObserver method, so subclasses override only the events
 * they need.
 */
public class ConnectorListenerAdapter implements ConnectionObserver
{

    public void onConnecting( boolean isIncoming, String ipAddress, int port )
    {
    }

    public void onLoggedIn( boolean success, String ipAddres, int port, String deviceName )
    {
    }

    public void onRestricted( boolean success, String ipAddress, int port, String deviceName )
    {
    }

    public void onAuthenticationFailed( boolean isIncoming, String ipAddress, int port, String error )
    {
    }

    public void onError( boolean isIncoming, String ipAddress, int port, String error )
    {
    }

    public void onDisconnected()
    {
    }
}
