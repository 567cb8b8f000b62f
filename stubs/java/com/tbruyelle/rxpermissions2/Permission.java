/* Stand-in for the RxPermissions library (not served here): 一次运行时权限申请的结果。 */
package com.tbruyelle.rxpermissions2;

/**
 * 单个权限的申请结果
 */
public class Permission {
    /** 权限名，如 Manifest.permission.CAMERA */
    public final String name;
    /** 是否已授予 */
    public final boolean granted;
    /** 被拒绝且系统建议向用户解释（未勾选“不再询问”） */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
