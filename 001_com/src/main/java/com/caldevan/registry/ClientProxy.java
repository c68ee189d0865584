/*
 * Turns calls on a Java interface into SOAP requests described by a WSDL document, acting as the
 * handler behind a dynamic proxy. The constructor copies settings from the ProxyMap and builds two
 * things: the transport and a schema converter that later maps WSDL message parts to Java type
 * names. On each call, invoke resolves the interface to a PortType and picks the operation whose
 * input parts match the method's parameter types. It then finds the Binding and Port, fills a
 * LiteralEnvelope with the arguments in order and sends it through the one shared transport, whose
 * endpoint and SOAPAction are reset before every call. unwrapResponse then turns a fault into an
 * exception or converts the first response parameter to the method's return type.
 */
package com.caldevan.registry;

import com.caldevan.QName;
import com.caldevan.soap.Call;
import com.caldevan.soap.LiteralEnvelope;
import com.caldevan.soap.encoding.TypeMappingRegistry;
import com.caldevan.soap.transport.J2SEHTTPTransport;
import com.caldevan.soap.transport.Transport;
import com.caldevan.tools.Options;
import com.caldevan.wsdl.Binding;
import com.caldevan.wsdl.BindingOperation;
import com.caldevan.wsdl.Operation;
import com.caldevan.wsdl.Part;
import com.caldevan.wsdl.Port;
import com.caldevan.wsdl.PortType;
import com.caldevan.wsdl.WSDLHolder;
import com.caldevan.wsdl.soap.SOAPAddress;
import com.caldevan.wsdl.soap.SOAPBinding;
import com.caldevan.wsdl.soap.SOAPOperation;
import com.caldevan.xml.schema.Element;
import com.caldevan.xml.schema.gen.SchemaConverterInstance;
import com.caldevan.xml.schema.types.TypeReference;

import java.lang.reflect.InvocationHandler;
import java.util.Vector;

/**
*  Client proxy is used as an entry point for the dynamic invocation
*  interface.
*  <p>
*  Method calls on the proxied interface are forwarded to
*  InvocationHandler.invoke. 
*  <p>
*  Using the invoked method signature and PortType interface mapping
*  to locate an operation. All method parameters are copied into the new
*  LiteralEnvelope object. Transport is used to send LiteralEnvelope to the server 
*  and return the response.
*  The returned value is taken from the first parameter of the response.
*/

public class ClientProxy implements InvocationHandler
{
    /**
     * Set only by setEndpoint; when non-null it replaces the WSDL port address for every later
     * call.
     */
    private String m_endpoint;

    private String wsdlLocation;
    private WSDLHolder wsdlHolder;
    private TypeMappingRegistry typeMappingRegistry;
    private Class interfaceClass;
    private SchemaConverterInstance schemaConverter;
    /**
     * Created once in the constructor and reused by every invoke, which overwrites its endpoint
     * and SOAPAction before each send.
     */
    private Transport transport=null;
    private boolean useSession=false;
    private boolean displayPayload=false;

    /**
     * Compared with Part.getPartType() in matchesParameters to tell a part declared by element
     * from one declared by type.
     */
    private final int ELEMENT_PART_TYPE=1;
    private final int TYPE_PART_TYPE=2;
    
    public ClientProxy(ProxyMap proxyMap, WSDLHolder wsdlHolder)
        throws ClientProxyException,
            java.lang.IllegalAccessException,
            java.lang.InstantiationException
    {
        this.wsdlLocation = proxyMap.getWSDLLocation();
        this.wsdlHolder = wsdlHolder;
        this.typeMappingRegistry = proxyMap.getTypeMappingRegistry();
        this.interfaceClass = proxyMap.getInterfaceClass();
        this.useSession = proxyMap.getUseSession();
        this.displayPayload = proxyMap.isDisplayPayload();
        
        // newInstance uses the class's no-argument constructor; its IllegalAccessException or
        // InstantiationException propagates out of this constructor.
        Object object = proxyMap.getTransport().newInstance();
        if (object instanceof J2SEHTTPTransport)
        {
            J2SEHTTPTransport j2seHttpTransport = (J2SEHTTPTransport)object;
            // Sessions are switched on only for J2SEHTTPTransport; for any other transport class
            // useSession has no effect here.
            if (this.useSession)
            {
                j2seHttpTransport.useSession(true,null);
            }
            this.transport=j2seHttpTransport;
        }
        else
        {
            // A class that gets Transport directly, through a superclass or through a
            // sub-interface is accepted here.
            if (implementsTransport(proxyMap.getTransport()))
            {
                this.transport=(com.caldevan.soap.transport.Transport)
                object;
            }
            else
            {
                throw new ClientProxyException("" +
                "ERROR_CLIENTPROXY_009" +
                ":Specified transport " +
                "does not implement com.caldevan.soap.transport.Transport"
                );        
            }        
        }
        // Reached only when a transport was accepted, since the other branch throws.
        transport.setDisplayPayload(this.displayPayload);


        Options options = new Options();

        // Each key/value pair of the registry's package table is passed unchanged to
        // Options.setPackageMapping, so the converter built below derives Java type names with
        // those mappings.
        if (typeMappingRegistry.getPackage()!=null)
        {
            java.util.Hashtable namespaceTable = typeMappingRegistry.getPackage();
            java.util.Enumeration enumeration = namespaceTable.keys();
            while(enumeration.hasMoreElements())
            {
                String namespace = (String)enumeration.nextElement();
                String uri = (String)namespaceTable.get(namespace);
                options.setPackageMapping(namespace,uri);
            }
        }      
         // Built from all WSDL types; matchesParameters is its only user here.
         this.schemaConverter = new SchemaConverterInstance(wsdlHolder.getAllType(),options);    
    }


