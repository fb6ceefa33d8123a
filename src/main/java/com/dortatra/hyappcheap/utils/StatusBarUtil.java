package com.dortatra.hyappcheap.utils;

/**
 * The same helpers as StatusBarUtils, under the name some screens import.
 */
public class StatusBarUtil extends StatusBarUtils {
}
