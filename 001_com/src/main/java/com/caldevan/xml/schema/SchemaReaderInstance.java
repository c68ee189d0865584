/*
 * Reads an XML Schema document with the kXML pull parser and turns its top-level declarations into
 * Component objects stored in a SchemaHolder. parse(XmlParser) finds the schema start tag and
 * records its namespaces and form defaults. It then hands each top-level start tag to
 * parseComponent, which dispatches on the tag name to one of the parseX methods. Each parseX
 * method consumes its opening tag, directly or through its skip branch, peeks event by event,
 * recurses for nested definitions, and consumes its closing tag before returning, so the caller's
 * loop resumes just after the child. The namespace fields and form flags are set while the schema
 * tag is read, and the nested calls read them afterwards. Unprefixed type and base names resolve
 * against the default namespace, while unprefixed ref names resolve against the target namespace.
 */
package com.caldevan.xml.schema;

import com.caldevan.QName;
import com.caldevan.xml.schema.groups.AttributeGroupDefinition;
import com.caldevan.xml.schema.groups.ModelGroupDefinition;
import com.caldevan.xml.schema.groups.ModelGroupImplementation;
import com.caldevan.xml.schema.types.ComplexContent;
import com.caldevan.xml.schema.types.ComplexType;
import com.caldevan.xml.schema.types.Content;
import com.caldevan.xml.schema.types.SimpleContent;
import com.caldevan.xml.schema.types.SimpleType;
import com.caldevan.xml.schema.types.Type;
import com.caldevan.xml.schema.types.TypeReference;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import org.kxml.Xml;
import org.kxml.parser.ParseEvent;
import org.kxml.parser.StartTag;
import org.kxml.parser.XmlParser;

/**
 * An instance fills the single SchemaHolder made in its constructor, so a second call to parse
 * adds to that same holder. Namespace fields carry over unless the new schema tag sets them, and
 * the two form flags are only ever set to true.
 */
public class SchemaReaderInstance implements SchemaReader
{

	/**
	 * Receives each top-level component and the schema-level settings; it is the object returned
	 * by both parse methods.
	 */
	private SchemaHolder holder;
	/**
	 * Set from the schema tag's targetNamespace attribute. It is given to global components and to
	 * qualified local ones, and it resolves unprefixed ref values; it stays null if the schema tag
	 * has none.
	 */
	private String targetNamespace; //schema target namespace
	/**
	 * Taken from the schema tag's binding for the empty prefix; it fills the namespace of
	 * unprefixed type and base names and of extra attribute values, and stays null until a schema
	 * tag declares one.
	 */
	private String defaultNamespace;  //namespace used for unprefixed QNames

	/**
	 * Set to true when the schema tag has elementFormDefault or attributeFormDefault equal to
	 * qualified; a local element or attribute then takes the target namespace even without its own
	 * form attribute.
	 */
	private boolean attributeFormQualified, elementFormQualified;

	/**
	 * Context codes passed down the recursive parse methods. Only TOP_LEVEL produces global
	 * components; NESTED, MODEL_GROUP and LOCAL_ATTRIBUTE_GROUP select the local and reference
	 * branches in parseElement and parseAttribute, and the other codes that are passed reach
	 * callees that branch on no code but TOP_LEVEL.
	 */
	private final int CONTEXT_TOP_LEVEL = 1;
	private final int CONTEXT_NESTED = 2;  //a constant defining that this component is nested within a complex type
	private final int CONTEXT_LOCAL_ATTRIBUTE_GROUP = 4;
	private final int CONTEXT_UNUSED = 5;
	private final int CONTEXT_NESTED_SIMPLE_TYPE = 6; //a constant defining that this simple type is nested within another definition
	private final int CONTEXT_LOCAL_ATTRIBUTE = 7;
	private final int CONTEXT_LOCAL_ELEMENT = 8;  //a constant defining that this type is nested within an element
	private final int CONTEXT_MODEL_GROUP = 10;
	private final int CONTEXT_GROUP_DEFINITION = 11;

	/**
	 * The holder is created once here, so both parse methods fill and return this same instance.
	 */
	public SchemaReaderInstance()
	{
		holder = new SchemaHolder();
	}

	//getter and setter methods
	public String getTargetNamespace()
	{
		return targetNamespace;
	}

	/**
	 * Also called while the schema tag is read, after which the value is passed on to the holder.
	 */
	public void setTargetNamespace(String targetNamespace)
	{
		this.targetNamespace = targetNamespace;
	}

