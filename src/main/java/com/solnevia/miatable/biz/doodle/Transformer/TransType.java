/*
 * Declares five constants that name page transition kinds, with no behaviour of their own.
 */
package com.solnevia.miatable.biz.doodle.Transformer;

public enum  TransType {

    H3D,
    H3DINTO,
    FADEIN,
    TANDEM,
    OVERLAP;

}
