/*
 * Models a WSDL port: a name, the qualified name of its binding and an optional endpoint
 * extension. The toWSDL method writes these as one port element in the WSDL namespace through an
 * XMLWriter.
 */
package com.caldevan.wsdl;

import com.caldevan.QName;

import org.kxml.io.XMLWriter;

/** 
 * WSDL Port support
 * 
 */
public class Port 
{
  private String     name;
  private QName      bindingName;
  private Extension  endPoint;
  
  public Port(String name, QName bindingName)
  {
    this.name       = name;
    this.bindingName    = bindingName;
  }
  public String getName()
  {
    return this.name;
  }
  public QName getBindingName()
  {
    return this.bindingName;
  }
  public Extension getEndPoint()
  {
    return this.endPoint;
  }

  public void setEndPoint(Extension endPoint)
  {
    this.endPoint = endPoint;
  }

  public void toWSDL(XMLWriter out)
  {
    out.startElement("port", "http://schemas.xmlsoap.org/wsdl/");
    if (this.name != null)
    {
      out.attribute("name", this.name);
    }
    if (this.bindingName != null)
    {
      // The binding is written from the QName's local part and namespace URI, with null passed as
      // the second argument.
      out.attribute("binding", 
                    null,
                    this.bindingName.getLocalPart(), 
                    this.bindingName.getNamespaceURI());
    }
    if (this.endPoint != null)
    {
      // The endpoint writes its own output here, before endTag closes the port element, so it is
      // nested inside the port.
      this.endPoint.toWSDL(out);
    }
    out.endTag();
  }
}
