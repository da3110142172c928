/*
 * Abstract handlers for an API call's failure or successful JSON result.
 */
package com.oblazo.android.commons.callback;

import org.json.JSONObject;

/**
 * ApiCallback
 */

public abstract class ApiCallback
{
	public abstract void onError(int error, String msg);

	public abstract void onSuccess(JSONObject result);
}
