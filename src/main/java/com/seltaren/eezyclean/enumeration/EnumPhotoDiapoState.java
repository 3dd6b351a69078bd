/*
 * Places a photo in a series: START, MIDDLE, END or ALONE.
 */
package com.seltaren.eezyclean.enumeration;

public enum EnumPhotoDiapoState {

	START, MIDDLE, END, ALONE;

}
