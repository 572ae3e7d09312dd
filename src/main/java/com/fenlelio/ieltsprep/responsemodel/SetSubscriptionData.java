package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Payload of SetSubscription replies; no caller reads a field of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SetSubscriptionData {
}
