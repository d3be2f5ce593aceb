/*
 * An empty type that PreloadHelper uses as its DataResult type parameter.
 */
package cn.drabevex.android.preload;

public class Preload {
}
