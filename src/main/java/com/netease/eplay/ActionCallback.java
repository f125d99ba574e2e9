/*
 * Callback interface with a single hook that takes no arguments and returns nothing.
 */
package com.netease.eplay;

public interface ActionCallback
{
    void onAction();
}
