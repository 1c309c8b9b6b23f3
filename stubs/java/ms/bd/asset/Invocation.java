/*
 * Stand-in for the ByteDance protection SDK's invocation table, which no registry serves: an invoker is code
 * that the SDK runs by a numeric code.
 */
package ms.bd.asset;

public final class Invocation {
    public abstract static class ProtectedInvoker {
        public abstract Object invoke(int code, long value, String text, Object data) throws Throwable;
    }
}
