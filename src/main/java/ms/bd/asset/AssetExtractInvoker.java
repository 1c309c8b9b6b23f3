/*
 * Invoker that ignores its arguments and returns extractAsset's status code for the context held
 * by ContextHolder.
 */
package ms.bd.asset;

final class AssetExtractInvoker extends Invocation.ProtectedInvoker {
    @Override
    public Object invoke(int code, long value, String text, Object data) throws Throwable {
        return AssetExtractor.extractAsset(ContextHolder.getInstance().getContext());
    }
}
