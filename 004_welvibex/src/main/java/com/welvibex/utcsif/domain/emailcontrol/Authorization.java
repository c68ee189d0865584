/*
 * Base of the email-control authorization kinds: subclass constructors fix a type key and a
 * trigger subject, and hashCode mixes both with whatever the subclass returns from computeHash.
 * Equality is left to each subclass.
 */
package com.welvibex.utcsif.domain.emailcontrol;

import java.io.Serializable;

public abstract class Authorization 
implements Serializable
{
  protected final String type;
  protected final String triggerSubject;
  private volatile int hashCache = 0;
  protected Authorization(String type, String triggerSubject)
  { 
    this.type = type;
    this.triggerSubject = triggerSubject;
  }
  public final String getType()
  { return type; }

  public final String getTriggerSubject()
  { return triggerSubject; }


  public final int hashCode()
  {
    // Zero marks the cache as empty, so a hash that works out to 0 is recomputed on every call.
    if(hashCache == 0)
    {
      hashCache = 17;
      hashCache = 37*hashCache + type.hashCode();
      hashCache = 37*hashCache + triggerSubject.hashCode();
      hashCache = 37*hashCache + computeHash();  
    }
    return hashCache;

  }

  protected abstract int computeHash();


  
  public String toString() {
	  StringBuffer sb = new StringBuffer();
	  sb.append("[Type: ");
	  sb.append(getType());
	  sb.append(", triggersubject: ");	  
	  sb.append(triggerSubject);
	  sb.append("]");
	  return sb.toString();
  }
  
  
}
