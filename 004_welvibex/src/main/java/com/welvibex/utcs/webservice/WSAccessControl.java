/*
 * Serializable holder of public access flags that callers set directly. For each feature there is
 * one boolean per access path: usb, internal and external. There is also a USB login switch and a
 * flag recording open API use.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;

@SuppressWarnings("serial")
public class WSAccessControl implements Serializable
{
    public boolean m_usbLoginRequired_usb = false;

    public boolean m_administrator_usb = true;
    public boolean m_administrator_internal = false;
    public boolean m_administrator_external = false;

    public boolean m_treeview_usb = true;
    public boolean m_treeview_internal = false;
    public boolean m_treeview_external = false;

    public boolean m_sceneview_usb = true;
    public boolean m_sceneview_internal = false;
    public boolean m_sceneview_external = false;

    public boolean m_scenedesign_usb = true;
    public boolean m_scenedesign_internal = false;
    public boolean m_scenedesign_external = false;

    /**
     * Server status is the only feature off on every path by default; most other features default
     * to on over usb only.
     */
    public boolean m_serverstatus_usb = false;
    public boolean m_serverstatus_internal = false;
    public boolean m_serverstatus_external = false;

    public boolean m_ihcvisual_usb = true;
    public boolean m_ihcvisual_internal = false;
    public boolean m_ihcvisual_external = false;

    public boolean m_onlinedocumentation_usb = true;
    public boolean m_onlinedocumentation_internal = false;
    public boolean m_onlinedocumentation_external = false;

    public boolean m_websceneview_usb = true;
    public boolean m_websceneview_internal = false;
    public boolean m_websceneview_external = false;

    /**
     * The open API is the only feature on for all three paths by default.
     */
    public boolean m_openapi_usb = true;
    public boolean m_openapi_internal = true;
    public boolean m_openapi_external = true;

    /**
     * Set by the controller when the open API has been used.
     */
    public boolean m_openapi_used = false;
};
