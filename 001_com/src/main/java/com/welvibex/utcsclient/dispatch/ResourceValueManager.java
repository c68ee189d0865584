/*
 * Keeps client-side resources in step with a remote resource service through three worker threads
 * that the constructor starts. Callers queue requests with addSubscriptions and
 * removeSubscriptions; the subscription thread merges them per resource in processSubscriptions,
 * updates the runtime and initial subscription maps and tells the service. The hook thread feeds
 * incoming value batches to dispatchValues, which routes each value to its subscribed resource.
 * queueValue buffers outgoing values, and the submitter thread sends them in batches through
 * sendQueuedValues. State is split over subscriptionLock, valueLock and pendingValuesLock, and
 * stop ends the loops by setting stopped and waking the threads.
 */
package com.welvibex.utcsclient.dispatch;

import com.welvibex.format.ResourceId;
import com.welvibex.time.values.Value;
import com.welvibex.time.values.ValueConverter;
import com.welvibex.utcs.webservice.ResourceInteractionService;
import com.welvibex.utcs.webservice.WSResourceValueEnvelope;
import com.welvibex.utcsclient.scene.SceneResource;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

// 设置资源值的管理器——值管理器
public final class ResourceValueManager {
	/**
	 * All three worker loops read this without locking, so it is volatile; within this class it is
	 * only ever set to true, in stop.
	 */
	protected volatile boolean stopped = false;
	/**
	 * The worker threads wait on this monitor, one second at a time, while the connection is down,
	 * and stop wakes them through it.
	 */
	protected final Object wakeLock = new Object();
	protected static final int IDLE_WAIT_MS = 1000;
	protected static final int VALUE_POLL_TIMEOUT = 10;
	/**
	 * Guards pendingSubscriptions and runtimeHolds; the subscription thread also waits on this
	 * monitor for new requests.
	 */
	protected final Object subscriptionLock = new Object();
	protected final LinkedList pendingSubscriptions = new LinkedList();
	/**
	 * Guards runtimeSubscriptions and initialSubscriptions, which map a ResourceId to the
	 * SceneResource that receives its runtime or initial values.
	 */
	protected final Object valueLock = new Object();
	protected final Map runtimeSubscriptions = new HashMap(100);
	protected final Map initialSubscriptions = new HashMap(100);
	/**
	 * Outgoing value envelopes, guarded by pendingValuesLock and drained as one batch by
	 * sendQueuedValues.
	 */
	protected final LinkedList pendingValues = new LinkedList();
	protected final Object pendingValuesLock = new Object();
	/**
	 * Count of outstanding holds; while it is above zero, queued subscription requests stay in the
	 * queue and are not processed.
	 */
	protected volatile int runtimeHolds = 0;

	// 启动3个线程——接收资源值变化，处理订阅，提交资源值
	ResourceValueManager() {
		new ResourceHookThread(this, "Resource hook thread").start();
		new SubscriptionThread(this, "Subscription thread").start();
		new ValueSubmitterThread(this, "Value-submitter thread").start();
	}

	// 把收到的值分发给已订阅的资源
	void dispatchValues(WSResourceValueEnvelope[] envelopes) {
		// A null array, or an array holding a single null, is treated as carrying no values.
		if ((envelopes == null) || ((envelopes.length == 1) && (envelopes[0] == null))) {
			return;
		}
		LinkedList list = new LinkedList();
		// Envelopes are matched under valueLock, but the resources are updated only after the lock
		// is released, so update work never holds up applySubscriptionChanges or
		// processSubscriptions.
		synchronized (this.valueLock) {
			for (int i = 0; i < envelopes.length; i++) {
				// Envelopes that are null, carry no value, or name a resource with no subscription
				// of the matching kind are dropped without notice.
				if ((envelopes[i] != null) && (envelopes[i].getValue() != null)) {
					ResourceId ri = new ResourceId(envelopes[i].getResourceID());
					SceneResource sr = null;
					if (envelopes[i].getIsValueRuntime()) {
						sr = (SceneResource) this.runtimeSubscriptions.get(ri);
					} else {
						sr = (SceneResource) this.initialSubscriptions.get(ri);
					}
					if (sr != null) {
						list.add(new Object[]{sr, envelopes[i]});
					}
				}
			}
		}

		for (Iterator it = list.iterator(); it.hasNext(); ) {
			Object[] updates = (Object[]) it.next();
			SceneResource sr = (SceneResource) updates[0];
			WSResourceValueEnvelope valueDispatchTable = (WSResourceValueEnvelope) updates[1];
			Value value = ValueConverter.toModel(valueDispatchTable.getValue());
			// Runtime values go to the resource's input side, and initial values go to its output
			// side.
			if (valueDispatchTable.getIsValueRuntime()) {
				sr.updateInputValue(value);
			} else {
				sr.updateOutputValue(value);
			}
		}
	}

