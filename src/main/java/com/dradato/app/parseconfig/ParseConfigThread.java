/*
 * Downloads the camera's configuration text with an HTTP GET, reads it as UTF-8 one character at a
 * time and passes the whole string to ParseConfig.parseConfig on this thread. Connect and read
 * timeouts are both 3 seconds; a URL or I/O failure is printed and ends the thread without
 * parsing.
 */
package com.dradato.app.parseconfig;

import android.util.Log;

import com.dradato.app.utils.Constants;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ParseConfigThread extends Thread {
    private String TAG = "ParseConfigThread";
    /**
     * Set by requestStop; run also sets it once the response is read.
     */
    private boolean stopRequested = false;
    private ParseConfig mParseConfig = null;

    private URL url = null;

    public ParseConfigThread(ParseConfig parseConfig) {
        mParseConfig = parseConfig;
    }

    public void requestStop() {
        stopRequested = true;
    }

    public void run() {
        Log.d(TAG, " ParseConfigThread start ...... ");
        try {
            StringBuilder builder = new StringBuilder();
            url = new URL("http://" + Constants.CAMERA_HOST + "/pref/config");
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
            connection.setRequestMethod("GET");
            connection.connect();
            InputStreamReader input = new InputStreamReader(
                    connection.getInputStream(), "UTF-8");
            int length = 0;
            // read returns one UTF-16 char as an int, or -1 at end of stream.
            while ((length = input.read()) != -1) {
                char c = (char) length;
                builder.append(c);

            }
            connection.disconnect();
            input.close();
            requestStop();
            Log.d(TAG, "config.toString = " + builder.toString());
            length = builder.length();
            Log.d(TAG, "config length  =  " + length );
            String result = builder.toString();
            // Parsing runs on this worker thread, so ConfigHash is filled off the thread that
            // called startConfigThread.
            mParseConfig.parseConfig(result);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
