/*
 * Stand-in for the games service's client handle; the sign-in stand-in hands it out. See README, stubs/.
 */
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
