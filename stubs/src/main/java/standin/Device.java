/*
 * Stand-in for the home-automation controller device (which can't be had here), written for running and
 * testing the client programs. Part of the stand-in controller server in package standin.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.welvibex.utcs.webservice.WSAccessControl;
import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSEmailAddress;
import com.welvibex.utcs.webservice.WSEmailControlSettings;
import com.welvibex.utcs.webservice.WSInetAddress;
import com.welvibex.utcs.webservice.WSLoggedData;
import com.welvibex.utcs.webservice.WSMessageControlLogEntry;
import com.welvibex.utcs.webservice.WSNetworkSettings;
import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcs.webservice.WSProjectInfo;
import com.welvibex.utcs.webservice.WSResourceValueEnvelope;
import com.welvibex.utcs.webservice.WSSMSModemSettings;
import com.welvibex.utcs.webservice.WSSMTPSettings;
import com.welvibex.utcs.webservice.WSSceneProjectInfo;
import com.welvibex.utcs.webservice.WSTimeManagerSettings;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcs.webservice.WSUserGroupHelper;
import com.welvibex.utcs.webservice.WSWLanCell;
import com.welvibex.utcs.webservice.WSWLanSettings;
import com.welvibex.utcs.webservice.values.WSBooleanValue;
import com.welvibex.utcs.webservice.values.WSDateValue;
import com.welvibex.utcs.webservice.values.WSEnumDefinition;
import com.welvibex.utcs.webservice.values.WSEnumValue;
import com.welvibex.utcs.webservice.values.WSFloatingPointValue;
import com.welvibex.utcs.webservice.values.WSIntegerValue;
import com.welvibex.utcs.webservice.values.WSPhoneNumberValue;
import com.welvibex.utcs.webservice.values.WSResourceValue;
import com.welvibex.utcs.webservice.values.WSSceneDimmerValue;
import com.welvibex.utcs.webservice.values.WSSceneRelayValue;
import com.welvibex.utcs.webservice.values.WSSceneShutterSimpleValue;
import com.welvibex.utcs.webservice.values.WSTimeValue;
import com.welvibex.utcs.webservice.values.WSTimerValue;
import com.welvibex.utcs.webservice.values.WSWeekdayValue;

/**
 * The in-memory state of the stand-in controller: users and sessions, settings, controller state, the controller
 * project with its resources and values, the scene project, and the logs. The handlers of the services
 * read and change it; every method that touches it synchronizes on the device.
 */
final class Device {

