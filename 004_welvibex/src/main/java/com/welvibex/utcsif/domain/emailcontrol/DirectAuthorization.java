package com.welvibex.utcsif.domain.emailcontrol;

/**
 * Authorization that acts directly on the trigger subject.
 * 
 *  
 */

public class DirectAuthorization extends Authorization
{
  public static final String DIRECT_CONTROL_TYPE = "text.emailcontrol.authorization.direct_control";

  private volatile int hashCache4 = 0;

  /**
   * Creates a new DirectAuthorization object
   * 
   * @param triggerSubject
   *          String
   */
  public DirectAuthorization(String triggerSubject)
  {
    super(DIRECT_CONTROL_TYPE, triggerSubject);
  }

  /**
   * equals
   * 
   * @param obj
   *          Object
   * @return boolean
   */
  public boolean equals(Object obj)
  {

    if (obj == this)
    {
      return true;
    }

    boolean ans = false;
    if (obj instanceof DirectAuthorization)
    {
      DirectAuthorization conf = (DirectAuthorization) obj;
      // The type is fixed for this class, so in practice only the trigger subject decides
      // equality.
      ans = this.triggerSubject.equals(conf.triggerSubject)
          && this.type.equals(conf.type);
    }
    return ans;
  }

  protected int computeHash()
  {
    if (hashCache4 == 0)
    {
      // A fixed nonzero value, since this class has no fields of its own to hash.
      hashCache4 = 3495;
    }
    return hashCache4;
  }

  public String toString()
  {
    return super.toString();
  }

}
