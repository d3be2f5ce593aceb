// Stand-in for the obfuscated class c.c.a.a_2 called at application start, which cannot be had:
// a plain stand-in that decodes nothing and does nothing.
package c.c.a;

import android.app.Application;

public class a_2 {

    public static void a(Application application) {
    }
}
