/*
 * Represents either a named model group definition or a reference to one, wrapping the model group
 * implementations that hold its particles. The String constructor builds a named definition and
 * the QName constructor builds a reference. toXML writes only ref for a reference, and name plus
 * content otherwise. getAllElements flattens the elements found in the wrapped groups.
 */
package com.caldevan.xml.schema.groups;

import com.caldevan.QName;
import com.caldevan.xml.schema.Component;

import java.util.Vector;

import org.kxml.io.XMLWriter;

public class ModelGroupDefinition extends com.caldevan.xml.schema.Component
  implements com.caldevan.xml.schema.groups.Group{

  private QName qualifiedName;
  private Vector content;
  /**
   * Set by each constructor: false for a named definition, true for a reference.
   */
  private boolean reference ;

  public ModelGroupDefinition(String name, String targetNamespace) throws com.caldevan.xml.schema.SchemaException{
    if (name != null) {
      qualifiedName = new QName(targetNamespace, name);
      reference = false;
    }else
      throw new com.caldevan.xml.schema.SchemaException(
        "ERROR_SCHEMA_017:" + "ModelGroupDefinition must have a name"
      );

  }
  public ModelGroupDefinition(QName qName) throws com.caldevan.xml.schema.SchemaException{
    if (qName != null) {
      qualifiedName = qName;
      reference = true;
    }else
      throw new com.caldevan.xml.schema.SchemaException(
        "ERROR_SCHEMA_017:" + "ModelGroupDefinition must have a name"
      );

  }
  public boolean isReference(){
    return reference;
  }
  public String getName() {
    return qualifiedName.getLocalPart();
  }

  public String getTargetNamespace() {
    return qualifiedName.getNamespaceURI();
  }
  /**
   * Only ModelGroupImplementation is accepted. Each call appends another entry, creating the list
   * on first use.
   */
  public void setContent(Component component) throws com.caldevan.xml.schema.SchemaException{
    if (component instanceof ModelGroupImplementation) {
      if(content == null)
        content = new Vector();
      content.add(component);
    }else
      throw new com.caldevan.xml.schema.SchemaException(
        "ERROR_SCHEMA_019:" + "Invalid content model for model group definition.:" + this.toString()
      );
  }

  public Vector getContent(){
    return content;
  }
  public String toString(){
    return qualifiedName.toString();
  }

  public void toXML(XMLWriter xml) {

    xml.startElement("group", "http://www.w3.org/2001/XMLSchema");
    // A reference writes only its ref attribute, so any stored content is not written for it.
    if (isReference()) {
      xml.attribute("ref", null, getName(), getTargetNamespace());
    }else {
      xml.attribute("name", getName());
      // Entries are written in the order they were added.
      if(content != null  && content.size() > 0 ){
        for(int i =0; i < content.size(); i++)
          ((com.caldevan.xml.schema.Component)content.elementAt(i)).toXML(xml);
      }
    }
    xml.endTag();
  }
  /**
   * Gathers elements from each ModelGroupImplementation in content order. Returns null when
   * content is empty or yields no elements, never an empty array.
   */
  public com.caldevan.xml.schema.Element[] getAllElements(){
    Vector tempvector = new Vector();

    if (getContent() == null || getContent().size() == 0)
      return null;

    com.caldevan.xml.schema.Element[] elements = null;
    ModelGroupImplementation mgImpl = null;
    for(int i = 0; i < getContent().size(); i++){
      if(content.elementAt(i) instanceof com.caldevan.xml.schema.groups.ModelGroupImplementation){
          mgImpl = (ModelGroupImplementation)content.elementAt(i);
          elements = mgImpl.getAllElements();
          for(int j =0; elements != null && j < elements.length; j++){
            tempvector.add(elements[j]);
          }
      }
    }

    if(tempvector.size() == 0)
      return null;

    elements = new com.caldevan.xml.schema.Element[tempvector.size()];
    for(int i = 0; i < tempvector.size(); i++){
      elements[i] = (com.caldevan.xml.schema.Element) tempvector.elementAt(i);
    }
    return elements;
  }
}
