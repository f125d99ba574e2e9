/*
 * Immutable pair of a resource name and the bytes the server returned. parse is the only way to
 * build one, and it keeps the given array itself rather than a copy, so changes to that array show
 * through getContent.
 */
package com.netease.eplay;

/**
 * The resource server's answer: the requested name and its bytes (empty when it has none).
 */
public class ResourceResponse {

    private final String name;
    private final byte[] content;

    private ResourceResponse(String name, byte[] content) {
        this.name = name;
        this.content = content;
    }

    public static ResourceResponse parse(String name, byte[] content) {
        return new ResourceResponse(name, content);
    }

    public String getName() {
        return name;
    }

    public byte[] getContent() {
        return content;
    }
}
