/*
 * Sample Spring Boot application that switches on method logging and adds a listener printing a
 * summary line after each logged call. The tests reuse it as their context, so its listener runs
 * next to the test Recorder.
 */
package kode.boot.logging.example;

import java.util.Arrays;

import kode.boot.logging.EnableLogging;
import kode.boot.logging.LoggingInfo;
import kode.boot.logging.LoggingListener;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
@EnableLogging
public class ExampleApplication {
    public static void main(final String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public LoggingListener printingListener() {
        // Overrides only the after-callback, relying on the listener interface giving its other
        // callback a default.
        return new LoggingListener() {
            @Override
            public void onLoggingAfter(final LoggingInfo info) {
                // The last value printed is responseTime minus requestTime, labelled as
                // milliseconds.
                System.out.printf("[%s | %s] details=%s params=%s result=%s exception=%s %s %s ip=%s %d ms%n",
                        info.getLogBefore(), info.getLogAfter(), Arrays.toString(info.getDetails()),
                        info.getMethodParameters(), info.getResult(), info.getException(), info.getHttpMethod(),
                        info.getUrl(), info.getIp(), info.getResponseTime() - info.getRequestTime());
            }
        };
    }
}
