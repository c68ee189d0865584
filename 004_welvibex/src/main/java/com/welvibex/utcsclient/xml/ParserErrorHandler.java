package com.welvibex.utcsclient.xml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler of {@link XmlUtil#parseStream}: warnings are ignored, errors and fatal errors
 * abort the parse, so XmlUtil reports them as one exception instead of printing them.
 */
class ParserErrorHandler implements ErrorHandler
{
    /**
     * Warnings are dropped silently and never stop the parse.
     */
    public void warning(SAXParseException e)
    {
    }

    public void error(SAXParseException e) throws SAXException
    {
        // Rethrowing the same exception keeps its line and column for the caller.
        throw e;
    }

    public void fatalError(SAXParseException e) throws SAXException
    {
        throw e;
    }
}
