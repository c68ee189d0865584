package com.caldevan;

/**
 * This class represents a <code>qualified name</code> (QName).
 *
 */
public class QName {

  private String namespaceURI;
  private String localPart;

  /**
   * Constructs a new QName.
   * 
   * @param   namespaceURI  the namespace uri to use for this qname
   * @param   localPart     the local part to use for this qname
   */
  public QName(String namespaceURI, String localPart) {
    this.namespaceURI = namespaceURI;
    this.localPart = localPart;
  }

  /**
   * Gets the namespace uri.
   * 
   * @return  returns the namespace uri
   */
  public String getNamespaceURI() {
    return namespaceURI;
  }


  /**
   * Gets the local part.
   * 
   * @return  returns the local part
   */
  public String getLocalPart() {
    return localPart;
  }

  /**
   * Returns a string representation of this QName.
   * 
   * @return  returns a string representation of this QName
   */
  public String toString() {
    // With no namespace, only the local part is shown, for example "foo" rather than "ns:foo".
    if (namespaceURI == null) {
      return localPart;
    } else {
      return namespaceURI + ":" + localPart;
    }
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof QName)) {
      return false;
    }

    QName other = (QName) obj;

    // Two QNames whose namespace and local part are all null are equal.
    if ((other.getNamespaceURI() == null) && (getNamespaceURI() == null)
        && (other.getLocalPart() == null) && (getLocalPart() == null)) {
      return true;
    } else if ((other.getNamespaceURI() == null) && (getNamespaceURI() == null)
               && (other.getLocalPart() != null) && (getLocalPart() != null)
               && (other.getLocalPart().equals(getLocalPart()))) {
      return true;
    } else if ((other.getNamespaceURI() != null) && (getNamespaceURI() != null)
               && (other.getLocalPart() == null) && (getLocalPart() == null)
               && (other.getNamespaceURI().equals(getNamespaceURI()))) {
      return true;
    } else {
      // In all other cases both parts must match; a null part matches only null.
      return java.util.Objects.equals(other.getNamespaceURI(), getNamespaceURI())
                                       && java.util.Objects.equals(other.getLocalPart(), getLocalPart());
    }
  }

  public int hashCode() {
    return java.util.Objects.hash(namespaceURI, localPart);
  }
}
