package org.syroto.mobile.android.sca.secureholder.v3.values;

/**
 * Result of a transaction denial; the status alone tells the outcome.
 */
public class JodSCADenyResult extends JodSCAResult {
}
