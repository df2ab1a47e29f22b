/*
 * Stand-in for the support library's SparseArrayCompat (support-v4 19.1, newer than the r7 jar on
 * the class path), which the staggered grid keeps its cells in: the platform's SparseArray.
 */
package android.support.v4.util;

import android.util.SparseArray;

public class SparseArrayCompat<E> extends SparseArray<E> {
}
