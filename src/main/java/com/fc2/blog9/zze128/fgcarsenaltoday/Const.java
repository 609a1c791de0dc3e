/*
 * Declares a public class with no fields or methods beyond the default constructor.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

public class Const {
}
