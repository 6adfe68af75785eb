/*
 * Subclass of BaseReturnData with no members of its own, so it carries only what BaseReturnData
 * defines.
 */
package org.syroto.mobile.android.xkey.values;

public class RegistrazioneReturnData extends BaseReturnData {

}
