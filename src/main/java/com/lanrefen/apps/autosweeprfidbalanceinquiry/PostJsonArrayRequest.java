/*
 * Volley request that always POSTs to the given URL with the single form parameter tag=loadhistory
 * and expects a JSON array back. Volley calls parseNetworkResponse off the main thread to turn the
 * raw body into a JSONArray, then hands the result to deliverResponse, which forwards it to the
 * listener given to the constructor. Decoding or JSON failures become a ParseError sent to the
 * error listener.
 */
package com.lanrefen.apps.autosweeprfidbalanceinquiry;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PostJsonArrayRequest extends Request<JSONArray>  {

    private Response.Listener<JSONArray> listener;

    public PostJsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {

        super(Method.POST, url, errorListener);
        this.listener = listener;

    }

    /**
     * The body is the same fixed map for every instance; callers cannot add or change parameters.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tag", "loadhistory");
        return params;
    }

    @Override
    protected void deliverResponse(JSONArray response) {
        listener.onResponse(response);
    }


    /**
     * Decodes the body with the charset named in the response headers and records the cache
     * headers Volley uses to store the response.
     */
    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {

        Response<JSONArray> parsedResponse;

        try {
            // When the headers name no charset, Volley's parseCharset falls back to its default,
            // ISO-8859-1.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            parsedResponse = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            parsedResponse = Response.error(new ParseError(e));
        } catch (JSONException je){
            // A body that is valid text but not a JSON array, for example an object like {"a":1},
            // ends up here as a ParseError.
            parsedResponse = Response.error(new ParseError(je));
        }

        return parsedResponse;

    }

}
