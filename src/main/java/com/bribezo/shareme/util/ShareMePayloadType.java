/*
 * Tags each UserSentPayload with which field holds its content.
 */
package com.bribezo.shareme.util;

public enum ShareMePayloadType {
    CONNECTION_CONFIRMATION,
    FILE_INFO
}
