package com.fenlelio.ieltsprep.responsemodel;

/**
 * Forgot password.
 */

public class ProcessForgotPassResponse extends MasterResponse {
}
