/*
 * Marker interface that declares no methods.
 */
package com.dortatra.hyappcheap.interfaces;

public interface BackHandleInterface {
}
