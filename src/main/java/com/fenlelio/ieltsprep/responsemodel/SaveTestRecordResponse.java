/*
 * Adds nothing to MasterResponse and only gives this reply its own distinct type.
 */
package com.fenlelio.ieltsprep.responsemodel;

public class SaveTestRecordResponse extends MasterResponse{
}
