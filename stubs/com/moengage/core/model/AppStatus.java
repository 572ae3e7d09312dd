// Stand-in for the MoEngage SDK's AppStatus.
package com.moengage.core.model;

public enum AppStatus { INSTALL, UPDATE }
