// Stand-in for AndPermission's Rationale: explains to the user why permissions are asked for,
// then goes on (executor.execute) or stops (executor.cancel).
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
