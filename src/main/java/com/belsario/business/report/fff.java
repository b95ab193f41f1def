/*
 * Declares an empty public class with no fields or methods.
 */
package com.belsario.business.report;

public class fff {
}
