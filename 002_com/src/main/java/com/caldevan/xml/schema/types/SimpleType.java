/*
 * Defines a simple type as a restriction of a base type plus optional facets, with the base
 * limited to an XSDType, another SimpleType or a TypeReference. A null name marks the type
 * anonymous, and toXML then omits the name attribute. toString and toXML both follow the base.
 * toString recurses through SimpleType bases to describe the innermost one, while toXML nests a
 * SimpleType base inside its restriction.
 */
package com.caldevan.xml.schema.types;

import com.caldevan.xml.schema.SchemaException;

import java.util.Enumeration;
import java.util.Hashtable;

import org.kxml.io.XMLWriter;

/**
 * SimpleType can contain a base type and a set of facets
 */
public class SimpleType extends com.caldevan.xml.schema.Component implements com.caldevan.xml.schema.types.Type{

  private String name;
  private String targetNamespace;

  private Type dataType;
  private boolean scopeGlobal;
  /**
   * Maps facet element names to their values. It stays null until setFacet stores the caller's
   * table by reference, and its package access lets classes in this package reach it directly.
   */
  Hashtable facet;

  public SimpleType(String name, String targetNamespace, Type dataType, boolean isGlobal)
    throws SchemaException {

    // Any other Type, including null, throws, so a successfully built instance always has a base.
    if(dataType instanceof XSDType || dataType instanceof SimpleType || dataType instanceof TypeReference){
       this.dataType = dataType;
       this.name = name;
       this.targetNamespace = targetNamespace;
       this.scopeGlobal = isGlobal;
    }else{
      throw new SchemaException(
        "ERROR_SCHEMA_23:" + "SimpleType can have another SimpleType or XSDType as its base type:" + name.toString()
      );
    }
  }
  public String getName(){
    return name;
  }
  public String getTargetNamespace(){
    return targetNamespace;
  }
  public void setFacet(Hashtable facet){
    this.facet = facet;
  }
  public Hashtable getFacet(){
    return this.facet;
  }
  public boolean isScopeGlobal(){
    return this.scopeGlobal;
  }
  public boolean isAnonymous(){
    return (name == null)? true : false;
  }
  public Type getDataType(){
    return this.dataType;
  }
  /**
   * Describes the base rather than this type's own name. An XSDType base uses its own toString and
   * a TypeReference base becomes namespace:name, while a SimpleType base repeats the check one
   * level down. For example, a type restricting an anonymous type that restricts an XSDType prints
   * that XSDType.
   */
  public String toString(){
    if (dataType instanceof XSDType) {
      return ((XSDType) dataType).toString();
    } else if (dataType instanceof TypeReference &&
               dataType.getTargetNamespace().equals(
      "http://www.w3.org/2001/XMLSchema")) {
      return dataType.getTargetNamespace() + ":" + dataType.getName();
    } else if (dataType instanceof SimpleType) {
      return ( (SimpleType) dataType).toString();
    } else {
      return dataType.getTargetNamespace() + ":" + dataType.getName();
    }
  }

  /**
   * Always writes the base as a restriction. An XSDType or TypeReference base becomes a qualified
   * base attribute. A SimpleType base is nested inside restriction instead. Each facet follows as
   * an element named by its key, with its value in a value attribute.
   */
  public void toXML(XMLWriter xml){
    xml.startElement("simpleType", "http://www.w3.org/2001/XMLSchema");
    if(!isAnonymous())
      xml.attribute("name", getName());
    xml.startElement("restriction", "http://www.w3.org/2001/XMLSchema");
    if(getDataType() instanceof XSDType ){
      XSDType xsdtype = (XSDType) getDataType();
      // The base is written as a qualified name built from the type's local name and its schema
      // URI.
      xml.attribute("base",null, xsdtype.getType(),xsdtype.getSchemaURI());
    }else if (getDataType() instanceof TypeReference){
      TypeReference typeref = (TypeReference) getDataType();
      xml.attribute("base",null, typeref.getLocalPart(),typeref.getNamespaceURI());
    }else if (getDataType() instanceof SimpleType){
      SimpleType stype = (SimpleType) getDataType();
      stype.toXML(xml);
    }
    if (facet != null) {
      // Hashtable enumeration order is unspecified, so facets may be written in any order.
      for (Enumeration keys = facet.keys(); keys.hasMoreElements();) {
        String key = (String) keys.nextElement();
        xml.startElement(key, "http://www.w3.org/2001/XMLSchema");
        xml.attribute("value", String.valueOf(facet.get(key)));
        xml.endTag();
      }
    }
    // Closes restriction first, then simpleType.
    xml.endTag();
    xml.endTag();
  }

}
