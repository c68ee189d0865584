package com.welvibex.utcsif.domain.emailcontrol;

/**
 * AuthorizationFactory
 * 
 *  
 */

public final class AuthorizationFactory
{

  /**
   * Hide the constructor
   */
  private AuthorizationFactory()
  {

  }

  /**
   * createThreeWay
   * 
   * @param triggerSubject
   *          String
   * @param confirmVia
   *          String
   * @param recipient
   *          String
   * @return Authorization
   */
  public static final Authorization createThreeWay(String triggerSubject,
      String confirmVia, String recipient)
  {
    // The factory only picks the subclass; it does not check its arguments.
    return new ThreeWayAuthorization(triggerSubject, confirmVia, recipient);
  }

  /**
   * createDirect
   * 
   * @param triggerSubject
   *          String
   * @return Authorization
   */
  public static final Authorization createDirect(String triggerSubject)
  {
    return new DirectAuthorization(triggerSubject);
  }

  /**
   * createSenderBased
   * 
   * @param triggerSubject
   *          String
   * @param sender
   *          String
   * @return Authorization
   */
  public static final Authorization createSenderBased(String triggerSubject,
      String sender)
  {
    return new SenderBasedAuthorization(triggerSubject, sender);
  }

}
