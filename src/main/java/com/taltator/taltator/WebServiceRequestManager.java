/*
 * Fetches a URL with a blocking HTTP GET and returns the body as text, so it must not run on the
 * main thread.
 */
package com.taltator.taltator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET for the JSON feeds.
 */
public class WebServiceRequestManager {

    /**
     * Returns the response body, or null when the request fails or the answer is not 200 OK.
     */
    public String getMethod(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // A newline is appended after every line, including the last, so "a" and "b" come
                // back as "a\nb\n".
                body.append(line).append('\n');
            }
            reader.close();
            return body.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The connection is released on every path, including the early null return and the
            // IOException path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