	/**
	 * Skips leading events that are not start tags, requires the first start tag to be named
	 * schema, then loops over its children until the schema end tag or the end of the document,
	 * which is left unconsumed. Throws SchemaException when the document ends first or another
	 * element comes first.
	 */
	public SchemaHolder parse(XmlParser parser) throws SchemaException, IOException
	{
		Component component = null;

		while (true)
		{
			try
			{
				// Peek first so the schema tag stays unread until it is recognised; only then is
				// it consumed.
				ParseEvent parseEvent = parser.peek();
				if (parseEvent.getType() == Xml.START_TAG)
				{
					// Only the local name is compared here, so a schema tag is accepted whatever
					// namespace it is in.
					if (parseEvent.getName().equals("schema") && parseEvent.getType() ==
						Xml.START_TAG)
					{
						//this is a valid schema definition
						parseEvent = parser.read();

						// The binding for the empty prefix is the namespace that unprefixed QNames
						// in type and base attributes resolve to later.
						String defaultNamespace = ((StartTag)
												   parseEvent).getPrefixMap().getNamespace("");
						if (defaultNamespace != null && defaultNamespace != "")
						{
							this.defaultNamespace = defaultNamespace;
						}

						//now get the attributes for the top level schema element
						Vector attributesList = parseEvent.getAttributes();
						// The form settings and the attribute map are passed to the holder only
						// when the schema tag has at least one attribute; with none, the holder's
						// setters are not called.
						if (attributesList != null && attributesList.size() > 0)
						{
							org.kxml.Attribute tmpAttribute = null;
							Hashtable attributes = new Hashtable();
							for (int i = 0; i < attributesList.size(); i++)
							{
								tmpAttribute = (org.kxml.Attribute) attributesList.
									elementAt(i);

								// Every schema attribute, including the ones handled below, is
								// kept keyed by its namespace and local name, with its raw string
								// value.
								attributes.put(new QName(tmpAttribute.getNamespace()
									, tmpAttribute.getName()),
													tmpAttribute.getValue());

								// Only the exact value qualified turns a form flag on; unqualified
								// or any other value leaves the flag as it was.
								if (tmpAttribute.getName().equals("targetNamespace"))
								{
									//this is the namespace value
									this.setTargetNamespace(tmpAttribute.getValue());
									holder.setTargetNamespace(this.getTargetNamespace());
								}
								else if (tmpAttribute.getName().equals(
									"elementFormDefault") &&
										 tmpAttribute.getValue().equals("qualified"))
								{
									this.elementFormQualified = true;
								}
								else if (tmpAttribute.getName().equals(
									"attributeFormDefault") &&
										 tmpAttribute.getValue().equals("qualified"))
								{
									this.attributeFormQualified = true;
								}
							}

							//now set the values of this in the schema holder
							holder.setAttributeQualified(attributeFormQualified);
							holder.setElementQualified(elementFormQualified);

							holder.setSchemaAttributes(attributes);
						}

						//now lets add all the top level components to this holder
						while (true)
						{
							parseEvent = parser.peek();
							// The schema end tag and the end of the document are peeked, not read,
							// so they stay in the parser; anything else that is not a start tag is
							// consumed in the last branch.
							if (parseEvent != null && ((parseEvent.getType() == Xml.END_TAG && parseEvent.getName().equals("schema")) ||
								parseEvent.getType() == Xml.END_DOCUMENT))
							{
								break;
							}
							else if (parseEvent != null &&
									 parseEvent.getType() == Xml.START_TAG)
							{
								//this is another top level declaration
								component = this.parseComponent(parser, CONTEXT_TOP_LEVEL);

								//now add this to the schema holder.
								if (component != null)
								{
									//a null value is returned for skipped
									//elements such as include or import
									holder.setComponent(component);
								}
							}
							else
							{
								//we need to consume some other information such as comments, namespace
								parser.read();
							}
						}

						return holder;
					}
					// Reached when the first start tag is not named schema; no component is read
					// in that case.
					throw new SchemaException(
						"ERROR_SCHEMA_024:Invalid schema definition. The first element has to be a &ltschema&gt");
				} //end if start_tag
				else
				{
					//since this is not a start tag
					if (parseEvent.getType() == Xml.END_DOCUMENT)
					{
						// The document ended before any start tag, for example an input holding
						// only comments.
						throw new SchemaException(
							"ERROR_SCHEMA_024:Invalid schema definition. The first element has to be a &ltschema&gt");
					}
					// Consumes the event that is not a start tag so the next peek moves on.
					parser.read();
				}

			}
			catch (IOException e)
			{
				// I/O failures from the parser reach the caller unchanged.
				throw e;

			}
		}
	}

	/**
	 * Wraps the bytes in a reader decoded with the platform default charset and runs the
	 * parser-based parse. Its return value is not kept, because it is the same holder field
	 * returned below.
	 */
	public SchemaHolder parse(byte[] schema) throws SchemaException, IOException
	{
		Component component = null;

		BufferedReader reader = new BufferedReader(new
			InputStreamReader(new ByteArrayInputStream(schema)));

		this.parse(new XmlParser(reader));

		reader.close();
		//return the holder
		return holder;
	}


	//helper methods to parse individual elements
	//parses the top level component.
	private Component parseComponent(XmlParser parser, int context) throws
		SchemaException, IOException
	{
		// Peeks rather than reads, because each parseX method it calls consumes the start tag
		// itself.
		ParseEvent parseEvent = parser.peek();


		// Only start tags in the XML Schema namespace are dispatched; any other event or namespace
		// gets ERROR_SCHEMA_025, so a foreign top-level element stops the whole parse.
		if (parseEvent.getType() == Xml.START_TAG &&
			parseEvent.getNamespace().equals(
				"http://www.w3.org/2001/XMLSchema"))
		{
			//it can be element, simpleType, complexType, attribute, group, attributeGroup
			if (parseEvent.getName().equals("element"))
			{
				return this.parseElement(parser, context);

			}
			else if (parseEvent.getName().equals("simpleType"))
			{
				return this.parseSimpleType(parser, context);

			}
			else if (parseEvent.getName().equals("complexType"))
			{
				return this.parseComplexType(parser, context);

			}
			else if (parseEvent.getName().equals("attribute"))
			{
				return this.parseAttribute(parser, context);

			}
			else if (parseEvent.getName().equals("attributeGroup"))
			{
				return this.parseAttributeGroup(parser, context);

			}
			else if (parseEvent.getName().equals("group"))
			{
				return this.parseGroup(parser, context);
			}
			else if (parseEvent.getName().equals("sequence") || parseEvent.getName().equals("all") || parseEvent.getName().equals("choice"))
			{
				// A bare sequence, all or choice at top level is returned as a model group and
				// stored in the holder like any other component.
				return this.parseModelGroup(parser, context);
			}
			else //skip any other element such as <import>, <include> or <redefine>
			{
				// The unknown element and its subtree are consumed by reading until the first end
				// tag in the schema namespace with the same name; the first pass through the loop
				// reads the start tag itself, and the matching end tag is consumed before the loop
				// stops.
				String componentName = parseEvent.getName();
				while (true)
				{
					if (parseEvent.getType() == Xml.END_TAG &&
						parseEvent.getNamespace().equals(
							"http://www.w3.org/2001/XMLSchema") &&
						parseEvent.getName().equals(componentName)
						)
					{
						//we come to the end of the process now
						break;
					}
					else
					{
						parseEvent = parser.read();
					}
				}
				// Null tells parse to store nothing for this element.
				return null;
			}
		}
		else
		{
			throw new SchemaException(
				"ERROR_SCHEMA_025:SchemaReader does not currently support the following element: :" +
				parseEvent.getName());
		}
	}

