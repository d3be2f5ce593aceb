/*
 * Declares a type parameter T but has no fields or methods.
 */
package com.dalviria.easyandroid.data.model;

public class DataResult<T> {
}
