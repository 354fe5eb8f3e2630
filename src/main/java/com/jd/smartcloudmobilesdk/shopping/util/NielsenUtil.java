/*
 * Declares an empty utility class with no fields or methods.
 */
package com.jd.smartcloudmobilesdk.shopping.util;

public class NielsenUtil {
}