	/**
	 * Builds a SimpleType whose base is either the restriction base attribute or a nested
	 * anonymous simpleType, whichever appears first; a second base of either kind raises
	 * ERROR_SCHEMA_026. Facets and other children are read and dropped, so only the name and base
	 * are kept.
	 */
	private SimpleType parseSimpleType(XmlParser parser, int context) throws
		SchemaException, IOException
	{
		org.kxml.Attribute attribute = null;
		Type baseType = null;
		StartTag startTag = null;
		ParseEvent parseEvent = null;
		String simpleTypeName = null;

		//get the start tag for the simpleType
		startTag = (StartTag) parser.read();
		//read the simple type name
		attribute = startTag.getAttribute("name");
		// An anonymous type inside an element, attribute, restriction or simpleContent has no
		// name, so the name stays null.
		if (attribute != null)
		{
			simpleTypeName = attribute.getValue();
		} //name might be null for nested local type

		//parse the children stuff.
		while (true)
		{
			parseEvent = parser.peek();
			// A nested simpleType parsed by the recursive call has already consumed its own end
			// tag, so this test only matches the end of the type being built here.
			if (parseEvent != null && ((parseEvent.getType() == Xml.END_TAG &&
				  parseEvent.getName().equals("simpleType") &&
				  parseEvent.getNamespace().equals(
					  "http://www.w3.org/2001/XMLSchema")) ||
				parseEvent.getType() == Xml.END_DOCUMENT))
			{
				//we have finished reading data for this
				//element; now lets create objects
				//consume this simple type
				parser.read();

				//now see what to return
				if (context != CONTEXT_TOP_LEVEL)
				{
					// Every context other than TOP_LEVEL yields a local type; the last constructor
					// argument marks a global one.
					return new SimpleType(simpleTypeName, this.targetNamespace,
										  baseType, false);
				}
				else
				{
					return new SimpleType(simpleTypeName, this.targetNamespace, baseType,
										  true);
				}
			}
			if (parseEvent != null && parseEvent.getType() == Xml.START_TAG &&
				parseEvent.getNamespace().equals(
					"http://www.w3.org/2001/XMLSchema"))
			{
				// The restriction start tag is consumed here but its end tag is not looked for; it
				// falls to the final branch and is read and ignored.
				if (parseEvent.getName().equals("restriction"))
				{
					//read it
					parseEvent = parser.read();
					// The code reads the result as namespace then local name, and treats a null
					// namespace as an unprefixed value.
					String[] qname = ( (StartTag) parseEvent).
						getNormalizedAttribute(null, "base");

					// A restriction without a base attribute sets nothing, which lets a nested
					// simpleType inside it become the base. Example: a restriction with no base
					// holding a simpleType gives baseType equal to that nested type.
					if (qname != null)
					{
						if (baseType == null)
						{
							// Example: base="code" with default namespace N becomes a reference to
							// (N, code); with no default namespace declared, the namespace stays
							// null.
							if (qname[0] == null)
							{
								//it is with the current namespace
								qname[0] = this.defaultNamespace;
							}

							baseType = new TypeReference(qname[0], qname[1]);
						}
						else
						{
							throw new SchemaException(
								"ERROR_SCHEMA_026:Type cannot have multiple base type definitions:" +
								startTag.getName());
						}
					}
				}
				else if (parseEvent.getName().equals("simpleType"))
				{
					// The recursive call consumes the nested type through its end tag and returns
					// it directly as the base, not as a reference.
					if (baseType == null)
					{
						//use the same parser to read more
						baseType = this.parseSimpleType(parser, CONTEXT_NESTED_SIMPLE_TYPE);
					}
					else
					{
						throw new SchemaException(
							"ERROR_SCHEMA_026:Type cannot have multiple base type definitions:" +
							startTag.getName());
					}
				}
				else
				{
					// Facets and other schema children inside the type are consumed without being
					// recorded.
					parser.read();
				}
			}
			else
			{
				parser.read();
			}
		}
	}

	/**
	 * Builds a ComplexType from one content child plus any direct attribute and attributeGroup
	 * children. When several content children appear, each assigns a fresh content object, so only
	 * the last one is kept. Attributes are buffered because the ComplexType is created only when
	 * the end tag is reached.
	 */
	private ComplexType parseComplexType(XmlParser parser, int context) throws
		SchemaException, IOException
	{
		StartTag startTag = null;
		org.kxml.Attribute attribute = null;

		String complexTypeName = null;

		Type derivedType = null;
		String derivedTypeQName[] = null;

		Content content = null;

		Vector attributeGroup = null;

		//first get the name of the complexType
		startTag = (StartTag) parser.read();

		attribute = startTag.getAttribute("name");
		if (attribute != null)
		{
			complexTypeName = attribute.getValue();
		}

		// A base attribute on the complexType tag itself is used only when no content child
		// appears; it then becomes the base of the default complex content.
		derivedTypeQName = startTag.getNormalizedAttribute(null, "base");
		if (derivedTypeQName != null && derivedTypeQName[0] == null)
		{
			derivedTypeQName[0] = this.defaultNamespace;
		}

		//now read the rest of it until we come to the end
		while (true)
		{
			ParseEvent parseEvent = parser.peek();
			if (parseEvent != null && ((parseEvent.getType() == Xml.END_TAG &&
				  parseEvent.getName().equals("complexType") &&
				  parseEvent.getNamespace().equals(
					  "http://www.w3.org/2001/XMLSchema")) ||
				parseEvent.getType() == Xml.END_DOCUMENT))
			{
				//consume it
				parser.read();

				//this ends this complexType
				//so create a base content if none present
				if (content == null)
				{
					//select the complex content (restriction)
					content = new ComplexContent(1);
					//if there is a base type, then set it
					if (derivedTypeQName == null)
					{
						// No simpleContent, complexContent, group or model group child was seen,
						// so the type becomes a restriction (derivation code 1) of ur-type or of
						// the base read from the start tag. Example: a complexType with only
						// attributes yields a restriction of ur-type plus those attributes.
						content.setBaseType(new TypeReference("http://www.w3.org/2001/XMLSchema",
							"ur-type"));
					}
					else
					{
						content.setBaseType(new TypeReference(derivedTypeQName[0],
							derivedTypeQName[1]));
					}
				}

				//now see what to return
				ComplexType result = null;
				// Anonymous types under an element arrive with CONTEXT_LOCAL_ELEMENT and are
				// therefore built as local types.
				if (context != CONTEXT_TOP_LEVEL)
				{
					result = new ComplexType(complexTypeName,
												this.targetNamespace, content,
												false);
				}
				else
				{
					result = new ComplexType(complexTypeName,
											 this.targetNamespace, content,
											 true);
				}

				//now add the attribute group if any
				if (attributeGroup != null)
				{
					// Attributes and attribute groups are attached in document order after
					// construction.
					for (int i = 0; i < attributeGroup.size(); i++)
					{
						result.setAttributeAndAttributeGroup( (
							Component) attributeGroup.elementAt(i));
					}
				}

				return result;
			}
			else if (parseEvent != null &&
					 parseEvent.getType() == Xml.START_TAG &&
					 parseEvent.getNamespace().equals(
						 "http://www.w3.org/2001/XMLSchema"))
			{
				if (parseEvent.getName().equals("simpleContent"))
				{
					content = this.parseSimpleContent(parser);
				}
				else if (parseEvent.getName().equals("complexContent"))
				{
					// parseComplexContent is entered with the complexContent start tag still
					// unread; it uses that tag's name to know where to stop.
					content = this.parseComplexContent(parser);
				}
				//<group>, <choice>, <sequence>, and <all>
				//must be put in a complexContent
				//with base type to be ur-type
				else if (parseEvent.getName().equals("group"))
				{
					// A group or model group placed directly in the complexType is wrapped in a
					// restriction of ur-type, matching what parseComplexContent produces when it
					// sees no derivation child.
					content = new ComplexContent(1);
					content.setBaseType(new TypeReference("http://www.w3.org/2001/XMLSchema",
						"ur-type"));
					content.addContent(this.parseGroup(parser, CONTEXT_NESTED));
				}
				else if (parseEvent.getName().equals("all") || parseEvent.getName().equals("choice") ||
						 parseEvent.getName().equals("sequence"))
				{
					content = new ComplexContent(1);
					content.setBaseType(new TypeReference("http://www.w3.org/2001/XMLSchema",
						"ur-type"));
					content.addContent(this.parseModelGroup(parser,
						CONTEXT_NESTED));
				}
				else if (parseEvent.getName().equals("attribute"))
				{
					// Local attributes use CONTEXT_NESTED, so parseAttribute applies the form
					// rules and keeps the use value.
					Attribute tempAttribute = this.parseAttribute(parser,
						CONTEXT_NESTED);

					//now add this to the attributeGroup first
					if (attributeGroup == null)
					{
						attributeGroup = new Vector();
					}
					attributeGroup.add(tempAttribute);
				}
				else if (parseEvent.getName().equals("attributeGroup"))
				{
					// Under CONTEXT_NESTED a named attributeGroup raises ERROR_SCHEMA_030, so only
					// references are accepted here.
					AttributeGroupDefinition tempAttributeGroup = this.
						parseAttributeGroup(parser,
											CONTEXT_NESTED);

					//add this to the attribute group
					if (attributeGroup == null)
					{
						attributeGroup = new Vector();
					}
					attributeGroup.add(tempAttributeGroup);
				}
				else
				{
					//skip any other element
					parser.read();
				}
			}
			else
			{
				//just consume it
				parser.read();
			}
		}
	}