	// 停止资源值管理
	void stop() {
		// stopped is set before each notify, and every wait checks it while holding its lock, so a
		// woken thread sees the flag and no wakeup is missed.
		this.stopped = true;
		synchronized (this.wakeLock) {
			// notifyAll is used here because up to three worker threads may be sleeping on
			// wakeLock while disconnected.
			this.wakeLock.notifyAll();
		}
		synchronized (this.subscriptionLock) {
			this.subscriptionLock.notify();
		}
		synchronized (this.pendingValuesLock) {
			this.pendingValuesLock.notify();
		}
	}

	/**
	 * This is called both inside and outside subscriptionLock; because Java monitors are
	 * reentrant, the nested locking works.
	 */
	protected boolean hasRuntimeHolds() {
		synchronized (this.subscriptionLock) {
			return this.runtimeHolds > 0;
		}
	}

	/**
	 * Holds nest as a counter: two holds followed by two releases take it from 2 to 1 and then to
	 * 0, and only the step to 0 wakes the subscription thread to process requests queued in the
	 * meantime. A release with no holds is ignored, so the count never goes negative.
	 */
	public void adjustRuntimeHold(boolean hold) {
		synchronized (this.subscriptionLock) {
			if (hold) {
				this.runtimeHolds += 1;
			} else if (this.runtimeHolds > 0) {
				this.runtimeHolds -= 1;
				if (this.runtimeHolds == 0) {
					this.subscriptionLock.notify();
				}
			}
		}
	}

	// 入队enable
	public void addSubscriptions(SceneResource resource, boolean runtime, boolean initial) {
		// A request that names neither kind of subscription changes nothing and is not queued.
		if ((!runtime) && (!initial)) {
			return;
		}
		synchronized (this.subscriptionLock) {
			this.pendingSubscriptions.addLast(SubscriptionRequest.createEnable(resource, runtime, initial));

			// 当有runtimeHolds时，处理订阅就是等待
			if (!hasRuntimeHolds()) {
				this.subscriptionLock.notify();
			}
		}
	}

	// 入队dis-enable
	public void removeSubscriptions(SceneResource resource, boolean runtime, boolean initial) {
		if ((!runtime) && (!initial)) {
			return;
		}
		synchronized (this.subscriptionLock) {
			this.pendingSubscriptions.addLast(SubscriptionRequest.createDisable(resource, runtime, initial));
			if (!hasRuntimeHolds()) {
				this.subscriptionLock.notify();
			}
		}
	}

