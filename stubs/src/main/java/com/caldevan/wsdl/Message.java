// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.wsdl;

import com.caldevan.QName;

import java.util.Vector;

/**
 * A WSDL message with its parts in document order.
 */
public class Message {
    private final QName name;
    private final Vector parts = new Vector();

    public Message(QName name) {
        this.name = name;
    }

    public QName getName() {
        return name;
    }

    /** Adds a part. */
    public void setMessagePart(Part part) {
        parts.add(part);
    }

    public int getMessagePartCount() {
        return parts.size();
    }

    public Part[] getMessagePart() {
        return (Part[]) parts.toArray(new Part[parts.size()]);
    }
}
