/*
 * Configuration class with no fields or methods.
 */
package com.privotia.sutent;

public class MyConfig {
}
