/*
 * Holder that pairs two BoundsEdge values as the public fields first and second.
 */
package com.netease.eplay;

public class Pair2 {
    public BoundsEdge first;
    public BoundsEdge second;
    
    public Pair2(BoundsEdge f, BoundsEdge s) {
        first = f;
        second = s;
    }
}
