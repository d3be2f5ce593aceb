package cn.drabevex.wifi.scanner.util;

import static org.junit.Assert.*;

import android.content.Context;

import cn.drabevex.wifi.recovery.Await;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScannerUtilsTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void flagsAreKeptPerIpAndMac() {
        LANDeviceUtils.knownOrNot(context, "10.0.0.7", "aa", "stranger");
        LANDeviceUtils.mark(context, "10.0.0.7", "aa", "printer");
        assertEquals("stranger", LANDeviceUtils.knownOrNot(context, "10.0.0.7", "aa"));
        assertEquals("printer", LANDeviceUtils.mark(context, "10.0.0.7", "aa"));
        assertEquals("", LANDeviceUtils.knownOrNot(context, "10.0.0.7", "bb"));
        assertEquals("", LANDeviceUtils.mark(context, "10.0.0.8", "aa"));
    }

    @Test
    public void execGivesStdoutOrAnError() {
        List<Object> out = new ArrayList<>();
        RunTimeUtils.exec("/bin/echo a b", out::add, out::add);
        RunTimeUtils.exec("/bin/false", out::add, out::add);
        Await.until(() -> out.size() == 2);
        assertTrue(out.contains("a b\n"));
        assertTrue(out.get(out.get(0) instanceof String ? 1 : 0) instanceof Exception);
    }

    @Test
    public void readArpGivesOneDevicePerResolvedRow() throws Exception {
        List<String> expected = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("/proc/net/arp"))) {
            String[] f = line.trim().split("\\s+");
            if (f.length >= 4 && !f[0].startsWith("IP") && !f[3].equals("00:00:00:00:00:00")) expected.add(f[0] + " " + f[3]);
        }
        List<String> found = new ArrayList<>();
        ArpUtils.readArp(context, d -> found.add(d.getIp() + " " + d.getMac()), Throwable::printStackTrace);
        Await.until(() -> found.size() >= expected.size());
        assertEquals(expected, found);
    }
}