    /**
     * Called by the proxy for every method, including equals, hashCode and toString inherited from
     * Object.
     */
    public java.lang.Object invoke(java.lang.Object proxy, 
        java.lang.reflect.Method method, java.lang.Object[] args)
        throws 
            ClientProxyException,
            com.caldevan.soap.InvokeException,
            com.caldevan.soap.SOAPException,    
            com.caldevan.wsdl.WSDLException,
            java.io.IOException
    {
        // Object methods are answered locally without a network call: equals is identity, hashCode
        // is the identity hash, and anything else returns the interface name plus the hex hash,
        // such as "com.x.Foo@1b6d3586".
        if (method.getDeclaringClass()==Object.class)
        {
            if (method.getName().equals("equals"))
            {
                return (proxy==args[0]) ? Boolean.TRUE : Boolean.FALSE;
            }
            if (method.getName().equals("hashCode"))
            {
                return new Integer(System.identityHashCode(proxy));
            }
            return interfaceClass.getName()+"@"+Integer.toHexString(System.identityHashCode(proxy));
        }
        // Each lookup from interface to PortType, Binding and Port stops at the first missing
        // piece with its own error code.
        QName portTypeName = typeMappingRegistry.getPortType(interfaceClass);
        if (portTypeName==null)
        {
            throw new ClientProxyException("" +
            "ERROR_CLIENTPROXY_001" +
            ":PortType class (Interface) not mapped to a QName:"+interfaceClass.getName());
        }
        
        PortType portType = this.wsdlHolder.getPortType(portTypeName);
        if (portType==null)
        {
            throw new ClientProxyException("" +
            "ERROR_CLIENTPROXY_002" +
            ":Cannot find the PortType in WSDL:"+interfaceClass.getName());        
        }
        
        // findOperation throws instead of returning null, so operation is always usable below.
        Operation operation = findOperation(portType,
            method.getName(),method.getParameterTypes());
        
        Binding binding = this.wsdlHolder.getBinding(portType);
        if (binding==null)
        {
            throw new ClientProxyException("" +
            "ERROR_CLIENTPROXY_005" +
            ":Cannot determine a Binding for a PortType. "+portType.getName());        
        }
        
        Port port = this.wsdlHolder.getPort(binding);
        if (port==null)
        {
            throw new ClientProxyException("" +
            "ERROR_CLIENTPROXY_006" +
            ":Cannot determine Port for a Binding "+binding.getBindingName());        
        }
        
        LiteralEnvelope literalEnvelope = new LiteralEnvelope(wsdlHolder);
        literalEnvelope.setPortType(portType);  
        literalEnvelope.setOperation(operation);    
        // Arguments are added in declaration order, which must match the input message part order
        // that matchesParameters checked.
        literalEnvelope.setMessage(operation.getInputMessage());
        
        // The proxy passes a null array for a method with no arguments, so the envelope then gets
        // no parameters.
        if (args!=null && (args.length>=0))
        {
            //add the invocation arguments in their order
            for (int i=0;i<args.length;i++)
            {
                literalEnvelope.setParameter(args[i]);
            }
        }

        //invoke and get the return value
        Call call = new Call(literalEnvelope);
        // The call uses the same TypeMappingRegistry the proxy was configured with.
        call.setMappingRegistry(typeMappingRegistry);
        
        // An endpoint given through setEndpoint wins over the address in the WSDL port.
        this.transport.setEndpoint(getEndpointAddress(port,binding));
        this.transport.setSOAPAction(resolveSoapAction(binding,operation));

        // call.invoke returns the response envelope, which unwrapResponse converts to the method's
        // result.
        return unwrapResponse(method,call.invoke(this.transport));        
    }


/**
 * Retrieves the return value from the LiteralEnvelope and
 * converts it to the declared return type. A fault in the response
 * is thrown as an InvokeException.
 */
    private Object unwrapResponse(java.lang.reflect.Method method, 
        LiteralEnvelope literalEnvelope) 
            throws com.caldevan.soap.InvokeException
    {
        // The message is the fault string followed by each detail entry's toString, one per line;
        // a fault string "Server busy" with one detail "code=5" gives "Server busy\ncode=5\n".
        if (literalEnvelope.isFaultGenerated())
        {
            StringBuffer buffer = new StringBuffer();

            if (literalEnvelope.getFault().getFaultString()!=null)
            {
                buffer.append(literalEnvelope.getFault().getFaultString()).append("\n");
            }
            Vector detailVector = literalEnvelope.getFault().getDetail();
            for (int i=0;detailVector!=null && i<detailVector.size();i++)
            {
                Object object = detailVector.elementAt(i);
                buffer.append(object.toString()).append("\n");
            }

            throw new com.caldevan.soap.InvokeException(buffer.toString());
        }
    
        // Return types are matched by class name: void yields null, and a declared Envelope return
        // hands back the whole response envelope.
        Class returnType = method.getReturnType();
        if (returnType.getName().equals("void"))
        {
            return null;
        }
        else if (returnType.getName().equals("com.caldevan.soap.Envelope"))
        {            
            return literalEnvelope;
        }
        else if(
            (literalEnvelope.getParameter(0)!=null) &&
            (literalEnvelope.getParameter(0).getClass().isArray()) &&
            (method.getReturnType().isArray()) &&
            (method.getReturnType().getComponentType().isPrimitive()))
        {//if elements are primitive then put them to the new array
            // An Object[] result such as Integer[]{1,2} cannot be returned for an int[] method, so
            // a new int[2] is made and Array.set unwraps each element into it; a null element
            // makes Array.set throw IllegalArgumentException.
            Object newArrayObject = java.lang.reflect.Array.newInstance(
                method.getReturnType().getComponentType(), 
                java.lang.reflect.Array.getLength(literalEnvelope.getParameter(0)));
            Object[] oldArrayObject = (Object[])literalEnvelope.getParameter(0);
            for (int i=0;i<oldArrayObject.length;i++)
            {
                java.lang.reflect.Array.set(newArrayObject,i,oldArrayObject[i]);
            }            
            return newArrayObject;
        }
        else//any other object
        {          
            // Returned without conversion; the proxy throws ClassCastException if it does not fit
            // the declared return type.
            return literalEnvelope.getParameter(0);
        }
    }

