/*
 * Two-value enum for the direction of a share: sending or receiving.
 */
package com.bribezo.shareme.util;

public enum ShareActionType {
    SEND,
    RECEIVE
}
