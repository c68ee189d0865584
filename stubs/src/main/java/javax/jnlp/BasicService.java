// Stand-in written for this project: stands in for the Java Web Start API (javax.jnlp), which no
// JDK since 11 and no registry provides.
package javax.jnlp;

/**
 * The Web Start basic service.
 */
public interface BasicService {
    /**
     * Only isOffline is declared here; the real BasicService also has getCodeBase, showDocument
     * and isWebBrowserSupported.
     */
    boolean isOffline();
}
