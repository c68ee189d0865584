/*
 * Moves resource values between the server and client-side ResourceElement objects using three
 * background threads, all started by the constructor. A receiver loop long-polls the
 * ResourceInteractionService for changes and hands each value to the element registered for it in
 * the runtime or initial map. A subscription loop drains queued subscribe and unsubscribe
 * requests, merges them per resource, updates the maps and calls the server's enable and disable
 * operations. A submitter loop sends queued outgoing values in batches. While the
 * ConnectionManager singleton reports no connection, every loop sleeps in one-second waits on
 * threadLock. stop sets the shared stopped flag and wakes all three loops so that they exit.
 */
package com.welvibex.utcsclient.connector;

import com.welvibex.utcs.webservice.ResourceInteractionService;
import com.welvibex.utcs.webservice.WSResourceValueEnvelope;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValueConverter;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *  <code>ResourceValueHub</code> manages all runtime and initial values transfer
 *  between UTCS server and client. It uses 3 threads communicating with RIService
 *  in order to receive, submit values and subscribe for the values.
 *
 */
public final class ResourceValueHub {

    /**
     * Checked by every loop on each pass and re-checked under each lock before waiting, so a stop
     * call is not missed.
     */
    protected volatile boolean stopped = false;
    protected final Object threadLock = new Object();
    /**
     * Idle wait while disconnected. The loops recheck the connection state every second, since no
     * notify comes when a connection is established.
     */
    protected static final int WAIT_MILLIS = 1000;

    /**
     * Passed as the wait argument of each server long-poll call made by the receiver thread.
     */
    protected static final int CHANGE_WAIT_SECONDS = 10;

    /**
     * Guards pendingSubscriptions and suspendCount. The subscription thread waits on it for new
     * requests or for suspension to end.
     */
    protected final Object subscriptionLock = new Object();
    protected final LinkedList pendingSubscriptions = new LinkedList();

    /**
     * Guards both subscriber maps, which are keyed by ResourceId and hold at most one element per
     * resource and kind.
     */
    protected final Object valueLock = new Object();
    protected final Map runtimeSubscribers = new HashMap(100);
    protected final Map initialSubscribers = new HashMap(100);

    /**
     * Guarded by submitLock; the submitter thread waits on that lock while this queue is empty.
     */
    protected final LinkedList pendingValues = new LinkedList();
    protected final Object submitLock = new Object();

    protected volatile int suspendCount = 0;

