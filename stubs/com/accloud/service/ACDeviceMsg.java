/*
 * Stand-in for the cloud SDK's device message com.accloud.service.ACDeviceMsg (not on Maven
 * Central): a message code, its content bytes and an optional description.
 */
package com.accloud.service;

public class ACDeviceMsg {
    private final int code;
    private final byte[] content;
    private final String description;

    public ACDeviceMsg(int code, byte[] content) {
        this(code, content, null);
    }

    public ACDeviceMsg(int code, byte[] content, String description) {
        this.code = code;
        this.content = content;
        this.description = description;
    }

    public byte[] getContent() {
        return content;
    }
}
