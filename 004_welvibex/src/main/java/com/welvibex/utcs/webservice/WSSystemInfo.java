/*
 * Serializable holder of device and software details with only public fields and no behaviour;
 * uptime is a long and the three timestamps are java.util.Date values.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;
import java.util.Date;

public final class WSSystemInfo implements Serializable {
  public String brand;
  
  public Date productionDate;

  public Date realtimeclock;

  public String hwRevision;

  public String serialNumber;
  
  public long uptime;
  
  public Date swDate;

  public String version;
  
  public boolean applicationIsWithoutViewer;

  public String datalineVersion;

  public String rfModuleSoftwareVersion;

  public String rfModuleSerialNumber;
}
