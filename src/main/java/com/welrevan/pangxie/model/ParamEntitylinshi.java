/*
 * Empty class with no fields or methods.
 */
package com.welrevan.pangxie.model;

public class ParamEntitylinshi {
}
