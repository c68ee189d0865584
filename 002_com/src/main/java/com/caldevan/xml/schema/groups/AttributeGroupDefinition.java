/*
 * Represents either a named attribute group or a reference to one, holding content that is limited
 * to attributes and attribute groups. The String constructor builds a named definition and the
 * QName constructor builds a reference. isReference tells the two apart, which decides how toXML
 * writes the element and whether setContent(Vector) accepts a list. getAllAttributes walks nested
 * groups recursively to flatten their attributes into a single array.
 */
package com.caldevan.xml.schema.groups;

import com.caldevan.QName;
import com.caldevan.xml.schema.Component;

import java.util.Vector;

import org.kxml.io.XMLWriter;

public class AttributeGroupDefinition extends com.caldevan.xml.schema.Component
  implements com.caldevan.xml.schema.groups.Group {

  /**
   * Backs getName (local part), getTargetNamespace (namespace URI) and toString, so every one of
   * these reads through it.
   */
  private QName qualifiedName;
  /**
   * Created on the first setContent(Component) call or replaced wholesale by setContent(Vector),
   * and null until one of them runs.
   */
  private Vector content;
  private boolean reference = false;

  /**
   * A null name is rejected, so a definition built here always has a local part. The
   * targetNamespace is passed to QName as given.
   */
  public AttributeGroupDefinition(String name, String targetNamespace) throws com.caldevan.xml.schema.SchemaException {
    if (name != null) {
      qualifiedName = new QName(targetNamespace, name);
      reference = false;
    }else
      throw new com.caldevan.xml.schema.SchemaException(
        "ERROR_SCHEMA_007" +
        "AttributeGroup must have a name"
      );

  }
  public AttributeGroupDefinition(QName qName){
    qualifiedName = qName;
    reference = true;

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
   * Appends one child and allocates the list on first use. Nested groups are accepted here whether
   * or not they are references.
   */
  public void setContent(Component component) throws com.caldevan.xml.schema.SchemaException{
    if(component instanceof com.caldevan.xml.schema.Attribute ||
       component instanceof com.caldevan.xml.schema.groups.AttributeGroupDefinition){
      if(content == null)
        content = new Vector();
      content.add(component);
    } else
      throw new com.caldevan.xml.schema.SchemaException(
        "ERROR_SCHEMA_009" +
        "attributegroup can have only attribute or attributeGroup  in its content model" + toString()
      );
  }

  /**
   * Checks the whole list before assigning it, so a rejected list leaves the previous content in
   * place. Null entries are skipped rather than rejected. A nested AttributeGroupDefinition must
   * be a reference: a list holding a named group built with the String constructor throws
   * ERROR_SCHEMA_009.
   */
  public void setContent(Vector contents) throws com.caldevan.xml.schema.SchemaException{
    // add null to clear
    if (contents != null){
      if (this.isReference()){
        throw new com.caldevan.xml.schema.SchemaException(
          "ERROR_SCHEMA_034:" +
          "An AttributeGroupDefinition that is a reference cannot have a content model:" + getTargetNamespace() +":"+ getName()
        );
      }
      Component comp;
      for(int i = 0; i < contents.size(); i++){
        comp = (Component)contents.elementAt(i);
        if (comp != null ) {
          if (!(comp instanceof com.caldevan.xml.schema.Attribute ||
                comp instanceof com.caldevan.xml.schema.groups.AttributeGroupDefinition)){
             throw new com.caldevan.xml.schema.SchemaException(
               "ERROR_SCHEMA_009" +
               "attributegroup can have only attribute or attributeGroup  in its content model" + toString()
            );
          }
          if (comp instanceof com.caldevan.xml.schema.groups.AttributeGroupDefinition) {
            if (!((com.caldevan.xml.schema.groups.AttributeGroupDefinition)comp).isReference()) {
              throw new com.caldevan.xml.schema.SchemaException(
                "ERROR_SCHEMA_009" +
                "attributegroup can have only attribute or attributeGroup  in its content model" + toString()
              );
            }
          }
        }
      }
    }
    // if all the contents are valid
    content = contents;
  }

  public Vector getContent(){
    return content;
  }
  public String toString(){
      return qualifiedName.toString();
  }

  public void toXML(XMLWriter xml) {

    // A reference gets a qualified ref attribute and a definition gets a plain name attribute.
    // Content is written in both cases, skipping null entries.
    xml.startElement("attributeGroup", "http://www.w3.org/2001/XMLSchema");
    if(isReference()){
      xml.attribute("ref", null ,getName(),getTargetNamespace() );
    }else{
      xml.attribute("name", getName());
    }
    if(content != null  && content.size() > 0 ){
      for(int i =0; i < content.size(); i++)
        if (content.elementAt(i) != null)
          ((com.caldevan.xml.schema.Component)content.elementAt(i)).toXML(xml);
    }
    xml.endTag();
  }

  /**
   * Returns null rather than an empty array when nothing is found. Attributes keep content order,
   * with each nested group's attributes spliced in at its position: content [a, G, b] where G
   * holds [c] gives [a, c, b]. A nested group with no content of its own adds nothing.
   */
  public com.caldevan.xml.schema.Attribute[] getAllAttributes(){
    if (content == null || content.size() == 0)
      return null;

    Vector tempvector = new Vector();
    com.caldevan.xml.schema.Attribute[] attributes = null;
    for(int i = 0; i < content.size(); i++){
      if (content.elementAt(i) instanceof com.caldevan.xml.schema.Attribute) {
        tempvector.add(content.elementAt(i));
      }else if (content.elementAt(i) instanceof com.caldevan.xml.schema.groups.AttributeGroupDefinition) {
        com.caldevan.xml.schema.groups.AttributeGroupDefinition ag = (com.caldevan.xml.schema.groups.AttributeGroupDefinition) content.elementAt(
          i
        );
        attributes = ag.getAllAttributes();
        if (attributes != null && attributes.length > 0) {
          for (int j = 0; j < attributes.length; j++) {
            tempvector.add(attributes[j]);
          }
        }
      }
    }

    if(tempvector.size() == 0)
      return null;

    attributes = new com.caldevan.xml.schema.Attribute[tempvector.size()];
    for(int i = 0; i < tempvector.size(); i++){
      attributes[i] = (com.caldevan.xml.schema.Attribute) tempvector.elementAt(i);
    }
    return attributes;
  }
}
