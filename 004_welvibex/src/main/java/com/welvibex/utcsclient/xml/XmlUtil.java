package com.welvibex.utcsclient.xml;

import com.welvibex.files.FileException;
import com.welvibex.utcs.webservice.WSDate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class XmlUtil
{
    public static int getHexAttribute(Element e, String attrName)
    {
    	return parseHexValue(e.getAttribute(attrName));
    }
    
    public static boolean getBooleanAttribute(Element e, String attrName)
    {
    	// Any value other than a case-insensitive "true", including a missing attribute, yields
    	// false.
    	return Boolean.valueOf(e.getAttribute(attrName)).booleanValue();
    }
    
    public static int getIntAttribute(Element e, String attrName)
    {
    	// A missing attribute gives an empty string, so parseInt throws NumberFormatException.
    	return Integer.parseInt(e.getAttribute(attrName));
    }
    
    public static String getAttribute(Element e, String attrName)
    {
    	return e.getAttribute(attrName);
    }
    
    /** For the given Element, returns the first node that matches the given tag name. */
    public static Node findFirstNode(Element r, String tagName)
    {
    	NodeList nl = r.getElementsByTagName(tagName);
    	if (nl == null || nl.getLength() == 0)
    		return null;
    	
    	return nl.item(0);
    }
    
    /** For the given Element, returns the text of the first node that matches the given tag name. */
    public static String getFirstText(Element e, String tagName)
    {
    	// Unlike findFirstNode, a missing tag is passed as null and returns null.
    	return getNodeText(e.getElementsByTagName(tagName).item(0));
    }
    
    /**
     * Scans the child nodes of the given node and returns the value of the
     * first one of type TEXT_NODE.
     *
     * @param n node to read text from
     * @return node text or null
     */
    public static String getNodeText(Node n)
    {
    	if (n == null)
    		return null;
    	
    	for (Node child = n.getFirstChild(); child != null; child = child.getNextSibling())
    		if (child.getNodeType() == Node.TEXT_NODE)
    			return child.getNodeValue();
    	
    	return null;
    }
    
    public static WSDate getDate(Element e){
    	if(e==null){
    		return null;
    	}
    	int year = getIntAttribute(e, "year");
		int month = getIntAttribute(e, "month");
		int day = getIntAttribute(e, "day");
		int hour = getIntAttribute(e, "hour");
		int min = getIntAttribute(e, "min");
		int sec = getIntAttribute(e, "sec");

		WSDate d = new WSDate();
		d.setYear(year);
		// Months are stored in the XML starting at one for January.
		d.setMonthWithJanuaryAsOne(month);
		d.setDay(day);
		d.setHours(hour);
		d.setMinutes(min);
		d.setSeconds(sec);
		
		return d;
    }
    
    public static Calendar getCalendar(Element e){
    	if(e==null){
    		return null;
    	}
    	Calendar ret = Calendar.getInstance();
    	int year = getIntAttribute(e, "year");
		int month = getIntAttribute(e, "month");
		int day = getIntAttribute(e, "day");
		int hour = getIntAttribute(e, "hour");
		int min = getIntAttribute(e, "min");
		int sec = getIntAttribute(e, "sec");
		// Clears milliseconds and other fields so only the values read here are set.
		ret.clear();
		// Calendar months start at zero and the XML month starts at one for January, as in getDate;
		// "month" = 1 becomes January.
		ret.set(year, month - 1, day, hour, min, sec);
		return ret;
    }
    
    public static Element setDate(Element e, WSDate d){
    	if(e==null || d==null){
    		return null;
    	}
    	e.setAttribute("year", Integer.toString(d.getYear()));
    	// Written with January as one, matching getDate.
    	e.setAttribute("month", Integer.toString(d.getMonthWithJanuaryAsOne()));
    	e.setAttribute("day", Integer.toString(d.getDay()));
    	e.setAttribute("hour", Integer.toString(d.getHours()));
    	e.setAttribute("min", Integer.toString(d.getMinutes()));
    	e.setAttribute("sec", Integer.toString(d.getSeconds()));
    	
    	return e;
    }
    
    /**
     * Writes the document to the given output stream, encoded in UTF-8.
     *
     * @param doc DOM Document to write out
     * @param os OutputStream to write to
     * @throws FileException if the document could not be serialized with the OutputStream
     */
    public static void writeTo(Document doc, OutputStream os) throws FileException
    {
    	try
    	{
    		OutputFormat format = new OutputFormat();
    		format.setEncoding("UTF-8");
    		// Keeps the XML declaration so the UTF-8 encoding is stated in the output.
    		format.setOmitXMLDeclaration(false); // keep <?xml ... ?>
    		
    		XMLSerializer serializer = new XMLSerializer();
    		serializer.setOutputByteStream(os);
    		serializer.setOutputFormat(format);
    		
    		serializer.serialize(doc);
    	} catch (IOException e){
    		throw new FileException(e); // io exception
    	}
    }
    
    public static void saveToFile(Document doc, File file) throws FileException
    {
    	try
    	{
    		FileOutputStream os = null;
    		try
    		{
    			os = new FileOutputStream(file);
    			// The stream is closed in finally even if serializing fails; a close failure is
    			// also wrapped.
    			writeTo(doc, os);
    		} finally {
    			if (os != null)
    				os.close();
    		}
    		
    	} catch (Exception e) {
    		// Every failure, including from close, comes out as one FileException naming the
    		// file path.
    		throw new FileException("text.failedwritingfile", new String[] { file.getPath() }, e);
    	}
    }
    
    /**
     * Reads in a document from the given File.
     *
     * @param file XML file to be parsed into memory
     * @return generated DOM Document
     *
     * @throws FileException on error
     */
    public static Document loadFromFile(File file) throws FileException
    {
    	try
    	{
    		InputStream is = null;
    		
    		try
    		{
    			is = new FileInputStream(file);
    			return parseStream(is);
    		} finally {
    			if (is != null)
    			{
    				try
    				{
    					// A close error is ignored so it cannot hide the result or the parse
    					// error.
    					is.close();
    				} catch (IOException ignore){}
    			}
    		}
    	} catch(Exception e) {
    		throw new FileException("text.errorreadingfile", new String[] { file.getPath() }, e);
    	}
    }
    
    /**
     * Worker method to do the actual parsing leaving error handling for wrapping methods.
     *
     * @throws FileException IOException if there was an IOException
     * @throws FileException SAXException if there was a SAX syntax error
     * @throws FileException ParserConfigurationException if the JAXP factory can not be configured to the parser type
     */
    public static Document parseStream(InputStream is) throws FileException
    {
    	// create the parser
    	try
    	{
    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    		// do not resolve external entities or load external DTDs
    		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    		// Entity references stay as nodes instead of being replaced by their text.
    		factory.setExpandEntityReferences(false); // default is true, set to false to create entity refs
    		factory.setValidating(false);
    		factory.setIgnoringComments(true);
    		factory.setNamespaceAware(true);

    		DocumentBuilder builder = factory.newDocumentBuilder();
    		builder.setErrorHandler(new ParserErrorHandler());
    		return builder.parse(new InputSource(is));
    	} catch (ParserConfigurationException e) {
    		// problem configuring XML library
    		throw new FileException(e);
    	} catch (IOException e){
    		// problem reading
    		throw new FileException(e);
    	} catch (SAXException e){
    		// problem parsing XML
    		throw new FileException(e);
    	}
    }
  
	/**
     * Returns the integer value of the given hex string, ignoring everything up to
     * and including the first 'x' (for example a "0x" prefix).
     *
     * @param hexString to convert to integer 
     * @return hex string translated into the integer it represents
     */
    private static int parseHexValue(String hexString)
    {
		// When there is no 'x', indexOf returns -1 and the whole string is parsed; "0x1F" gives
		// 31.
		hexString = hexString.substring(hexString.indexOf('x') + 1);
    	// Values above 0x7FFFFFFF, like "FFFFFFFF", throw NumberFormatException because the result
    	// is a signed int.
    	return Integer.parseInt(hexString, 16);
    }
    
    
    public static Element findFirstElement(Element r, String tagName)
    {
        NodeList nl = r.getElementsByTagName(tagName);
        
        if (nl.getLength() == 0)
            return null;
        
        // getElementsByTagName searches all descendants, so the match may be nested deep, not only
        // a direct child.
        return (Element) nl.item(0);
    }
}
