// Stand-in written for this project: replaces the part of the kXML 1 API (org.kxml) that the
// vendored SOAP client and the project's readers use. kXML 1 is served by no registry.
package org.kxml;

/**
 * Event type codes and constants of the pull parser.
 */
public class Xml {
    public static final int COMMENT = 1;
    public static final int DOCTYPE = 2;
    public static final int END_DOCUMENT = 8;
    public static final int END_TAG = 16;
    public static final int PROCESSING_INSTRUCTION = 32;
    public static final int START_TAG = 64;
    public static final int TEXT = 128;
    public static final int WHITESPACE = 256;
    public static final String NO_NAMESPACE = "";
}
