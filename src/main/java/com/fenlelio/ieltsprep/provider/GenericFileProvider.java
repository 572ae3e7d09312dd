/*
 * Subclasses the androidx FileProvider without adding or overriding any behaviour.
 */
package com.fenlelio.ieltsprep.provider;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
