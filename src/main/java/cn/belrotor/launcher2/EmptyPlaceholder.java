/*
 * Declares an empty public class with no members.
 */
package cn.belrotor.launcher2;

public class EmptyPlaceholder {
}