    /**
     * Without an override, an address is returned only for a SOAPBinding over the HTTP transport
     * URI whose port endpoint is a SOAPAddress; any other combination throws 008.
     */
    private String getEndpointAddress(Port port, Binding binding)
        throws ClientProxyException
    {
        if (this.m_endpoint!=null)
        {
            return this.m_endpoint;
        }
        else if (!(binding.getBindingExtension() instanceof SOAPBinding) ||
            !((SOAPBinding)binding.getBindingExtension()).getTransport().
            equals("http://schemas.xmlsoap.org/soap/http") ||
            !(port.getEndPoint() instanceof SOAPAddress))
        {
            throw new ClientProxyException("ERROR_CLIENTPROXY_008" +
            ":Cannot determine endpoint");
        }
        else 
        {   
            SOAPAddress soapAddress = (SOAPAddress)port.getEndPoint();
            return soapAddress.getAddress();
        }
   
    }
    
    /**
     * Operations may be overloaded by name, so the first one in getOperationArray order whose
     * input parts match paramClasses is used. Error 003 means no operation has that name; 004
     * means some do, but none matches the parameters.
     */
    private Operation findOperation(PortType portType, String methodName, 
        Class[] paramClasses) throws ClientProxyException
    {
        if (portType.getOperationCount(methodName)==0)
        {
            throw new ClientProxyException("" +
            "ERROR_CLIENTPROXY_003" +
            ":Cannot find operation in portType:"
            +portType.getName().getLocalPart()+"."+methodName);
        }
        
        Operation[]operations = portType.getOperationArray(methodName);
        
        for (int i=0;operations!=null && i<operations.length;i++)
        {
            if (matchesParameters(operations[i],paramClasses))
            {
                return operations[i];
            }
        }
        
        throw new ClientProxyException("" +
            "ERROR_CLIENTPROXY_004" +
            ":Cannot determine an operation for the method:"
            +methodName);
    }
    
