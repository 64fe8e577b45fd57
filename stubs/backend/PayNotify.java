// Part of the payment stand-ins (Alipay PayTask, WeChat pay): what a payment provider does once a
// payment is made, i.e. tell the merchant's server (the backend stand-in) that the order is paid.
package backend;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class PayNotify {

    private PayNotify() {
    }

    /** POSTs orderId to <yueke.baseUrl>/notify/pay; true when the server answers ret 0. */
    public static boolean notifyPaid(String orderId) {
        String base = System.getProperty("yueke.baseUrl", "http://localhost:18080");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(base + "/notify/pay").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] body = ("orderId=" + URLEncoder.encode(orderId == null ? "" : orderId, "UTF-8")).getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() / 100 != 2) {
                return false;
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buffer.write(chunk, 0, n);
                }
            }
            return new JSONObject(new String(buffer.toByteArray(), StandardCharsets.UTF_8)).optInt("ret", -1) == 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
