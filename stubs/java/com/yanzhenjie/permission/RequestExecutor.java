// Stand-in for AndPermission's RequestExecutor: goes on with, or cancels, a pending request.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
