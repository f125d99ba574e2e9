/*
 * Describes a request to the resource server by name only. Every request returns the same empty
 * body array and a fixed 10000 ms wait.
 */
package com.netease.eplay;

/**
 * Asks the resource server for one resource by name (an image uri, ImageUriUtil); the content is
 * empty.
 */
public class ResourceRequest {

    private static final long TIMEOUT_MS = 10000;
    private static final byte[] EMPTY = new byte[0];

    private final String name;

    public ResourceRequest(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public byte[] getContent() {
        return EMPTY;
    }

    public long getTimeoutMillis() {
        return TIMEOUT_MS;
    }
}