    /**
     * Package-private; the three threads start at once and do not end until stop is called.
     */
    ResourceValueHub() {
        // receiver thread for runtime and initial value changes

        Thread t = new Thread("Resource hook thread") {
            public void run() {
                while (!stopped) {
                    // When the ResourceInteractionService stub is null or the call fails, the
                    // exception is printed and the loop tries again on its next pass.
                    if (ConnectionManager.getInstance().isConnected()) {
                        try {
                            WSResourceValueEnvelope[] values = ConnectionManager.getInstance()
                                .getResourceInteractionService().waitForResourceValueChanges(CHANGE_WAIT_SECONDS);
                            
                            dispatchValues(values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        synchronized (threadLock) {
                            if (!stopped) {
                                try {
                                    threadLock.wait(WAIT_MILLIS);
                                } catch (InterruptedException x) {
                                }
                            }
                        }
                    }
                }
            }
        };
        t.start();

        Thread subscribe = new Thread("Subscription thread") {
            public void run() {
                while (!stopped) {
                    if (ConnectionManager.getInstance().isConnected()) {
                        processSubscriptions();
                    } else {
                        synchronized (threadLock) {
                            if (!stopped) {
                                try {
                                    threadLock.wait(WAIT_MILLIS);
                                } catch (InterruptedException x) {
                                }
                            }
                        }
                    }
                }
            }
        };
        subscribe.start();

        Thread process = new Thread("Value-submitter thread") {
            public void run() {
                while (!stopped) {
                    if (ConnectionManager.getInstance().isConnected()) {
                        processValueSubmissions();
                    } else {
                        synchronized (threadLock) {
                            if (!stopped) {
                                try {
                                    threadLock.wait(WAIT_MILLIS);
                                } catch (InterruptedException x) {
                                }
                            }
                        }
                    }
                }
            }
        };
        process.start();
    }

    /**
     * Values are matched against the maps under valueLock, while conversion and element updates
     * run after the lock is released. Values for resources with no matching subscriber are
     * dropped. For example, a runtime envelope for resource 5 reaches updateCurrentValue only if
     * resource 5 is in runtimeSubscribers.
     */
    void dispatchValues(WSResourceValueEnvelope[] values) {
        // Treats a one-element array holding only null the same as no result.
        if (values == null || (values.length == 1 && values[0] == null)) {
            return;
        }

        // the dispatch is done outside of the lock to minimize blocking
        LinkedList dispatchQueue = new LinkedList();

        synchronized (valueLock) {
            for (int i = 0; i < values.length; i++) {
            	if(values[i]!=null && values[i].getValue()!=null)
            	{
            		ResourceId rid = new ResourceId(values[i].getResourceID());
            		ResourceElement resel = null;
            		if (values[i].getIsValueRuntime()) {
            			resel = (ResourceElement)runtimeSubscribers.get(rid);
            		} else {
            			resel = (ResourceElement)initialSubscribers.get(rid);
            		}
            		if (resel != null) {
            			dispatchQueue.add(new Object[] { resel, values[i] });
            		}
            	}
            }
        }

        for (Iterator it = dispatchQueue.iterator(); it.hasNext();) {
            Object[] tp = (Object[])it.next();
            ResourceElement res = (ResourceElement)tp[0];
            WSResourceValueEnvelope val = (WSResourceValueEnvelope)tp[1];
            ResourceValue rval = ResourceValueConverter.fromWsValue(val.getValue());
            if (val.getIsValueRuntime()) {
                res.updateCurrentValue(rval);
            } else {
                res.updateTargetValue(rval);
            }
        }
    }

    /**
     * notifyAll wakes every loop idling on threadLock. The single notify calls wake the
     * subscription and submitter threads, which are the only waiters on their locks.
     */
    void stop() {
        stopped = true;

        synchronized (threadLock) {
            threadLock.notifyAll();
        }

        synchronized (subscriptionLock) {
            subscriptionLock.notify();
        }

        synchronized (submitLock) {
            submitLock.notify();
        }
    }

    /**
     * Also called while subscriptionLock is already held; the lock is reentrant, so this does not
     * block.
     */
    protected boolean isSuspended() {
        boolean suspended;
        synchronized (subscriptionLock) {
            suspended = suspendCount > 0;
        }
        return suspended;
    }

    /**
     * Works as a nesting counter: each true must be matched by a false. For example, true, true,
     * false leaves the count at 1 and still suspended, and the second false brings it to 0 and
     * wakes the subscription thread. A false at 0 is ignored.
     */
    public void setSuspended(boolean suspended) {
        synchronized (subscriptionLock) {
            if (suspended) {
                suspendCount++;
            } else if (suspendCount > 0) {
                suspendCount--;
                if (suspendCount == 0) {
                    subscriptionLock.notify();
                }
            }
        }
    }

    // when we enqueue subscribe since the same element can
    // be added many times having actions in queue it will
    // be cleared up upon processing the queue. 
    public void enqueueSubscribe(ResourceElement res, boolean doRuntime, boolean doInitial) {
        if (!doRuntime && !doInitial) {
            // nothing requested, no need to queue anything
            return;
        }

        synchronized (subscriptionLock) {
            pendingSubscriptions.addLast(SubscriptionRequest.subscribe(res, doRuntime, doInitial));

            // While suspended, requests only pile up. They are processed together once
            // setSuspended brings the count back to 0.
            if (!isSuspended()) {
                subscriptionLock.notify();
            }
        }
    }

    // similarly when we enqueue unsubscribe it will not be processed if
    // we are not in the list
    public void enqueueUnsubscribe(ResourceElement res, boolean doRuntime, boolean doInitial) {
        if (!doRuntime && !doInitial) {
            // nothing requested, no need to queue anything
            return;
        }

        synchronized (subscriptionLock) {
            pendingSubscriptions.addLast(SubscriptionRequest.unsubscribe(res, doRuntime, doInitial));

            if (!isSuspended()) {
                subscriptionLock.notify();
            }
        }
    }

    // processor gathers all subscription for single element and groups them.
    // it collects elements that must be subscribed for runtime/initial values
    // and also those that must be unsubscribed
    protected void processSubscriptions() {
        // Each resource gets a three-slot entry: the element, a runtime action and an initial
        // action. Each action is 1 (subscribe), 0 (no change) or -1 (unsubscribe). new Integer
        // gives three distinct objects, so the later == checks compare identity with these exact
        // markers.
        Map subscriptionMap = null;
        Integer subscribe = new Integer(1);
        Integer nochange = new Integer(0);
        Integer unsubscribe = new Integer(-1);
        synchronized (subscriptionLock) {
            if (stopped) {
                return;
            }

            // Waits without a timeout, then returns so that the outer loop rechecks stopped and
            // the connection before draining the queue.
            if (isSuspended() || pendingSubscriptions.isEmpty()) {
                try {
                    subscriptionLock.wait();
                } catch (InterruptedException x) {
                    // move through
                }
                return;
            }

            // collect all pending values
            subscriptionMap = new LinkedHashMap(pendingSubscriptions.size());
            // Later requests override earlier ones only for the kinds they name. For example,
            // subscribe(runtime, initial) followed by unsubscribe(runtime only) ends as runtime -1
            // and initial 1. The LinkedHashMap keeps the order in which resources first appear.
            while (!pendingSubscriptions.isEmpty()) {
                SubscriptionRequest sd = (SubscriptionRequest)pendingSubscriptions.removeFirst();
                Object[] oa = (Object[])subscriptionMap.get(sd.element.getResourceId());
                if (oa == null) {
                    oa = new Object[] { sd.element, nochange, nochange };
                }
                oa[0] = sd.element;
                if (sd.runtime) {
                    if (sd.isSubscribe()) {
                        oa[1] = subscribe;
                    } else {
                        oa[1] = unsubscribe;
                    }
                }
                if (sd.initial) {
                    if (sd.isSubscribe()) {
                        oa[2] = subscribe;
                    } else {
                        oa[2] = unsubscribe;
                    }
                }
                subscriptionMap.put(sd.element.getResourceId(), oa);
            }
        }

        if (subscriptionMap == null || subscriptionMap.isEmpty()) {
            return;
        }

        // iterate all elements and figure out which of them need a
        // subscription for runtime and initial values
        LinkedList setRuntime = null;
        // set of elements that require disable runtime data
        LinkedList resetRuntime = null;
        // set of elements that require enable initial data
        LinkedList setInitial = null;
        // set of elements that require disable initial data
        LinkedList resetInitial = null;

        synchronized (valueLock) {
            for (Iterator it = subscriptionMap.values().iterator(); it.hasNext();) {
                Object[] oa = (Object[])it.next();
                ResourceElement res = (ResourceElement)oa[0];
                // A subscribe is always sent, even for an element already in the map. An
                // unsubscribe is sent only if the resource is currently subscribed, so
                // unsubscribing something never subscribed causes no server call.
                if (oa[1] == subscribe) {
                    if (setRuntime == null) {
                        setRuntime = new LinkedList();
                    }
                    setRuntime.add(res);
                }
                if (oa[1] == unsubscribe && runtimeSubscribers.containsKey(res.getResourceId())) {
                    if (resetRuntime == null) {
                        resetRuntime = new LinkedList();
                    }
                    resetRuntime.add(res);
                }
                if (oa[2] == subscribe) {
                    if (setInitial == null) {
                        setInitial = new LinkedList();
                    }
                    setInitial.add(res);
                }
                if (oa[2] == unsubscribe && initialSubscribers.containsKey(res.getResourceId())) {
                    if (resetInitial == null) {
                        resetInitial = new LinkedList();
                    }
                    resetInitial.add(res);
                }
            }
        }

        int[] enableRuntime = null;
        int[] disableRuntime = null;
        int[] enableInitial = null;
        int[] disableInitial = null;

        LinkedList[] toTransform = new LinkedList[] { setRuntime, resetRuntime, setInitial, resetInitial };

        int[][] transformed = new int[4][];

        // Turns each list into an array of resource id values in the same order. An array stays
        // null when its list was null.
        for (int i = 0; i < toTransform.length; i++) {
            if (toTransform[i] != null) {
                transformed[i] = new int[toTransform[i].size()];
                int osize = 0;
                for (Iterator rit = toTransform[i].iterator(); rit.hasNext();) {
                    ResourceElement res = (ResourceElement)rit.next();
                    transformed[i][osize] = res.getResourceId().value;
                    osize++;
                }
            }
        }
        enableRuntime = transformed[0];
        disableRuntime = transformed[1];
        enableInitial = transformed[2];
        disableInitial = transformed[3];

        // non-null arrays and lists point to not empty values
        ResourceInteractionService rs = ConnectionManager.getInstance().getResourceInteractionService();

        // The requests have already been removed from the queue and are not requeued here.
        if (rs == null) {
            return;
        }

        WSResourceValueEnvelope[] firstValues;
        WSResourceValueEnvelope[] secondValues;

        // Each step sets its array to null once it succeeds, so the second pass repeats only the
        // step that threw and the steps after it. For example, if enabling runtime succeeds and
        // disabling runtime throws, the retry skips the enable call. Only RuntimeException is
        // caught, and it is printed only after the second failure.
        for (int i = 0; i < 2; i++) {
            try {
                if(enableRuntime!=null)
                {
                	// The map is updated before the server call, so values returned at once by the
                	// enable call, and later notifications, already find their element.
                	updateSubscriptions(setRuntime, true, true);
                    firstValues = rs.enableRuntimeValueNotifications(enableRuntime);
                    dispatchValues(firstValues);
                    enableRuntime = null;
                }
                
                if (disableRuntime != null) {
                    updateSubscriptions(resetRuntime, false, true);
                    rs.disableRuntimeValueNotifactions(disableRuntime);
                    disableRuntime = null;
                }

                if (enableInitial != null) {
                    updateSubscriptions(setInitial, true, false);
                    secondValues = rs.enableInitialValueNotifications(enableInitial);
                    dispatchValues(secondValues);
                    enableInitial = null;
                }

                if (disableInitial != null) {
                    updateSubscriptions(resetInitial, false, false);
                    rs.disableInitialValueNotifactions(disableInitial);
                    disableInitial = null;
                }

                break;
            } catch (RuntimeException x) {
                if (i == 1) {
                    x.printStackTrace();
                }
            }
        }
    }

    // update subscription map. the action is done within the valueLock
    protected void updateSubscriptions(List elements, boolean subscribe, boolean runtime) {
        Map targetMap;
        if (runtime) {
            targetMap = runtimeSubscribers;
        } else {
            targetMap = initialSubscribers;
        }
        synchronized (valueLock) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                ResourceElement el = (ResourceElement)it.next();
                el.setValueFlags(subscribe,runtime);
                
                ResourceId rid = el.getResourceId();
                
                if (subscribe) {
                    targetMap.put(rid, el);
                } else {
                    targetMap.remove(rid);
                }
            }
        }
    }
    
