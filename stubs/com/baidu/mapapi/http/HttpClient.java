// Plain stand-in for the Baidu map SDK's HttpClient: auth token, phone info and the callback types.
package com.baidu.mapapi.http;

public class HttpClient {
    private static String authToken;

    public static String getAuthToken() {
        return authToken;
    }

    /** Set by tests; the token is null until then. */
    public static void setAuthToken(String token) {
        authToken = token;
    }

    public static String getPhoneInfo() {
        return "&os=android&sv=stand-in";
    }

    public enum HttpStateError {
        NETWORK_ERROR, SERVER_ERROR
    }

    public static abstract class ProtoResultCallback {
        public abstract void onSuccess(String response);

        public abstract void onFailed(HttpStateError error);
    }
}
