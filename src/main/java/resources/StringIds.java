package resources;

/**
 * A class that contains string IDs.
 */
public final class StringIds {

  /**
   * This is a compile-time constant. Callers inline it and must be rebuilt when it changes.
   */
  public static final int errorMessageId = 2131886137;
}
