/*
 * Callback handed an array of permission names as its result.
 */
package com.netease.eplay;

public interface PermissionCallback
{
    void onPermissionsResult(String[] permissions);
}
