/*
 * Acts as the invocation handler behind a dynamic proxy for a service interface, turning each
 * interface call into a SOAP request described by a WSDL document. The constructor prepares one
 * transport and a schema converter from the proxy mapping. invoke then resolves port type,
 * operation, binding and port from the WSDL, fills a literal envelope with the arguments, sends it
 * through the shared transport and converts the reply with buildResult. Operation choice compares
 * Java parameter types with WSDL message parts through the schema converter, and an endpoint given
 * to setEndpoint replaces the WSDL address for later calls.
 */
package com.caldevan.registry;

import com.caldevan.QName;
import com.caldevan.soap.Call;
import com.caldevan.soap.InvokeException;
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

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements Dynamic Proxy class for invoking Web Services based on the
 * Type mapping registry and WSDL document.
 *
 */
public class ClientProxy implements InvocationHandler {
  /**
   * Stays null until setEndpoint is called; while null, resolveEndpoint reads the address from the
   * WSDL port.
   */
  private String m_endpoint;

  private String             wsdlLocation;
  private WSDLHolder			wsdlHolder;
  private TypeMappingRegistry mappingRegistry;
  private Class               interfaceClass;
  private SchemaConverterInstance schemaConverter;

  /**
   * One transport instance serves every call on this handler; invoke sets its endpoint and
   * SOAPAction again before each request.
   */
  private Transport           transport = null;

  private boolean             useSession = false;

  private boolean             displayPayload = false;

  private final int           BINDING_STYLE_RPC       = 1;
  private final int BINDING_STYLE_DOCUMENT  = 2;
  


  /**
   * Constructs the Dynamic Proxy handler from the proxy mapping information
   * and the WSDL document. The transport named in the mapping is instantiated
   * and the package mappings of the type mapping registry are applied to the
   * schema converter.
   */
  public ClientProxy(ProxyMap info, WSDLHolder wsdlHolder) throws Exception {
	this.wsdlLocation = info.getWSDLLocation();
	this.wsdlHolder	= wsdlHolder;

    mappingRegistry    = info.getTypeMappingRegistry();
    interfaceClass     = info.getInterfaceClass();
    this.useSession    = info.getUseSession();
    this.displayPayload = info.isDisplayPayload();

    // The J2SEHTTPTransport case is tested first so that session use from the mapping can be
    // switched on before the transport is stored; any other class must implement Transport or
    // construction fails.
    Object obj = info.getTransport().newInstance();
    if (obj instanceof J2SEHTTPTransport) {
      J2SEHTTPTransport http = (J2SEHTTPTransport) obj;

      if (this.useSession) {
        http.useSession(true, null);
      }

      transport = http;
    } else if (implementsTransport(info.getTransport())) {
      transport = (Transport) obj;
    } else {
      throw new ClientProxyException("ERROR_CLIENTPROXY_009:Specified transport does not implement com.caldevan.soap.transport.Transport");
    }

    transport.setDisplayPayload(displayPayload);

    // Each namespace URI in the registry's package table is mapped to its package name before the
    // converter is built, so the Java type names it later reports in matchesParameters follow
    // those mappings.
    Options options = new Options();
    if (mappingRegistry.getPackage() != null) {
	  Hashtable pkgHash = mappingRegistry.getPackage();
      Enumeration pkgKeys = pkgHash.keys();
      while (pkgKeys.hasMoreElements()) {
        String uri = (String) pkgKeys.nextElement();
        options.setPackageMapping(uri, (String) pkgHash.get(uri));
      }
    }

    schemaConverter = new SchemaConverterInstance(wsdlHolder.getAllType(), options);

  }



