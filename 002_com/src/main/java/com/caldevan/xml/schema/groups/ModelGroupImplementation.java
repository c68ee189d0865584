/*
 * Models a sequence, choice or all group with occurrence bounds, holding elements and nested model
 * groups. The numeric type given to setModelGroupType picks the element that toXML writes. The
 * bounds become attributes only when they differ from 1. getAllElements flattens the elements of
 * nested groups recursively.
 */
package com.caldevan.xml.schema.groups;

import com.caldevan.xml.schema.Component;
import com.caldevan.xml.schema.Element;
import com.caldevan.xml.schema.SchemaException;

import java.util.List;
import java.util.Vector;

import org.kxml.io.XMLWriter;

public class ModelGroupImplementation extends Component implements ModelGroup{

  /**
   * Defaults to 0, which toXML writes as a sequence.
   */
  private int modelGroupType;
  private Vector content;
  private int minOccurs = 1;
  /**
   * Integer.MAX_VALUE here is written as unbounded by toXML.
   */
  private int maxOccurs = 1;

  public ModelGroupImplementation() {
  }
  public void setModelGroupType(int type){
    modelGroupType = type;
  }
  public int getModelGroupType(){
    return modelGroupType;
  }
  public void setContent(Component component) throws SchemaException{
    // Accepts any ModelGroup, though getAllElements only descends into ModelGroupImplementation
    // instances.
    if(component instanceof Element || component instanceof ModelGroup){
      if(content == null)
        content = new Vector();
      content.add(component);
    }else
      throw new SchemaException("ERROR_SCHEMA_037:" + "A ModelGroup may have only an Element or a ModelGroup as its content");
  }
  /**
   * Returns the internal list itself, so changes made through it change this group. It is null
   * before the first setContent call.
   */
  public List getContent(){
    return content;
  }
  public int getMinOccurs() {
    return minOccurs;
  }

  /**
   * Only 0 or 1 are accepted; any other value throws and leaves minOccurs unchanged.
   */
  public void setMinOccurs(int min) throws SchemaException {
    if (min == 0 || min == 1)
      minOccurs = min;
    else
      throw new SchemaException("Legal values for min is 0 or 1");
  }

  public int getMaxOccurs() {
    return maxOccurs;
  }

  /**
   * Any non-negative value is stored, including 0.
   */
  public void setMaxOccurs(int max) throws SchemaException {
    if (max < 0)
      throw new SchemaException("Illegal value for maxOccurs attribute.");
    maxOccurs = max;
  }
  public void toXML(XMLWriter xml){
    // 3 = all, 2 = choice, anything else is written as a sequence
    if (getModelGroupType() == 3) {
      xml.startElement("all", "http://www.w3.org/2001/XMLSchema");
    }else if(getModelGroupType() == 2){
      xml.startElement("choice", "http://www.w3.org/2001/XMLSchema");
    }else{
      xml.startElement("sequence", "http://www.w3.org/2001/XMLSchema");
    }

    // Default bounds produce no attributes. For example, minOccurs 0 with maxOccurs
    // Integer.MAX_VALUE writes minOccurs="0" maxOccurs="unbounded".
    if(getMinOccurs()!=1)
      xml.attribute("minOccurs",getMinOccurs()+"");
    if(getMaxOccurs()!=1){
      if(getMaxOccurs() == Integer.MAX_VALUE)
        xml.attribute("maxOccurs","unbounded");
      else
        xml.attribute("maxOccurs",getMaxOccurs()+"");
    }
    if(content != null && content.size()>0){
      for(int i = 0; i< content.size();i++ )
        ((Component)content.elementAt(i)).toXML(xml);
    }
    xml.endTag();
  }

  /**
   * Returns null when content is null or yields no elements. Elements keep content order, with
   * nested groups expanded in place; other ModelGroup kinds contribute nothing.
   */
  public com.caldevan.xml.schema.Element[] getAllElements(){
    Vector tempvector = new Vector();

    if(getContent() == null)
      return null;

    com.caldevan.xml.schema.Element[] elements = null;

    for(int i = 0; i < getContent().size(); i++){
      if(content.elementAt(i) instanceof com.caldevan.xml.schema.Element){
        tempvector.add(content.elementAt(i));
      }else if(content.elementAt(i) instanceof ModelGroupImplementation){
        ModelGroupImplementation mgImpl = (ModelGroupImplementation) content.elementAt(i);
        elements = mgImpl.getAllElements();
        if(elements != null){
          for(int j = 0; j < elements.length; j++) {
            tempvector.add(elements[j]);
          }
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