	/**
	 * Parses simpleContent, whose start tag is still unread on entry and is consumed by the skip
	 * branch on the first pass. It records the derivation from the restriction or extension child,
	 * 1 for restriction and 2 for extension, and collects attributes, attribute groups and a
	 * restriction's nested simpleType in document order.
	 */
	private SimpleContent parseSimpleContent(XmlParser parser) throws
		SchemaException, IOException
	{
		String[] baseTypeQName = null;
		TypeReference baseType = null;
		int derivationMethod = 0;

		Vector contentList = null; //to hold the attributes, attribute groups, simpleType

		while (true)
		{
			ParseEvent parseEvent = parser.peek();
			// The end tags of restriction and extension are not matched; they fall to the last
			// branch and are read as ordinary events.
			if (parseEvent != null && ((parseEvent.getType() == Xml.END_TAG &&
				  parseEvent.getNamespace().equals(
					  "http://www.w3.org/2001/XMLSchema") &&
				  parseEvent.getName().equals("simpleContent")) ||
				parseEvent.getType() == Xml.END_DOCUMENT))
			{
				//consume this
				parser.read();

				//we have finished reading data for this
				SimpleContent result = new SimpleContent(derivationMethod);
				// With no restriction or extension child, the derivation stays 0 and the base
				// stays null, unlike complexContent, which falls back to ur-type; the content list
				// is passed as is, null when nothing was collected.
				result.setBaseType(baseType);

				//also set the children
				result.addContentList(contentList);

				return result;
			}
			else if (parseEvent != null && parseEvent.getType() == Xml.START_TAG &&
					 parseEvent.getNamespace().equals(
						 "http://www.w3.org/2001/XMLSchema"))
			{
				if (parseEvent.getName().equals("restriction") ||
					parseEvent.getName().equals("extension"))
				{
					parseEvent = parser.read();

					if (parseEvent.getName().equals("restriction"))
					{
						derivationMethod = 1; //restriction
					}
					else
					{
						derivationMethod = 2; //extension
					}
					//get the base type
					baseTypeQName = ( (StartTag) parseEvent).
						getNormalizedAttribute(null, "base");
					//if it is null then it is an error
					if (baseTypeQName != null)
					{
						if (baseTypeQName[0] == null)
						{
							baseTypeQName[0] = this.defaultNamespace;
						}

						baseType = new TypeReference(baseTypeQName[0],
							baseTypeQName[1]);
					}
					else
					{
						// Unlike a simpleType restriction, a missing base here is rejected.
						throw new SchemaException(
							"ERROR_SCHEMA_028:&ltrestriction&gt OR &ltextension&gt must have a mandatory base attribute");
					}
				}
				else if (parseEvent.getName().equals("attribute"))
				{
					if (contentList == null)
					{
						contentList = new Vector();
					}

					contentList.add( (Component) this.parseAttribute(parser,
						CONTEXT_NESTED));
				}
				else if (parseEvent.getName().equals("attributeGroup"))
				{
					if (contentList == null)
					{
						contentList = new Vector();
					}

					contentList.add( (Component) this.parseAttributeGroup(parser,
						CONTEXT_NESTED));
				}
				else if (parseEvent.getName().equals("simpleType"))
				{
					// This check depends on order: it passes only after a restriction tag has been
					// read. Example: restriction then simpleType adds the type; extension then
					// simpleType, or a simpleType before any derivation tag, raises
					// ERROR_SCHEMA_029.
					if (derivationMethod == 1)
					{
						if (contentList == null)
						{
							contentList = new Vector();
						}

						contentList.add( (Component) this.parseSimpleType(parser,
							CONTEXT_NESTED_SIMPLE_TYPE));
					}
					else
					{
						throw new SchemaException(
							"ERROR_SCHEMA_029:In a simpleContent only a restriction can have a &ltsimpleType&gt tag");
					}
				}
				else
				{
					parser.read();
				}
			}
			else
			{
				parser.read();
			}
		}
	}

