/*
 * Declares a public interface in this package that has no members.
 */
package cn.zalberex.onscripterv2;

public interface ONSInterface {
}
