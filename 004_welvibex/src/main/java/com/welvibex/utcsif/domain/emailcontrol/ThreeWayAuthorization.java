package com.welvibex.utcsif.domain.emailcontrol;

/**
 * Authorization that is confirmed through a further address before it takes effect.
 */
public class ThreeWayAuthorization extends Authorization
{
  private final String confirmVia;
  private final String recipient;
  public static final String THREE_WAY_TYPE = "text.emailcontrol.authorization.three_way";

  /**
   * Cached hash of confirmVia; 0 means not computed yet.
   */
  private volatile int hashCache3 = 0;
  /**
   * Creates a new ThreeWayAuthorization object
   *
   * @param triggerSubject String
   * @param confirmVia String
   * @param recipient String
   */
  public ThreeWayAuthorization(String triggerSubject, String confirmVia, String recipient)
  { 
    super(THREE_WAY_TYPE, triggerSubject);
    this.confirmVia = confirmVia;
    this.recipient = recipient;
  }

  /**
   * getRecipient
   *
   * @return String
   */
  public String getRecipient() { return recipient;}
  /**
   * getConfirmVia
   *
   * @return String
   */
  public String getConfirmVia()
  { return confirmVia; }

  /**
   * equals
   *
   * @param obj Object
   * @return boolean
   */
  public boolean equals(Object obj)
  {
    
    if(obj == this) 
    { return true; }

    boolean ans = false;
    if(obj instanceof ThreeWayAuthorization)
    {
      ThreeWayAuthorization conf = (ThreeWayAuthorization)obj;
      // All four fields take part in equality, so none of them may be null on this object.
      ans  = this.confirmVia.equals(conf.confirmVia) && 
             this.recipient.equals(conf.recipient) &&
             this.triggerSubject.equals(conf.triggerSubject) &&
             this.type.equals(conf.type);
    }
    return ans;
  }


  protected int computeHash()
  {
    if(hashCache3 == 0)
    {
    // Only confirmVia is hashed and recipient is left out; that still agrees with equals, since
    // equal objects also share confirmVia.
    hashCache3 = confirmVia.hashCode();
    }
    return hashCache3;
  }
  
  public String toString() {
	  StringBuffer sb = new StringBuffer();
	  sb.append("[");
	  sb.append(super.toString());
	  sb.append(", confirm-via: ");	  
	  sb.append(confirmVia);
	  sb.append("]");
	  return sb.toString();
  }
  
}
