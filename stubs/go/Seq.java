// Stand-in for gomobile's Java runtime (served by no reachable registry): what masterclient calls.
package go;

public class Seq {
    static {
        System.loadLibrary("gojni");
    }

    public interface Proxy {
        int incRefnum();
    }

    public static void touch() {}

    // Go keeps every object it hands out.
    public static void trackGoRef(int refnum, Proxy proxy) {}

    public static void incGoRef(int refnum, Proxy proxy) {}
}
