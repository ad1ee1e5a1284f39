package com.prinozo.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire's listener (pom.xml): before the first test class it reserves a free port for the
 * stand-in server and sets "mmc.host" to it, so that GlobalUrl and ServerUrl, which the manifest's
 * App reads in every test, point at the server in whichever Robolectric sandbox loads them first.
 */
public class StandInPort extends RunListener {

    @Override
    public void testRunStarted(Description description) throws IOException {
        if (System.getProperty(StandInServer.HOST_PROPERTY) == null) {
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                System.setProperty(StandInServer.HOST_PROPERTY, "http://127.0.0.1:" + socket.getLocalPort());
            }
        }
    }
}