  public Object invoke(Object proxy, Method method, Object[] params) throws Throwable {
    // Calls to equals, hashCode and toString are answered locally from the proxy's identity and
    // never reach the service.
    if (method.getDeclaringClass() == Object.class) {
      if (method.getName().equals("equals"))
        return (proxy == params[0]) ? Boolean.TRUE : Boolean.FALSE;
      if (method.getName().equals("hashCode"))
        return new Integer(System.identityHashCode(proxy));
      return interfaceClass.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
    }

    // The interface must be mapped to a port type QName in the registry and that port type must
    // exist in the WSDL; either lookup failing ends the call with its own error code.
    QName portTypeName = mappingRegistry.getPortType(interfaceClass);
    if (portTypeName == null) {
      throw new ClientProxyException("ERROR_CLIENTPROXY_001:PortType class (Interface) not mapped to a QName:"
                                     + interfaceClass.getName());
    }

    PortType portType = wsdlHolder.getPortType(portTypeName);

    if (portType == null) {
      throw new ClientProxyException("ERROR_CLIENTPROXY_002:Cannot find the PortType in WSDL:"
                                     + interfaceClass.getName());
    }

    // Chooses among same-named operations by comparing the method's declared parameter types with
    // each operation's input message parts.
    Operation operation = findOperation(portType, method.getName(),
                                        method.getParameterTypes());

    Binding binding = wsdlHolder.getBinding(portType);

    if (binding == null) {
      throw new ClientProxyException("ERROR_CLIENTPROXY_005:Cannot determine a Binding for a PortType. "
                                     + portType.getName());
    }

    Port port = wsdlHolder.getPort(binding);
    
    if (port == null) {
        throw new ClientProxyException("ERROR_CLIENTPROXY_006" +
                                       ":Cannot determine Port for a Binding " + binding.getBindingName());
    }

    LiteralEnvelope env = new LiteralEnvelope(this.wsdlHolder);

    env.setPortType(portType);
    env.setOperation(operation);
    env.setMessage(operation.getInputMessage());



    // Arguments are added in declaration order, so the order of the interface method's parameters
    // must follow the order of the input message parts.
    if (params != null && params.length >= 0) {
        for (int j = 0; j < params.length; j++) {
            env.setParameter(params[j]);
        }
    }

    Call call = new Call(env);
    call.setMappingRegistry(mappingRegistry);  


    // Both values must be set before call.invoke, because the transport is shared and still holds
    // the previous call's settings.
    transport.setEndpoint(resolveEndpoint(port,binding));
    transport.setSOAPAction(soapActionFor(binding,operation));
    LiteralEnvelope envelope = call.invoke(transport);


    return buildResult(method,envelope);
  }


  private Object buildResult(Method method,LiteralEnvelope envelope) throws InvokeException
  {

    // A fault is turned into an InvokeException whose message is the fault string followed by each
    // detail entry, one per line.
    if (envelope.isFaultGenerated()){
    	StringBuffer errorMsg =	new StringBuffer();
    	if(envelope.getFault().getFaultString() != null)
    		errorMsg.append(envelope.getFault().getFaultString()).append("\n");
    	
    	Vector detail = envelope.getFault().getDetail();
    	for(int i=0; (detail != null && i<detail.size()); i++)
    		errorMsg.append(detail.elementAt(i).toString()).append("\n");

      throw new InvokeException(errorMsg.toString());
    }

    // Only the first parameter of the reply is used as the result, except for void methods, which
    // get null, and methods returning Envelope, which get the whole reply.
    Class returnType = method.getReturnType();
    if(returnType.getName().equals("void"))
      return null;
    else if(returnType.getName().equals("com.caldevan.soap.Envelope"))
      return envelope;
    else if (envelope.getParameter(0) != null
        && envelope.getParameter(0).getClass().isArray()
        && method.getReturnType().isArray()
        && method.getReturnType().getComponentType().isPrimitive()) {

      // A primitive array return type is rebuilt element by element; for example a reply holding
      // Integer[]{1, 2} for a method returning int[] gives int[]{1, 2}, since Array.set unwraps
      // each boxed value.
      Object array = Array.newInstance(method.getReturnType().getComponentType(),
                             Array.getLength(envelope.getParameter(0)));
      Object[] os = (Object [] )envelope.getParameter(0);
      for(int i=0;i<os.length;i++)
        Array.set(array,i,os[i]);
      return array;
    }
    else
    {
      return envelope.getParameter(0);
    }
  }




	private String resolveEndpoint(Port port, Binding binding) throws ClientProxyException
	{
		// An endpoint set through setEndpoint wins over any address in the WSDL.
		if(this.m_endpoint != null)
			return this.m_endpoint;

	 	
	  //Only SOAPBinding/SOAPAddress is supported
		if((binding.getBindingExtension() instanceof SOAPBinding)
			&& (((SOAPBinding)binding.getBindingExtension()).getTransport().equals("http://schemas.xmlsoap.org/soap/http"))
			&& (port.getEndPoint() instanceof SOAPAddress))
		{
			return ((SOAPAddress)port.getEndPoint()).getAddress();
		}
		else
			throw new ClientProxyException("ERROR_CLIENTPROXY_008:Cannot determine endpoint");

	}


