/*
 * Reads a WSDL document from a byte array in one forward pass over a kXML pull parser, and fills a
 * single WSDLHolder with its messages, port types, bindings, services, imports and embedded
 * schemas. parse skips ahead to the definitions start tag and records its namespaces and
 * attributes. parseDefinitionsBody then hands each top-level element to its own parse method,
 * which consumes events up to that element's closing tag. Whether a start tag is peeked or read
 * decides which method gets to see it. Messages and port types are looked up in the holder as soon
 * as they are referenced, so they must come before the elements that name them.
 */
package com.caldevan.wsdl;

import com.caldevan.QName;
import com.caldevan.wsdl.soap.SOAPAddress;
import com.caldevan.wsdl.soap.SOAPBinding;
import com.caldevan.wsdl.soap.SOAPMessage;
import com.caldevan.wsdl.soap.SOAPOperation;
import com.caldevan.xml.XMLFactory;
import com.caldevan.xml.XMLHolder;
import com.caldevan.xml.schema.SchemaException;
import com.caldevan.xml.schema.SchemaReaderInstance;
import com.caldevan.xml.schema.types.TypeReference;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.kxml.Attribute;
import org.kxml.parser.ParseEvent;
import org.kxml.parser.StartTag;
import org.kxml.parser.XmlParser;

public class WSDLReaderInstance implements WSDLReader {

	/**
	 * Set from the definitions element's targetNamespace attribute; it becomes the namespace of
	 * every Message, PortType and Binding QName built here.
	 */
	private String targetNamespace;
	/**
	 * Created once per reader and never replaced, so a second call to parse on the same instance
	 * adds to the holder filled by the first.
	 */
	private WSDLHolder holder = new WSDLHolder();
	/**
	 * Namespace bound to the empty prefix on the definitions element; unprefixed part types are
	 * resolved against it.
	 */
	private String defaultNamespace;

	public String getTargetNamespace() {
		return targetNamespace;
	}

	public void setTargetNamespace(String tns) {
		targetNamespace = tns;
	}

	/**
	 * Bytes are decoded with the platform default charset, because the InputStreamReader is built
	 * without one.
	 */
	public WSDLHolder parse(byte[] xml, String url) throws IOException,
			WSDLException, SchemaException, Exception {
		ParseEvent pe = null;

		InputStreamReader isr = null;
		BufferedReader br = null;
		XmlParser parser = null;

		isr = new InputStreamReader(new ByteArrayInputStream(xml));
		br = new BufferedReader(isr);

		parser = new XmlParser(br);
		while (true) {

			// Peeking leaves the definitions start tag unread; every earlier event, such as the
			// prolog or comments, is consumed by the read in the else branch.
			pe = parser.peek();
			// 64 = start tag
			if (pe.getType() == 64
					&& pe.getName().equals("definitions")) {
				break;
			} else {
				parser.read();
			}
		}
		// now we are at definitions element
		if (pe.getName().equals("definitions")
				&& pe.getType() == 64) {
			pe = parser.read();

			StartTag st = (StartTag) pe;
			// Only the prefix map in scope at the definitions tag is consulted, so a default
			// namespace redeclared deeper in the document is not seen here.
			defaultNamespace = st.getPrefixMap().getNamespace("");

			Vector attributeVec = pe.getAttributes();

			if (attributeVec != null && attributeVec.size() > 0) {
				for (int index = 0; index < attributeVec.size(); index++) {
					Attribute curAttrib = (Attribute) attributeVec
							.elementAt(index);
					if (curAttrib.getName().equals("targetNamespace")) {
						setTargetNamespace(curAttrib.getValue());
						holder.setTargetNamespace(getTargetNamespace());
					}
				}
				// The full attribute vector is stored only when it is non-empty; an attribute-less
				// definitions tag leaves the holder's attributes untouched.
				holder.setAttributes(attributeVec);
			}
		}
		parseDefinitionsBody(parser, url);

		return holder;
	}