	/**
	 * Follows the same pattern as parseSimpleContent, but also accepts group and model group
	 * children, and a missing derivation falls back to a restriction of ur-type.
	 */
	private ComplexContent parseComplexContent(XmlParser parser) throws
		SchemaException, IOException
	{
		String[] baseTypeQName = null;
		TypeReference baseType = null;
		int derivationMethod = 0;
		Vector contentList = new Vector(); //to hold the stuff in this element

		// The peeked name belongs to the still-unread opening tag, complexContent when called from
		// parseComplexType; the loop stops at the matching end tag, and the opening tag itself is
		// consumed by the skip branch on the first pass.
		String containerName = parser.peek().getName();

		while (true)
		{
			ParseEvent parseEvent = parser.peek();
			if (parseEvent != null && ((parseEvent.getType() == Xml.END_TAG &&
				  parseEvent.getName().equals(containerName) &&
				  parseEvent.getNamespace().equals(
					  "http://www.w3.org/2001/XMLSchema")) ||
				parseEvent.getType() == Xml.END_DOCUMENT))
			{
				// Consumes the closing complexContent tag so that parseComplexType next sees its
				// own end tag.
				if (!parseEvent.getName().equals("complexType"))
				{
					parser.read();
				}

				//this ends this complexContent here now
				if (derivationMethod == 0)
				{
					//then set it to a restriction of ur-type
					derivationMethod = 1;
					baseType = new TypeReference(
						"http://www.w3.org/2001/XMLSchema",
						"ur-type");
				}

				//we have finished reading data for this
				ComplexContent result = new ComplexContent(derivationMethod);
				result.setBaseType(baseType);

				// The list is created up front, so this test only keeps an empty list from being
				// passed on.
				if (contentList != null && contentList.size() > 0)
				{
					result.addContentList(contentList);
				}

				return result;
			}
			else if (parseEvent != null &&
					 parseEvent.getType() == Xml.START_TAG &&
					 parseEvent.getNamespace().equals(
						 "http://www.w3.org/2001/XMLSchema"))
			{
				if (parseEvent.getName().equals("restriction") ||
					parseEvent.getName().equals("extension"))
				{
					parseEvent = parser.read();

					if (parseEvent.getName().equals("restriction"))
					{
						derivationMethod = 1; //restriction
					}
					else
					{
						derivationMethod = 2; //extension
					}

					//get the base type
					baseTypeQName = ( (StartTag) parseEvent).
						getNormalizedAttribute(null, "base");
					//if it is null then it is an error
					if (baseTypeQName != null)
					{
						if (baseTypeQName[0] == null)
						{
							baseTypeQName[0] = this.defaultNamespace;
						}
						baseType = new TypeReference(baseTypeQName[0],
							baseTypeQName[1]);
					}
					else
					{
						throw new SchemaException(
							"ERROR_SCHEMA_028:&ltrestriction&gt OR &ltextension&gt must have a mandatory base attribute");
					}
				}
				else if (parseEvent.getName().equals("attribute"))
				{
					contentList.add( (Component) this.parseAttribute(parser,
						CONTEXT_NESTED));
				}
				else if (parseEvent.getName().equals("attributeGroup"))
				{
					contentList.add( (Component) this.parseAttributeGroup(
						parser, CONTEXT_NESTED));
				}
				else if (parseEvent.getName().equals("group"))
				{
					// Every child component is appended in document order, so attributes and
					// particles share one list.
					contentList.add(this.parseGroup(parser, CONTEXT_NESTED));
				}
				else if (parseEvent.getName().equals("all") || parseEvent.getName().equals("choice") ||
						 parseEvent.getName().equals("sequence"))
				{
					contentList.add(this.parseModelGroup(parser,
						CONTEXT_NESTED));

				}
				else //skip any other element
				{
					parser.read();
				}
			}
			else
			{
				parser.read();
			}
		}
	}

	/**
	 * Reads an attribute declaration from its start tag: name, default, fixed, form, ref, type and
	 * use, plus any other attributes, which are kept as QName pairs. An inline simpleType child
	 * replaces a type attribute. The context chooses between a global declaration, a local one and
	 * a reference.
	 */
	private Attribute parseAttribute(XmlParser parser, int context) throws
		SchemaException, IOException
	{
		StartTag startTag = null;
		org.kxml.Attribute tmpAttribute = null;
		Type type = null;
		String attributeName = null;
		String defaultValue = null;
		String fixedValue = null;
		boolean attributeQualified = false;
		// Use codes: 1 required, 2 optional, 3 prohibited; a use value other than prohibited or
		// required leaves 2.
		int use = 2; //optional
		QName ref = null;
		Hashtable additionalAttributes = null;

		startTag = (StartTag) parser.read();

		tmpAttribute = startTag.getAttribute("name");
		if (tmpAttribute != null)
		{
			attributeName = tmpAttribute.getValue();
		}

		tmpAttribute = startTag.getAttribute("default");
		if (tmpAttribute != null)
		{
			defaultValue = tmpAttribute.getValue();
		}

		tmpAttribute = startTag.getAttribute("fixed");
		if (tmpAttribute != null)
		{
			fixedValue = tmpAttribute.getValue();
		}

		tmpAttribute = startTag.getAttribute("form");
		if (tmpAttribute != null)
		{
			if (tmpAttribute.getValue().equals("qualified"))
			{
				attributeQualified = true;
			}
		}

		// Example: ref="lang" with target namespace T gives QName(T, lang), while type="lang"
		// below would use the default namespace instead.
		String refQName[] = startTag.getNormalizedAttribute(null, "ref");
		if (refQName != null)
		{
			if (refQName[0] == null)
			{
				//it is with the current namespace
				refQName[0] = this.targetNamespace;
			}
			ref = new QName(refQName[0], refQName[1]);
		}

		String[] qname = startTag.getNormalizedAttribute(null, "type");
		if (qname != null)
		{
			if (qname[0] == null)
			{
				//so this is with the same namespace
				qname[0] = this.defaultNamespace;
			}

			type = new TypeReference(qname[0], qname[1]);
		}

		tmpAttribute = startTag.getAttribute("use");
		if (tmpAttribute != null)
		{
			if (tmpAttribute.getValue().equals("prohibited"))
			{
				use = 3; //prohibited
			}
			else if (tmpAttribute.getValue().equals("required"))
			{
				use = 1; //required
			}
		}
		//now lets get the remaining attributes
		Vector startTagAttributes = startTag.getAttributes();
		if (startTagAttributes != null && startTagAttributes.size() > 0)
		{
			//now process all of them
			for (int i = 0; i < startTagAttributes.size(); i++)
			{
				tmpAttribute = (org.kxml.Attribute)
					startTagAttributes.elementAt(i);

				// Each attribute other than the eight listed here is kept; id is among them, so it
				// is neither stored nor given its own field.
				if (!tmpAttribute.getName().equals("default") &&
					!tmpAttribute.getName().equals("fixed") &&
					!tmpAttribute.getName().equals("form") &&
					!tmpAttribute.getName().equals("id") &&
					!tmpAttribute.getName().equals("name") &&
					!tmpAttribute.getName().equals("ref") &&
					!tmpAttribute.getName().equals("type") &&
					!tmpAttribute.getName().equals("use")
					)
				{
					//now add this to the attributes
					String name = tmpAttribute.getName();
					String namespace = tmpAttribute.getNamespace();

					// Each kept value is read as a QName, with an unprefixed value taking the
					// default namespace; the map goes from the attribute's own name to that
					// value's QName.
					String[] tmpQName = startTag.getNormalizedAttribute(namespace,
						name);
					if (tmpQName[0] == null)
					{
						tmpQName[0] = this.defaultNamespace;
					}

					if (additionalAttributes == null)
					{
						additionalAttributes = new Hashtable();
					}

					additionalAttributes.put(new QName(namespace, name),
											 new QName(tmpQName[0], tmpQName[1]));
				}
			}
		}

		//now lets parse the child elements and read till the attribute ends
		while (true)
		{
			ParseEvent parseEvent = parser.peek();
			if (parseEvent != null && ((parseEvent.getType() == Xml.END_TAG &&
				  parseEvent.getName().equals("attribute") &&
				  parseEvent.getNamespace().equals(
					  "http://www.w3.org/2001/XMLSchema")) ||
				parseEvent.getType() == Xml.END_DOCUMENT))
			{
				parser.read();
				break;
			}
			else if (parseEvent != null &&
					 parseEvent.getType() == Xml.START_TAG &&
					 parseEvent.getNamespace().equals(
						 "http://www.w3.org/2001/XMLSchema"))
			{
				if (parseEvent.getName().equals("simpleType"))
				{
					// A nested anonymous simpleType overrides any type attribute read earlier.
					type = this.parseSimpleType(parser, CONTEXT_LOCAL_ATTRIBUTE);
				}
				else
				{
					parser.read();
				}
			}
			else
			{
				parser.read();
			}
		}

		//now create the attribute
		Attribute result = null;
		// A top-level declaration ignores ref and use; use is set only on local and referenced
		// attributes.
		if (context == CONTEXT_TOP_LEVEL)
		{
			result = new Attribute(attributeName, this.getTargetNamespace(),
								   type, true);
		}
		else if ( (context == CONTEXT_LOCAL_ATTRIBUTE_GROUP ||
				   context == CONTEXT_NESTED) && ref == null)
		{
			String namespace = null;
			// The attribute is qualified either by its own form attribute or by the schema's
			// attributeFormDefault; otherwise its namespace stays null.
			if ( (attributeQualified) ||
				attributeFormQualified)
			{
				namespace = this.getTargetNamespace();
			}

			result = new Attribute(attributeName, namespace, type, false);
			result.setUse(use);
		}
		else if ( (context == CONTEXT_LOCAL_ATTRIBUTE_GROUP ||
				   context == CONTEXT_NESTED) && ref != null)
		{
			result = new Attribute(ref);
			result.setUse(use);
		}

		//add other values here
		result.setDefault(defaultValue);
		result.setFixed(fixedValue);
		result.setFormQualified(attributeQualified);

		//add the additional attributes here
		result.setAdditionalAttributes(additionalAttributes);

		return result;
	}

