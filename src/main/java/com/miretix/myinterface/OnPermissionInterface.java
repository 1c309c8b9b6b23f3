package com.miretix.myinterface;

import java.util.ArrayList;

/**
 * 程序权限请求状态接口
 */

public interface OnPermissionInterface {

    /**
     * 权限请求全部同意
     */
    void onAllow(ArrayList<String> permissionList);

    /**
     * 权限请求被拒绝（至少部分拒绝）
     * @param rejectPermissionList 被拒绝的权限列表
     */
    void onReject(ArrayList<String> rejectPermissionList);

}