	/**
	 * Loops until the definitions end tag and routes each start tag by namespace and local name,
	 * while the holder collects the results. Tags it does not recognise are consumed one event at
	 * a time. Their children are then met at this same level and skipped in the same way, unless
	 * they match one of the recognised names.
	 */
	private void parseDefinitionsBody(XmlParser parser, String parentURL)
			throws IOException, SchemaException, Exception {

		ParseEvent pe = null;

		// Local to this call, so duplicate imports are detected only within one definitions body,
		// keyed by the location string as written and not by its resolved form.
		Hashtable imported = new Hashtable();

		while (true) {
			pe = parser.peek();

			// 16 = end tag, 64 = start tag
			if (pe.getType() == 16
					&& pe.getName().equals("definitions")) {
				parser.read();
				break;
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals(
							"http://schemas.xmlsoap.org/wsdl/")) {
				if (pe.getName().equals("message")) {
					Message msg = parseMessage(parser);
					holder.setMessage(msg);
				} else if (pe.getName().equals("portType")) {
					PortType portType = parsePortType(parser);
					holder.setPortType(portType);
				} else if (pe.getName().equals("binding")) {
					Binding binding = parseBinding(parser);
					holder.setBinding(binding);
				} else if (pe.getName().equals("service")) {
					Service service = parseService(parser);
					holder.setService(service);
				} else if (pe.getName().equals("import")) {
					// each location is imported only once
					String location = pe.getAttribute("location").getValue();
					// For a repeated location only the import start tag is consumed; its end tag
					// is then skipped by the final else branch on a later pass.
					if (imported.containsKey(location)) {
						parser.read();
						continue;
					}
					String namespace = pe.getAttribute("namespace").getValue();
					imported.put(location, namespace);
					// parseImport is entered with the import start tag still unread, because it
					// was only peeked above.
					XMLHolder im = parseImport(parser, parentURL);
					if (im != null) {
						// The destination stored is the resolved location, so a relative location
						// becomes a path under the current document's directory.
						im
								.setDestination(resolveLocation(location,
										parentURL));
						holder.setWsdlImport(im);
					}
				} else {
					parser.read();
					continue;
				}
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals(
							"http://www.w3.org/2001/XMLSchema")
					&& pe.getName().equals("schema")) {
				// The schema start tag is still unread, so SchemaReaderInstance continues on the
				// same parser from that tag, and its result is stored as a type.
				holder.setType(new SchemaReaderInstance().parse(parser));
			} else {
				parser.read();
				continue;
			}
		}
	}

	/**
	 * Reads from the import start tag through its end tag. For the import tag it resolves the
	 * location, fetches that document through XMLFactory and parses it into an XMLHolder. A
	 * missing location or namespace attribute throws WSDLException with the same message in both
	 * cases.
	 */
	private XMLHolder parseImport(XmlParser parser, String parentURL)
			throws WSDLException, IOException, Exception {
		XMLHolder xmlHolder = null;
		String location = null;
		String namespace = null;

		while (true) {
			ParseEvent pe = parser.read();
			if (pe.getType() == 16
					&& pe.getNamespace()
							.equals("http://schemas.xmlsoap.org/wsdl/")
					&& pe.getName().equals("import")) {
				break;
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals(
							"http://schemas.xmlsoap.org/wsdl/")) {
				if (pe.getName().equals("import")) {
					if (pe.getAttribute("location") == null) {
						throw new WSDLException(
								"ERROR_WSDL_025:A &ltimport&gt in WSDL does not have a mandatory name and/or namespace attribute");
					} else if (pe.getAttribute("namespace") == null) {
						throw new WSDLException(
								"ERROR_WSDL_025:A &ltimport&gt in WSDL does not have a mandatory name and/or namespace attribute");
					} else {
						location = pe.getAttribute("location").getValue();
						namespace = pe.getAttribute("namespace").getValue();
						String absoluteLocation = resolveLocation(location,
								parentURL);
						XMLFactory.getPayload(absoluteLocation);
						xmlHolder = XMLFactory.parse(
								XMLFactory.getPayload(absoluteLocation),
								absoluteLocation);
					}
				}
			} else {
				continue;
			}
		}
		return xmlHolder;
	}

	/**
	 * A location that java.net.URL accepts is returned as given. Anything else is treated as
	 * relative and appended to the parent URL up to its last slash: parent x/y/a.wsdl and location
	 * b.xsd give x/y/b.xsd. A parent URL with no slash makes lastIndexOf return -1, and substring
	 * then throws StringIndexOutOfBoundsException.
	 */
	private String resolveLocation(String location, String parentURL)
			throws Exception {

		String rv = null;

		try {
			new URL(location);
			rv = location;
		} catch (MalformedURLException e) {
			// relative location: resolve against the parent's directory
			rv = (parentURL.substring(0, parentURL.lastIndexOf('/')) + "/" + location);
		}

		return rv;
	}