    private boolean matchesParameters(Operation operation, Class[] paramClasses)
    {
        // The branches below settle the no-part and no-parameter cases, so past them there is at
        // least one part and paramClasses is non-null.
        int messagePartCount = operation.getInputMessage().getMessagePartCount();
        if ((messagePartCount==0) &&
            ((paramClasses==null) || (paramClasses.length==0)))
        {
            return true;
        }
        else if ((messagePartCount>0) && (paramClasses==null))
        {
            return false;
        }
        else if ((messagePartCount==0) &&
            ((paramClasses!=null) && (paramClasses.length>0)))
        {
            return false;
        }
        else if ((messagePartCount==0) && (paramClasses==null))
        {
            return true;
        }
        
        // Counts must agree exactly; a two-part message never matches a method taking one String.
        if (messagePartCount!=paramClasses.length)
        {
            return false;
        }        
        
        Part[] parts = operation.getInputMessage().getMessagePart();
        int matchingCount=0;
        // matchingCount is both loop index and result: a break leaves it below parts.length, so
        // true is returned only when every part matched.
        for (matchingCount=0;matchingCount<parts.length;matchingCount++)
        {
            String qualifiedJavaType = null;            
            Part part = parts[matchingCount];
            

            TypeReference typeReference = part.getType();
            // A type part is converted from its type reference directly, while an element part
            // first looks up the schema element by namespace and name.
            if (part.getPartType()==TYPE_PART_TYPE)
            {
                qualifiedJavaType=schemaConverter.getQualifiedJavaType(typeReference);
            }          
            else if(part.getPartType()==ELEMENT_PART_TYPE)
            {
                Element element = wsdlHolder.getElement(
                    typeReference.getTargetNamespace(),typeReference.getName());
                qualifiedJavaType=schemaConverter.getQualifiedJavaType(element);
            }
            
            String classNameString =null;
            // Array classes are rendered as component name plus "[]", so String[] becomes
            // "java.lang.String[]" rather than the JVM name "[Ljava.lang.String;", to compare with
            // the converter's naming.
            if (paramClasses[matchingCount].isArray())
            {
                classNameString = paramClasses[matchingCount].
                    getComponentType().getName()+"[]";
            }
            else            
            {
                classNameString = paramClasses[matchingCount].getName();
            }
                
            // When the names differ, the parameter still matches if its class name equals what
            // getWrapperClassName returns for the part's type; a null result from that call
            // rejects the part.
            if (!qualifiedJavaType.equals(classNameString))
            {            

                //compare a primitive type with its wrapper class
                String primitieveObjectType = schemaConverter.
                    getWrapperClassName(qualifiedJavaType);
                if (primitieveObjectType==null ||
                    !primitieveObjectType.equals(classNameString))
                {                    
                    break;
                }
            }            
        }
        return (matchingCount==parts.length);
    }
    
    /**
     * isAssignableFrom already accepts direct, inherited and sub-interface implementations; the
     * loop additionally accepts a directly declared interface matched only by its fully qualified
     * name.
     */
    private boolean implementsTransport(Class transportClass)
    {
        boolean implementsTransport=Transport.class.isAssignableFrom(transportClass);
        
        Class[] interfaces = transportClass.getInterfaces();
        if (interfaces==null)
        {
            implementsTransport=false;
        }
        else
        {
            for (int i=0;interfaces!=null && i<interfaces.length;i++)
            {
                if (interfaces[i].getName().equals(
                    "com.caldevan.soap.transport.Transport"))
                {
                    implementsTransport=true;
                }
            }
        }
        
        return implementsTransport;
    }

    /**
     * Returns the empty string when the binding operation carries no SOAPOperation extension.
     */
    private String resolveSoapAction(Binding binding,Operation operation) 
            throws ClientProxyException
    {
        String soapAction="";
        
        BindingOperation bindingOperation = 
            findBindingOperation(binding,operation);

        if (bindingOperation.getExtension() instanceof SOAPOperation)
        {            
            soapAction = ((SOAPOperation)bindingOperation.
                getExtension()).getSoapAction();                
        }

        return soapAction;
    }

    /**
     * Scans the binding's operations in order and returns the first whose operation equals the
     * given one; none equal throws 007.
     */
    private BindingOperation findBindingOperation(Binding binding,
        Operation operation) throws ClientProxyException
    {
        BindingOperation bindingOperation=null;
    
        for (int i=0;i<binding.getBindingOperationCount();i++)
        {
            bindingOperation = binding.getBindingOperation(i);
            
            if (bindingOperation.getOperation().equals(operation))
            {
                return bindingOperation;
            }
        }
        
        throw new ClientProxyException("" +
            "ERROR_CLIENTPROXY_007" +
            ":Cannot determine style for a Binding "+binding.getBindingName()
            +" "+operation.getName());        
    }
    
    /**
     * Applies to later invoke calls; passing null falls back to the WSDL port address.
     */
    public void setEndpoint(String endpoint)
    {
        this.m_endpoint=endpoint;
    }    

}
