/*
 * Runtime annotation that marks a class or method for logging, carrying optional before/after
 * texts and detail tags; a class-level marker is inherited by subclasses.
 */
package kode.boot.logging;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface Logging {
    boolean enabled() default true;

    String before() default "";

    String after() default "";

    String[] details() default {};
}