    /**
     * A null value is ignored. Values queued while a send is in progress go out together in the
     * next batch, in the order they were queued.
     */
    public void submitValue(int rid, ResourceValue rv, boolean runtime) {
    	if(rv==null)
    		return;
    	
    	WSResourceValueEnvelope wsv = new WSResourceValueEnvelope();
        wsv.setResourceID(rid);
        wsv.setValue(ResourceValueConverter.toWsValue(rv));
        wsv.setIsValueRuntime(runtime);
        
        synchronized (submitLock) {
            pendingValues.add(wsv);
            submitLock.notify();
        }
    }
    
    // submitter thread method
    protected void processValueSubmissions() {

        WSResourceValueEnvelope[] pendingValuesAsArray = null;
        // The queue is copied and cleared under the lock, and the network call runs outside it, so
        // submitValue never waits on the server.
        synchronized (submitLock) {
            if (stopped) {
                return;
            }

            if (pendingValues.isEmpty()) {
                try {
                    // Waits until submitValue or stop notifies, then returns so that the loop
                    // rechecks stopped and the connection.
                    submitLock.wait();
                } catch (InterruptedException x) {
                }
                return;
            }

            pendingValuesAsArray = (WSResourceValueEnvelope[])pendingValues.toArray(new WSResourceValueEnvelope[pendingValues.size()]);
            pendingValues.clear();
        }

        if (pendingValuesAsArray != null) {
            ResourceInteractionService rs = ConnectionManager.getInstance().getResourceInteractionService();

            if (rs == null) {
                // the queue is already cleared, the values are dropped
                return;
            }
            // two tries
            for (int i = 0; i < 2; i++) {
                // Only UndeclaredThrowableException causes a retry. After two such failures the
                // batch is discarded.
                try {
                    rs.setResourceValues(pendingValuesAsArray);
                    break;
                } catch (UndeclaredThrowableException x) {
                }
            }

        }
    }
}
