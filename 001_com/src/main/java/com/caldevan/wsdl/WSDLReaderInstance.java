/*
 * Parses a WSDL document held in a byte array into a WSDLHolder, using the kXML pull parser. parse
 * skips ahead to the definitions start tag and records its default and target namespaces.
 * readDefinitionsBody then hands each top-level WSDL element to a reader method, and each reader
 * consumes events up to its matching end tag. Results accumulate in the shared wsdlHolder, and
 * later readers look earlier results up there, so messages must come before the portTypes that use
 * them, and portTypes before their bindings. Embedded schemas go to SchemaReaderInstance, and
 * imports are fetched and parsed through XMLFactory.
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

// Event types used below: 64 is a start tag, 16 is an end tag.
public class WSDLReaderInstance implements WSDLReader {

	/**
	 * Holds every message, portType, binding, service, schema and import parsed so far;
	 * lookupInputMessage and readBinding read from it. It is created once per instance and never
	 * reset, so a second parse call adds to the same holder.
	 */
	private WSDLHolder wsdlHolder;

	/**
	 * Taken from the targetNamespace attribute of definitions and used as the namespace of every
	 * message, portType and binding QName; stays null when that attribute is absent.
	 */
	private String targetNamespace;

	/**
	 * Namespace bound to the empty prefix on the definitions element; readMessage falls back to it
	 * for part references whose value resolves to no namespace.
	 */
	private String defaultNamespace;

	public WSDLReaderInstance() {
		wsdlHolder = new WSDLHolder();
	}

	public String getTargetNamespace() {
		return targetNamespace;
	}

	public void setTargetNamespace(String targetNamespace) {
		this.targetNamespace = targetNamespace;
	}

	/**
	 * sourceURL is only used to resolve relative import locations, so it must contain a '/'
	 * whenever the document has a relative import.
	 */
	public WSDLHolder parse(byte[] wsdl, String sourceURL)
			throws WSDLException, com.caldevan.xml.schema.SchemaException,
			IOException {

		// No charset is given to InputStreamReader, so the bytes are decoded with the platform
		// default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new ByteArrayInputStream(wsdl)));
		XmlParser parser = new XmlParser(reader);
		ParseEvent pe;
		// Skips the prolog, comments and anything else until a start tag whose local name is
		// definitions; the namespace is not compared here.
		while (true) {
			pe = parser.peek();
			if (pe.getType() == 64) { // first open
				if (pe.getName().equals("definitions")) {
					break;
				}

			}
			parser.read();
		}

		// The loop only exits on the definitions start tag, which is still unread, so reading it
		// here makes the body loop start at its first child.
		if (pe.getName().equals("definitions")) {
			if (pe.getType() == 64) {
				pe = parser.read();
				StartTag st = (StartTag) pe;

				defaultNamespace = st.getPrefixMap().getNamespace("");
				// query definitions attributes
				Vector attributes = pe.getAttributes();
				// When definitions has no attributes, targetNamespace stays null and no attributes
				// are stored on the holder.
				if (attributes != null && attributes.size() > 0) {
					// look for a targetnamespace attribute and handle it
					for (int i = 0; i < attributes.size(); i++) {
						Attribute attribute = (Attribute) attributes
								.elementAt(i);
						if (attribute.getName().equals("targetNamespace")) {
							setTargetNamespace(attribute.getValue());
							wsdlHolder.setTargetNamespace(getTargetNamespace());
						}
					}

					wsdlHolder.setAttributes(attributes);
				}

			}
		}

		// Consumes everything through the closing definitions tag, filling wsdlHolder.
		readDefinitionsBody(parser, sourceURL);
		return wsdlHolder;
	}

	/**
	 * Peeks each event: element readers receive the still-unread start tag and consume through its
	 * end tag, so their branches continue without reading. Unknown WSDL elements such as types are
	 * read past as single events, so their children reach this same loop; that is how a schema
	 * nested in types is found.
	 */
	private void readDefinitionsBody(XmlParser parser, String srcURL)
			throws WSDLException, com.caldevan.xml.schema.SchemaException,
			IOException {

		XMLHolder xsdHolder = null;
		ParseEvent pe;
		// Maps each import location already handled to its namespace. The key is the raw attribute
		// text, so two spellings of the same file count as different imports.
		Hashtable importsMade = new Hashtable();

		for (;;) {
			pe = parser.peek();
			if (pe.getType() == 16
					&& pe.getName().equals("definitions")) {
				pe = parser.read();
				break;
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals("http://schemas.xmlsoap.org/wsdl/")) {

				if (pe.getName().equals("message")) {
					wsdlHolder.setMessage(readMessage(parser));
					continue;
				}
				if (pe.getName().equals("portType")) {
					wsdlHolder.setPortType(readPortType(parser));
					continue;
				}
				if (pe.getName().equals("binding")) {
					wsdlHolder.setBinding(readBinding(parser));
					continue;
				}
				if (pe.getName().equals("service")) {
					wsdlHolder.setService(readService(parser));
					continue;
				}

				if (pe.getName().equals("import")) {

					String location = pe.getAttribute("location").getValue();

					if (importsMade.containsKey(location)) {
						// For a repeated location only the start tag is consumed; its children and
						// end tag then fall through to the other branches.
						pe = parser.read();
						continue;
					}
					importsMade.put(location, pe.getAttribute("namespace")
							.getValue());

					// readImport starts at the import start tag and stops after its end tag,
					// returning null if no payload was parsed.
					xsdHolder = readImport(parser, srcURL);

					if (xsdHolder != null) {
						// The destination is the resolved location, not the raw attribute text
						// used as the key above.
						xsdHolder.setDestination(resolveLocation(location,
								srcURL));
						wsdlHolder.setWsdlImport(xsdHolder);
					}

					continue;
				}

				pe = parser.read(); // make sure to read, inner sections will not
									// catch
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals("http://www.w3.org/2001/XMLSchema")
					&& pe.getName().equals("schema")) {

				// A fresh reader handles each schema element and consumes it; each result is
				// passed to setType in document order.
				SchemaReaderInstance reader = new SchemaReaderInstance();
				wsdlHolder.setType(reader.parse(parser));
				continue;
			} else {

				// End tags, text and elements outside both namespaces are consumed one event at a
				// time.
				pe = parser.read();
			}
		}

	}

	/**
	 * Reads its own start tag first, because the caller only peeked. Both location and namespace
	 * are required (ERROR_WSDL_025); the location is resolved against srcURL and the fetched
	 * payload is parsed. Events outside the WSDL namespace are ignored until the import end tag.
	 */
	private XMLHolder readImport(XmlParser parser, String srcURL)
			throws WSDLException, com.caldevan.xml.schema.SchemaException,
			IOException {

		XMLHolder xmlHolder = null;
		ParseEvent pe;

		for (;;) {
			pe = parser.read();
			if (pe.getType() == 16
					&& pe.getNamespace().equals("http://schemas.xmlsoap.org/wsdl/")
					&& pe.getName().equals("import")) {
				break;
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals("http://schemas.xmlsoap.org/wsdl/")) {

				if (pe.getName().equals("import")) {
					if (pe.getAttribute("location") == null) {
						throw new WSDLException(
								"ERROR_WSDL_025:A &ltimport&gt in WSDL does not have a mandatory name and/or namespace attribute");
					}
					if (pe.getAttribute("namespace") == null) {
						throw new WSDLException(
								"ERROR_WSDL_025:A &ltimport&gt in WSDL does not have a mandatory name and/or namespace attribute");
					}

					String location = pe.getAttribute("location").getValue();
					pe.getAttribute("namespace").getValue();
					// Resolution must come before fetching, since a relative name such as
					// types.xsd cannot be fetched on its own.
					location = resolveLocation(location, srcURL);

					XMLFactory.getPayload(location);
					xmlHolder = XMLFactory.parse(XMLFactory.getPayload(location), location);
				}

			} else {
				continue;
			}
		}

		return xmlHolder;

	}

	/**
	 * If location parses as an absolute URL it is returned as is; otherwise it is joined to the
	 * directory part of fileName. Example: "types.xsd" with fileName "dir/main.wsdl" gives
	 * "dir/types.xsd". fileName must contain a '/', or substring throws.
	 */
	private String resolveLocation(String location, String fileName) {

		try {
			// The URL is built only as a test; a relative path has no protocol and raises
			// MalformedURLException.
			new URL(location);
		} catch (MalformedURLException e) {
			location = fileName.substring(0, fileName.lastIndexOf('/')) + "/"
					+ location;
		}
		return location;
	}

	/**
	 * Reads its own message start tag and builds a Message named by targetNamespace plus the name
	 * attribute, then adds one Part per part element in document order until the message end tag.
	 */
	private Message readMessage(XmlParser parser) throws WSDLException,
			IOException {

		Message message = null;
		for (;;) {
			ParseEvent pe = parser.read();
			if (pe.getType() == 16
					&& pe.getNamespace().equals("http://schemas.xmlsoap.org/wsdl/")
					&& pe.getName().equals("message")) {
				break;
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals("http://schemas.xmlsoap.org/wsdl/")) {
				if (pe.getName().equals("message")) {

					String mesgName = pe.getAttribute("name").getValue();
					if (mesgName == null) {
						throw new WSDLException(
								"ERROR_WSDL_012:A &ltmessage&gt element is missing a mandatory name attribute");
					}
					message = new Message(new QName(getTargetNamespace(),
							mesgName));

				} else if (pe.getName().equals("part")) {

					String partName = pe.getAttribute("name").getValue();

					if (partName == null) {
						throw new WSDLException(
								"ERROR_WSDL_013:A &ltpart&gt element is missing a mandatory name attribute");
					}
					int partType;

					// Returns null when the attribute is absent; otherwise a pair used below as
					// namespace and local name. type is checked first, so a part carrying both
					// type and element gets kind 2.
					String[] attributes = ((StartTag) pe).getNormalizedAttribute(
							null, "type");
					if (attributes != null) {
						partType = 2;
					} else {
						partType = 1;
						attributes = ((StartTag) pe).getNormalizedAttribute(
								null, "element");
						if (attributes == null) {
							throw new WSDLException(
									"ERROR_WSDL_014:A &ltpart&gt element is missing a mandatory type or element attribute");
						}
					}

					TypeReference typeRef;
					// Example: type="Quote" with no namespace resolved for its value and default
					// namespace N gives TypeReference(N, "Quote").
					if (attributes[0] != null) {
						typeRef = new TypeReference(attributes[0],
								attributes[1]);
					} else {
						typeRef = new TypeReference(defaultNamespace,
								attributes[1]);
					}

					Part mesgPart = new Part(partName, typeRef, partType);

					// Parts attach to the Message created by the message start tag, which always
					// comes first in this loop.
					message.setMessagePart(mesgPart);

				}
			}

		}
		return message;
	}

	/**
	 * Peek-based: the portType start tag is read here for its name, but an operation start tag is
	 * left unread so readOperation sees it. The end test compares only the local name portType.
	 */
	private PortType readPortType(XmlParser parser) throws WSDLException,
			IOException {

		PortType portType = null;

		for (;;) {

			ParseEvent pe = parser.peek();

			if (pe.getType() == 16
					&& pe.getName().equals("portType")) {
				parser.read();
				break;
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals("http://schemas.xmlsoap.org/wsdl/")) {
				if (pe.getName().equals("portType")) {
					ParseEvent pe2 = parser.read();
					String portTypeName = pe2.getAttribute("name").getValue();

					if (portTypeName == null) {
						throw new WSDLException(
								"ERROR_WSDL_015:A &ltportType&gt element is missing a mandatory name attribute");
					}

					portType = new PortType(new QName(getTargetNamespace(),
							portTypeName));
					continue;
				} else if (pe.getName().equals("operation")) {
					// readOperation consumes the operation through its end tag, so the loop
					// continues without reading.
					Operation op = readOperation(parser);
					portType.setOperation(op);
					continue;
				} else {
					pe = parser.read();
				}
			} else {
				pe = parser.read();
			}

		}
		return portType;
	}

	/**
	 * Reads its own operation start tag first. Input, output and fault references are resolved
	 * through lookupInputMessage, so the messages must already be in wsdlHolder, which means they
	 * appear earlier in the document.
	 */
	private Operation readOperation(XmlParser parser) throws WSDLException,
			IOException {
		Operation op = null;

		for (;;) {

			ParseEvent pe = parser.read();
			if (pe.getType() == 16
					&& pe.getNamespace().equals("http://schemas.xmlsoap.org/wsdl/")
					&& pe.getName().equals("operation")) {
				break;
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals("http://schemas.xmlsoap.org/wsdl/")) {

				if (pe.getName().equals("operation")) {
					String operationName = pe.getAttribute("name").getValue();

					if (operationName == null) {
						throw new WSDLException(
								"ERROR_WSDL_016:A &ltoperation&gt element is missing a mandatory name attribute");
					}
					op = new Operation(operationName);

					continue;
				} else if (pe.getName().equals("input")) {
					Message inputMessage = lookupInputMessage((StartTag) pe);
					op.setInputMessage(inputMessage);

					// without a name attribute the name defaults to the
					// operation name followed by "Request"
					if (pe.getAttribute("name") != null) {
						String inputMessageName = pe.getAttribute("name")
								.getValue();
						op.setInputMessageName(inputMessageName);
					} else {
						// Example: operation getQuote with an unnamed input gets the input name
						// getQuoteRequest; readBindingOperation matches overloads against this
						// name.
						op.setInputMessageName(op.getName() + "Request");
					}

					continue;
				} else if (pe.getName().equals("output")) {
					// Output and fault use the same lookup, so their errors carry the same
					// ERROR_WSDL_017 and 018 texts that mention input.
					Message outputMessage = lookupInputMessage((StartTag) pe);
					op.setOutputMessage(outputMessage);

					// without a name attribute the name defaults to the
					// operation name followed by "Response"
					if (pe.getAttribute("name") != null) {
						String outputMessageName = pe.getAttribute("name")
								.getValue();
						op.setOutputMessageName(outputMessageName);
					} else {
						op.setOutputMessageName(op.getName() + "Response");
					}

					continue;
				} else if (pe.getName().equals("fault")) {
					Message faultMessage = lookupInputMessage((StartTag) pe);

					op.setFaultMessage(faultMessage);
					continue;
				}

			}

		}
		return op;
	}

	/**
	 * Resolves the message attribute to a QName and fetches it from wsdlHolder. Messages are
	 * stored under targetNamespace, so the reference must resolve to that namespace. It throws 017
	 * when the attribute is absent and 018 when no such message was parsed earlier.
	 */
	private Message lookupInputMessage(StartTag pe) throws WSDLException {

		String[] attributes = pe.getNormalizedAttribute(null, "message");
		if (attributes == null) {
			throw new WSDLException(
					"ERROR_WSDL_017:A &ltinput&gt element is missing a mandatory message attribute");
		}

		Message mesg = wsdlHolder.getMessage(new QName(attributes[0],
				attributes[1]));
		if (mesg == null) {
			throw new WSDLException(
					"ERROR_WSDL_018:A &ltinput&gt element is refering to an undefined message");
		}

		return mesg;
	}

	/**
	 * Peek-based like readPortType: the service start tag is read here for its name, and each port
	 * start tag is left unread for readPort.
	 */
	private Service readService(XmlParser parser) throws WSDLException,
			IOException {

		Service service = null;

		for (;;) {

			ParseEvent pe = parser.peek();
			if (pe.getType() == 16
					&& pe.getNamespace().equals("http://schemas.xmlsoap.org/wsdl/")
					&& pe.getName().equals("service")) {
				pe = parser.read();
				break;
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals("http://schemas.xmlsoap.org/wsdl/")) {
				if (pe.getName().equals("service")) {
					ParseEvent pe2 = parser.read();
					String serviceName = pe2.getAttribute("name").getValue();

					if (serviceName == null) {
						throw new WSDLException(
								"ERROR_WSDL_019:A &ltservice&gt element is missing a mandatory name attribute");
					}

					service = new Service(serviceName);

					continue;
				} else if (pe.getName().equals("port")) {

					Port served = readPort(parser);
					service.setPort(served);
					continue;

				} else {
					pe = parser.read();
				}
			} else {
				pe = parser.read();
			}

		}
		return service;
	}

	/**
	 * Reads its own port start tag and records the name and the binding QName; the binding is not
	 * looked up here. A soap:address child sets the endpoint from its location attribute, and
	 * anything else is skipped until the port end tag.
	 */
	private Port readPort(XmlParser parser) throws WSDLException, IOException {

		Port port = null;

		for (;;) {

			ParseEvent pe = parser.read();

			if (pe.getType() == 16
					&& pe.getNamespace().equals("http://schemas.xmlsoap.org/wsdl/")
					&& pe.getName().equals("port")) {
				break;
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals("http://schemas.xmlsoap.org/wsdl/")) {

				if (pe.getName().equals("port")) {

					String portName = ((StartTag) pe).getAttribute("name")
							.getValue();
					if (portName == null) {
						throw new WSDLException(
								"ERROR_WSDL_020:A &ltport&gt element is missing a mandatory name attribute");
					}
					String[] attributes = ((StartTag) pe).getNormalizedAttribute(
							null, "binding");
					if (attributes == null) {
						throw new WSDLException(
								"ERROR_WSDL_021:A &ltport&gt element is missing a mandatory binding attribute");
					}
					port = new Port(portName, new QName(attributes[0],
							attributes[1]));
					continue;
				}
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals("http://schemas.xmlsoap.org/wsdl/soap/")) {
				if (pe.getName().equals("address")) {
					SOAPAddress addressHolder = new SOAPAddress();
					addressHolder.setAddress(((StartTag) pe)
							.getAttribute("location").getValue());
					port.setEndPoint(addressHolder);

				}
			}
		}
		return port;
	}

	/**
	 * Peek-based. The WSDL binding start tag creates the Binding, with its portType taken from
	 * wsdlHolder, so that portType must already have been parsed. soap:binding sets style and
	 * transport, and each operation goes to readBindingOperation with that portType. The two
	 * binding elements are told apart only by namespace.
	 */
	private Binding readBinding(XmlParser parser) throws WSDLException,
			IOException {

		PortType portType = null;
		Binding binding = null;

		for (;;) {

			ParseEvent pe = parser.peek();

			if (pe.getType() == 16
					&& pe.getNamespace().equals("http://schemas.xmlsoap.org/wsdl/") 
					&& pe.getName().equals("binding")) {
				parser.read(); // consume end element
				break;
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals("http://schemas.xmlsoap.org/wsdl/")) {
				if (pe.getName().equals("binding")) {

					pe = parser.read();

					String bindingName = pe.getAttribute("name").getValue();
					String[] attributes = ((StartTag) pe).getNormalizedAttribute(
							null, "type");
					// Both name and type are required; either one missing raises the same
					// ERROR_WSDL_022 text.
					if (bindingName == null || attributes == null) {
						throw new WSDLException(
								"ERROR_WSDL_022:A &ltbinding&gt element is missing a mandatory name attribute");
					}

					portType = wsdlHolder.getPortType(new QName(attributes[0],
							attributes[1]));
					if (portType == null) {
						throw new WSDLException(
								"ERROR_WSDL_023:A &ltbinding&gt element refering to an invalid portType:"
										+ bindingName);
					}

					binding = new Binding(new QName(getTargetNamespace(),
							bindingName), portType);

					continue;

				} else if (pe.getName().equals("operation")) {

					BindingOperation bindOp = readBindingOperation(parser,
							portType);
					binding.setBindingOperation(bindOp);
					continue;
				} else {
					pe = parser.read();
				}
			} else if (pe.getType() == 64
					&& pe.getNamespace()
							.equals("http://schemas.xmlsoap.org/wsdl/soap/")) {
				if (pe.getName().equals("binding")) {
					pe = parser.read();

					SOAPBinding soapBinding = new SOAPBinding();

					// Style 1 is set only for "rpc" in any letter case; any other style keeps the
					// SOAPBinding default.
					if (pe.getAttribute("style") != null
							&& pe.getAttribute("style").getValue()
							.equalsIgnoreCase("rpc")) {
						soapBinding.setStyle(1);
					}

					soapBinding.setTransport(pe.getAttribute("transport")
							.getValue());
					binding.setBindingExtension(soapBinding);
				} else {
					pe = parser.read();
				}
			} else {
				pe = parser.read();
			}
		}
		return binding;
	}

	/**
	 * Peek-based. It collects the soap:operation extension, the input name and the input, output
	 * and fault formats. Only after the operation end tag does it pick the matching portType
	 * operation, because the input name decides which overload applies.
	 */
	private BindingOperation readBindingOperation(XmlParser parser,
			PortType portType) throws WSDLException, IOException {
		BindingOperation op = null;

		String inputMessageName = null;
		Operation[] pto = null;

		SOAPOperation soapOperation = null;
		MessageFormat[] inputFormat = null;
		MessageFormat[] outputFormat = null;
		MessageFormat[] faultFormat = null;

		for (;;) {

			ParseEvent pe = parser.peek();
			if (pe.getType() == 16
					&& pe.getNamespace().equals("http://schemas.xmlsoap.org/wsdl/")
					&& pe.getName().equals("operation")) {
				parser.read(); // consume end element
				break;
			} else if (pe.getType() == 64
					&& pe.getNamespace().equals("http://schemas.xmlsoap.org/wsdl/")) {
				// WSDL start tags are consumed here, so readMessageFormats begins inside the
				// element and stops at its end tag.
				pe = parser.read();

				if (pe.getName().equals("operation")) {
					String name = pe.getAttribute("name").getValue();
					// Every portType operation with this name, so overloads are all candidates;
					// none found raises ERROR_WSDL_024.
					pto = portType.getOperationArray(name);
					if (pto == null || pto.length == 0) {
						throw new WSDLException(
								"ERROR_WSDL_024:A &ltoperation&gt element is refering to an invalid operation:"
										+ portType.getName().toString() + ":"
										+ name);
					}
					continue;
				} else if (pe.getName().equals("input")) {
					Attribute a = pe.getAttribute("name");
					inputMessageName = a == null ? null : pe.getAttribute(
							"name").getValue();

					inputFormat = readMessageFormats(parser, "input");
					continue;
				} else if (pe.getName().equals("output")) {

					outputFormat = readMessageFormats(parser, "output");

					continue;
				} else if (pe.getName().equals("fault")) {

					faultFormat = readMessageFormats(parser, "fault");

					continue;
				}

			} else if (pe.getType() == 64
					&& pe.getNamespace()
							.equals("http://schemas.xmlsoap.org/wsdl/soap/")) {
				if (pe.getName().equals("operation")) {
					pe = parser.read();

					soapOperation = new SOAPOperation();

					if (pe.getAttribute("soapAction") != null) {
						soapOperation.setSoapAction(pe.getAttribute(
								"soapAction").getValue());
					}

					// rpc gives style 1 and document gives style 2, in any letter case; an absent
					// or other value leaves the SOAPOperation default.
					String style = pe.getAttribute("style") == null ? null
							: pe.getAttribute("style").getValue();

					if (style != null && style.equalsIgnoreCase("rpc")) {
						soapOperation.setStyle(1);
					} else if (style != null
							&& style.equalsIgnoreCase("document")) {
						soapOperation.setStyle(2);
					}
				} else {
					pe = parser.read();
				}
			} else {
				pe = parser.read();
			}

		}

		Operation operation = null;
		// With an input name, the first candidate whose input message name is equal is taken.
		// Example: binding input named getQuoteRequest matches an unnamed portType input of
		// getQuote through its default name. Without an input name, the first candidate is taken.
		if (inputMessageName != null) {
			// the portType operation may be overloaded, match it by input message name
			for (int i = 0; i < pto.length; i++) {
				if (pto[i].getInputMessageName() == null) {
					continue;
				}
				if (pto[i].getInputMessageName().equals(inputMessageName)) {
					operation = pto[i];
					op = new BindingOperation(operation);
					break;
				}
			}
		} else {
			operation = pto[0];
			op = new BindingOperation(operation);

		}
		
		// Reached when no overload's input name matched; this error omits the operation name.
		if(op==null){
			throw new WSDLException("ERROR_WSDL_024:A &ltoperation&gt element is refering to an invalid operation:"
                    + portType.getName().toString());
		}

		// Any of the three formats is null when the binding operation has no such element.
		op.setInputMessageFormat(inputFormat);
		op.setOutputMessageFormat(outputFormat);
		op.setFaultMessageFormat(faultFormat);
		op.setExtension(soapOperation);

		return op;
	}

	/**
	 * Called after the parent start tag has been consumed and reads until the WSDL end tag named
	 * parentElement. Each soap:body becomes a SOAPMessage; other SOAP extension elements are
	 * ignored. The array keeps document order and is empty when there is no soap:body.
	 */
	private MessageFormat[] readMessageFormats(XmlParser parser,
			String parentElement) throws WSDLException, IOException {

		Vector messageFormatExtensions = new Vector();

		for (;;) {
			ParseEvent pe = parser.read();

			if (pe.getType() == 16
					&& pe.getNamespace().equals("http://schemas.xmlsoap.org/wsdl/")
					&& pe.getName().equals(parentElement)) {
				break;
			} else if (pe.getType() == 64
					&& pe.getNamespace()
							.equals("http://schemas.xmlsoap.org/wsdl/soap/")) {

				SOAPMessage format = null;

				if (pe.getName().equals("body")) {
					format = new SOAPMessage(4);

					// Only "encoded" selects use 2 together with encodingStyle; any other value,
					// such as literal, gives use 1.
					String use = pe.getAttribute("use").getValue();
					if (use.equals("encoded")) {
						format.setUse(2);
						format.setEncodingStyle(pe.getAttribute("encodingStyle")
								.getValue());
					} else {
						format.setUse(1);
					}

					if (pe.getAttribute("namespace") != null)
						format.setNamespaceURI(pe.getAttribute("namespace")
								.getValue());
				}

				if (format != null) {
					messageFormatExtensions.add(format);
				}

			}
		}

		if (messageFormatExtensions == null) {
			return null;
		} else {
			// The Vector holds only SOAPMessage entries, which are cast to MessageFormat while
			// copying into the typed array.
			MessageFormat[] mf = new MessageFormat[messageFormatExtensions
					.size()];

			for (int i = 0; i < messageFormatExtensions.size(); i++) {
				mf[i] = ((MessageFormat) messageFormatExtensions.elementAt(i));
			}

			return mf;
		}
	}

	public String getDefaultNamespace() {
		return defaultNamespace;
	}

	public void setDefaultNamespace(String defaultNamespace) {
		this.defaultNamespace = defaultNamespace;
	}

}
