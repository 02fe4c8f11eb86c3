package com.yanzhenjie.permission;

/**
 * Stand-in for AndPermission's RequestExecutor: goes on with, or cancels, a pending request.
 */
public interface RequestExecutor {
    void execute();

    void cancel();
}
