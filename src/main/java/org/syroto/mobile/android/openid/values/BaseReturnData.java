package org.syroto.mobile.android.openid.values;

/**
 * Common base of the library's return data; has no members of its own.
 */
public class BaseReturnData {
}
