// Stand-in written for this project: stands in for the Java Web Start API (javax.jnlp), which no
// JDK since 11 and no registry provides. Outside Web Start no JNLP service is available.
package javax.jnlp;

public class UnavailableServiceException extends Exception {
    /**
     * Only the message constructor is declared here; the real class also has a no-argument one.
     */
    public UnavailableServiceException(String message) {
        super(message);
    }
}
