package com.fenlelio.ieltsprep.retrofit;

import java.io.IOException;

/**
 * Thrown by the connectivity interceptor when the device has no network.
 */
public class NoConnectivityException extends IOException {
}