	/**
	 * Reads events through the message end tag. The message tag creates the Message, and each part
	 * tag adds a Part that records whether it came from a type or an element attribute. A part tag
	 * is expected only after its message tag, since it writes into msg.
	 */
	private Message parseMessage(XmlParser parser) throws IOException,
			WSDLException {
		Message msg = null;
		String name;
		while (true) {
			ParseEvent pe = parser.read();
			if (pe.getType() == 16
					&& pe.getNamespace()
							.equals("http://schemas.xmlsoap.org/wsdl/")
					&& pe.getName().equals("message")) {
				break;
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals(
							"http://schemas.xmlsoap.org/wsdl/")) {
				if (pe.getName().equals("message")) {
					name = pe.getAttribute("name").getValue();
					if (name == null) {
						throw new WSDLException(
								"ERROR_WSDL_012:A &ltmessage&gt element is missing a mandatory name attribute");
					} else {
						msg = new Message(new QName(getTargetNamespace(), name));
					}
				} else if (pe.getName().equals("part")) {
					name = pe.getAttribute("name").getValue();
					if (name == null) {
						throw new WSDLException(
								"ERROR_WSDL_013:A &ltpart&gt element is missing a mandatory name attribute");
					} else {
						int kind = 0;
						// getNormalizedAttribute returns a pair: index 0 holds the namespace the
						// prefix resolves to, and index 1 holds the local name. The type attribute
						// is checked first, so a part carrying both attributes is treated as
						// type-based.
						String[] qname = ((StartTag) pe)
								.getNormalizedAttribute(null, "type");
						if (qname != null) {
							// part given by type
							kind = 2;
						} else {
							qname = ((StartTag) pe).getNormalizedAttribute(
									null, "element");
							if (qname == null) {
								throw new WSDLException(
										"ERROR_WSDL_014:A &ltpart&gt element is missing a mandatory type or element attribute");
							}
							// part given by element
							kind = 1;
						}

						TypeReference typeRef = null;
						if (qname[0] != null) {
							typeRef = new TypeReference(qname[0], qname[1]);
						} else {
							// no prefix: use the default namespace
							typeRef = new TypeReference(defaultNamespace,
									qname[1]);
						}
						msg.setMessagePart(new Part(name, typeRef, kind));
					}
				}
			}
		}
		return msg;
	}

	/**
	 * The portType tag is read here to build the PortType. Operation tags are only peeked and left
	 * for parseOperation, which needs to read that tag itself to create the Operation.
	 */
	private PortType parsePortType(XmlParser parser) throws IOException,
			WSDLException {
		ParseEvent pe = null;
		PortType portType = null;

		while (true) {
			pe = parser.peek();

			if (pe.getType() == 16
					&& pe.getName().equals("portType")) {
				parser.read();
				break;
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals(
							"http://schemas.xmlsoap.org/wsdl/")) {
				if (pe.getName().equals("portType")) {
					pe = parser.read();
					String name = pe.getAttribute("name").getValue();
					if (name == null) {
						throw new WSDLException(
								"ERROR_WSDL_015:A &ltportType&gt element is missing a mandatory name attribute");
					} else {
						portType = new PortType(new QName(
								getTargetNamespace(), name));
					}
				} else if (pe.getName().equals("operation")) {
					// The port type tag must come first in the element, since portType is still
					// null until it is read.
					portType.setOperation(parseOperation(parser));
				} else {
					pe = parser.read();
				}
			} else {
				parser.read();
			}
		}
		return portType;
	}

