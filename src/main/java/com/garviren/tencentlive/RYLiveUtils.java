package com.garviren.tencentlive;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the sdktoken auth server whether this app may use the gated features. The server's address
 * is the system property ryLive.authServer (for example http://127.0.0.1:8090); a path is appended
 * to it, and a url that already starts with http is used as it is.
 */
public class RYLiveUtils {

    /**
     * One shared instance. It holds no state, so concurrent checks do not interfere.
     */
    private static final RYLiveUtils instance = new RYLiveUtils();

    public static RYLiveUtils getInstance() {
        return instance;
    }

    /**
     * POSTs params as JSON and returns true only when the answer's "status" is true. No server, an
     * error status or an unreadable answer give false.
     */
    public Boolean checkAuth(String url, JSONObject params) {
        if (!url.startsWith("http")) {
            String server = System.getProperty("ryLive.authServer");
            if (server == null) return false;
            url = server + url;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both waits stop after 5000 ms, so an unreachable server gives false instead of
            // blocking the caller.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            // An HTTP error status makes getInputStream throw, and the catch turns that into
            // false.
            try (InputStream in = connection.getInputStream()) {
                JSONObject answer = JSON.parseObject(in, JSONObject.class);
                // An answer without "status" counts as false.
                return answer != null && answer.getBooleanValue("status");
            }
        } catch (Exception e) {
            return false;
        }
    }
}
