/*
 * Mutable record of one remote command: the resource it acts on, the action to take, whether it
 * arrives by SMS or e-mail, how it is authorized, whether it is enabled, and its trigger text.
 * Fields are set either all at once through the four-argument constructor or one by one through
 * the setters after the no-argument constructor. Nothing checks that they are set, so the getters
 * can return null.
 */
package com.welvibex.utcsif.domain.control;

import java.io.Serializable;

import com.welvibex.utcsif.domain.resource.ResourceId;

/**
 * An e-mail and/or SMS command.
 */
public final class ControlSetting implements Serializable {
    public final static int STATE_OFF = 0;
    public final static int STATE_ON = 1;
    
    /** Authorization type for this control setting */
    private AuthorizationType authType;
    
    /** The control type (Email or SMS) */
    private ControlType controlType;
    
    private ActionType actionType;
    
    /** The affected resource */
    private ResourceId resource;
    
    /**
     * A new setting starts disabled until setEnabled(true) is called.
     */
    private boolean enabled = false;
    
    /**
     * The trigger texts start empty rather than null and change only through setTrigger.
     */
    private String triggerDetail = "";
    private String triggerSubject = "";
    
    public ControlSetting(
            ControlType controlType,
            ResourceId resource,
            ActionType action,
            AuthorizationType auth) 
    {
        this.controlType = controlType;
        this.resource = resource;
        this.actionType = action;
        this.authType = auth;
    }

    /**
     * Leaves the resource, action, control type and authorization null until their setters are
     * called.
     */
    public ControlSetting() {
    }

    /**
     * Get the required action to be performed on the associated 
     * resource when this command is activated.
     */
    public ActionType getActionType() {
        return actionType;
    }
    
    public AuthorizationType getAuthType() {
        return authType;
    }
    
    public ResourceId getResource() {
        return resource;
    }
    
    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public void setAuthType(AuthorizationType authType) {
        this.authType = authType;
    }

    public void setResource(ResourceId recourceId) {
        this.resource = recourceId;
    }

    
    public void setControlType(ControlType controlType) {
        this.controlType = controlType;
    }

    public ControlType getControlType() {
        return controlType;
    }
    
    
    /**
     * Show the contents of this ControlSetting in a 
     * User-Readable format.
     */
    public String toString() {
        // The trigger texts and the enabled flag are left out. Referenced objects print through
        // their own toString, and a null field prints as "null".
        StringBuffer sb = new StringBuffer(100);
        sb.append("[ResId: ").append(resource);
        sb.append(", ActionType: ").append(actionType);
        sb.append(", ControlType: ").append(controlType);
        sb.append(", Auth-type: ").append(authType);
        sb.append("]");
        return sb.toString();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * The first argument becomes the subject and the second the detail. This subject is stored
     * separately from the trigger subject held by the authorization type.
     */
    public void setTrigger(String triggerKey, String triggerDetail) {
        this.triggerDetail = triggerDetail;
        this.triggerSubject = triggerKey;
    }

    public String getTriggerSubject() {
        return triggerSubject;
    }
    
    public String getTriggerDetail() {
        return triggerDetail;
    }
}
