/*
 * Abstract item description that exposes an integer type and a name.
 */
package com.netease.eplay;

public abstract class ItemDescriptor
{
    public abstract int getType();
    public abstract String getName();
}
