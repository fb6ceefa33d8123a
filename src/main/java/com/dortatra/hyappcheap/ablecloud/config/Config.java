/*
 * Static constants: message code 0x44 for the dimmable light, plus the major domain id, the major
 * domain name and the subdomain.
 */
package com.dortatra.hyappcheap.ablecloud.config;

public class Config {

    public static final int LIGHT_MSGCODE = 0x44; //调光灯的标识
    public static final long MAJORDOMAINID = 4592l;
    public static final String MAJORDOAMIN = "YOUR_MAJOR_DOMAIN";
    public static final String SUBDOMAIN="smartboxdemo";

}
