/*
 * Reports SD card capacity and free space as longs, so sizes beyond the int limit of about 2 GiB
 * fit.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * Size and free space of the controller's SD card, in bytes.
 */
public class WSSdCardData implements Serializable {
    /**
     * Used space is size minus free; nothing here checks that free stays at or below size.
     */
    private long m_size;
    private long m_free;

    public WSSdCardData() {
    }

    public WSSdCardData(long size, long free) {
        m_size = size;
        m_free = free;
    }

    public long getSize() {
        return m_size;
    }

    public void setSize(long value) {
        m_size = value;
    }

    public long getFree() {
        return m_free;
    }

    public void setFree(long value) {
        m_free = value;
    }
}
