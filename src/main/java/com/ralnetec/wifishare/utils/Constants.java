/*
 * Holds the mutable server address that the connectors read at each call, and a one-call HTTP GET
 * helper that returns the whole response body as one string.
 */
package com.ralnetec.wifishare.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * directionsUrl is built from serverUrl once, when the class loads, so assigning serverUrl later
 * does not move it; each must be changed on its own.
 */
public class Constants {

    /**
     * The app's server; here the stand-in in stubs/server on this machine.
     */
    public static String serverUrl = "http://localhost:8765/";
    /**
     * The route service; its stand-in runs on the same server.
     */
    public static String directionsUrl = serverUrl + "directions";

    /**
     * The body of a GET request as text. Throws when it can't be read, an error status included.
     */
    public static String downloadUrl(String strUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(strUrl).openConnection();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are joined without their line breaks, which leaves JSON answers intact but
            // runs lines of plain text together.
            while ((line = br.readLine()) != null)
                sb.append(line);
            br.close();
            return sb.toString();
        } finally {
            connection.disconnect();
        }
    }
}
