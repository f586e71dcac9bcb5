/*
 * Strategy that decides whether a method gets logging metadata, and builds that metadata from the
 * invocation.
 */
package kode.boot.logging;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.core.Ordered;

public interface LoggingResolver extends Ordered {
    boolean support(Class<?> targetClass, Method method);

    LoggingInfo resolve(MethodInvocation invocation);
}
