/*
 * Authorization that also names a sender; equality needs sender, trigger subject and type to
 * match, and the sender alone supplies the subclass part of the hash.
 */
package com.welvibex.utcsif.domain.emailcontrol;

public class SenderBasedAuthorization extends Authorization
{
  private final String sender;
  public static final String SENDER_BASED_TYPE = "text.emailcontrol.authorization.sender_based";
  private volatile int hashCache2 = 0;
  public SenderBasedAuthorization(String triggerSubject, String sender)
  { 
    super(SENDER_BASED_TYPE, triggerSubject);
    this.sender = sender;
  }

  public String getSender()
  { return sender; }


  public boolean equals(Object obj)
  {
    
    if(obj == this) 
    { return true; }

    boolean ans = false;
    if(obj instanceof SenderBasedAuthorization)
    {
      // The local variable shadows the field, so this.sender is this object's value and
      // sender.sender the other's.
      SenderBasedAuthorization sender = (SenderBasedAuthorization)obj;
      ans  = this.sender.equals(sender.sender) && 
              this.triggerSubject.equals(sender.triggerSubject) &&
             this.type.equals(sender.type);
    }
    return ans;
  }


  protected int computeHash()
  {
    // Zero means not yet computed, so a sender whose hash is 0 is rehashed on each call; a null
    // sender throws here.
    if(hashCache2 == 0)
    {
      hashCache2 = sender.hashCode();
    }
    return hashCache2;
  }
  
  public String toString() {
	  StringBuffer sb = new StringBuffer();
	  sb.append("[");
	  sb.append(super.toString());
	  sb.append(", auth-sender: ");	  
	  sb.append(sender);
	  sb.append("]");
	  return sb.toString();
  }



}
