// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.registry;

import com.caldevan.wsdl.WSDLException;
import com.caldevan.wsdl.WSDLHolder;
import com.caldevan.wsdl.WSDLReaderInstance;
import com.caldevan.xml.XMLFactory;
import com.caldevan.xml.schema.SchemaException;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Builds client proxies for service interfaces from their WSDL.
 */
public class Registry {
    private Registry() {
    }

    /**
     * Fetches and reads the WSDL of the map and returns an implementation of the map's interface
     * whose calls go to the service as SOAP messages.
     */
    public static Object bind(ProxyMap map) throws ClientProxyException, RegistryException, WSDLException,
        SchemaException, IOException, IllegalAccessException, InstantiationException {
        Class interfaceClass = map.getInterfaceClass();
        if (interfaceClass == null || !interfaceClass.isInterface()) {
            throw new RegistryException("No service interface to bind: " + interfaceClass);
        }
        if (map.getWSDLLocation() == null) {
            throw new RegistryException("No WSDL location for " + interfaceClass.getName());
        }
        WSDLHolder holder;
        try {
            byte[] wsdl = XMLFactory.getPayload(map.getWSDLLocation());
            holder = new WSDLReaderInstance().parse(wsdl, map.getWSDLLocation());
        } catch (RuntimeException e) {
            throw new RegistryException("Cannot read the WSDL " + map.getWSDLLocation() + ": " + e, e);
        }
        holder.setDestination(map.getWSDLLocation());
        final ClientProxy clientProxy = new ClientProxy(map, holder);
        clientProxy.setEndpoint(map.getEndpoint());
        return Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class[] {interfaceClass},
            new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    try {
                        return clientProxy.invoke(proxy, method, args);
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw declaredFailure(method, e);
                    }
                }
            });
    }

    /**
     * A failure the method does not declare becomes, when the method declares an exception named
     * InvokeException with a (String) constructor, an instance of that; otherwise it is passed on
     * (the proxy then wraps it in UndeclaredThrowableException).
     */
    private static Exception declaredFailure(Method method, Exception failure) {
        Class[] declared = method.getExceptionTypes();
        for (int i = 0; i < declared.length; i++) {
            if (declared[i].isInstance(failure)) {
                return failure;
            }
        }
        for (int i = 0; i < declared.length; i++) {
            if (declared[i].getSimpleName().equals("InvokeException")) {
                try {
                    Exception mapped = (Exception) declared[i].getConstructor(String.class).newInstance(failure.getMessage());
                    mapped.initCause(failure);
                    return mapped;
                } catch (ReflectiveOperationException | IllegalStateException e) {
                    return failure;
                }
            }
        }
        return failure;
    }
}
