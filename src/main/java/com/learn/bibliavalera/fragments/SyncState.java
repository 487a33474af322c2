/*
 * Plain mutable holder for sync fields; every field starts as false, zero or null.
 */
package com.learn.bibliavalera.fragments;

public final class SyncState {
    public boolean dirty = false;

    public int count = 0;
    public long lastUpdated = 0;
    public PlanInfo account;
    public boolean active = false;

    public SyncState() {}
}
