// Stand-in for the Neolane (Adobe Campaign) SDK, which no registry serves. Each call is sent in the background
// as a form POST to the campaign host the app set (marketing host for registrations, tracking host for the
// push receipts and openings); the setting "privalix.neolaneHost" points both at another server.
// The server's answer goes to the listener as it comes.
package com.neolane.android.v1;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class NeolaneAsyncRunner {
    public interface RequestListener {
        void onNeolaneException(NeolaneException exception, Object state);

        void onIOException(IOException exception, Object state);

        void onComplete(String result, Object state);
    }

    private final Neolane neolane;

    public NeolaneAsyncRunner(Neolane neolane) {
        this.neolane = neolane;
    }

    public void notifyOpening(int messageId, String deliveryId, RequestListener listener) {
        notify("opening", messageId, deliveryId, listener);
    }

    public void notifyReceive(int messageId, String deliveryId, RequestListener listener) {
        notify("receive", messageId, deliveryId, listener);
    }

    public void registerDevice(String registrationId, String userKey, Map<String, ?> additionalParams,
                               Context context, RequestListener listener) {
        Map<String, Object> form = new LinkedHashMap<>(additionalParams);
        form.put("registrationToken", registrationId);
        form.put("userKey", userKey);
        form.put("integrationKey", neolane.getIntegrationKey());
        send(neolane.getMarketingHost(), "/registerDevice", form, listener);
    }

    private void notify(String event, int messageId, String deliveryId, RequestListener listener) {
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("event", event);
        form.put("messageId", messageId);
        form.put("deliveryId", deliveryId);
        send(neolane.getTrackingHost(), "/notify", form, listener);
    }

    private void send(String host, String path, Map<String, Object> form, RequestListener listener) {
        String url = System.getProperty("privalix.neolaneHost", host) + path;
        new Thread(() -> {
            try {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, Object> field : form.entrySet()) {
                    if (body.length() > 0) body.append('&');
                    body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                if (status >= 400) {
                    listener.onNeolaneException(new NeolaneException("HTTP " + status + " from " + url), null);
                    return;
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) answer.write(buffer, 0, n);
                    listener.onComplete(answer.toString("UTF-8"), null);
                }
            } catch (IOException e) {
                listener.onIOException(e, null);
            }
        }).start();
    }
}
