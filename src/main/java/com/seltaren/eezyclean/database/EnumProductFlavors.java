package com.seltaren.eezyclean.database;

/**
 * Enum of the different Product Flavors
 */
public enum EnumProductFlavors {
    /**
     * Constants are matched by name() against a flavor string, so renaming one changes which
     * flavor matches.
     */
    dev,
    valid,
    integ,
    prod,
    demo,
    demo_multi
}
