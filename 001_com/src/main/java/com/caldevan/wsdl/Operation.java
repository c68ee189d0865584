/*
 * Holds one WSDL operation: a required name plus input, output and fault messages, each kept both
 * as a resolved Message and as a message name string. The object and name forms are set through
 * separate setters and are never synced with each other. The constructor rejects a null name with
 * WSDLException, so getName never returns null. The equals method compares by name and message
 * names only.
 */
package com.caldevan.wsdl;

/**
 * WSDL Operation 
 *
 */
public class Operation 
{
  private String  name;
  private Message inputMessage;
  private Message outputMessage;
  private Message faultMessage;
  
  /**
   * Name forms of the messages, stored apart from the Message fields above; setting one leaves the
   * other unchanged.
   */
  private String  inputMessageName;
  private String  outputMessageName;
  private String  faultMessageName;
  
  public Operation(String name)
   throws WSDLException
  {
    if (name == null)
    {
      throw new WSDLException("ERROR_WSDL_006:An Operation name cannot be null");
    }
    this.name = name;
  }  
  
  public String getName()
  {
    return this.name;
  }
  
  public Message getInputMessage()
  {
    return this.inputMessage;
  }

  public void setInputMessage(Message inputMessage)
  {
    this.inputMessage = inputMessage;
  }

  public Message getOutputMessage()
  {
    return this.outputMessage;
  }

  public void setOutputMessage(Message outputMessage)
  {
    this.outputMessage = outputMessage;
  }

  
  
  public String getInputMessageName()
  {
    return this.inputMessageName;
  }

  public void setInputMessageName(String messageName)
  {
    this.inputMessageName = messageName;
  }

  public String getOutputMessageName()
  {
    return this.outputMessageName;
  }

  public void setOutputMessageName(String messageName)
  {
    this.outputMessageName = messageName;
  }
  /**
   * Matches on name, input name and output name; the fault name and all Message objects are
   * ignored. Two null names match, but a null on one side only fails: input names null and "req"
   * give false. A null argument throws NullPointerException at the first getName call.
   */
  public boolean equals(Operation o)
  {
    if ( (o.getName().equals(this.getName())) &&
        ((  o.getInputMessageName() == null
          && this.inputMessageName == null
         )
         || ( o.getInputMessageName() != null
            && o.getInputMessageName().equals(this.inputMessageName)
            )
        ) 
        &&
        (  (  o.getOutputMessageName() == null
           && this.outputMessageName == null
           )
        || ( o.getOutputMessageName() != null 
            && o.getOutputMessageName().equals(this.outputMessageName)
           )
        ) 
       )
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  public String getFaultMessageName()
  {
    return faultMessageName;
  }

  public void setFaultMessageName(String faultMessageName)
  {
    this.faultMessageName = faultMessageName;
  }


  public Message getFaultMessage()
  {
    return faultMessage;
  }

  public void setFaultMessage(Message faultMessage)
  {
    this.faultMessage = faultMessage;
  }
}
