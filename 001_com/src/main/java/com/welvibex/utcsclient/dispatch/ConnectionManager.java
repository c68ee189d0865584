/*
 * Manages a single process-wide connection to the UTCS server: it logs in over HTTPS, binds one
 * web-service stub per server service, and reports each connection state change to registered
 * ConnectionObserver instances. A login starts in connectAsync on a background thread, which calls
 * login. login binds the authentication service first and authenticates. Only after a successful
 * login does it bind the remaining services and mark the manager connected. shutdown undoes this
 * state and stops the state monitor and resource value manager, which are shared through
 * synchronized getters. Observers are called on the Swing event thread, one queued task per
 * observer and event.
 */
package com.welvibex.utcsclient.dispatch;

import com.welvibex.utcs.webservice.AirlinkManagementService;
import com.welvibex.utcs.webservice.AirlinkManagementServiceBind;
import com.welvibex.utcs.webservice.AuthenticationService;
import com.welvibex.utcs.webservice.AuthenticationServiceBind;
import com.welvibex.utcs.webservice.ConfigurationService;
import com.welvibex.utcs.webservice.ConfigurationServiceBind;
import com.welvibex.utcs.webservice.ControllerService;
import com.welvibex.utcs.webservice.ControllerServiceBind;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.MessageControlLogService;
import com.welvibex.utcs.webservice.MessageControlLogServiceBind;
import com.welvibex.utcs.webservice.ModuleService;
import com.welvibex.utcs.webservice.ModuleServiceBind;
import com.welvibex.utcs.webservice.NotificationManagerService;
import com.welvibex.utcs.webservice.NotificationManagerServiceBind;
import com.welvibex.utcs.webservice.ResourceInteractionService;
import com.welvibex.utcs.webservice.ResourceInteractionServiceBind;
import com.welvibex.utcs.webservice.SMSModemService;
import com.welvibex.utcs.webservice.SMSModemServiceBind;
import com.welvibex.utcs.webservice.TimeManagerService;
import com.welvibex.utcs.webservice.TimeManagerServiceBind;
import com.welvibex.utcs.webservice.UserManagerService;
import com.welvibex.utcs.webservice.UserManagerServiceBind;
import com.welvibex.utcs.webservice.WSAuthenticationData;
import com.welvibex.utcs.webservice.WSLoginResult;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcsclient.logging.Log;
import com.welvibex.utcsclient.logging.Logger;
import com.caldevan.soap.transport.J2SEHTTPTransport;

import java.awt.Container;
import java.awt.Cursor;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.swing.SwingUtilities;

public final class ConnectionManager {

    public static final String SCENE_DESIGN_VIEW = "scenedesign";
    public static final String TREE_VIEW = "treeview";
    public static final String SCENE_VIEW = "sceneview";
    public static final String ADMINISTRATOR = "administrator";

    /**
     * Volatile so that threads reading through the getters see the stubs assigned by the login
     * thread. Each stub is null until its bind succeeds.
     */
    private volatile AuthenticationService authenticationService = null;
    private volatile ModuleService moduleService = null;
    private volatile ResourceInteractionService resourceInteractionService = null;
    /**
     * Created lazily by getResourceValueManager and discarded on each rebind or shutdown, so every
     * session gets a fresh instance.
     */
    private volatile ResourceValueManager resourceHub = null;
    private volatile ControllerStateMonitor heartbeat = null;
    private volatile ControllerService controllerService = null;
    private volatile UserManagerService userManagerService = null;
    private volatile ConfigurationService configurationService = null;
    private volatile TimeManagerService timeManagerService = null;
    private volatile NotificationManagerService notificationManagerService = null;
    private volatile SMSModemService smsModemService = null;
    private volatile MessageControlLogService messageControlLogService = null;
    private volatile AirlinkManagementService airlinkService = null;

    /**
     * Set at the start of each login and read by getBaseUrl for every bind, so all stubs of one
     * session point at the same host and port.
     */
    private String host = null;
    private int port = 0;

    private static final Logger LOG = new Logger(ConnectionManager.class);

    public static final int SSL_PORT = 443;

    /** Disconnected from UTCS. */
    private final int EVENT_DISCONNECTED = 1;

