/*
 * Empty final holder class whose private constructor prevents any instantiation.
 */
package com.tencent.rqd;

public final class R_2 { private R_2() {}
}