    /** A refusal of the controller; the caller gets it as a SOAP fault. */
    static final class Rejected extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Rejected(String message) {
            super(message);
        }
    }

    /** The level column of the user log. */
    static final String LOG_SYSTEM = "System";
    static final String LOG_LOGIN = "Login";
    static final String LOG_USERS = "Users";
    static final String LOG_VALUE = "Value";

    static final String STATE_READY = "text.ctrl.state.ready";
    static final String STATE_INITIALIZE = "text.ctrl.state.initialize";
    static final String STATE_RF_CONFIGURATION = "text.ctrl.state.rfconfiguration";

    /** One resource of the controller project: its element, type and values. */
    static final class Resource {
        final int id;
        final String type;
        final Element element;
        WSResourceValue runtime;
        WSResourceValue initial;
        final List<WSLoggedData> log = new ArrayList<>();

        Resource(int id, String type, Element element) {
            this.id = id;
            this.type = type;
            this.element = element;
        }

        String name() {
            return element.getAttribute("name");
        }
    }

    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** True when the stand-in plays a controller reached over its USB link (clients count as USB connections). */
    final boolean usbLink;
    final long started = System.currentTimeMillis();
    long bootTime = started;

    // users (key: user name)
    final Map<String, WSUser> users = new LinkedHashMap<>();

    // settings
    WSNetworkSettings network = new WSNetworkSettings("192.168.1.3", "255.255.255.0", "192.168.1.1", 80, 443);
    WSWLanSettings wlan = new WSWLanSettings();
    final List<WSWLanCell> wlanCells = new ArrayList<>();
    WSInetAddress dns1 = inet(0xC0A80101);
    WSInetAddress dns2 = inet(0x08080808);
    WSSMTPSettings smtp = new WSSMTPSettings();
    WSEmailControlSettings emailControl = new WSEmailControlSettings();
    boolean emailControlEnabled;
    WSAccessControl accessControl = new WSAccessControl();
    String serverLanguage = "en";
    WSTimeManagerSettings time = new WSTimeManagerSettings();
    /** Device clock minus the real clock, in ms (set when the time is set by hand). */
    long clockOffset;
    WSSMSModemSettings smsSettings = new WSSMSModemSettings();
    String smsModemStatus = "text.smsmodem.status.ready";
    long smsModemResetAt;

    // controller
    String state = STATE_READY;
    final long sdCardSize = 2L * 1024 * 1024 * 1024;
    boolean sdCardReady = true;
    float s0MeterValue = 1532.5f;
    boolean s0Sign;
    final float[] s0Totals = new float[5]; // hour, day, week, month, year
    byte s0FiscalDay;
    byte s0FiscalMonth;

    // controller project
    byte[] projectXml;
    /** The parsed project; the resources' elements are nodes of it. */
    Document projectDoc;
    byte[] projectFile;
    WSProjectInfo projectInfo;
    final Map<Integer, Resource> resources = new TreeMap<>();
    final List<WSEnumDefinition> enumDefinitions = new ArrayList<>();
    final int projectSegmentSize = 4096;

    // scene project
    byte[] sceneProject;
    WSSceneProjectInfo sceneProjectInfo;
    ByteArrayOutputStream sceneUpload;
    final int sceneSegmentSize = 8192;

    // logs
    final List<String> userLog = new ArrayList<>();
    int userLogGeneration = 1;
    final List<WSMessageControlLogEntry> controlLog = new ArrayList<>();
    final List<WSNotificationMessage> notifications = new ArrayList<>();

    Device(boolean usbLink) {
        this.usbLink = usbLink;
        // every program may connect on every channel; the Open API starts off and not yet used
        for (java.lang.reflect.Field f : WSAccessControl.class.getFields()) {
            if (f.getType() == boolean.class && f.getName().startsWith("m_")
                    && !f.getName().startsWith("m_usbLoginRequired") && !f.getName().startsWith("m_openapi")) {
                try {
                    f.setBoolean(accessControl, true);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        accessControl.m_openapi_usb = false;
        accessControl.m_openapi_internal = false;
        accessControl.m_openapi_external = false;
        wlan.enabled = false;
        wlan.ssid = "";
        wlan.securityType = "WPA2-PSK";
        wlan.encryptionType = "CCMP";
        wlan.key = "";
        wlan.ipAddress = "192.168.1.4";
        wlan.netmask = "255.255.255.0";
        wlan.gateway = "192.168.1.1";
        wlanCells.add(cell("HomeNet", "WPA2-PSK", "CCMP"));
        wlanCells.add(cell("Neighbour", "WPA-PSK", "TKIP"));
        wlanCells.add(cell("Guest", "NONE", ""));
        smtp.hostname = "";
        smtp.hostport = 25;
        smtp.username = "";
        smtp.password = "";
        smtp.sendLowBatteryNotificationRecepient = "";
        emailControl.serverIPAddress = "";
        emailControl.serverPortNumber = 110;
        emailControl.pop3Username = "";
        emailControl.pop3Password = "";
        emailControl.emailAddress = "";
        emailControl.pollInterval = 5;
        emailControl.removeEmailsAfterUsage = true;
        time.serverName = "pool.ntp.org";
        time.gmtOffsetInHours = 1;
        time.useDST = true;
        time.synchroniseTimeAgainstServer = false;
        time.syncIntervalInHours = 24;
        time.online_calendar_country = "DK";
        time.online_calendar_valid_until = 2027;
        addUser("admin", "admin", WSUserGroupHelper.ADMINISTRATORS, "Anna", "Admin");
        addUser("user", "user", WSUserGroupHelper.USERS, "Ulrik", "User");
        smsSettings.m_powerupMessage = "Controller started";
        smsSettings.m_powerdownMessage = "Controller power lost";
        // one character a phone-book entry (30), "1" where the entry is a recipient
        smsSettings.m_powerdownNumber = "100000000000000000000000000000";
        try {
            loadProject(readResource("standin/ihcproject.xml"));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the sample controller project", e);
        }
        seedLogs();
        sceneProject = DemoSceneProject.build(this);
        sceneProjectInfo = sceneInfo("Demo", sceneProject, "Demo house scenes");
        log(LOG_SYSTEM, "Controller started");
    }

    // ---- helpers

    static byte[] readResource(String name) throws IOException {
        try (InputStream in = Device.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("no resource " + name);
            }
            return in.readAllBytes();
        }
    }

    private static WSInetAddress inet(int packed) {
        WSInetAddress a = new WSInetAddress();
        a.setIpAddress(packed);
        return a;
    }

    private static WSWLanCell cell(String ssid, String security, String encryption) {
        WSWLanCell c = new WSWLanCell();
        c.ssid = ssid;
        c.securityType = security;
        c.encryptionType = encryption;
        return c;
    }

    private void addUser(String name, String password, com.welvibex.utcs.webservice.WSUserGroup group,
            String first, String last) {
        WSUser u = new WSUser();
        u.username = name;
        u.password = password;
        u.group = group;
        u.firstname = first;
        u.lastname = last;
        u.email = name + "@example.com";
        u.phone = "";
        u.project = "";
        u.createdDate = toWSDate(System.currentTimeMillis(), localZone());
        users.put(name, u);
    }

    /** The version the client programs expect: version.properties as AppVersion reads it, else 3.0.0. */
    static String clientVersion() {
        Properties p = new Properties();
        try (InputStream in = Device.class.getClassLoader().getResourceAsStream("version.properties")) {
            if (in != null) {
                p.load(in);
                String major = p.getProperty("application.version.major");
                String minor = p.getProperty("application.version.minor");
                String build = p.getProperty("application.version.build");
                Integer.parseInt(major);
                Integer.parseInt(minor);
                Integer.parseInt(build);
                return major + "." + minor + "." + build + p.getProperty("build.type", "");
            }
        } catch (IOException | RuntimeException e) {
            // fall back below
        }
        return "3.0.0";
    }

    // ---- clock

    /** The device clock in ms (UTC). */
    synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** The zone of the device's local time: the GMT offset of the time settings, plus one hour in summer with DST. */
    synchronized TimeZone localZone() {
        int offset = time.gmtOffsetInHours * 3600000;
        if (time.useDST && TimeZone.getTimeZone("Europe/Copenhagen").inDaylightTime(new Date(now()))) {
            offset += 3600000;
        }
        return new java.util.SimpleTimeZone(offset, "device");
    }

    static WSDate toWSDate(long millis, TimeZone zone) {
        Calendar c = new GregorianCalendar(zone);
        c.setTimeInMillis(millis);
        WSDate d = new WSDate();
        d.setYear(c.get(Calendar.YEAR));
        d.setMonthWithJanuaryAsOne(c.get(Calendar.MONTH) + 1);
        d.setDay(c.get(Calendar.DAY_OF_MONTH));
        d.setHours(c.get(Calendar.HOUR_OF_DAY));
        d.setMinutes(c.get(Calendar.MINUTE));
        d.setSeconds(c.get(Calendar.SECOND));
        return d;
    }

    /** The instant of a WSDate in the zone, or null when a field is out of range. */
    static Long toMillis(WSDate d, TimeZone zone) {
        if (d == null || d.getMonthWithJanuaryAsOne() < 1 || d.getMonthWithJanuaryAsOne() > 12 || d.getDay() < 1
                || d.getHours() < 0 || d.getHours() > 23 || d.getMinutes() < 0 || d.getMinutes() > 59
                || d.getSeconds() < 0 || d.getSeconds() > 59 || d.getYear() < 1970 || d.getYear() > 2099) {
            return null;
        }
        Calendar c = new GregorianCalendar(zone);
        c.clear();
        c.set(d.getYear(), d.getMonthWithJanuaryAsOne() - 1, 1);
        if (d.getDay() > c.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return null;
        }
        c.set(d.getYear(), d.getMonthWithJanuaryAsOne() - 1, d.getDay(), d.getHours(), d.getMinutes(), d.getSeconds());
        return c.getTimeInMillis();
    }

    // ---- user log

    /** Adds a line to the user log (tab separated: time, level, text). */
    synchronized void log(String level, String text) {
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        f.setTimeZone(localZone());
        userLog.add(f.format(new Date(now())) + "\t" + level + "\t" + text);
    }

    // ---- controller state

    synchronized void setState(String newState) {
        if (!newState.equals(state)) {
            state = newState;
            notifyAll();
        }
    }

    /** Waits up to millis while the state equals known, then returns the state. */
    synchronized String waitForState(String known, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (state.equals(known)) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            wait(left);
        }
        return state;
    }

    /** Restarts the controller after delayMs: sessions end, runtime values go back to the initial values. */
    void reboot(long delayMs) {
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(Math.max(0, delayMs));
                synchronized (Device.this) {
                    setState(STATE_INITIALIZE);
                    sessions.clear();
                    for (Resource r : resources.values()) {
                        r.runtime = r.initial;
                    }
                    bootTime = System.currentTimeMillis();
                }
                Thread.sleep(3000);
                synchronized (Device.this) {
                    setState(STATE_READY);
                    log(LOG_SYSTEM, "Controller restarted");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, "standin-reboot");
        t.setDaemon(true);
        t.start();
    }

    // ---- controller project

    /** Takes a controller project (plain XML): its file (gzip), project info, resources, values and enums. */
    synchronized void loadProject(byte[] xml) throws Exception {
        Document doc = Xml.parse(xml);
        Element root = doc.getDocumentElement();
        WSProjectInfo info = new WSProjectInfo();
        info.projectMajorRevision = intAttr(root, "major_revision", 0);
        info.projectMinorRevision = intAttr(root, "minor_revision", 0);
        info.installerName = root.getAttribute("installer");
        String modified = root.getAttribute("lastmodified");
        if (!modified.isEmpty()) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            info.lastmodified = toWSDate(f.parse(modified).getTime(), TimeZone.getTimeZone("UTC"));
        }
        enumDefinitions.clear();
        NodeList defs = root.getElementsByTagName("enum_definition");
        for (int i = 0; i < defs.getLength(); i++) {
            Element d = (Element) defs.item(i);
            WSEnumDefinition def = new WSEnumDefinition();
            def.enumeratorDefinitionID = intAttr(d, "id", 0);
            List<Element> values = Xml.children(d);
            def.enumeratorValues = new WSEnumValue[values.size()];
            for (int j = 0; j < values.size(); j++) {
                def.enumeratorValues[j] = new WSEnumValue(def.enumeratorDefinitionID, intAttr(values.get(j), "id", 0),
                        values.get(j).getAttribute("name"));
            }
            enumDefinitions.add(def);
        }
        Map<Integer, Resource> found = new TreeMap<>();
        NodeList all = root.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            String tag = e.getTagName();
            if (!e.hasAttribute("id") || tag.startsWith("enum_")) {
                continue;
            }
            WSResourceValue v = initialValue(e);
            if (v != null || tag.startsWith("resource_")) {
                Resource r = new Resource(intAttr(e, "id", 0), tag, e);
                r.initial = v;
                Resource old = resources.get(r.id);
                r.runtime = old != null && old.runtime != null && v != null && old.runtime.getClass() == v.getClass()
                        ? old.runtime : v;
                found.put(r.id, r);
            }
        }
        resources.clear();
        resources.putAll(found);
        projectXml = xml;
        projectDoc = doc;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(b)) {
            gz.write(xml);
        }
        projectFile = b.toByteArray();
        projectInfo = info;
    }

    static int intAttr(Element e, String name, int dflt) {
        String s = e.getAttribute(name).trim();
        if (s.isEmpty()) {
            return dflt;
        }
        int x = s.indexOf('x');
        try {
            return x >= 0 ? Integer.parseInt(s.substring(x + 1), 16) : Integer.parseInt(s);
        } catch (NumberFormatException ex) {
            return dflt;
        }
    }

    private static double doubleAttr(Element e, String name, double dflt) {
        try {
            return e.hasAttribute(name) && !e.getAttribute(name).isEmpty()
                    ? Double.parseDouble(e.getAttribute(name)) : dflt;
        } catch (NumberFormatException ex) {
            return dflt;
        }
    }

    private static boolean yes(Element e, String name) {
        String s = e.getAttribute(name);
        return s.equals("yes") || s.equals("true") || s.equals("1");
    }

    private static final String[] WEEKDAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday",
        "sunday"};

    /**
     * The initial value of a resource element by its type, from the attributes the project's own reader of this file
     * takes (scenedesign's tree: inivalue, year/month/day, hour/minute/second/millisecond, value, phonenumber);
     * min/max give the range. Null for an element without a value.
     */
    private WSResourceValue initialValue(Element e) {
        String tag = e.getTagName();
        switch (tag) {
        case "resource_input": case "resource_output": case "resource_flag": case "resource_holiday":
        case "dataline_input": case "dataline_output": case "modem_input": case "modem_output":
        case "modem_alarm_output": case "modem_alarm_status": case "modem_alarm_cancel":
            return new WSBooleanValue(Boolean.parseBoolean(e.getAttribute("inivalue")));
        case "light_indication": case "airlink_input": case "airlink_output": case "airlink_relay":
        case "airlink_dimmer_increase": case "airlink_dimmer_decrease": case "airlink_dimmer_touch":
        case "airlink_shutter_lock":
            return new WSBooleanValue(false);
        case "airlink_dimming":
            return new WSIntegerValue(0, 0, 100);
        case "resource_light_level": case "resource_humidity":
            return new WSIntegerValue(intAttr(e, "inivalue", 0), 0, 100);
        case "resource_light":
            return new WSIntegerValue((int) doubleAttr(e, "inivalue", 500), intAttr(e, "min", 0),
                    intAttr(e, "max", 100000));
        case "resource_integer": case "resource_counter":
            return new WSIntegerValue(intAttr(e, "inivalue", 0), intAttr(e, "min", tag.equals("resource_counter") ? 0
                    : -32768), intAttr(e, "max", tag.equals("resource_counter") ? 65535 : 32767));
        case "dimmer_setting_dimming_rate": case "dimmer_setting_fade_rate_down": case "dimmer_setting_fade_rate_up":
        case "dimmer_setting_maximum_value": case "dimmer_setting_minimum_value": case "sms_modem_pincode":
        case "modem_accesscode": case "modem_idcode": case "modem_numberofrings": case "modem_dialdelay":
        case "modem_dialpause": case "shutter_setting_travel_time_down": case "shutter_setting_travel_time_up":
            return new WSIntegerValue(intAttr(e, "value", 0), intAttr(e, "min", 0), intAttr(e, "max", 99999));
        case "resource_temperature":
            return new WSFloatingPointValue(doubleAttr(e, "inivalue", 20), doubleAttr(e, "min", -50),
                    doubleAttr(e, "max", 100));
        case "resource_humidity_level":
            return new WSFloatingPointValue(doubleAttr(e, "inivalue", 50), 0, 100);
        case "resource_floating_point": case "W": case "kWh":
            return new WSFloatingPointValue(doubleAttr(e, "inivalue", 0), doubleAttr(e, "min", -1000000),
                    doubleAttr(e, "max", 1000000));
        case "resource_enum": {
            int def = intAttr(e, "typedef", 0);
            int id = intAttr(e, "inivalue", 0);
            for (WSEnumDefinition d : enumDefinitions) {
                if (d.enumeratorDefinitionID == def) {
                    for (WSEnumValue v : d.enumeratorValues) {
                        if (v.getEnumValueID() == id) {
                            return new WSEnumValue(def, id, v.getEnumName());
                        }
                    }
                }
            }
            return new WSEnumValue(def, id, "");
        }
        case "resource_date":
            return new WSDateValue((short) intAttr(e, "year", 2026), (byte) intAttr(e, "month", 1),
                    (byte) intAttr(e, "day", 1));
        case "resource_time":
            return new WSTimeValue(intAttr(e, "hour", 0), intAttr(e, "minute", 0), intAttr(e, "second", 0));
        case "resource_timer": case "resource_timertime":
            return new WSTimerValue(((intAttr(e, "hour", 0) * 60L + intAttr(e, "minute", 0)) * 60
                    + intAttr(e, "second", 0)) * 1000 + intAttr(e, "millisecond", 0));
        case "resource_weekday":
            return new WSWeekdayValue((byte) Math.max(0,
                    java.util.Arrays.asList(WEEKDAYS).indexOf(e.getAttribute("inivalue").toLowerCase())));
        case "modem_phonenumber": case "sms_modem_phonenumber":
            return new WSPhoneNumberValue(e.getAttribute("phonenumber"));
        case "scene_dimmer":
            return new WSSceneDimmerValue(intAttr(e, "level", 0), intAttr(e, "delay", 0), intAttr(e, "ramp", 0));
        case "scene_relay":
            return new WSSceneRelayValue(intAttr(e, "delay", 0), yes(e, "relay"));
        case "scene_shutter":
            return new WSSceneShutterSimpleValue(intAttr(e, "delay", 0), yes(e, "up"));
        default:
            return null;
        }
    }

    /** The element of the project with the id, or null. */
    synchronized Element element(int id) {
        Resource r = resources.get(id);
        if (r != null) {
            return r.element;
        }
        NodeList all = projectDoc.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            if (e.hasAttribute("id") && intAttr(e, "id", -1) == id) {
                return e;
            }
        }
        return null;
    }

    /** The names of the element's ancestors below the root and the element itself, joined with "/". */
    static String path(Element e) {
        List<String> names = new ArrayList<>();
        for (Node n = e; n instanceof Element && n.getParentNode() instanceof Element; n = n.getParentNode()) {
            String name = ((Element) n).getAttribute("name");
            if (!name.isEmpty()) {
                names.add(0, name);
            }
        }
        return String.join("/", names);
    }

    // ---- resource values

    synchronized WSResourceValueEnvelope envelope(int id, boolean runtime) {
        Resource r = resources.get(id);
        if (r == null) {
            return null;
        }
        WSResourceValueEnvelope env = new WSResourceValueEnvelope();
        env.setResourceID(id);
        env.setIsValueRuntime(runtime);
        env.setValue(runtime ? r.runtime : r.initial);
        return env;
    }

    /** Stores a value sent by a client and queues the change for the sessions that follow the resource. */
    synchronized boolean setValue(int id, boolean runtime, WSResourceValue value, String by) {
        Resource r = resources.get(id);
        WSResourceValue old = r == null ? null : runtime ? r.runtime : r.initial;
        if (r == null || value == null || old == null || old.getClass() != value.getClass()) {
            return false;
        }
        if (value instanceof WSIntegerValue) {
            WSIntegerValue v = (WSIntegerValue) value;
            WSIntegerValue o = (WSIntegerValue) old;
            if (v.getInteger() < o.getMinimumValue() || v.getInteger() > o.getMaximumValue()) {
                return false;
            }
            value = new WSIntegerValue(v.getInteger(), o.getMinimumValue(), o.getMaximumValue());
        } else if (value instanceof WSFloatingPointValue) {
            WSFloatingPointValue v = (WSFloatingPointValue) value;
            WSFloatingPointValue o = (WSFloatingPointValue) old;
            if (v.getFloatingPointValue() == null || v.getFloatingPointValue() < o.getMinimumValue()
                    || v.getFloatingPointValue() > o.getMaximumValue()) {
                return false;
            }
            value = new WSFloatingPointValue(v.getFloatingPointValue(), o.getMinimumValue(), o.getMaximumValue());
        }
        if (runtime) {
            r.runtime = value;
            if ("read".equals(r.element.getAttribute("accessibility"))) {
                r.log.add(new WSLoggedData(id, now(), loggedText(value)));
            }
        } else {
            r.initial = value;
        }
        log(LOG_VALUE, (by == null ? "" : by + ": ") + r.name() + " (" + (runtime ? "current" : "initial") + ") = "
                + valueText(value));
        publish(id, runtime);
        return true;
    }

    /** Queues the present value of a resource for every session that follows it. */
    synchronized void publish(int id, boolean runtime) {
        WSResourceValueEnvelope env = envelope(id, runtime);
        for (Session s : sessions.values()) {
            s.offer(id, runtime, env);
        }
    }

    /** A value as the user log shows it. */
    static String valueText(WSResourceValue v) {
        if (v instanceof WSBooleanValue) return ((WSBooleanValue) v).getValue() ? "on" : "off";
        if (v instanceof WSIntegerValue) return String.valueOf(((WSIntegerValue) v).getInteger());
        if (v instanceof WSFloatingPointValue) return String.valueOf(((WSFloatingPointValue) v).getFloatingPointValue());
        if (v instanceof WSEnumValue) return ((WSEnumValue) v).getEnumName();
        if (v instanceof WSPhoneNumberValue) return ((WSPhoneNumberValue) v).getNumber();
        if (v instanceof WSTimerValue) return ((WSTimerValue) v).getMilliseconds() + " ms";
        if (v instanceof WSWeekdayValue) {
            int n = ((WSWeekdayValue) v).getWeekdayNumber();
            return n >= 0 && n < WEEKDAYS.length ? WEEKDAYS[n] : "weekday " + n;
        }
        if (v instanceof WSTimeValue) {
            WSTimeValue t = (WSTimeValue) v;
            return String.format("%02d:%02d:%02d", t.getHours(), t.getMinutes(), t.getSeconds());
        }
        if (v instanceof WSDateValue) {
            WSDateValue d = (WSDateValue) v;
            return String.format("%04d-%02d-%02d", d.getYear(), d.getMonth(), d.getDay());
        }
        if (v instanceof WSSceneDimmerValue) {
            WSSceneDimmerValue d = (WSSceneDimmerValue) v;
            return d.getDimmerPercentage() + " %, delay " + d.getDelayTime() + " ms, ramp " + d.getRampTime() + " ms";
        }
        if (v instanceof WSSceneRelayValue) {
            WSSceneRelayValue r = (WSSceneRelayValue) v;
            return (r.getRelayValue() ? "on" : "off") + ", delay " + r.getDelayTime() + " ms";
        }
        if (v instanceof WSSceneShutterSimpleValue) {
            WSSceneShutterSimpleValue r = (WSSceneShutterSimpleValue) v;
            return (r.getShutterPositionIsUp() ? "up" : "down") + ", delay " + r.getDelayTime() + " ms";
        }
        return String.valueOf(v);
    }

    private static String loggedText(WSResourceValue v) {
        if (v instanceof WSFloatingPointValue) {
            return String.valueOf(((WSFloatingPointValue) v).getFloatingPointValue().floatValue());
        }
        if (v instanceof WSIntegerValue) {
            return String.valueOf((float) ((WSIntegerValue) v).getInteger());
        }
        if (v instanceof WSBooleanValue) {
            return ((WSBooleanValue) v).getValue() ? "1.0" : "0.0";
        }
        return valueText(v);
    }

    /** The logged resources start with a day of hourly readings around their initial value. */
    private void seedLogs() {
        long hour = 3600000L;
        long t0 = (System.currentTimeMillis() / hour) * hour - 24 * hour;
        for (Resource r : resources.values()) {
            if (!"read".equals(r.element.getAttribute("accessibility"))) {
                continue;
            }
            double base = r.initial instanceof WSFloatingPointValue
                    ? ((WSFloatingPointValue) r.initial).getFloatingPointValue()
                    : r.initial instanceof WSIntegerValue ? ((WSIntegerValue) r.initial).getInteger() : 0;
            for (int i = 0; i < 24; i++) {
                double v = base + Math.round(Math.sin(i * Math.PI / 12) * base * 0.1 * 10) / 10.0;
                r.log.add(new WSLoggedData(r.id, t0 + i * hour, String.valueOf((float) v)));
            }
        }
        WSMessageControlLogEntry e = new WSMessageControlLogEntry();
        e.date = toWSDate(System.currentTimeMillis() - 2 * 3600000L, localZone());
        e.logEntryType = 4;
        e.triggerString = "lights on";
        e.controlType = "text.control.sms_type";
        e.senderAddress = new WSEmailAddress();
        e.senderAddress.address = "+4512345678";
        e.senderAddress.description = "Owner";
        e.authenticationTypeAsString = "sender";
        e.actionTypeAsString = "Evening";
        controlLog.add(e);
        WSNotificationMessage m = new WSNotificationMessage("email", "Away mode", "Away mode was switched on",
                "owner@example.com", "controller@example.com");
        m.date = toWSDate(System.currentTimeMillis() - 3600000L, localZone());
        m.delivered = true;
        notifications.add(m);
    }

    // ---- scene project

    /** The info of a scene project (.icz bytes): crc = XOR of the zip entries' CRCs, as the client computes it. */
    synchronized WSSceneProjectInfo sceneInfo(String name, byte[] icz, String description) {
        long crc = 0;
        try (java.util.zip.ZipInputStream zin = new java.util.zip.ZipInputStream(
                new java.io.ByteArrayInputStream(icz))) {
            java.util.zip.ZipEntry en;
            while ((en = zin.getNextEntry()) != null) {
                java.util.zip.CRC32 c = new java.util.zip.CRC32();
                byte[] buf = new byte[8192];
                int n;
                while ((n = zin.read(buf)) > 0) {
                    c.update(buf, 0, n);
                }
                crc ^= c.getValue();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        WSDate d = toWSDate(now(), localZone());
        return new WSSceneProjectInfo(name, description, "", d, d, "p" + name.replaceAll("[^A-Za-z0-9_-]", "-") + ".icz",
                icz.length, crc, true);
    }
}