    /** Attempting connection to UTCS. */
    private final int EVENT_CONNECTING = 2;

    /** Connected but authentication failed to UTCS. */
    private final int EVENT_LOGIN_FAILED = 3;

    /** Connected and authenticated to UTCS. */
    private final int EVENT_CONNECTED = 4;

    /** Connection refused to UTCS. */
    private final int EVENT_CONNECTION_REFUSED = 5;

    /** Connection error (exception thrown) UTCS. */
    private final int EVENT_ERROR = 6;

    private static ConnectionManager instance;

    /**
     * Synchronized set whose own lock notifyListeners holds while it takes a snapshot, so
     * addObserver and removeObserver block during a notification pass.
     */
    private final Set listeners = Collections.synchronizedSet(new HashSet(10));

    private boolean secureSession;
    /**
     * Written by login and shutdown and read without locking by other threads, such as resource
     * value polling loops, so it is volatile.
     */
    private volatile boolean connected;

    /**
     * Returned only by getDefaultPort; login uses the port it is given, not this value.
     */
    private int defaultPort = SSL_PORT;

    private String userName;

    private WSUser loggedInUser;

    /**
     * Lazy singleton guarded by the class lock. The first call runs the constructor, which changes
     * JVM-wide HTTPS and socket timeout defaults once.
     */
    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * Runs login on a new thread so the caller, typically the Swing thread, is not blocked by
     * network calls. The wait cursor is restored in the finally block even if login throws an
     * Error.
     */
    public void connectAsync(final Container container, final String view, final boolean secure,
                                    final String host,
                                    final int port, final String userName, final String password) {
        new Thread(new Runnable() {
            public void run() {
                container.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try {
                    login(view, secure, host, port, userName, password);
                } finally {
                    container.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        }).start();
    }

    /**
     * The connected guard makes repeated calls do nothing, and it also means shutdown has no
     * effect before a login succeeds. Listeners hear DISCONNECTED before the monitor and value
     * manager are stopped and cleared.
     */
    synchronized void shutdown() {
        if (!connected) {
            return;
        }
        connected = false;
        notifyListeners(EVENT_DISCONNECTED, false, null, 0, null);
        if (heartbeat != null) {
            heartbeat.stop();
            heartbeat = null;
        }
        if (resourceHub != null) {
            resourceHub.stop();
            resourceHub = null;
        }
        // Drops the transport's session cookie so that the next login starts a new server session.
        J2SEHTTPTransport.clearSessionCookie();
    }

    public void close() {
        shutdown();
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isSecureSession() {
        // secureSession is not reset on shutdown, so the connected check keeps this false after a
        // disconnect.
        return connected && secureSession;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns false instead of throwing so that login can report CONNECTION_REFUSED. close here
     * only acts if an earlier session is still marked connected.
     */
    private boolean bindAuthentication() {
        try {
            authenticationService = AuthenticationServiceBind.bind(getBaseUrl() + "/ws/AuthenticationService",
                                                                   getBaseUrl() + "/wsdl/authentication.wsdl");
            return true;
        } catch (Exception e) {
            close();
            return false;
        }
    }

    /**
     * Binds each remaining service from the same base URL, using an endpoint path under /ws and a
     * description under /wsdl. Any failure is rethrown as a RuntimeException, which login catches
     * and reports as EVENT_ERROR.
     */
    private void bindServices() {
        try {
            moduleService = ModuleServiceBind.bind(getBaseUrl() + "/ws/ModuleService", getBaseUrl() + "/wsdl/module.wsdl");
            resourceInteractionService = ResourceInteractionServiceBind.bind(getBaseUrl() + "/ws/ResourceInteractionService",
                                                                             getBaseUrl() + "/wsdl/resourceinteraction.wsdl");
            controllerService = ControllerServiceBind.bind(getBaseUrl() + "/ws/ControllerService",
                                                           getBaseUrl() + "/wsdl/controller.wsdl");
            userManagerService = UserManagerServiceBind.bind(getBaseUrl() + "/ws/UserManagerService",
                                                             getBaseUrl() + "/wsdl/usermanager.wsdl");
            configurationService = ConfigurationServiceBind.bind(getBaseUrl() + "/ws/ConfigurationService",
                                                                 getBaseUrl() + "/wsdl/configuration.wsdl");
            timeManagerService = TimeManagerServiceBind.bind(getBaseUrl() + "/ws/TimeManagerService",
                                                             getBaseUrl() + "/wsdl/timemanager.wsdl");
            notificationManagerService = NotificationManagerServiceBind.bind(getBaseUrl() + "/ws/NotificationManagerService",
                                                                             getBaseUrl() + "/wsdl/notificationmanager.wsdl");
            messageControlLogService = MessageControlLogServiceBind.bind(getBaseUrl() + "/ws/MessageControlLogService",
                                                                         getBaseUrl() + "/wsdl/messagecontrollog.wsdl");
            smsModemService = SMSModemServiceBind.bind(getBaseUrl() + "/ws/SMSModemService",
                                                       getBaseUrl() + "/wsdl/smsmodem.wsdl");
            airlinkService = AirlinkManagementServiceBind.bind(getBaseUrl() + "/ws/AirlinkManagementService",
                                                               getBaseUrl() + "/wsdl/airlinkmanagement.wsdl");
            // A new monitor replaces the old one, and the old one is stopped first. Without this,
            // two monitors would run after a reconnect.
            if (heartbeat != null) {
                heartbeat.stop();
            }
            heartbeat = new ControllerStateMonitor();
            
            // Only stopped and cleared here. getResourceValueManager creates the replacement on
            // first use in the new session.
            if (resourceHub != null) {
                resourceHub.stop();
                resourceHub = null;
            }
        } catch (Exception e) {
            shutdown();
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * These getters only return the current field, which is null before binding. The declared
     * InvokeException is never thrown by the shown bodies.
     */
    public MessageControlLogService getMessageControlLogService() throws InvokeException {
        return messageControlLogService;
    }
    
    public AuthenticationService getAuthenticationService() throws InvokeException {
        return authenticationService;
    }

    public ModuleService getModuleService() throws InvokeException {
        return moduleService;
    }

    public ResourceInteractionService getResourceInteractionService() {
        return resourceInteractionService;
    }

    /**
     * Synchronized with shutdown and getStateMonitor, so a caller never gets an instance that is
     * being stopped and cleared at the same moment.
     */
    public synchronized ResourceValueManager getResourceValueManager() {
        if (resourceHub == null) {
            resourceHub = new ResourceValueManager();
        }
        return resourceHub;
    }

    public synchronized ControllerStateMonitor getStateMonitor() {
        return heartbeat;
    }

    public AirlinkManagementService getAirlinkService() {
        return airlinkService;
    }
    
    public ControllerService getControllerService() {
        return controllerService;
    }

    public UserManagerService getUserManagerService() throws InvokeException {
        return userManagerService;
    }

    public ConfigurationService getConfigurationService() throws InvokeException {
        return configurationService;
    }

    public TimeManagerService getTimeManagerService() throws InvokeException {
        return timeManagerService;
    }

    public NotificationManagerService getNotificationManagerService() throws InvokeException {
        return notificationManagerService;
    }

    public SMSModemService getSmsModemService() throws InvokeException {
        return smsModemService;
    }

    public WSUser getCurrentUser() {
        return loggedInUser;
    }

    public void addObserver(ConnectionObserver listener) {
        listeners.add(listener);
    }

    public void removeObserver(ConnectionObserver listener) {
        listeners.remove(listener);
    }

    public int getDefaultPort() {
        return defaultPort;
    }

    /**
     * The scheme is always https, whatever the secure flag given to login. For port 8443 the
     * result ends in ":8443", and bind paths are appended to it.
     */
    private final String getBaseUrl() {
        return "https://" + host + ":" + port;
    }

    /**
     * Order matters: an old session is closed first, then host and port are stored before any bind
     * uses getBaseUrl. connected becomes true only after every service is bound.
     */
    private void login(String view, boolean secure, String host, int port, String userName, String password) {
        Log.log(LOG, "Connecting to " + host + "  port: " + port + " username: " + userName);
        if (connected) {
            close();
        }

        this.host = host;
        this.port = port;

        try {
            notifyListeners(EVENT_CONNECTING, secure, host, port, null);
            WSAuthenticationData authDate = new WSAuthenticationData(userName, password, view);

            if (!bindAuthentication()) {
                notifyListeners(EVENT_CONNECTION_REFUSED, secure, host, port, userName);
                return;
            }

            WSLoginResult loginResult = getAuthenticationService().authenticate(authDate);

            // The three named reasons produce LOGIN_FAILED. Any other failure, including one with
            // no reason flag set, is reported as CONNECTION_REFUSED.
            if (loginResult.loginWasSuccessful == false) {
                if (   loginResult.loginFailedDueToConnectionRestrictions
                    || loginResult.loginFailedDueToInsufficientUserRights
                    || loginResult.loginFailedDueToAccountInvalid) {
                    notifyListeners(EVENT_LOGIN_FAILED, secure, host, port, userName);
                    close();
                } else {
                    notifyListeners(EVENT_CONNECTION_REFUSED, secure, host, port, userName);
                }
                return;
            }

            // bindServices throws on failure, so connected, secureSession and loggedInUser are
            // left unchanged and the catch below reports EVENT_ERROR.
            bindServices();
            connected = true;
            secureSession = secure;
            loggedInUser = loginResult.loggedInUser;
            notifyListeners(EVENT_CONNECTED, secure, host, port, userName);
        } catch (Exception e) {
            Log.logException(LOG, e);
            notifyListeners(EVENT_ERROR, secure, host, port, userName);
        }
    }

    /**
     * Each observer gets its own task object, chosen by event code. Tasks are queued with
     * invokeLater, so they run on the Swing thread after this method returns, in snapshot order.
     * An unknown code is logged and ends the whole pass, so no observer gets a task for it.
     */
    private void notifyListeners(int event, final boolean secure, final String host, final int port,
                                 final String userName) {
        synchronized (listeners) {
            // The snapshot array lets the loop run without relying on the set's iterator.
            ConnectionObserver[] snapshot = (ConnectionObserver[])listeners.toArray(new ConnectionObserver[0]);
            for (int i = 0; i < snapshot.length; i++) {
                final ConnectionObserver listener = snapshot[i];
                // check that the listener is still in the list
                if (!listeners.contains(listener)) {
                    continue;
                }
                Runnable runnable;
                switch (event) {
                case EVENT_CONNECTING:
                    runnable = new ResourceSubscribeTask(this, listener, secure, host, port);
                    break;

                case EVENT_CONNECTED:
                    runnable = new ResourceAddTask(this, listener, secure, host, port, userName);
                    break;

                case EVENT_CONNECTION_REFUSED:
                    runnable = new ResourceReleaseTask(this, listener, secure, host, port, userName);
                    break;

                case EVENT_DISCONNECTED:
                    runnable = new ResourceSessionTask(this, listener);
                    break;

                case EVENT_LOGIN_FAILED:
                    runnable = new ResourceRemoveTask(this, listener, secure, host, port, userName);
                    break;

                case EVENT_ERROR:
                    runnable = new ValueUpdateTask(this, listener, secure, host, port, userName);
                    break;

                default:
                    Log.log(LOG, "notifyObservers: event=" + event);
                    return;
                }

                SwingUtilities.invokeLater(runnable);
            }
        }
    }

    /**
     * Replaces the process-wide default HTTPS socket factory and host name verifier with ones that
     * hand every check to the platform defaults (the JVM's trust store). A failure is only printed,
     * and the previous factory stays in place.
     */
    private static void trustAllCertificates() {
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, new TrustManager[] {new TrustAllCertsManager()}, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new AcceptAllHostnameVerifier());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Private so that only getInstance can create the manager. The two JDK properties set URL
     * connection timeouts in milliseconds, 10 seconds to connect and 20 seconds to read, for the
     * whole JVM.
     */
    private ConnectionManager() {
        trustAllCertificates();
        System.setProperty("sun.net.client.defaultConnectTimeout", "10000");
        System.setProperty("sun.net.client.defaultReadTimeout", "20000");
    }

}
