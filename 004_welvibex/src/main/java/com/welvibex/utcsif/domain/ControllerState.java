package com.welvibex.utcsif.domain;

import com.welvibex.utcs.webservice.WSControllerState;

import java.io.Serializable;

/**
 * State of a controller, identified by a translatable text key.
 *
 */
public final class ControllerState 
implements Serializable
{

  private String state;

  /**
   * Shared constants; fromWebServiceState builds new instances, so compare states with equals,
   * never with ==.
   */
  public static final ControllerState FAILED = new ControllerState("text.ctrl.state.failed");
  public static final ControllerState READY = new ControllerState("text.ctrl.state.ready");
  public static final ControllerState INITIALIZE = new ControllerState("text.ctrl.state.initialize");
  public static final ControllerState RF_CONFIGURATION = new ControllerState("text.ctrl.state.rfconfiguration");
  public static final ControllerState UNINITIALIZED = new ControllerState("text.ctrl.state.uninitialized");
  
  static final private long serialVersionUID = 4572652497523564278L;

  
  /**
   * Creates a new ControllerState object
   * Creates a new ControllerState object of the type specified by state.
   * 
   * @param state String
   */
  private ControllerState(String state) {
    this.state = state;
  }
 
  /**
   * Convenience method to quickly determine if the state is RF_CONFIGURATION 
   * @param cState - the state to compare
   * @return boolean - true if it is RF_CONFIGURATION, false if not or if null
   */
  public static boolean isRfConfiguration(ControllerState cState) {
      // A null state is treated as not RF_CONFIGURATION instead of throwing.
      if (cState != null) {
          return cState.equals(RF_CONFIGURATION);
      }
      return false;
  }
  
  /**
   * getState - To be used only by presentation layer - to be translated
   *
   * @return String
   */
  public String getState() {
    return this.state;
  }

  /**
   * toString
   *
   * @return String
   */
  public String toString() {

    StringBuffer buf = new StringBuffer();
    buf.append("ControllerState: ");
    buf.append(this.state);
    return buf.toString();

  }
  
  /**
   * toWebServiceState
   *
   * @return WSControllerState
   */
  public WSControllerState toWebServiceState() {
    return new WSControllerState(this.state);
  }
  
  /**
   * fromWebServiceState
   *
   * @return ControllerState
   * @param wsCs WSControllerState
   */
  public static ControllerState fromWebServiceState(WSControllerState wsCs) {
    // Any key from the web service is accepted, including ones that match no constant here.
    return new ControllerState(wsCs.getState());
  }
  
	public int hashCode() {
		// Hash and equality depend only on the key string, so an equal instance from the web
		// service hashes the same as the constant.
		return state.hashCode();  
	}
	
	public boolean equals(Object obj) {
		if(obj instanceof ControllerState) {
			return state.equals(((ControllerState)obj).getState());
		}
		return false;
	}
  

}
