// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.xml;

import com.caldevan.soap.transport.J2SEHTTPTransport;
import com.caldevan.wsdl.WSDLException;
import com.caldevan.wsdl.WSDLReaderInstance;
import com.caldevan.xml.schema.SchemaException;
import com.caldevan.xml.schema.SchemaReaderInstance;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;

import org.kxml.Xml;
import org.kxml.parser.ParseEvent;
import org.kxml.parser.XmlParser;

/**
 * Fetches WSDL and schema documents and parses them with the matching reader.
 */
public class XMLFactory {
    private XMLFactory() {
    }

    /**
     * Reads the document at a URL (over HttpURLConnection, so the JVM's HTTPS settings apply and
     * the session cookie is sent when one is held) or, when the location is no URL, from a file.
     */
    public static byte[] getPayload(String location) throws IOException {
        URL url;
        try {
            url = new URL(location);
        } catch (MalformedURLException e) {
            return Files.readAllBytes(new File(location).toPath());
        }
        URLConnection connection = url.openConnection();
        String cookie = J2SEHTTPTransport.getSessionCookie();
        if (connection instanceof HttpURLConnection && cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Parses a WSDL (root element definitions) or XML Schema (root element schema) document.
     */
    public static XMLHolder parse(byte[] document, String location)
        throws WSDLException, SchemaException, IOException {
        XmlParser parser = new XmlParser(new InputStreamReader(new ByteArrayInputStream(document)));
        ParseEvent event = parser.read();
        while (event.getType() != Xml.START_TAG && event.getType() != Xml.END_DOCUMENT) {
            event = parser.read();
        }
        XMLHolder holder;
        if ("definitions".equals(event.getName())) {
            holder = new WSDLReaderInstance().parse(document, location);
        } else if ("schema".equals(event.getName())) {
            holder = new SchemaReaderInstance().parse(document);
        } else {
            throw new WSDLException("ERROR_WSDL_026:Neither a WSDL nor a schema document: " + location);
        }
        holder.setDestination(location);
        return holder;
    }
}
