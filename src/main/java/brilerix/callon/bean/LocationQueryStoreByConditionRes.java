/*
 * Reuses QueryStoreByConditionRes unchanged under a separate type name, adding no fields or
 * methods.
 */
package brilerix.callon.bean;

public class LocationQueryStoreByConditionRes extends QueryStoreByConditionRes {
}