  /**
   * Throws ERROR_CLIENTPROXY_003 when the port type has no operation of that name and
   * ERROR_CLIENTPROXY_004 when none of them matches the parameter types; otherwise the first match
   * in array order is returned.
   */
  private Operation findOperation(PortType portType, String methodName,
                          Class[] paramClasses)
      throws ClientProxyException {

    if(portType.getOperationCount(methodName) == 0)
    {
    	throw new ClientProxyException("ERROR_CLIENTPROXY_003:Cannot find operation in portType:" +
    			portType.getName().getLocalPart() + "." + methodName);
    }

    Operation[] operations = portType.getOperationArray(methodName);
    for(int k=0;operations != null && k<operations.length;k++) {
    	if(matchesParameters(operations[k],paramClasses))
    		return operations[k];
    }

	throw new ClientProxyException("ERROR_CLIENTPROXY_004" +
			":Cannot determine an operation for the method:" + methodName);
  }


  private boolean matchesParameters(Operation operation, Class[] paramClasses)
  {
		// The part count is compared first, so only operations with as many input parts as the
		// method has parameters reach the per-part type check.
		int parameterCount = operation.getInputMessage().getMessagePartCount();

		if(parameterCount == 0 && (paramClasses == null || paramClasses.length == 0))
			return true;

		if(parameterCount >0 && paramClasses == null)
			return false;

		if(parameterCount == 0 && (paramClasses != null && paramClasses.length>0))
			return false;

		if(parameterCount == 0 && paramClasses == null)
			return true;


		if(parameterCount != paramClasses.length)
			return false;

		Part[] messageParts = operation.getInputMessage().getMessagePart();
		int j=0;
		for(j=0;j<messageParts.length;j++)
		{
			String paramType = null;
            Part param = messageParts[j];
            TypeReference partType = param.getType();
			// part type 2 refers to a schema type, 1 to a schema element
			if(param.getPartType() == 2)
            	paramType = schemaConverter.getQualifiedJavaType(partType);
			else if(param.getPartType() == 1)
			{
            	// An element part is looked up in the WSDL by namespace and name so its Java type
            	// can be taken from the element declaration.
            	Element element = wsdlHolder.getElement(partType.getTargetNamespace(),partType.getName());
            	paramType = schemaConverter.getQualifiedJavaType(element);
			}

			// Array parameters are written as the component name plus "[]", so String[] becomes
			// "java.lang.String[]" and int becomes "int", to compare with the converter's names.
			String type = (paramClasses[j].isArray()) ? paramClasses[j].getComponentType().getName() + "[]" : paramClasses[j].getName();
			
    		// A part also matches when the wrapper class name the converter gives for its mapped
    		// type equals the parameter type; the first mismatch stops the loop early.
    		if(!paramType.equals(type) && 
    		   (schemaConverter.getWrapperClassName(paramType) == null || !schemaConverter.getWrapperClassName(paramType).equals(type)))
    			break;
		}

		// j reaches the part count only when every part matched without a break.
		if(j==messageParts.length)
			return true;
		else
			return false;

  }
  
 /**
  * Transport declared directly, inherited through a superclass or through a subinterface is
  * found.
  */
 private boolean implementsTransport(Class tclass) {

	Class[] interfaces = tclass.getInterfaces();
	// isAssignableFrom already accepts Transport implemented directly, through a superclass or
	// through a subinterface; the loop below also accepts a directly declared interface with that
	// exact name.
	boolean found = Transport.class.isAssignableFrom(tclass);

	if(interfaces == null)
		found = false;
	else 
	{
	    for (int i=0;interfaces!=null && i<interfaces.length;i++) {
			if( interfaces[i].getName().equals("com.caldevan.soap.transport.Transport") )
				found = true;
	    }
	}

    return found;
  }
  

  private String soapActionFor(Binding binding, Operation operation) throws ClientProxyException
  {
  	BindingOperation bindingOperation = findBindingOperation(binding,operation);
  	
  	// Operations whose binding carries no SOAP operation extension are sent with an empty
  	// SOAPAction.
  	if(bindingOperation.getExtension() instanceof SOAPOperation)
  		return ((SOAPOperation)bindingOperation.getExtension()).getSoapAction();
  	else
  		return "";
  }
  
  
  private BindingOperation findBindingOperation(Binding binding, Operation operation) throws ClientProxyException
  {
  	for(int i=0;i<binding.getBindingOperationCount();i++)
  	{
  		BindingOperation boperation = binding.getBindingOperation(i);
  		// Binding operations are matched to the port type operation by equals, and
  		// ERROR_CLIENTPROXY_007 is thrown when none matches.
  		if(boperation.getOperation().equals(operation))
  			return boperation;
  	}
	throw new ClientProxyException("ERROR_CLIENTPROXY_007" +
			":Cannot determine style for a Binding " + binding.getBindingName() + " "
			+ operation.getName());
  }

  /**
   * Takes effect on the next invoke, since the endpoint is resolved per call.
   */
  public void setEndpoint(String endpoint) {
    m_endpoint = endpoint;
  }
}
