/*
 * Declares an empty public class with no fields or methods.
 */
package cn.com.galmeto;

public class CQZone {

}
