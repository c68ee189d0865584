/*
 * Models an attribute group: either a named definition that holds its own members, or a reference
 * to another group by qualified name. Content is built by appending one member at a time or by
 * replacing the whole list. It is read back to write the group as schema XML and to flatten nested
 * groups into one array of attributes. The constructor used sets the reference flag, which decides
 * which checks apply and whether a name or a ref is written.
 */
package com.caldevan.xml.schema.groups;

import com.caldevan.QName;
import com.caldevan.xml.schema.Attribute;
import com.caldevan.xml.schema.Component;
import com.caldevan.xml.schema.SchemaException;

import java.util.Vector;

import org.kxml.io.XMLWriter;

/**
 * The definition of the &lt;xsd:attributeGroup&gt; element.
 *
 */
public class AttributeGroupDefinition extends Component implements Group{
  private QName qName;
  /**
   * the content of the attributeGroup.
   */
  private Vector content;
  /**
   * Only the constructors assign this, so it stays true exactly for instances built from a QName.
   */
  private boolean reference=false;

  /**
   * A null name is rejected, while the namespace is passed through as given.
   */
  public AttributeGroupDefinition(String name,String targetNamespace)throws SchemaException{
    if(name==null){
      throw new SchemaException("ERROR_SCHEMA_007AttributeGroup must have a name");
    }
    qName=new QName(targetNamespace,name);
    reference=false;
  }

  public AttributeGroupDefinition(QName qName){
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
   * add a member to the content model.
   * can be attribute or attributeGroup .
   */
  public void setContent(Component c) throws SchemaException {
    // Appends one member and creates the list on first use; unlike the Vector form, this neither
    // checks whether this group is a reference nor requires nested groups to be references.
    if((c instanceof Attribute)||(c instanceof AttributeGroupDefinition)){
      if(content==null){
        content=new Vector();
      }
      content.add(c);
    }
    else{
      throw new SchemaException("ERROR_SCHEMA_009attributegroup can have only attribute or attributeGroup  in its content model"+this.toString());
    }
  }

  /**
   * set the content of the attributeGroup.
   */
  public void setContent(Vector v) throws SchemaException {
    if(v!=null){
      // This check applies only to a non-null list, so passing null clears the content even on a
      // reference.
      if(this.isReference()){
        throw new SchemaException("ERROR_SCHEMA_034:An AttributeGroupDefinition that is a reference cannot have a content model:"+getTargetNamespace()+":"+getName());
      }
      for(int i=0;i<v.size();i++){
        Component c=(Component)v.elementAt(i);
        // Null entries pass and stay in the list; toXML skips them, and getAllAttributes ignores
        // them because null fails both instanceof tests.
        if(c!=null&&(!(c instanceof Attribute))&&(!(c instanceof AttributeGroupDefinition))){
          throw new SchemaException("ERROR_SCHEMA_009attributegroup can have only attribute or attributeGroup  in its content model"+this.toString());
        }
        if(c instanceof AttributeGroupDefinition){
          if(!((AttributeGroupDefinition)c).isReference()){
            throw new SchemaException("ERROR_SCHEMA_009attributegroup can have only attribute or attributeGroup  in its content model"+this.toString());
          }
        }
      }
    }
    this.content=v;
  }

  /**
   * get the content of the attributeGroup.
   * @return Vector
   */
  public Vector getContent(){
    return content;
  }

  public String toString(){
    return qName.toString();
  }

  public void toXML(XMLWriter xw) {
    xw.startElement("attributeGroup","http://www.w3.org/2001/XMLSchema");
    if(this.isReference()){
      xw.attribute("ref",null,this.getName(),this.getTargetNamespace());
    }
    else{
      xw.attribute("name",this.getName());
    }
    if(content!=null&&content.size()>0){
      for(int i=0;i<content.size();i++){
        Component c=(Component)content.elementAt(i);
        if(c!=null) c.toXML(xw);
      }
    }
    xw.endTag();
  }

  /**
   * Get all the Attributes in this group.
   * @return Attribute[]
   */
  public Attribute[] getAllAttributes(){
    // Returns null rather than an empty array when there is nothing to collect, so callers must
    // check for null.
    if(content==null||content.size()==0){
      return null;
    }
    Vector v=new Vector();
    for(int i=0;i<content.size();i++){
      if(content.elementAt(i) instanceof Attribute){
        v.add(content.elementAt(i));
      }
      else if(content.elementAt(i) instanceof AttributeGroupDefinition){
        AttributeGroupDefinition ag=(AttributeGroupDefinition)content.elementAt(i);
        Attribute[]temp=ag.getAllAttributes();
        if(temp!=null&&temp.length>0){
          for(int j=0;j<temp.length;j++){
            v.add(temp[j]);
          }
        }
      }
    }
    // For example, content [a, group holding b and c] yields [a, b, c], while content made only of
    // empty nested groups yields null here.
    if(v.size()==0){
      return null;
    }
    Attribute[] a=new Attribute[v.size()];
    for(int i=0;i<v.size();i++){
      a[i]=(Attribute)v.elementAt(i);
    }
    return a;
  }
}
