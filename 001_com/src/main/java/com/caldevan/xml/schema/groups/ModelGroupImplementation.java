package com.caldevan.xml.schema.groups;

import com.caldevan.xml.schema.Component;
import com.caldevan.xml.schema.Element;
import com.caldevan.xml.schema.SchemaException;

import java.util.List;
import java.util.Vector;

import org.kxml.io.XMLWriter;

/**
 *to implement the xsd:sequence,xsd:choice and xsd:all constructs.
 *
 */
public class ModelGroupImplementation extends Component implements ModelGroup {
  /**
   * Codes read by toXML: 3 is all, 2 is choice, and any other value, including the default 0, is
   * sequence.
   */
  private int modelGroupType;
  private Vector content;
  /**
   * Both default to 1, the value toXML leaves unwritten.
   */
  private int minOccurs=1;
  private int maxOccurs=1;

  /**
   * set the type of the model group (sequence, choice or all).
   * @param i int
   */
  public void setModelGroupType(int i){
    this.modelGroupType=i;
  }

  /**
   * get the type of the model group (sequence, choice or all).
   * @return int
   */
  public int getModelGroupType(){
    return modelGroupType;
  }

  /**
   * add an element or model group to the modelgroup content model.
   */
  public void setContent(Component element) throws SchemaException {
    // Accepts any ModelGroup, but getAllElements descends only into ModelGroupImplementation.
    if((element instanceof Element)||(element instanceof ModelGroup)){
      if(content==null){
        content=new Vector();
      }
      content.add(element);
    }else{
      throw new SchemaException("ERROR_SCHEMA_037:A ModelGroup may have only an Element or a ModelGroup as its content");
    }
  }

  /**
   * get the content of the model group.
   */
  public List getContent(){
    // Returns the live Vector, or null before anything is added.
    return content;
  }

  public int getMinOccurs(){
    return minOccurs;
  }

  public void setMinOccurs(int i)throws SchemaException{
    // Only 0 and 1 are accepted; anything else throws and keeps the old value.
    if (i==0||i==1)
      minOccurs=i;
    else
      throw new SchemaException("Legal values for min is 0 or 1");
  }

  public int getMaxOccurs(){
    return maxOccurs;
  }

  public void setMaxOccurs(int i)throws SchemaException{
    // Any non-negative value is stored, including 0; Integer.MAX_VALUE stands for unbounded.
    if(i<0){
      throw new SchemaException("Illegal value for maxOccurs attribute.");
    }
    else{
      maxOccurs=i;
    }
  }

  public void toXML(XMLWriter xw) {
    // 3 is all, 2 is choice, anything else is sequence
    if(this.getModelGroupType()==3){
      xw.startElement("all","http://www.w3.org/2001/XMLSchema");
    }
    else if(this.getModelGroupType()==2){
      xw.startElement("choice","http://www.w3.org/2001/XMLSchema");
    }
    else{
      xw.startElement("sequence","http://www.w3.org/2001/XMLSchema");
    }
    if(this.getMinOccurs()!=1){
      xw.attribute("minOccurs",this.getMinOccurs()+"");
    }
    if(this.getMaxOccurs()!=1){
      // For example, setMaxOccurs(Integer.MAX_VALUE) writes maxOccurs="unbounded", while 5 writes
      // "5".
      if(this.getMaxOccurs()==Integer.MAX_VALUE){
        xw.attribute("maxOccurs","unbounded");
      }
      else{
        xw.attribute("maxOccurs",this.getMaxOccurs()+"");
      }
    }
    if(content!=null&&content.size()>0){
      for(int i=0;i<content.size();i++){
        Component c=(Component)content.elementAt(i);
        c.toXML(xw);
      }
    }
    xw.endTag();
  }

  /**
   * Find technique to retrieve all the elements in a model group... Recursive solution...
   * @return Element[]
   */
  public com.caldevan.xml.schema.Element[] getAllElements(){
    Vector v=new Vector();
    if(this.getContent()==null){
      return null;
    }
    for(int i=0;i<this.getContent().size();i++){
      // Elements are collected depth-first in content order; nested groups that yield null are
      // skipped.
      if(content.elementAt(i)instanceof com.caldevan.xml.schema.Element){
        v.add(content.elementAt(i));
      }else if(content.elementAt(i)instanceof ModelGroupImplementation){
        ModelGroupImplementation mgi=(ModelGroupImplementation)content.elementAt(i);
        com.caldevan.xml.schema.Element[]temp=mgi.getAllElements();
        if(temp!=null)
          for(int j=0;j<temp.length;j++){
            v.add(temp[j]);
          }
      }
    }
    // Null instead of an empty array when no element was found.
    if(v.size()==0){
      return null;
    }
    com.caldevan.xml.schema.Element[]  e=new com.caldevan.xml.schema.Element[v.size()];
    for(int i=0;i<v.size();i++){
      e[i]=(com.caldevan.xml.schema.Element)v.elementAt(i);
    }
    return e;
  }
}
