/*
 * Type-level annotation that imports LoggingAutoConfiguration through Spring Boot's
 * auto-configuration import mechanism; with @Inherited and runtime retention, subclasses of an
 * annotated class pick it up too.
 */
package kode.boot.logging;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kode.boot.logging.autoconfigure.LoggingAutoConfiguration;

import org.springframework.boot.autoconfigure.ImportAutoConfiguration;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
@ImportAutoConfiguration(classes = {LoggingAutoConfiguration.class})
public @interface EnableLogging {}
