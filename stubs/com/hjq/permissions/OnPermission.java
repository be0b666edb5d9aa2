// Stand-in for hjq permissions' OnPermission (not served here): the outcome of an XXPermissions request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** 有权限被授予；all 表示请求的全部都已授予 */
    void hasPermission(List<String> granted, boolean all);

    /** 有权限被拒绝；never 表示其中有被永久拒绝的（系统不再弹窗） */
    void noPermission(List<String> denied, boolean never);
}
