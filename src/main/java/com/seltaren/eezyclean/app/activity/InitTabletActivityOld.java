/*
 * Declares an empty class with no fields, methods or base class.
 */
package com.seltaren.eezyclean.app.activity;

public class InitTabletActivityOld
{
}
