/*
 * Sends GET or POST requests through HttpURLConnection and returns the whole response body as one
 * string. request picks the method from a prefix on the URL. requestInternal then builds the
 * connection through openConnection, which applies timeouts, the cookie and an optional server
 * override. It writes POST data as plain text, reopens once for an auth ticket redirect, and reads
 * the body. Failures reach the caller as IOException, while an unsupported method or prefix yields
 * an empty string.
 */
package com.talvirio.sdk.common.http;

import com.talvirio.sdk.common.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {

    static {
        // Turns off persistent HTTP connections for the whole process as soon as this class loads.
        System.setProperty("http.keepAlive", "false");
    }

    public static String request(String url, String data, String cookie) throws IOException {
        if (url.startsWith("GET:")) {
            return get(url.substring("GET:".length()), data, cookie);
        } else if (url.startsWith("POST:")) {
            return post(url.substring("POST:".length()), data, cookie);
        } else {
            return "";
        }
    }

    public static String post(String url, String data, String cookie) throws IOException {
        return requestInternal("POST", url, data, cookie);
    }

    public static String get(String url, String data, String cookie) throws IOException {
        return requestInternal("GET", url, data, cookie);
    }

    public static String requestInternal(String type, String url, String data, String cookie) throws IOException {
        InputStream is = null;
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        String result = "";
        PrintWriter writer = null;

        try {

            // Only non-empty data chooses between query string and body; empty or null data falls
            // through to a request with no payload, whichever the method.
            if (data != null && !"".equals(data)) {
                if ("GET".equals(type)) {
                    conn = HttpClient.openConnection(
                            new URL(url + "?" + data), cookie);
                    conn.setRequestMethod(type);
                    conn.setDoInput(true);
                } else if ("POST".equals(type)) {
                    conn = HttpClient.openConnection(
                            new URL(url), cookie);
                    conn.setRequestMethod(type);
                    conn.setRequestProperty("content-type", "text/plain");
                    conn.setDoOutput(true);
                    conn.setDoInput(true);

                    try {
                        // Obtaining the output stream opens the connection, so this path needs no
                        // explicit connect call.
                        writer = new PrintWriter(conn.getOutputStream());
                        writer.write(data);
                        writer.flush();
                    } finally {
                        if (writer != null) {
                            writer.close();
                        }
                    }
                }
            } else {
                conn = HttpClient.openConnection(new URL(url), cookie);
                conn.setRequestMethod(type);
                conn.setDoInput(true);
                conn.connect();
            }
            // Reached only when data is non-empty and the type is neither GET nor POST, which
            // gives an empty result.
            if (conn == null) {
                return result;
            }

            is = conn.getInputStream();
            // With redirects followed, getURL gives the final address rather than the one
            // requested.
            URL urlx = conn.getURL();
            // an auth ticket redirect is requested again on a fresh connection
            if (urlx.toString().indexOf("isauth?ticket") > 0) {
                is.close();
                conn = HttpClient.openConnection(urlx,
                        cookie);
                conn.setRequestMethod(type);
                conn.setDoInput(true);

                conn.connect();
                is = conn.getInputStream();
            }

            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuffer sb = new StringBuffer();
            String s;

            // readLine strips line terminators and the loop appends without them, so a multi-line
            // body comes back joined into one line.
            while ((s = reader.readLine()) != null) {
                sb.append(s);
            }

            result = sb.toString();

        } finally {
            try {

                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    private static HttpURLConnection openConnection(URL url, String cookie) throws IOException {
        // The talvirio.server property, when set, gives the scheme and host of every request.
        String server = System.getProperty("talvirio.server");
        if (server != null && server.length() > 0) {
            url = new URL(server + url.getFile());
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Connect and read each time out after 10 seconds; either timeout raises
        // SocketTimeoutException, which RequestTask turns into its own code.
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
        if (cookie != null && cookie.length() > 0) {
            Logger.log("NoxHttpClient", "SET: cookie");
            conn.setRequestProperty("Cookie", cookie);
        }

        return conn;
    }


}
