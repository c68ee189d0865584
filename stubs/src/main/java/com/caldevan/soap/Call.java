// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.soap;

import com.caldevan.soap.encoding.ComplexTypeDeserializer;
import com.caldevan.soap.encoding.ComplexTypeSerializer;
import com.caldevan.soap.encoding.TypeMappingRegistry;
import com.caldevan.soap.transport.Transport;
import com.caldevan.wsdl.Binding;
import com.caldevan.wsdl.BindingOperation;
import com.caldevan.wsdl.MessageFormat;
import com.caldevan.wsdl.Operation;
import com.caldevan.wsdl.Part;
import com.caldevan.wsdl.WSDLHolder;
import com.caldevan.wsdl.soap.SOAPBinding;
import com.caldevan.wsdl.soap.SOAPMessage;
import com.caldevan.wsdl.soap.SOAPOperation;
import com.caldevan.xml.schema.Element;
import com.caldevan.xml.schema.gen.SchemaConverterInstance;
import com.caldevan.xml.schema.types.Type;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.kxml.io.XMLWriter;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * One SOAP 1.1 call: writes the request envelope of the operation from its parameters, sends it
 * over the transport and reads the response into a LiteralEnvelope holding the decoded return
 * values or the fault.
 * <p>
 * rpc style: the body holds one element named after the operation, in the namespace of the
 * soap:body (else the WSDL's target namespace), with one unqualified accessor per part. Document
 * style: the body holds the element of each part.
 */
public class Call {
    public static final String ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";

    private final LiteralEnvelope request;
    private TypeMappingRegistry registry;

    public Call(LiteralEnvelope request) {
        this.request = request;
    }

    public void setMappingRegistry(TypeMappingRegistry registry) {
        this.registry = registry;
    }

    /**
     * @return the response; its isFaultGenerated() tells whether the service answered with a fault
     * @throws SOAPException when the request cannot be written or the response cannot be read
     * @throws IOException when the transport fails
     */
    public LiteralEnvelope invoke(Transport transport) throws SOAPException, IOException {
        WSDLHolder holder = request.getWSDLHolder();
        Operation operation = request.getOperation();
        SchemaConverterInstance converter = new SchemaConverterInstance(holder.getAllType(),
            SchemaConverterInstance.options(registry));
        Binding binding = holder.getBinding(request.getPortType());
        BindingOperation bindingOperation = binding == null ? null : binding.getBindingOperation(operation);
        boolean rpc = isRpc(binding, bindingOperation);
        byte[] requestBytes;
        try {
            requestBytes = write(converter, rpc, namespace(bindingOperation == null ? null
                : bindingOperation.getInputMessageFormat(), holder));
        } catch (ReflectiveOperationException | java.beans.IntrospectionException | RuntimeException e) {
            throw new SOAPException("Cannot write the request of " + operation.getName() + ": " + e, e);
        }
        byte[] responseBytes = transport.call(requestBytes);
        try {
            return read(responseBytes, converter, rpc);
        } catch (SOAPException e) {
            throw e;
        } catch (Exception e) {
            throw new SOAPException("Cannot read the response of " + operation.getName() + ": " + e, e);
        }
    }

    private static boolean isRpc(Binding binding, BindingOperation bindingOperation) {
        if (bindingOperation != null && bindingOperation.getExtension() instanceof SOAPOperation
            && ((SOAPOperation) bindingOperation.getExtension()).getStyle() != 0) {
            return ((SOAPOperation) bindingOperation.getExtension()).getStyle() == 1;
        }
        return binding != null && binding.getBindingExtension() instanceof SOAPBinding
            && ((SOAPBinding) binding.getBindingExtension()).getStyle() == 1;
    }

    private static String namespace(MessageFormat[] formats, WSDLHolder holder) {
        for (int i = 0; formats != null && i < formats.length; i++) {
            if (formats[i] instanceof SOAPMessage && ((SOAPMessage) formats[i]).getNamespaceURI() != null) {
                return ((SOAPMessage) formats[i]).getNamespaceURI();
            }
        }
        return holder.getTargetNamespace();
    }

    private byte[] write(SchemaConverterInstance converter, boolean rpc, String namespace)
        throws ReflectiveOperationException, java.beans.IntrospectionException, IOException {
        StringWriter text = new StringWriter();
        text.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        XMLWriter out = new XMLWriter(text);
        out.startElement("Envelope", ENVELOPE);
        out.attribute("xmlns:xsd", SchemaConverterInstance.XSD);
        out.attribute("xmlns:xsi", ComplexTypeSerializer.XSI);
        out.startElement("Body", ENVELOPE);
        if (rpc) {
            out.startElement(request.getOperation().getName(), namespace);
        }
        ComplexTypeSerializer serializer = new ComplexTypeSerializer(converter, registry);
        Part[] parts = request.getMessage() == null ? new Part[0] : request.getMessage().getMessagePart();
        for (int i = 0; i < parts.length; i++) {
            Object value = request.getParameter(i);
            if (parts[i].getPartType() == 1) {
                Element element = element(parts[i]);
                serializer.serialize(out, rpc ? parts[i].getName() : element.getName(),
                    rpc ? null : element.getTargetNamespace(), value, element.getType());
            } else {
                serializer.serialize(out, parts[i].getName(), null, value, parts[i].getType());
            }
        }
        if (rpc) {
            out.endTag();
        }
        out.endTag();
        out.endTag();
        out.flush();
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    private Element element(Part part) {
        Element element = request.getWSDLHolder().getElement(part.getType().getNamespaceURI(), part.getType().getName());
        return element != null ? element : new Element(part.getType().getName(), part.getType().getNamespaceURI(), null, true);
    }

    private LiteralEnvelope read(byte[] bytes, SchemaConverterInstance converter, boolean rpc) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setExpandEntityReferences(false);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
        org.w3c.dom.Element body = child(document.getDocumentElement(), ENVELOPE, "Body");
        if (body == null) {
            throw new SOAPException("The response has no SOAP body");
        }
        LiteralEnvelope response = new LiteralEnvelope(request.getWSDLHolder());
        response.setPortType(request.getPortType());
        response.setOperation(request.getOperation());
        response.setMessage(request.getOperation().getOutputMessage());
        org.w3c.dom.Element fault = child(body, ENVELOPE, "Fault");
        if (fault != null) {
            Vector detail = new Vector();
            org.w3c.dom.Element detailElement = child(fault, null, "detail");
            for (Node n = detailElement == null ? null : detailElement.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    detail.add(n.getTextContent());
                }
            }
            response.setFault(new Fault(text(child(fault, null, "faultcode")), text(child(fault, null, "faultstring")),
                detail));
            return response;
        }
        Part[] parts = response.getMessage() == null ? new Part[0] : response.getMessage().getMessagePart();
        org.w3c.dom.Element holder = rpc ? child(body, null, null) : body;
        ComplexTypeDeserializer deserializer = new ComplexTypeDeserializer(converter, registry);
        int i = 0;
        for (Node n = holder == null ? null : holder.getFirstChild(); n != null && i < parts.length; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                Type type = parts[i].getPartType() == 1 ? element(parts[i]).getType() : parts[i].getType();
                response.setParameter(deserializer.deserialize((org.w3c.dom.Element) n, type, null));
                i++;
            }
        }
        return response;
    }

    /** The first child element with that local name (any when null) and namespace (any when null). */
    private static org.w3c.dom.Element child(org.w3c.dom.Element parent, String namespace, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(n.getLocalName()))
                && (namespace == null || namespace.equals(n.getNamespaceURI()))) {
                return (org.w3c.dom.Element) n;
            }
        }
        return null;
    }

    private static String text(org.w3c.dom.Element element) {
        return element == null ? null : element.getTextContent();
    }
}