	/**
	 * Reads events through the operation end tag and builds one Operation. When input or output
	 * has no name attribute, a default is formed from the operation name: operation getQuote gets
	 * getQuoteRequest and getQuoteResponse. parseBindingOperation later matches against these
	 * names.
	 */
	private Operation parseOperation(XmlParser parser) throws IOException,
			WSDLException {

		Operation operation = null;

		while (true) {
			ParseEvent pe = parser.read();

			if (pe.getType() == 16
					&& pe.getNamespace()
							.equals("http://schemas.xmlsoap.org/wsdl/")
					&& pe.getName().equals("operation")) {
				break;
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals(
							"http://schemas.xmlsoap.org/wsdl/")) {
				if (pe.getName().equals("operation")) {
					String name = pe.getAttribute("name").getValue();
					if (name == null) {
						throw new WSDLException(
								"ERROR_WSDL_016:A &ltoperation&gt element is missing a mandatory name attribute");
					} else {
						operation = new Operation(name);
					}
				} else if (pe.getName().equals("input")) {
					// Each message reference is resolved at once against messages already in the
					// holder, so the referenced message must appear earlier in the document than
					// this port type.
					Message input = resolveMessageRef((StartTag) pe);
					operation.setInputMessage(input);
					operation
							.setInputMessageName(pe.getAttribute("name") != null ? pe
									.getAttribute("name").getValue()
									: operation.getName() + "Request");
				} else if (pe.getName().equals("output")) {
					Message output = resolveMessageRef((StartTag) pe);
					operation.setOutputMessage(output);
					operation.setOutputMessageName(pe.getAttribute("name") != null ? pe
							.getAttribute("name").getValue() : operation
							.getName()
							+ "Response");
				} else if (pe.getName().equals("fault")) {
					Message fault = resolveMessageRef((StartTag) pe);
					operation.setFaultMessage(fault);
				}
			}
		}

		return operation;
	}

	/**
	 * Looks the referenced message up in the holder by namespace and local name. It throws when
	 * the attribute is missing or no matching message has been parsed yet. Input, output and fault
	 * references all come through here.
	 */
	private Message resolveMessageRef(StartTag pe) throws WSDLException {

		String[] msgQName = pe.getNormalizedAttribute(null, "message");
		if (msgQName == null) {
			throw new WSDLException(
					"ERROR_WSDL_017:A &ltinput&gt element is missing a mandatory message attribute");
		} else {

			Message inputMsg = holder.getMessage(new QName(msgQName[0],
					msgQName[1]));
			if (inputMsg == null) {
				throw new WSDLException(
						"ERROR_WSDL_018:A &ltinput&gt element is refering to an undefined message");
			}
			return inputMsg;
		}
	}

	/**
	 * Works like parsePortType: the service tag is read here, and each port tag is peeked and left
	 * for parsePort to read and build.
	 */
	private Service parseService(XmlParser parser) throws IOException,
			WSDLException {
		ParseEvent pe = null;
		Service service = null;

		while (true) {

			pe = parser.peek();
			if (pe.getType() == 16
					&& pe.getNamespace()
							.equals("http://schemas.xmlsoap.org/wsdl/")
					&& pe.getName().equals("service")) {
				parser.read();
				break;
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals(
							"http://schemas.xmlsoap.org/wsdl/")) {
				if (pe.getName().equals("service")) {
					pe = parser.read();
					String name = (String) pe.getAttribute("name").getValue();
					if (name == null) {
						throw new WSDLException(
								"ERROR_WSDL_019:A &ltservice&gt element is missing a mandatory name attribute");
					} else {
						service = new Service(name);
					}
				} else if (pe.getName().equals("port")) {
					service.setPort(parsePort(parser));
				} else {
					pe = parser.read();
				}
			} else {
				parser.read();
			}
		}
		return service;
	}

	/**
	 * Reads events through the port end tag. The port tag builds the Port with its binding QName,
	 * which is stored as written and not checked against the parsed bindings. A soap:address
	 * inside sets the endpoint on that Port.
	 */
	private Port parsePort(XmlParser parser) throws IOException, WSDLException {

		Port port = null;

		while (true) {
			ParseEvent pe = parser.read();
			if (pe.getType() == 16
					&& pe.getNamespace()
							.equals("http://schemas.xmlsoap.org/wsdl/")
					&& pe.getName().equals("port")) {
				break;
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals(
							"http://schemas.xmlsoap.org/wsdl/")) {
				if (pe.getName().equals("port")) {
					String name = ((StartTag) pe).getAttribute("name")
							.getValue();
					if (name == null) {
						throw new WSDLException(
								"ERROR_WSDL_020:A &ltport&gt element is missing a mandatory name attribute");
					} else {
						String[] bindingName = ((StartTag) pe)
								.getNormalizedAttribute(null, "binding");

						if (bindingName == null) {
							throw new WSDLException(
									"ERROR_WSDL_021:A &ltport&gt element is missing a mandatory binding attribute");
						} else {
							port = new Port(name, new QName(bindingName[0],
									bindingName[1]));
						}
					}
				}
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals(
							"http://schemas.xmlsoap.org/wsdl/soap/")
					&& pe.getName().equals("address")) {
				SOAPAddress endPoint = new SOAPAddress();
				endPoint.setAddress(pe.getAttribute("location").getValue());
				port.setEndPoint(endPoint);
			}
		}
		return port;
	}

