/*
 * Static entry points for HTTP calls. The GET, POST, PUT and DELETE helpers are open to subclasses
 * and only pass their verb to request, which wraps the call in a RequestTask and returns at once.
 */
package com.oblazo.android.commons.api;

import android.os.AsyncTask;

import com.oblazo.android.commons.api.request.BaseRequest;
import com.oblazo.android.commons.api.response.ApiResponse;

/**
 * http client
 */
public class ApiClient
{
    protected static void get(String path, BaseRequest request, ApiResponse callback)
    {
        request("GET", path, request, callback);
    }

    protected static void post(String path, BaseRequest request, ApiResponse callback)
    {
        request("POST", path, request, callback);
    }

    protected static void put(String path, BaseRequest request, ApiResponse callback)
    {
        request("PUT", path, request, callback);
    }

    protected static void delete(String path, BaseRequest request, ApiResponse callback)
    {
        request("DELETE", path, request, callback);
    }

    public static void request(String method, String path, BaseRequest request, ApiResponse callback)
    {
        // AsyncTask.execute queues the task on AsyncTask's shared serial executor, so requests run
        // one after another, off the caller's thread.
        AsyncTask.execute(new RequestTask(request, path, method, callback));
    }

}
