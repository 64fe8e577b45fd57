// Stand-in for AndPermission (com.yanzhenjie.permission.Action): the callback a permission
// request calls with the granted or the denied permissions.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