	/**
	 * The binding's type attribute is resolved against port types already in the holder, so the
	 * port type must come earlier in the document. A soap:binding child sets the style and
	 * transport extension. Each operation tag is peeked and left for parseBindingOperation, which
	 * receives the resolved port type.
	 */
	private Binding parseBinding(XmlParser parser) throws IOException,
			WSDLException {
		Binding binding = null;
		ParseEvent pe = null;
		PortType portType = null;
		while (true) {

			pe = parser.peek();
			if (pe.getType() == 16
					&& pe.getNamespace()
							.equals("http://schemas.xmlsoap.org/wsdl/")
					&& pe.getName().equals("binding")) {
				parser.read();
				break;
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals(
							"http://schemas.xmlsoap.org/wsdl/")) {
				if (pe.getName().equals("binding")) {
					pe = parser.read();
					String name = pe.getAttribute("name").getValue();
					String[] typeName = ((StartTag) pe).getNormalizedAttribute(
							null, "type");
					if (name == null || typeName == null) {
						throw new WSDLException(
								"ERROR_WSDL_022:A &ltbinding&gt element is missing a mandatory name attribute");
					} else {
						portType = holder.getPortType(new QName(typeName[0],
								typeName[1]));
						if (portType == null) {
							throw new WSDLException(
									"ERROR_WSDL_023:A &ltbinding&gt element refering to an invalid portType:"
											+ name);
						} else {
							binding = new Binding(new QName(
									getTargetNamespace(), name), portType);
						}
					}
				} else if (pe.getName().equals("operation")) {
					binding.setBindingOperation(parseBindingOperation(parser,
							portType));
				} else {
					pe = parser.read();
				}
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals(
							"http://schemas.xmlsoap.org/wsdl/soap/")
					&& pe.getName().equals("binding")) {
				// Only a style of rpc, compared case-insensitively, changes the SOAPBinding; any
				// other or absent style keeps its default.
				pe = parser.read();
				SOAPBinding bnd = new SOAPBinding();
				if (pe.getAttribute("style") != null
						&& pe.getAttribute("style").getValue()
								.equalsIgnoreCase("rpc")) {
					// rpc style
					bnd.setStyle(1);
				}
				bnd.setTransport(pe.getAttribute("transport").getValue());
				binding.setBindingExtension(bnd);
			} else {
				parser.read();
			}
		}
		return binding;
	}

