/*
 * Two-value switch; the current setting is Constants.adMode, set to PROD.
 */
package com.bribezo.shareme.util;

public enum AdMode {
    PROD,
    DEBUG
}
