/*
 * Models a model group: either a named definition that holds sequence, choice or all groups, or a
 * reference to one by qualified name. Members are appended one at a time. They are read back to
 * write the definition as schema XML and to collect every element inside the groups into one
 * array. The constructor used sets the reference flag, which decides whether a name and content or
 * only a ref is written.
 */
package com.caldevan.xml.schema.groups;

import com.caldevan.QName;
import com.caldevan.xml.schema.Component;
import com.caldevan.xml.schema.Element;
import com.caldevan.xml.schema.SchemaException;

import java.util.Vector;

import org.kxml.io.XMLWriter;

/**
 *The definition of the &lt;xsd:group&gt; element.
 *
 */
public class ModelGroupDefinition extends Component implements Group{
  private QName qName;
  private Vector content;
  private boolean reference;

  public ModelGroupDefinition(String name,String targetNamespace)throws SchemaException{
    if(name==null){
      throw new SchemaException("ERROR_SCHEMA_017:ModelGroupDefinition must have a name");
    }
    this.qName=new QName(targetNamespace,name);
    reference=false;
  }

  /**
   * Builds a reference; a null QName is rejected, so the name getters can dereference it.
   */
  public ModelGroupDefinition(QName qName)throws SchemaException{
    if(qName==null){
      throw new SchemaException("ERROR_SCHEMA_017:ModelGroupDefinition must have a name");
    }
    this.qName=qName;
    reference=true;
  }

  public boolean isReference(){
    return reference;
  }

  public String getName() {
    return qName.getLocalPart();
  }

  public String getTargetNamespace() {
    return qName.getNamespaceURI();
  }

  /**
   * add a model group to the model group content model.
   */
  public void setContent(Component c) throws SchemaException {
    // Only model group implementations are accepted, and null fails the instanceof test, so
    // content never holds null entries and toXML can call each one without a check.
    if(c instanceof ModelGroupImplementation){
      if(content==null){
        content=new Vector();
      }
      content.add(c);
    }
    else{
      throw new SchemaException("ERROR_SCHEMA_019:Invalid content model for model group definition.:"+this.toString());
    }
  }

  /**
   * get the container of the model group declaration.
   */
  public Vector getContent(){
    return content;
  }

  public String toString(){
    return qName.toString();
  }

  public void toXML(XMLWriter xw) {
    xw.startElement("group","http://www.w3.org/2001/XMLSchema");
    // A reference writes only its ref, and any content added to it is not written out.
    if(this.isReference()){
      xw.attribute("ref",null,this.getName(),this.getTargetNamespace());
    }
    else{
      xw.attribute("name",this.getName());
      if(content!=null&&content.size()>0){
        for(int i=0;i<content.size();i++){
          Component c=(Component)content.elementAt(i);
          c.toXML(xw);
        }
      }
    }
    xw.endTag();
  }

  /**
   * get all the elements for this group.
   * @return Element[]
   */
  public com.caldevan.xml.schema.Element[] getAllElements(){
    Vector v=new Vector();
    // Returns null, not an empty array, when there is no content or the groups hold no elements.
    if(this.getContent()==null||this.getContent().size()==0){
      return null;
    }
    for(int i=0;i<this.getContent().size();i++){
      if(!(content.elementAt(i)instanceof ModelGroupImplementation )){
        continue;
      }
      ModelGroupImplementation mgi=(ModelGroupImplementation)content.elementAt(i);
      // Each group flattens its own nested groups, so a sequence holding element a and a choice of
      // b and c contributes [a, b, c].
      com.caldevan.xml.schema.Element[]temp=mgi.getAllElements();
      if(temp!=null){
        for(int j=0;temp!=null&&j<temp.length;j++){
          v.add(temp[j]);
        }
      }
    }
    if(v.size()==0){
      return null;
    }
    else{
      com.caldevan.xml.schema.Element[]  e=new com.caldevan.xml.schema.Element[v.size()];
      for(int i=0;i<v.size();i++){
        e[i]=(com.caldevan.xml.schema.Element)v.elementAt(i);
      }
      return e;
    }
  }
}
