/*
 * Login outcome callback in which both success and failure carry a message string.
 */
package com.dortatra.interfaces;

public interface OnLoginResult {
	public void onSuccess(String msg);

	public void onFailure(String msg);
}
