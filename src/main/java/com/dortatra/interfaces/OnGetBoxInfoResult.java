/*
 * Callback for box info: success delivers a file path, failure gives error text.
 */
package com.dortatra.interfaces;

public interface OnGetBoxInfoResult {
	public void onSuccess(String filePath);

	public void onFailure(String error);
}
