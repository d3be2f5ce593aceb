/*
 * Gives the Wi-Fi recovery tests a host-side device: a PATH folder under target/test-bin and a
 * phone-root folder inside it. rooted() must run first. It checks PATH, adds or removes su and
 * empties the root, after which write() places files under ROOT. storeXml() and network() build
 * WifiConfigStore XML for those files. The view helpers open MainActivity entries, gather
 * on-screen texts and decode QR images.
 */
package cn.drabevex.wifi.recovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import cn.drabevex.wifi.recovery.ui.MainActivity;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.nio.file.*;
import java.util.Comparator;

import org.robolectric.*;

/** Host state: the test PATH folder, the su stand-in there and its phone root. */
public class PhoneRoot {
    /**
     * Both paths are absolute, and ROOT lies inside BIN.
     */
    static final Path BIN = Paths.get("target/test-bin").toAbsolutePath(), ROOT = BIN.resolve("phone-root");

    /** Rooted: the su stand-in is on the test PATH, else not. The phone root starts empty. */
    public static void rooted(boolean rooted) throws Exception {
        // The process PATH must be exactly BIN, or every test using this fails here. That means su
        // can only be found in this folder.
        assertEquals("test PATH", BIN, Paths.get(System.getenv("PATH")).toAbsolutePath().normalize());
        Files.createDirectories(BIN);
        // Files.copy without REPLACE_EXISTING fails on an existing target, so su is removed first
        // in both cases.
        Files.deleteIfExists(BIN.resolve("su"));
        if (rooted) Files.copy(Paths.get("stubs/bin/su"), BIN.resolve("su"));
        // Reverse order puts deeper paths before their parents, so files go before their folders.
        // ROOT itself is deleted too.
        if (Files.exists(ROOT)) Files.walk(ROOT).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
    }

    public static void write(String path, String text) throws Exception {
        // Stripping the leading slash makes the path relative, so "/a/b.xml" lands at
        // ROOT/a/b.xml. Resolving an absolute path would discard ROOT.
        Path file = ROOT.resolve(path.substring(1));
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes("UTF-8"));
    }

    public static String storeXml(String... networks) {
        // The network bodies are joined with the tags that close one Network and open the next, so
        // each body gets its own Network and WifiConfiguration. With no networks the join is empty
        // and the output still holds one empty Network.
        return "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<WifiConfigStoreData>\n<NetworkList>\n<Network>\n<WifiConfiguration>\n"
                + String.join("</WifiConfiguration>\n</Network>\n<Network>\n<WifiConfiguration>\n", networks)
                + "</WifiConfiguration>\n</Network>\n</NetworkList>\n</WifiConfigStoreData>\n";
    }

    /** psk null: none stored; keyMgmt: AllowedKeyMgmt hex. */
    public static String network(String ssid, String psk, String keyMgmt) {
        // The "&" in the PSK is escaped before "<", so the "&" inside a new "&lt;" is not escaped
        // a second time.
        return "<string name=\"SSID\">&quot;" + ssid + "&quot;</string>\n" + (psk == null ? "<null name=\"PreSharedKey\" />\n"
                : "<string name=\"PreSharedKey\">&quot;" + psk.replace("&", "&amp;").replace("<", "&lt;") + "&quot;</string>\n")
                + "<null name=\"WEPKeys\" />\n<byte-array name=\"AllowedKeyMgmt\" num=\"1\">" + keyMgmt + "</byte-array>\n";
    }

    /** Taps a home entry on the main screen; returns the intent it started, or null. */
    public static Intent home(int entryId) {
        // Builds a new MainActivity on each call.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entryId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String qr(View root, int id) throws Exception {
        // Assumes the ImageView holds a BitmapDrawable and fails with ClassCastException
        // otherwise.
        Bitmap bmp = ((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap();
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        // Hands ZXing the ARGB pixels as luminance. decode throws NotFoundException if no QR code
        // is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    public static void assertShows(View root, int... stringIds) {
        String shown = texts(root);
        // The failure message is the whole concatenated screen text, so a failed check shows what
        // was visible.
        for (int id : stringIds) assertTrue(shown, shown.contains(RuntimeEnvironment.getApplication().getString(id)));
    }

    public static String texts(View v) {
        // Walks the tree depth-first, adding each TextView's text followed by "|". Buttons extend
        // TextView, so their labels are included.
        String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }
}
