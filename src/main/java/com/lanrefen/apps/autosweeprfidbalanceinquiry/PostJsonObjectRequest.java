/*
 * Volley request that posts a map of form fields and hands the answer, parsed as one JSON object,
 * to a listener. Volley runs parseNetworkResponse on a worker thread and then calls
 * deliverResponse with a success result on the main thread. A charset or JSON failure becomes a
 * ParseError, which goes to the error listener instead.
 */
package com.lanrefen.apps.autosweeprfidbalanceinquiry;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostJsonObjectRequest extends Request<JSONObject> {

    private Map<String, String> params;
    private Response.Listener<JSONObject> listener;

    public PostJsonObjectRequest(int method, String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;

    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // For a POST, Volley form-urlencodes this map into the request body.
        return params;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

        Response<JSONObject> parsedResponse;

        try {
            // The charset comes from the Content-Type header, with Volley's ISO-8859-1 default
            // when the header names none.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // parseCacheHeaders turns headers such as Cache-Control, Expires and ETag into the
            // cache entry for this answer.
            parsedResponse = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            parsedResponse = Response.error(new ParseError(e));
        } catch (JSONException je){
            parsedResponse = Response.error(new ParseError(je));
        }

        return parsedResponse;

    }

}