	/**
	 * Every start tag in the WSDL namespace is read immediately. The operation tag itself only
	 * selects the candidate operations, and the input, output and fault tags hand the parser to
	 * parseMessageFormats, which consumes up to their end tags. soap:operation sets the action and
	 * style.
	 */
	private BindingOperation parseBindingOperation(XmlParser parser,
			PortType portType) throws IOException, WSDLException {

		BindingOperation bop = null;
		ParseEvent pe = null;
		String inputOpName = null;
		Operation[] op = null;
		SOAPOperation soapOp = null;
		MessageFormat[] inFormats = null;
		MessageFormat[] outFormats = null;
		MessageFormat[] faultFormats = null;
		while (true) {
			pe = parser.peek();

			if (pe.getType() == 16
					&& pe.getNamespace()
							.equals("http://schemas.xmlsoap.org/wsdl/")
					&& pe.getName().equals("operation")) {

				parser.read();
				break;
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals(
							"http://schemas.xmlsoap.org/wsdl/")) {
				pe = parser.read();
				if (pe.getName().equals("operation")) {
					String opName = pe.getAttribute("name").getValue();
					// One name can map to several port-type operations, so an array is returned
					// and the choice is made after the loop.
					op = portType.getOperationArray(opName);
					if (op == null || op.length == 0) {
						throw new WSDLException(
								"ERROR_WSDL_024:A &ltoperation&gt element is refering to an invalid operation:"
										+ portType.getName().toString() + ":"
										+ opName);
					}
				} else if (pe.getName().equals("input")) {
					inputOpName = (pe.getAttribute("name") == null ? null : pe
							.getAttribute("name").getValue());
					inFormats = parseMessageFormats(parser, "input");
				} else if (pe.getName().equals("output")) {
					outFormats = parseMessageFormats(parser, "output");
				} else if (pe.getName().equals("fault")) {
					faultFormats = parseMessageFormats(parser, "fault");
				}
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals(
							"http://schemas.xmlsoap.org/wsdl/soap/")
					&& pe.getName().equals("operation")) {
				pe = parser.read();
				soapOp = new SOAPOperation();
				if (pe.getAttribute("soapAction") != null) {
					soapOp.setSoapAction((String) pe.getAttribute("soapAction")
							.getValue());
				}
				String style = (pe.getAttribute("style") == null ? null : pe
						.getAttribute("style").getValue());
				// 1 = rpc, 2 = document
				if (style != null && style.equalsIgnoreCase("rpc")) {
					soapOp.setStyle(1);
				} else if (style != null && style.equalsIgnoreCase("document")) {
					soapOp.setStyle(2);
				}
			} else {
				parser.read();
			}
		}
		// A named binding input is matched against each candidate's input message name, defaulted
		// names included. With operations add named addInts and addFloats, input name addFloats
		// selects the second one. Without a name the first candidate is taken.
		if (inputOpName != null) {
			// find the matching operation if there are multiple operations
			// with the same name
			for (int i = 0; i < op.length; i++) {
				if (op[i].getInputMessageName() != null
						&& op[i].getInputMessageName().equals(inputOpName)) {
					bop = new BindingOperation(op[i]);
					break;
				}
			}
		} else {
			bop = new BindingOperation(op[0]);
		}
		// Reached when a binding input name matches none of the candidate operations' input
		// message names.
		if (bop == null) {
			throw new WSDLException(
					"ERROR_WSDL_024:A &ltoperation&gt element is refering to an invalid operation:"
							+ portType.getName().toString());
		}
		bop.setInputMessageFormat(inFormats);
		bop.setOutputMessageFormat(outFormats);
		bop.setFaultMessageFormat(faultFormats);
		bop.setExtension(soapOp);
		return bop;
	}

	/**
	 * Consumes events up to the end tag whose local name is type, which is input, output or fault.
	 * Only soap:body elements become SOAPMessage entries; other soap elements such as header are
	 * passed over. The array keeps document order and is empty when no body was found.
	 */
	private MessageFormat[] parseMessageFormats(XmlParser parser, String type)
			throws IOException, WSDLException {

		Vector vec = new Vector();
		while (true) {

			ParseEvent pe = parser.read();
			if (pe.getType() == 16
					&& pe.getNamespace()
							.equals("http://schemas.xmlsoap.org/wsdl/")
					&& pe.getName().equals(type)) {
				if (vec == null)
					return null;
				MessageFormat[] fl = new MessageFormat[vec.size()];
				for (int i = 0; i < vec.size(); i++) {
					fl[i] = (MessageFormat) vec.elementAt(i);
				}
				return fl;
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals(
							"http://schemas.xmlsoap.org/wsdl/soap/")) {
				SOAPMessage m = null;
				if (pe.getName().equals("body")) {
					// 4 = body message
					m = new SOAPMessage(4);
					// Any use value other than encoded, literal included, is recorded as literal,
					// and an encodingStyle is read only for encoded bodies.
					if (pe.getAttribute("use").getValue().equals("encoded")) {
						// 2 = encoded, 1 = literal
						m.setUse(2);
						m
								.setEncodingStyle((String) pe.getAttribute(
										"encodingStyle").getValue());
					} else {
						m.setUse(1);
					}
					if (pe.getAttribute("namespace") != null) {
						m.setNamespaceURI((String) pe.getAttribute("namespace")
								.getValue());
					}
				}
				if (m != null) {
					vec.add(m);
				}
			}
		}
	}

	/**
	 * Holds the value captured from the definitions tag during the last parse, or null before any
	 * parse has run.
	 */
	public String getDefaultNamespace() {
		return defaultNamespace;
	}

	public void setDefaultNamespace(String defaultNamespace) {
		this.defaultNamespace = defaultNamespace;
	}

}
