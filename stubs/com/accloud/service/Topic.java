/*
 * Stand-in for the cloud SDK's push topic com.accloud.service.Topic (not on Maven Central): a
 * topic of a sub-domain, named by type and key.
 */
package com.accloud.service;

public class Topic {
    private final String subDomain;
    private final String type;
    private final String key;

    Topic(String subDomain, String type, String key) {
        this.subDomain = subDomain;
        this.type = type;
        this.key = key;
    }

    public static Topic customTopic(String subDomain, String type, String key) {
        return new Topic(subDomain, type, key);
    }
}
