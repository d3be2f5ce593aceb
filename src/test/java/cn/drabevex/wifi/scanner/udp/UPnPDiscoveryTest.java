/*
 * Tests UPnPDiscovery against a UPnP responder on the loopback address, pointing the SSDP address
 * at the responder through a system property that is cleared afterwards. Both callbacks of
 * discovery add to one queue, so whatever the discovery reports is taken in arrival order.
 */
package cn.drabevex.wifi.scanner.udp;

import static org.junit.Assert.*;

import cn.drabevex.stubs.upnp.UPnPRouterResponder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class UPnPDiscoveryTest {

    @Test
    public void oneDevicePerDescriptionFromTheLoopbackResponder() throws Exception {
        LinkedBlockingQueue<Object> found = new LinkedBlockingQueue<>();
        try (UPnPRouterResponder router = new UPnPRouterResponder(0, "Home Gateway", "Loopback Works", "LR-1")) {
            System.setProperty(UPnPDiscovery.SSDP_ADDRESS_PROPERTY, router.address());
            // The first argument is null, and both callbacks add to the queue. If the second
            // callback fires first, the cast on the next line fails instead of hanging.
            new UPnPDiscovery().discovery(null, found::add, found::add);
            // Waits at most 10 seconds; a timeout gives null and then fails on the first getter.
            UPnPDevice device = (UPnPDevice) found.poll(10, TimeUnit.SECONDS);
            assertEquals("Home Gateway", device.getFriendlyName());
            assertEquals("Loopback Works", device.getManufacturer());
            assertEquals("LR-1", device.getModelName());
            // The device's host is the host part of the responder's "host:port" address.
            assertEquals(router.address().split(":")[0], device.getHostAddress());
            // two replies, one LOCATION: one device, then a quiet timeout
            assertNull(found.poll(UPnPDiscovery.RECEIVE_TIMEOUT_MS + 2000, TimeUnit.MILLISECONDS));
        } finally {
            // Cleared in finally so that later tests in the same JVM use the default SSDP address.
            System.clearProperty(UPnPDiscovery.SSDP_ADDRESS_PROPERTY);
        }
    }
}
