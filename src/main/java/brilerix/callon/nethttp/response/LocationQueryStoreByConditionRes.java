/*
 * Adds nothing to QueryStoreByConditionRes and only gives the same shape a separate type.
 */
package brilerix.callon.nethttp.response;

public class LocationQueryStoreByConditionRes extends QueryStoreByConditionRes{
}
