// Stand-in for MobTech's MobSDK (no registry serves it): the result of a MobSDK operation.
package com.mob;

public interface OperationCallback<T> {
    void onComplete(T data);

    void onFailure(Throwable t);
}
