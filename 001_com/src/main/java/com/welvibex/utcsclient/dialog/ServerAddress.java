/*
 * Holds a server's host, port, name and description, with null and -1 marking unset values.
 */
package com.welvibex.utcsclient.dialog;

/**
 * Host address information.
 */
final class ServerAddress
{
  public String host = null;

  public int port = -1;

  public String name = null;

  public String description = null;

  public ServerAddress()
  {
    this(null, -1, null);
  }

  public ServerAddress(String host, int port, String name)
  {
    this.host = host;
    this.port = port;
    this.name = name;
  }

  /**
   * Compares host, port and name, treating two nulls as equal; description is ignored, so
   * addresses that differ only there are equal.
   */
  public boolean equals(Object o)
  {
    if (o instanceof ServerAddress)
    {
      ServerAddress sa = (ServerAddress) o;
      if (host == null && sa.host != null || host != null && !host.equals(sa.host)) return false;
      if (port != sa.port) return false;
      if (name == null && sa.name != null || name != null && !name.equals(sa.name)) return false;
      return true;
    }
    return false;
  }

  public String toString()
  {
    // Text comes from LoginDialog.formatAddress using host and port only.
    return LoginDialog.formatAddress(host, port);
  }
}
