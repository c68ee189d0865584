// Stand-in written for this project: stands in for the Java Web Start API (javax.jnlp), which no
// JDK since 11 and no registry provides.
package javax.jnlp;

/**
 * Looks up Web Start services. Programs here are never started by Web Start, so, as the real API
 * does outside Web Start, every lookup fails.
 */
public final class ServiceManager {
    private ServiceManager() {
    }

    public static Object lookup(String name) throws UnavailableServiceException {
        throw new UnavailableServiceException("Not running under Java Web Start: " + name);
    }
}
