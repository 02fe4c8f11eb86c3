package com.yanzhenjie.permission;

/**
 * Stand-in for AndPermission's Action: the callback run with the granted or denied permissions.
 */
public interface Action<T> {
    void onAction(T data);
}
