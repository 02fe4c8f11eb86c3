/*
 * Empty Serializable type with no fields or methods.
 */
package brilerix.sdcar.bean;

import java.io.Serializable;

public class Rule implements Serializable {
}
