/*
 * One queued subscription change, built only through createEnable or createDisable. It holds the
 * target resource, an enable or disable action, and flags for which of the runtime and initial
 * subscriptions it covers; the manager reads these fields directly when merging requests.
 */
package com.welvibex.utcsclient.dispatch;

import com.welvibex.utcsclient.scene.SceneResource;

final class SubscriptionRequest {
	private static final int ACTION_DISABLE = 0;
	private static final int ACTION_ENABLE = 1;
	private int action;
	SceneResource resource;
	boolean runtime;
	boolean initial;

	// 订阅请求
	private SubscriptionRequest(SceneResource resource, int action, boolean runtime, boolean initial) {
		this.resource = resource;
		this.action = action;
		this.runtime = runtime;
		this.initial = initial;
	}

	public static SubscriptionRequest createDisable(SceneResource resource, boolean runtime, boolean initial) {
		return new SubscriptionRequest(resource, ACTION_DISABLE, runtime, initial);
	}

	public static SubscriptionRequest createEnable(SceneResource resource, boolean runtime, boolean initial) {
		return new SubscriptionRequest(resource, ACTION_ENABLE, runtime, initial);
	}

	public boolean isEnable() {
		// 1 is ACTION_ENABLE, so any other action, including ACTION_DISABLE, counts as a disable.
		return action == 1;
	}

	public String toString() {
		// Produces text such as [ENABLE (rt,init)=(true, false) for X], where X is the
		// ResourceId's own string form.
		return "[" + (isEnable() ? "ENABLE" : "DISABLE") + " (rt,init)=(" + runtime + ", " + initial + ") for "
				+ resource.getResourceId() + "]";
	}
}
