/*
 * Declares an empty public class with no fields or methods of its own.
 */
package org.syroto.mobile.android.sca.secureholder.v3.config;

public class BaseConfig {
}
