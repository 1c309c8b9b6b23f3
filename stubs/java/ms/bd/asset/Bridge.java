/*
 * Stand-in for the ByteDance protection SDK's native bridge, which no registry serves. The real one answers from
 * a protected string table; this build has none, so every call answers null and the callers take their failure path.
 */
package ms.bd.asset;

public final class Bridge {
    public static Object call(int code, int index, long value, String text, byte[] data) {
        return null;
    }
}
