/*
 * Stand-in for the home-automation controller device (which can't be had here), written for running and
 * testing the client programs. Part of the stand-in controller server in package standin.
 */
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A login session (the JSESSIONID cookie): the user, the program, its value subscriptions and the value changes
 * waiting for its next long poll.
 */
final class Session {

    /** The session of the call the current thread serves (null for a call without a valid cookie). */
    static final ThreadLocal<Session> CURRENT = new ThreadLocal<>();
    /** A session opened by the current call, whose cookie the reply must set. */
    static final ThreadLocal<Session> OPENED = new ThreadLocal<>();

    private static final SecureRandom RANDOM = new SecureRandom();

    final String id;
    final Object user;
    final String application;
    final Set<Integer> runtimeIds = new HashSet<>();
    final Set<Integer> initialIds = new HashSet<>();
    /** Pending changes, keyed "r<id>" / "i<id>" so that only the latest value of a resource waits. */
    private final LinkedHashMap<String, Object> changes = new LinkedHashMap<>();

    private Session(Object user, String application) {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02X", x));
        }
        this.id = s.toString();
        this.user = user;
        this.application = application;
    }

    static Session open(Map<String, Session> sessions, Object user, String application) {
        Session s = new Session(user, application);
        sessions.put(s.id, s);
        OPENED.set(s);
        CURRENT.set(s);
        return s;
    }

    static Session find(Map<String, Session> sessions, String id) {
        return id == null ? null : sessions.get(id);
    }

    synchronized void subscribe(int id, boolean runtime, boolean on) {
        Set<Integer> set = runtime ? runtimeIds : initialIds;
        if (on) {
            set.add(id);
        } else {
            set.remove(id);
            changes.remove((runtime ? "r" : "i") + id);
        }
    }

    /** Queues a changed value (a WSResourceValueEnvelope) and wakes a waiting long poll. */
    synchronized void offer(int id, boolean runtime, Object envelope) {
        if ((runtime ? runtimeIds : initialIds).contains(id)) {
            String key = (runtime ? "r" : "i") + id;
            changes.remove(key);
            changes.put(key, envelope);
            notifyAll();
        }
    }

    /** Waits up to millis for changes, then hands out and forgets all that are pending. */
    synchronized List<Object> takeChanges(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (changes.isEmpty()) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            wait(left);
        }
        List<Object> list = new ArrayList<>(changes.values());
        changes.clear();
        return list;
    }
}
