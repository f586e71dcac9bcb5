/*
 * Registers a default resolver and a default listener, builds the advice from all resolver and
 * listener beans, and wraps it in an advisor whose pointcut asks those same resolvers whether a
 * method is advised. Because the pointcut reads the resolver list from the advice, what is advised
 * and how it is resolved always come from one list.
 */
package kode.boot.logging.autoconfigure;

import java.lang.reflect.Method;

import kode.boot.logging.LoggingListener;
import kode.boot.logging.LoggingResolver;
import kode.boot.logging.aop.LoggingAdvice;

import org.springframework.aop.Advisor;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.aop.support.StaticMethodMatcherPointcut;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Imported by @EnableLogging: advises every method that some registered resolver supports.
 */
@Configuration(proxyBeanMethods = false)
public class LoggingAutoConfiguration {
    /**
     * Being beans, the defaults join the ordered lists below next to any user-defined resolvers
     * and listeners.
     */
    @Bean
    public DefaultLoggingResolver defaultLoggingResolver() {
        return new DefaultLoggingResolver();
    }

    @Bean
    public NopLoggingListener nopLoggingListener() {
        return new NopLoggingListener();
    }

    @Bean
    public LoggingAdvice loggingAdvice(final ObjectProvider<LoggingResolver> resolvers,
            final ObjectProvider<LoggingListener> listeners, final ApplicationEventPublisher eventPublisher) {
        LoggingAdvice advice = new LoggingAdvice();
        // orderedStream sorts by Ordered or @Order, so the list starts with the lowest order
        // value; the lists are fixed when this bean is created.
        advice.setResolvers(resolvers.orderedStream().toList());
        advice.setListeners(listeners.orderedStream().toList());
        advice.setEventPublisher(eventPublisher);
        return advice;
    }

    @Bean
    public Advisor loggingAdvisor(final LoggingAdvice loggingAdvice) {
        // A static matcher decides on class and method alone, never on the call's arguments.
        StaticMethodMatcherPointcut pointcut = new StaticMethodMatcherPointcut() {
            @Override
            public boolean matches(final Method method, final Class<?> targetClass) {
                return loggingAdvice.getResolvers().stream().anyMatch(resolver -> resolver.support(targetClass, method));
            }
        };
        // With proxyBeanMethods false, the advice arrives as a parameter instead of through a
        // proxied call to loggingAdvice().
        return new DefaultPointcutAdvisor(pointcut, loggingAdvice);
    }
}
