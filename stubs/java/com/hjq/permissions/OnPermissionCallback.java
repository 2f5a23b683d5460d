// Stand-in for XXPermissions' OnPermissionCallback.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    // never: the system will not ask again for any of them.
    default void onDenied(List<String> permissions, boolean never) {}
}
