package com.jalranor.yueke;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Surefire listener: before any test of this JVM runs (and before the app's Application is made),
 * it picks a free local port for the backend stand-in and points the app at it, so that the test
 * JVMs that surefire forks side by side each have their own server.
 */
public class FreePort extends RunListener {
    @Override
    public void testRunStarted(Description description) throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String port = String.valueOf(socket.getLocalPort());
            System.setProperty("yueke.server.port", port);
            System.setProperty("yueke.baseUrl", "http://localhost:" + port);
        }
    }
}
