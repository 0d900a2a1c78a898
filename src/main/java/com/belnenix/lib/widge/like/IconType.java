/*
 * Lists three icon kinds, Heart, Thumb and Star, in that declared order.
 */
package com.belnenix.lib.widge.like;

public enum IconType {
    Heart, Thumb, Star
}
