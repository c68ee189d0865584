package com.welvibex.utcsclient.controls;

import com.welvibex.utcsif.domain.resource.ResourceId;

/**
 * Interface used for invoking callbacks of operations on resources.
 */
public interface ResourceCallback {
    
    /**
     * Invoked with the result of an operation on a resource.
     *
     * @param id the ID of the resource.
     */
    void onResult(boolean action, ResourceId id, String runnable);

}