	/**
	 * Reads either a named group definition, accepted only at top level, or a reference, accepted
	 * under a complex type, its content or another attribute group. Children are parsed
	 * recursively with CONTEXT_LOCAL_ATTRIBUTE_GROUP and collected in order; the content list
	 * stays null when there are no attribute children.
	 */
	private AttributeGroupDefinition parseAttributeGroup(XmlParser parser,
		int context) throws SchemaException, IOException
	{
		StartTag startTag = null;
		QName attributeGroupRef = null;
		String attributeGroupName = null;
		Vector contentList = null;

		startTag = (StartTag) parser.read();

		org.kxml.Attribute name = startTag.getAttribute("name");
		if (name != null)
		{
			// A name in any other context throws ERROR_SCHEMA_030 before the children are read.
			if (context == CONTEXT_TOP_LEVEL)
			{
				attributeGroupName = name.getValue();
			}
			else
			{
				throw new SchemaException(
					"ERROR_SCHEMA_030:An attributeGroup can only be defined as a daughter of &ltschema&gt:" +
					name.getValue());
			}
		}
		else
		{
			String[] ref = startTag.getNormalizedAttribute(null, "ref");
			// A ref at top level raises ERROR_SCHEMA_032. Example: a nested ref="common" with
			// target namespace T yields a reference to QName(T, common).
			if ( (context == CONTEXT_LOCAL_ATTRIBUTE_GROUP ||
				  context == CONTEXT_NESTED) ||
				ref == null)
			{
				if (ref != null)
				{
					if (ref[0] == null)
					{
						ref[0] = this.targetNamespace;
					}
					attributeGroupRef = new QName(ref[0], ref[1]);
				}
			}
			else
			{
				throw new SchemaException(
					"ERROR_SCHEMA_032:An attributeGroup with a ref attribute can occur as a part of complex type definition or attribute group definition:" +
					ref[1]);
			}
		}

		if (attributeGroupName != null && attributeGroupRef != null)
		{
			throw new SchemaException(
				"ERROR_SCHEMA_031:An attributeGroup can have either the name or ref attribute but NOT BOTH:" +
				name.getValue());
		}
		//read the remaining part of the element
		while (true)
		{
			ParseEvent parseEvent = parser.peek();
			Component tmp = null;
			if (parseEvent != null && ((parseEvent.getType() == Xml.END_TAG &&
				  parseEvent.getName().equals("attributeGroup") &&
				  parseEvent.getNamespace().equals(
					  "http://www.w3.org/2001/XMLSchema")) ||
				parseEvent.getType() == Xml.END_DOCUMENT))
			{
				parser.read();

				//this ends this element here now

				//now convert and return the attribute group
				AttributeGroupDefinition result = null;
				// A reference is built when one was read; otherwise the group is named in the
				// target namespace.
				if (attributeGroupRef != null)
				{
					result = new AttributeGroupDefinition(attributeGroupRef);
				}
				else
				{
					result = new AttributeGroupDefinition(attributeGroupName,
						this.getTargetNamespace());
				}

				result.setContent(contentList);
				return result;
			}
			else if (parseEvent != null &&
					 parseEvent.getType() == Xml.START_TAG &&
					 parseEvent.getNamespace().equals(
						 "http://www.w3.org/2001/XMLSchema"))
			{
				if (parseEvent.getName().equals("attribute"))
				{
					tmp = this.parseAttribute(parser,
											  CONTEXT_LOCAL_ATTRIBUTE_GROUP);
				}
				else if (parseEvent.getName().equals("attributeGroup"))
				{
					// A nested attributeGroup is parsed with CONTEXT_LOCAL_ATTRIBUTE_GROUP, so it
					// too may only carry a ref.
					tmp = this.parseAttributeGroup(parser,
						CONTEXT_LOCAL_ATTRIBUTE_GROUP);
				}
				else
				{
					parser.read();
				}

				//now add this tmp variable to the content list
				if (tmp != null)
				{
					if (contentList == null)
					{
						contentList = new Vector();
					}

					contentList.add(tmp);
				}
			}
			else
			{
				parser.read();
			}
		}
	}

