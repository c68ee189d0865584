/*
 * Carries the nine descriptive fields of one scene project as a serializable bean, filled by the
 * nine-argument constructor or by setters; ModuleService.getSceneProjectInfo returns it.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * A scene project (.icz archive): name, description, dates, file path, size in bytes, the XOR of its zip-entry CRCs, and whether it lies on the controller.
 */
public class WSSceneProjectInfo implements Serializable {
    private String m_name;
    private String m_description;
    private String m_author;
    /**
     * Both dates are WSDate objects rather than millisecond counts.
     */
    private WSDate m_created;
    private WSDate m_lastmodified;
    private String m_filepath;
    /**
     * An int holds sizes up to 2,147,483,647 bytes, about 2 GiB.
     */
    private int m_size;
    /**
     * A long, so an unsigned 32-bit CRC such as 0xFFFFFFFF (4,294,967,295) keeps its value; XOR of
     * such values never leaves that range.
     */
    private long m_crc;
    private boolean m_remote;

    /**
     * Leaves every field at its default: strings and dates null, size and crc zero, remote false.
     */
    public WSSceneProjectInfo() {
    }

    public WSSceneProjectInfo(String name, String description, String author, WSDate created, WSDate lastmodified, String filepath, int size, long crc, boolean remote) {
        m_name = name;
        m_description = description;
        m_author = author;
        m_created = created;
        m_lastmodified = lastmodified;
        m_filepath = filepath;
        m_size = size;
        m_crc = crc;
        m_remote = remote;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String value) {
        m_name = value;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String value) {
        m_description = value;
    }

    public String getAuthor() {
        return m_author;
    }

    public void setAuthor(String value) {
        m_author = value;
    }

    public WSDate getCreated() {
        return m_created;
    }

    public void setCreated(WSDate value) {
        m_created = value;
    }

    public WSDate getLastmodified() {
        return m_lastmodified;
    }

    public void setLastmodified(WSDate value) {
        m_lastmodified = value;
    }

    public String getFilepath() {
        return m_filepath;
    }

    public void setFilepath(String value) {
        m_filepath = value;
    }

    public int getSize() {
        return m_size;
    }

    public void setSize(int value) {
        m_size = value;
    }

    public long getCrc() {
        return m_crc;
    }

    public void setCrc(long value) {
        m_crc = value;
    }

    public boolean isRemote() {
        return m_remote;
    }

    public void setRemote(boolean value) {
        m_remote = value;
    }
}
