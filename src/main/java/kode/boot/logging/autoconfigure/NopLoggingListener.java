/*
 * Keeps both default callbacks unchanged, so it does nothing.
 */
package kode.boot.logging.autoconfigure;

import kode.boot.logging.LoggingListener;

public class NopLoggingListener implements LoggingListener {
}