	// 处理订阅
	protected void processSubscriptions() {
		Map requestMap = null;
		// 1为enable，0为default/null，-1为dis-enable
		Integer yes = new Integer(1);
		// The three markers are separate Integer objects, and the flags are compared with ==, so
		// only these instances count as a match.
		Integer no = new Integer(0);
		Integer NO = new Integer(-1);
		synchronized (this.subscriptionLock) {
			// 已停止则直接返回
			if (this.stopped) {
				return;
			}
			// 有runtimeHolds或没有待处理请求时，等待后返回
			if ((hasRuntimeHolds()) || (this.pendingSubscriptions.isEmpty())) {
				try {
					// After waking, the method returns without processing, so the thread's loop
					// re-checks stopped and the connection before calling again.
					this.subscriptionLock.wait();
				} catch (InterruptedException e) {
				}
				return;
			}
			// 按资源ID合并所有待处理的订阅请求
			Map oldPassMap = new LinkedHashMap(this.pendingSubscriptions.size());
			while (!this.pendingSubscriptions.isEmpty()) {
				SubscriptionRequest subRequest = (SubscriptionRequest) this.pendingSubscriptions.removeFirst();
				// All requests for one resource fold into a single [resource, runtimeFlag,
				// initialFlag] entry, and a later request overrides only the flags it names. For
				// example, enable(runtime) followed by disable(runtime, initial) for the same id
				// gives [r, -1, -1], and a request with runtime false leaves the runtime flag as
				// it was. LinkedHashMap keeps the ids in first-seen order.
				Object[] lastFlag = (Object[]) oldPassMap.get(subRequest.resource.getResourceId());
				if (lastFlag == null) {
					lastFlag = new Object[]{subRequest.resource, no, no};
				}
				// The SceneResource from the latest request for this id replaces any earlier one.
				lastFlag[0] = subRequest.resource;
				if (subRequest.runtime)
					if (subRequest.isEnable()) {
						lastFlag[1] = yes;
					} else {
						lastFlag[1] = NO;
					}
				if (subRequest.initial)
					if (subRequest.isEnable()) {
						lastFlag[2] = yes;
					} else {
						lastFlag[2] = NO;
					}
				oldPassMap.put(subRequest.resource.getResourceId(), lastFlag);
			}
			requestMap = oldPassMap;
		}

		if ((requestMap == null) || (requestMap.isEmpty())) {
			return;
		}

		LinkedList runtimeEnable = null;
		LinkedList runtimeDisable = null;
		LinkedList initialEnable = null;
		LinkedList initialDisable = null;
		// 把资源分到四个列表——runtimeEnable，runtimeDisable，initialEnable，initialDisable
		synchronized (this.valueLock) {
			for (Iterator i = requestMap.values().iterator(); i.hasNext(); ) {
				Object lastFlag[] = (Object[]) i.next();
				SceneResource resource = (SceneResource) lastFlag[0];

				// 请求启用运行时值订阅
				if (lastFlag[1] == yes) {
					if (runtimeEnable == null) {
						runtimeEnable = new LinkedList();
					}
					// Enables are listed even when the resource is already subscribed, while
					// disables are listed only for ids currently in the matching map.
					runtimeEnable.add(resource);
				}

				// 请求禁用已订阅的运行时值
				if ((lastFlag[1] == NO) && (this.runtimeSubscriptions.containsKey(resource.getResourceId()))) {
					if (runtimeDisable == null) {
						runtimeDisable = new LinkedList();
					}
					runtimeDisable.add(resource);
				}

				// 请求启用初始值订阅
				if (lastFlag[2] == yes) {
					if (initialEnable == null) {
						initialEnable = new LinkedList();
					}
					initialEnable.add(resource);
				}

				// 请求禁用已订阅的初始值
				if ((lastFlag[2] == NO) && (this.initialSubscriptions.containsKey(resource.getResourceId()))) {
					if (initialDisable == null) {
						initialDisable = new LinkedList();
					}
					initialDisable.add(resource);
				}
			}
		}

		int runtimeEnableIds[] = null;
		int runtimeDisableIds[] = null;
		int initialEnableIds[] = null;
		int initialDisableIds[] = null;
		// 把资源列表转换成资源ID数组
		LinkedList ll[] = {runtimeEnable, runtimeDisable, initialEnable, initialDisable};
		int dest[][] = new int[4][];
		for (int i = 0; i < ll.length; i++) {
			LinkedList l = ll[i];
			// A kind with no requests stays null in dest, and a null id array later means that
			// service call is skipped.
			if (l != null) {
				dest[i] = new int[l.size()];
				int j = 0;
				for (Iterator it = l.iterator(); it.hasNext(); j++) {
					dest[i][j] = ((SceneResource) it.next()).getResourceId().value;
				}
			}
		}
		runtimeEnableIds = dest[0];
		runtimeDisableIds = dest[1];
		initialEnableIds = dest[2];
		initialDisableIds = dest[3];

		ResourceInteractionService rs = ConnectionManager.getInstance().getResourceInteractionService();
		// The merged requests have already been taken off the queue, so when no service is
		// available they are not carried over to a later pass.
		if (rs == null) {
			return;
		}

		// Each step clears its id array once it finishes, so a second attempt repeats only the
		// step that threw and the steps after it; an exception on the first attempt is swallowed,
		// and one on the second is printed.
		int maxAttempts = 2;
		for (int attempt = 0; attempt < maxAttempts; attempt++) {
			try {
				if (runtimeEnableIds != null) {
					// The local map is updated before the service call so the values the service
					// returns find the resource in dispatchValues instead of being dropped;
					// repeating this put on a retry changes nothing.
					applySubscriptionChanges(runtimeEnable, true, true);
					// The service answers with the current values, which are dispatched at once.
					dispatchValues(rs.enableRuntimeValueNotifications(runtimeEnableIds));
					runtimeEnableIds = null;
				}
				if (runtimeDisableIds != null) {
					// For disables, the resource leaves the map before the service stops
					// notifying, so any values that arrive in between are dropped by
					// dispatchValues.
					applySubscriptionChanges(runtimeDisable, false, true);
					rs.disableRuntimeValueNotifactions(runtimeDisableIds);
					runtimeDisableIds = null;
				}
				if (initialEnableIds != null) {
					applySubscriptionChanges(initialEnable, true, false);
					dispatchValues(rs.enableInitialValueNotifications(initialEnableIds));
					initialEnableIds = null;
				}
				if (initialDisableIds != null) {
					applySubscriptionChanges(initialDisable, false, false);
					rs.disableInitialValueNotifactions(initialDisableIds);
					initialDisableIds = null;
				}
				return;
			} catch (RuntimeException e) {
				if (attempt == 1) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Chooses the runtime or the initial map from the runtime flag, then, for each resource under
	 * valueLock, sets its subscribed mark and adds or removes its id, so dispatchValues sees
	 * either the old set or the new one.
	 */
	protected void applySubscriptionChanges(List resources, boolean enable, boolean runtime) {
		Map map = null;
		if (runtime) {
			map = this.runtimeSubscriptions;
		} else {
			map = this.initialSubscriptions;
		}
		synchronized (this.valueLock) {
			for (Iterator i = resources.iterator(); i.hasNext(); ) {
				SceneResource resource = (SceneResource) i.next();
				resource.setValueSubscribed(enable, runtime);
				ResourceId id = resource.getResourceId();
				if (enable) {
					map.put(id, resource);
				} else {
					map.remove(id);
				}
			}
		}
	}

	// 把资源ID和值和是否为runtime入队
	public void queueValue(int resourceID, Value value, boolean runtime) {
		if (value == null) {
			return;
		}
		WSResourceValueEnvelope env = new WSResourceValueEnvelope();
		env.setResourceID(resourceID);
		env.setValue(ValueConverter.toWebService(value));
		env.setIsValueRuntime(runtime);
		synchronized (this.pendingValuesLock) {
			this.pendingValues.add(env);
			// Wakes the submitter thread if it is waiting on an empty queue.
			this.pendingValuesLock.notify();
		}
	}

	// 把值队列发送出去
	protected void sendQueuedValues() {
		WSResourceValueEnvelope envs[];
		synchronized (this.pendingValuesLock) {
			if (this.stopped) {
				return;
			}
			// With nothing queued, the method waits once and returns, so the caller's loop
			// re-checks stopped and the connection.
			if (this.pendingValues.isEmpty()) {
				try {
					this.pendingValuesLock.wait();
				} catch (InterruptedException ie) {
				}
				return;
			}
			// The whole queue is taken as one batch and cleared under the lock, so values queued
			// while sending wait for the next pass.
			envs = (WSResourceValueEnvelope[]) this.pendingValues
					.toArray(new WSResourceValueEnvelope[this.pendingValues.size()]);
			this.pendingValues.clear();
		}

		if (envs == null) {
			return;
		}

		ResourceInteractionService rs = ConnectionManager.getInstance().getResourceInteractionService();
		// The batch has already been cleared from the queue, so without a service these values are
		// not sent.
		if (rs == null) {
			return;
		}

		// There are two attempts, retried only on UndeclaredThrowableException; any other
		// exception leaves this method, and a second failure discards the batch.
		int maxAttempts = 2;
		for (int attempt = 0; attempt < maxAttempts; attempt++)
			try {
				rs.setResourceValues(envs);
				return;
			} catch (UndeclaredThrowableException e) {
			}
	}
}
