/*
 * Wraps each intercepted call with logging. It builds a LoggingInfo from the supporting resolver
 * with the highest order, publishes it as an application event and notifies listeners before the
 * call. Afterwards it records the result or exception and the response time, then publishes and
 * notifies again with the same instance. The event publisher must be set before invoke runs.
 */
package kode.boot.logging.aop;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kode.boot.logging.LoggingInfo;
import kode.boot.logging.LoggingListener;
import kode.boot.logging.LoggingResolver;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.core.Ordered;
import org.springframework.util.ClassUtils;

public class LoggingAdvice implements MethodInterceptor {
    private List<LoggingListener> listeners = new ArrayList<>();

    private List<LoggingResolver> resolvers = new ArrayList<>();

    private ApplicationEventPublisher eventPublisher;

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        LoggingInfo info = createLoggingInfo(invocation);

        Object result;
        try{
            // The payload here and in the finally block is the same object, so anything that keeps
            // it sees the fields filled in later.
            eventPublisher.publishEvent(info);
            listeners.forEach(listener -> listener.onLoggingBefore(info));
            result = invocation.proceed();
            info.setResult(result);
        }catch (Throwable e){
            info.setException(e);
            throw e;
        }finally {
            // Runs on success and on failure, so the after phase always has a response time, plus
            // either a result or an exception.
            info.setResponseTime(System.currentTimeMillis());
            eventPublisher.publishEvent(info);
            listeners.forEach(listener -> listener.onLoggingAfter(info));
        }
        return result;
    }

    private LoggingInfo createLoggingInfo(MethodInvocation invocation) {
        Method method = invocation.getMethod();
        // Comparing getOrder in reverse makes min pick the largest order value: with supporting
        // resolvers of order 0 and 5, the one with 5 resolves.
        LoggingInfo info = resolvers.stream()
                .filter(resolver -> resolver.support(ClassUtils.getUserClass(invocation.getThis()), method))
                .min(Comparator.comparing(Ordered::getOrder, Comparator.reverseOrder()))
                .map(resolver -> resolver.resolve(invocation))
                .orElse(null);

        // When no resolver supports the method, an empty LoggingInfo is used and the call still
        // proceeds.
        if(info == null){
            info = new LoggingInfo();
        }

        return info;
    }

    public List<LoggingListener> getListeners() {
        return listeners;
    }

    public List<LoggingResolver> getResolvers() {
        return resolvers;
    }

    public ApplicationEventPublisher getEventPublisher() {
        return eventPublisher;
    }

    public void setListeners(final List<LoggingListener> listeners) {
        this.listeners = listeners;
    }

    public void setResolvers(final List<LoggingResolver> resolvers) {
        this.resolvers = resolvers;
    }

    public void setEventPublisher(final ApplicationEventPublisher eventPublisher) {
        this.eventPublisher = eventPublisher;
    }
}
