package cn.drabevex.wifi.scanner.util;

import static org.junit.Assert.assertTrue;

import cn.drabevex.wifi.recovery.Await;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScannerUtilsTest {

    @Test
    public void readArpGivesTheResolvedEntryOfTheTestLan() {
        // build/test.sh's namespace holds the permanent entry 198.18.0.9 02:00:00:00:00:09
        List<String> found = new ArrayList<>();
        ArpUtils.readArp(RuntimeEnvironment.getApplication(), d -> found.add(d.getIp() + " " + d.getMac()), Throwable::printStackTrace);
        Await.until(() -> found.contains("198.18.0.9 02:00:00:00:00:09"));
    }

    @Test
    public void execReadsOutputLongerThanAPipeHolds() {
        // About 108 KB: the child fills the pipe long before it exits
        String[] result = {null};
        RunTimeUtils.exec("/usr/bin/seq 20000", s -> result[0] = s, t -> result[0] = t.toString());
        Await.until(() -> result[0] != null);
        assertTrue(result[0], result[0].endsWith("\n19999\n20000\n"));
    }
}