	/**
	 * Reads an element declaration: name or ref, one of which is required, then default, fixed,
	 * form, type, occurrence bounds and nillable, then an optional inline simpleType or
	 * complexType that replaces the type attribute. The context chooses between a global element,
	 * a local one and a reference.
	 */
	private Element parseElement(XmlParser parser, int context) throws
		SchemaException, IOException
	{
		StartTag startTag = null;
		org.kxml.Attribute tmpAttribute = null;
		Type type = null;

		String elementName = null;
		String defaultValue = null;
		String fixedValue = null;
		boolean elementQualified = false;
		boolean nillable = false;
		//now, the ref
		QName ref = null;
		int minOccurs = 1;
		int maxOccurs = 1;

		startTag = (StartTag) parser.read();

		tmpAttribute = startTag.getAttribute("name");
		if (tmpAttribute != null)
		{
			elementName = tmpAttribute.getValue();
		}
		else
		{
			// Without a name, a ref is required; when a name is present, any ref is ignored.
			// Unprefixed refs resolve to the target namespace.
			String refQName[] = startTag.getNormalizedAttribute(null, "ref");
			if (refQName != null)
			{
				if (refQName[0] == null)
				{
					//it is with the current namespace
					refQName[0] = this.targetNamespace;
				}
				ref = new QName(refQName[0], refQName[1]);
			}
			else
			{
				throw new SchemaException("ERROR_SCHEMA_013:The element QName cannot be null");
			}
		}

		tmpAttribute = startTag.getAttribute("default");
		if (tmpAttribute != null)
		{
			defaultValue = tmpAttribute.getValue();
		}

		tmpAttribute = startTag.getAttribute("fixed");
		if (tmpAttribute != null)
		{
			fixedValue = tmpAttribute.getValue();
		}

		tmpAttribute = startTag.getAttribute("form");
		if (tmpAttribute != null)
		{
			if (tmpAttribute.getValue().equals("qualified"))
			{
				elementQualified = true;
			}
		}

		String[] qname = startTag.getNormalizedAttribute(null, "type");
		if (qname != null)
		{
			if (qname[0] == null)
			{
				//this is with the same namespace
				qname[0] = this.defaultNamespace;
			}

			type = new TypeReference(qname[0], qname[1]);
		}

		tmpAttribute = startTag.getAttribute("minOccurs");
		if (tmpAttribute != null)
		{
			// A non-numeric value makes Integer.parseInt throw NumberFormatException, which is not
			// wrapped in a SchemaException.
			minOccurs = Integer.parseInt(tmpAttribute.getValue());
		}

		tmpAttribute = startTag.getAttribute("maxOccurs");
		if (tmpAttribute != null)
		{
			if (tmpAttribute.getValue().equals("unbounded"))
			{
				// Example: maxOccurs="unbounded" is stored as Integer.MAX_VALUE, 2147483647, and
				// maxOccurs="3" as 3.
				maxOccurs = Integer.MAX_VALUE;
			}
			else
			{
				maxOccurs = Integer.parseInt(tmpAttribute.getValue());
			}
		}

		tmpAttribute = startTag.getAttribute("nillable");
		if (tmpAttribute != null)
		{
			// Only the exact string true turns nillable on.
			if (tmpAttribute.getValue().equals("true"))
			{
				nillable = true;
			}
		}

		//now lets process the child elements
		while (true)
		{
			ParseEvent parseEvent = parser.peek();
			if (parseEvent != null && ((parseEvent.getType() == Xml.END_TAG &&
				  parseEvent.getName().equals("element") &&
				  parseEvent.getNamespace().equals(
					  "http://www.w3.org/2001/XMLSchema")) ||
				parseEvent.getType() == Xml.END_DOCUMENT))
			{
				parser.read();

				//this is the end of an element

				//now see if it is within the model group or not
				//so create the element
				Element elem = null;

				//now depending on the context, we create the type of element
				if (context == CONTEXT_TOP_LEVEL)
				{
					// A top-level element keeps only default, fixed and nillable; minOccurs and
					// maxOccurs are read but not applied in this branch.
					elem = new Element(elementName, this.getTargetNamespace(), type, true);

					elem.setDefault(defaultValue);
					elem.setFixed(fixedValue);
					elem.setNillable(nillable);
				}
				else if ( (context == CONTEXT_MODEL_GROUP ||
						   context == CONTEXT_NESTED) && ref == null)
				{
					String namespace = null;
					// Qualified by its own form attribute or by elementFormDefault; otherwise the
					// local element's namespace is null. Example: with
					// elementFormDefault=qualified and target namespace T, a local element is
					// placed in T.
					if ( (elementQualified) || elementFormQualified)
					{
						namespace = this.getTargetNamespace();
					}

					elem = new Element(elementName, namespace, type, false);

					//set the min and max occurs
					elem.setMinOccurs(minOccurs);
					elem.setMaxOccurs(maxOccurs);
					elem.setNillable(nillable);
					elem.setDefault(defaultValue);
					elem.setFixed(fixedValue);

				}
				else if ( (context == CONTEXT_MODEL_GROUP ||
						   context == CONTEXT_NESTED) && ref != null)
				{
					elem = new Element(ref);
					elem.setMinOccurs(minOccurs);
					elem.setMaxOccurs(maxOccurs);
					elem.setNillable(nillable);
					elem.setDefault(defaultValue);
					elem.setFixed(fixedValue);
				}

				// The element's own form flag is stored after the branch, separately from the
				// namespace decision above.
				elem.setFormQualified(elementQualified);

				return elem;
			}
			else if (parseEvent != null &&
					 parseEvent.getType() == Xml.START_TAG &&
					 parseEvent.getNamespace().equals(
						 "http://www.w3.org/2001/XMLSchema"))
			{
				if (parseEvent.getName().equals("simpleType"))
				{
					//obtain the type from this parser
					type = this.parseSimpleType(parser, CONTEXT_LOCAL_ELEMENT);

				}
				else if (parseEvent.getName().equals("complexType"))
				{
					type = this.parseComplexType(parser, CONTEXT_LOCAL_ELEMENT);

				}
				else
				{
					//skip any other child
					parser.read();
				}
			}
			else
			{
				parser.read();
			}
		}
	}

