package com.seltaren.eezyandroidlib.enumeration;

/**
 * Buttons shown in the footer bar of a dialog.
 */
public enum EnumDialogFooterBar {
    POSITIVE_BUTTON,
    NEGATIVE_BUTTON,
    NEUTRAL_BUTTON
}
