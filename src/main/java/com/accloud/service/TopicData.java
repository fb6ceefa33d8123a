/*
 * Holds one pushed topic message (a type, a key and a JSON value) and turns it into a Topic for
 * subscription handling. parseTopic maps the three reserved "zc-" types to device topics, reading
 * the key as a numeric device id, and maps every other type to a custom topic. subDomain is
 * transient, so Gson and Java serialization skip it; it has to be set afterwards through
 * setSubDomain or the copy constructor.
 */
package com.accloud.service;

import com.google.gson.JsonElement;

public class TopicData
{
    public final static String FRAME_CUSTOM = "customData";
    public final static String FRAME_DEVICE = "deviceData";
    private String type;
    private String key;
    private JsonElement value;
    private transient String subDomain;

    /**
     * Copies the type, key and value references from another instance and attaches the given
     * subdomain.
     */
    protected TopicData(TopicData topicData, String subDomain)
    {
        this.type = topicData.type;
        this.key = topicData.key;
        this.value = topicData.value;
        this.subDomain = subDomain;
    }

    public void setSubDomain(String subDomain)
    {
        this.subDomain = subDomain;
    }

    public String getSubDomain()
    {
        return subDomain;
    }

    public String getType()
    {
        return type;
    }

    public String getKey()
    {
        return key;
    }

    /**
     * Returns the JSON text of the element, not its plain content: a string element on comes back
     * with its quotes, as "on". A null value makes this throw NullPointerException.
     */
    public String getValue()
    {
        return value.toString();
    }

    @Override
    public String toString()
    {
        return "TopicData{" +
            "subDomain='" + subDomain + '\'' +
            ", type='" + type + '\'' +
            ", key='" + key + '\'' +
            ", value=" + value +
            '}';
    }

    public Topic parseTopic()
    {
        Long deviceId;
        final String key = getKey();
        Topic topic;
        String type = getType();
        // A null type throws NullPointerException here.
        switch (type)
        {
            case "zc-status":
                // Long.valueOf throws NumberFormatException when the key is not a decimal number,
                // such as "abc".
                deviceId = Long.valueOf(key);
                topic = DeviceTopic.status(subDomain, deviceId);
                break;
            case "zc-property":
                deviceId = Long.valueOf(key);
                topic = DeviceTopic.property(subDomain, deviceId);
                break;
            case "zc-warning":
                deviceId = Long.valueOf(key);
                topic = DeviceTopic.warning(subDomain, deviceId);
                break;
            default:
                topic = Topic.customTopic(subDomain, this.type, key);
                break;
        }

        return topic;
    }
}