	private ModelGroupImplementation parseModelGroup(XmlParser parser,
		int context) throws
		SchemaException, IOException
	{
		ParseEvent parseEvent = null;
		ModelGroupImplementation result = null;
		String groupType = null;
		StartTag startTag = null;
		org.kxml.Attribute attribute = null;
		// -1 marks an unset bound; a bound reaches the result only when its attribute is present,
		// so an absent bound leaves whatever the result holds by default.
		int minOccurs = -1, maxOccurs = -1;

		result = new ModelGroupImplementation();
		startTag = (StartTag) parser.read();
		// The tag name is kept to find the matching end tag; nested groups of the same kind
		// consume their own end tags in their recursive calls first. Model group codes: 1
		// sequence, 2 choice, 3 all, and any name other than all or choice counts as sequence.
		groupType = startTag.getName();

		//set the model group type from the tag name
		if (groupType.equals("all"))
		{
			//this is an all
			result.setModelGroupType(3);
		}
		else if (groupType.equals("choice"))
		{
			//this is a choice
			result.setModelGroupType(2);
		}
		else
		{
			//so this is a sequence
			result.setModelGroupType(1);
		}

		attribute = startTag.getAttribute("minOccurs");
		if (attribute != null)
		{
			// As in parseElement, a non-numeric bound throws NumberFormatException.
			minOccurs = Integer.parseInt(attribute.getValue());
			//set this in result
			result.setMinOccurs(minOccurs);
		}

		attribute = startTag.getAttribute("maxOccurs");
		if (attribute != null)
		{
			if (attribute.getValue().equals("unbounded"))
			{
				maxOccurs = Integer.MAX_VALUE;
			}
			else
			{
				maxOccurs = Integer.parseInt(attribute.getValue());
			}
			//set this in result
			result.setMaxOccurs(maxOccurs);
		}

		//now process the next start tags
		while (true)
		{
			parseEvent = parser.peek();
			if (parseEvent != null && ((parseEvent.getType() == Xml.END_TAG &&
				  parseEvent.getName().equals(groupType) &&
				  parseEvent.getNamespace().equals(
					  "http://www.w3.org/2001/XMLSchema")) ||
				parseEvent.getType() == Xml.END_DOCUMENT))
			{
				parser.read();
				break;
			}
			else if (parseEvent != null &&
					 parseEvent.getType() == Xml.START_TAG &&
					 parseEvent.getNamespace().equals(
						 "http://www.w3.org/2001/XMLSchema"))
			{
				if (parseEvent.getName().equals("element"))
				{
					// Child elements use CONTEXT_MODEL_GROUP, so they keep their occurrence bounds
					// and may be references; each parsed child goes to setContent in document
					// order.
					result.setContent(this.parseElement(parser,
						CONTEXT_MODEL_GROUP));
				}
				else if (parseEvent.getName().equals("all") ||
						 parseEvent.getName().equals("choice") ||
						 parseEvent.getName().equals("sequence") ||
						 parseEvent.getName().equals("group"))
				{
					//if we come here then,
					//does this have an all? if yes,
					//we have an exception because
					//the all group can have only elements as child
					if (result.getModelGroupType() == 3)
					{
						// This group is an all, so any nested group is rejected; for example an
						// all containing a choice.
						throw new SchemaException(
							"ERROR_SCHEMA_033:A modelGroup with &ltall&gt can have only an element as its children");
					}

					//also if the child group is all, then
					//exception is to be thrown
					if (parseEvent.getName().equals("all"))
					{
						// A nested all is rejected whatever this group is; for example a sequence
						// containing an all.
						throw new SchemaException(
							"ERROR_SCHEMA_033:A modelGroup with &ltall&gt can have only an element as its children");
					}
					else if (parseEvent.getName().equals("group"))
					{
						result.setContent(this.parseGroup(parser,
							CONTEXT_MODEL_GROUP));
					}
					else
					{
						result.setContent(this.parseModelGroup(parser,
							CONTEXT_MODEL_GROUP));
					}
				}
				else
				{
					parser.read();
				}
			}
			else
			{
				parser.read();
			}
		}

		return result;
	}

	/**
	 * Reads a named group definition or, when no name is present, a group reference; a tag with
	 * neither raises ERROR_SCHEMA_017. The sequence, choice or all child comes from a recursive
	 * parseModelGroup call; other children are read and dropped.
	 */
	private ModelGroupDefinition parseGroup(XmlParser parser, int context) throws
		SchemaException, IOException
	{
		ParseEvent parseEvent = null;
		ModelGroupDefinition result = null;
		StartTag startTag = null;
		org.kxml.Attribute attribute = null;

		startTag = (StartTag) parser.read();

		attribute = startTag.getAttribute("name");
		if (attribute != null)
		{
			String groupName = attribute.getValue();
			// A named group uses the target namespace and ignores any ref on the same tag; the
			// same method serves top-level definitions and references inside complex types and
			// model groups.
			result = new ModelGroupDefinition(groupName, this.targetNamespace);
		}
		else
		{
			String[] qname = startTag.getNormalizedAttribute(null, "ref");
			if (qname != null)
			{
				//it can have a ref QName
				if (qname[0] == null)
				{
					//this is with the same namespace
					qname[0] = this.targetNamespace;
				}

				// Example: ref="addr" with target namespace T gives a reference to QName(T, addr).
				result = new ModelGroupDefinition(new QName(qname[0], qname[1]));
			}
			else
			{
				throw new SchemaException(
					"ERROR_SCHEMA_017:ModelGroupDefinition must have a name");
			}
		}

		//so now parse the child and then stop
		while (true)
		{
			parseEvent = parser.peek();
			if (parseEvent != null && ((parseEvent.getType() == Xml.END_TAG &&
				  parseEvent.getName().equals("group") &&
				  parseEvent.getNamespace().equals(
					  "http://www.w3.org/2001/XMLSchema")) ||
				parseEvent.getType() == Xml.END_DOCUMENT))
			{
				//we come to the end of it
				parser.read();
				break;
			}

			else if (parseEvent != null &&
					 parseEvent.getType() == Xml.START_TAG &&
					 parseEvent.getNamespace().equals(
						 "http://www.w3.org/2001/XMLSchema"))
			{
				//a group can have either a sequence, choice or all
				if ( (parseEvent.getName().equals("sequence") ||
					  parseEvent.getName().equals("all") ||
					  parseEvent.getName().equals("choice")))
				{
					// Each such child is passed to setContent; a group with no such child is
					// returned without any setContent call.
					result.setContent(this.parseModelGroup(parser,
						CONTEXT_GROUP_DEFINITION));
				}
				else
				{
					parser.read();
				}
			}
			else
			{
				parser.read();
			}
		}

		return result;
	}
}
