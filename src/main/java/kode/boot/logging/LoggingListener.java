/*
 * Optional callbacks invoked before and after each intercepted call; the defaults do nothing.
 */
package kode.boot.logging;

public interface LoggingListener {
    default void onLoggingBefore(final LoggingInfo info) {

    }

    default void onLoggingAfter(final LoggingInfo info) {

    }
}
