/*
 * Exists so that loading it, through the empty touch, initialises Seq first.
 */
package masterclient;

// As gomobile makes it for the Go package: touching it brings Seq up.
public abstract class Masterclient {
    static {
        go.Seq.touch();
    }

    public static void touch() {}
}
