/*
 * Names eight login variants; declaration order sets each constant's ordinal.
 */
package sybevel.posteapp.melvetor.login.model;

public enum LoginType {
    BASIC,
    BASIC_JWE,
    BASIC_SPID,
    BASIC_SPID_JWE,
    PHONE_REQUEST,
    PHONE_VALIDATE,
    POSTEID,
    SECURE_HOLDER
}
