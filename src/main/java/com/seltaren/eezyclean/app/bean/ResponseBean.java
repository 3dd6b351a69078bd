/*
 * Empty class with no fields or methods.
 */
package com.seltaren.eezyclean.app.bean;

public class ResponseBean {

}
