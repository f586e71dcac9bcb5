/*
 * Spring Boot tests that run the example application together with a recording listener, an extra
 * bean and two custom resolvers. Recorder logs every listener callback and every published
 * LoggingInfo event into two parallel lists, and most tests assert on that sequence. Calls go
 * either straight to the proxied controller or through MockMvc, which is what fills the HTTP
 * fields. The Recorder is one singleton shared by all tests, so its lists are cleared before each
 * test.
 */
package kode.boot.logging;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kode.boot.logging.aop.LoggingAdvice;
import kode.boot.logging.autoconfigure.LoggingUtil;
import kode.boot.logging.example.ExampleApplication;
import kode.boot.logging.example.ExampleController;

import org.aopalliance.intercept.MethodInvocation;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.event.EventListener;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Config adds the Recorder, the Shouter bean and the two test resolvers to the example
 * application's context.
 */
@SpringBootTest(classes = {ExampleApplication.class, LoggingTests.Config.class})
@AutoConfigureMockMvc
class LoggingTests {
    @Autowired
    private ExampleController controller;

    @Autowired
    private Recorder recorder;

    @BeforeEach
    void clear() {
        recorder.names.clear();
        recorder.infos.clear();
    }

    @Test
    void enableLoggingWiresTheAdvice(@Autowired final LoggingAdvice advice) {
        assertTrue(AopUtils.isAopProxy(controller));
        // The Recorder counts as a listener only because it is a bean that implements
        // LoggingListener.
        assertTrue(advice.getListeners().contains(recorder));
    }

    @Test
    void logsACall() {
        assertEquals("Hello, Ann", controller.hello("Ann"));
        LoggingInfo info = recorder.infos.get(0);
        // The expected sequence means an event is published just before each of the two listener
        // callbacks.
        assertEquals(List.of("published", "before", "published", "after"), recorder.names);
        // Identity comparison: one LoggingInfo instance is expected to be shared by both events
        // and both callbacks.
        assertTrue(recorder.infos.stream().allMatch(each -> each == info));
        assertEquals("example - hello", info.getLogBefore());
        assertEquals("said hello", info.getLogAfter());
        assertArrayEquals(new String[] {"web", "greeting"}, info.getDetails());
        assertNotNull(info.getId());
        assertTrue(info.getRequestTime() > 0 && info.getRequestTime() <= info.getResponseTime());
        assertEquals(Map.of("name", "Ann"), info.getMethodParameters());
        assertEquals(ExampleController.class, info.getTarget());
        assertEquals("hello", info.getMethod().getName());
        assertEquals("Hello, Ann", info.getResult());
    }

    @Test
    void fillsHttpFieldsWithinARequest(@Autowired final MockMvc mvc) throws Exception {
        // The query string is not part of the expected URL, and only the first forwarded address
        // is expected as the IP.
        mvc.perform(get("/hello?name=Ann").header("X-Forwarded-For", "client, proxy").principal(() -> "ann"));
        LoggingInfo info = recorder.infos.get(0);
        assertEquals("client", info.getIp());
        assertEquals("client, proxy", info.getHttpHeaders().get("X-Forwarded-For"));
        assertEquals("GET", info.getHttpMethod());
        assertEquals("http://localhost/hello", info.getUrl());
        assertEquals("ann", info.getPrincipal().getName());
    }

    @Test
    void recordsAndRethrowsAnException() {
        // assertSame requires the stored exception to be the very instance the caller received,
        // not a wrapper.
        IllegalStateException thrown = assertThrows(IllegalStateException.class, controller::fail);
        assertSame(thrown, recorder.infos.get(0).getException());
        // A failing call is expected to produce the same four entries as a successful one.
        assertEquals(List.of("published", "before", "published", "after"), recorder.names);
    }

    @Test
    void aHigherOrderResolverThatSupportsTheMethodWins(@Autowired final Shouter shouter) {
        shouter.shout();
        // Only the order-10 resolver supports Shouter, so its id shows that a supporting custom
        // resolver, rather than the default one, produced the info.
        assertEquals("order 10", recorder.infos.get(0).getId());
    }

    @Test
    void leavesMethodsWithoutAnEnabledLoggingAlone() {
        // The controller carries a class-level @Logging, yet plain (no method annotation) and
        // quiet (enabled = false) are expected to produce nothing.
        controller.plain();
        controller.quiet();
        assertTrue(recorder.names.isEmpty());
    }

    @Test
    void utilRules() {
        // Shows that both null and empty parts are dropped.
        assertEquals("a - b", LoggingUtil.joinWithoutEmpty(" - ", "", "a", null, "b"));
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setRemoteAddr("remote");
        assertEquals("remote", LoggingUtil.getIpAddr(request));
    }

    // Registered through Config rather than by scanning, so it is proxied only because a resolver
    // supports it.
    static class Shouter {
        @Logging
        public void shout() {
        }
    }

    // Tags each entry as "before", "after" or "published" so that one list records the order of
    // callbacks and events.
    static class Recorder implements LoggingListener {
        final List<String> names = new ArrayList<>();

        final List<LoggingInfo> infos = new ArrayList<>();

        @Override
        public void onLoggingBefore(final LoggingInfo info) {
            record("before", info);
        }

        @Override
        public void onLoggingAfter(final LoggingInfo info) {
            record("after", info);
        }

        /**
         * Receives a LoggingInfo published through the ApplicationEventPublisher; Spring delivers
         * such plain objects to listeners that take the payload type.
         */
        @EventListener
        public void record(final LoggingInfo info) {
            record("published", info);
        }

        private void record(final String name, final LoggingInfo info) {
            names.add(name);
            infos.add(info);
        }
    }

    // Supports only the exact class given, compared with ==, so a subclass does not match.
    record Resolver(int order, Class<?> supported) implements LoggingResolver {
        @Override
        public boolean support(final Class<?> targetClass, final Method method) {
            return targetClass == supported;
        }

        @Override
        public LoggingInfo resolve(final MethodInvocation invocation) {
            LoggingInfo info = new LoggingInfo();
            info.setId("order " + order);
            return info;
        }

        @Override
        public int getOrder() {
            return order;
        }
    }

    static class Config {
        @Bean
        Recorder recorder() {
            return new Recorder();
        }

        @Bean
        Shouter shouter() {
            return new Shouter();
        }

        @Bean
        Resolver customResolver() {
            return new Resolver(10, Shouter.class);
        }

        /**
         * Has the higher order value but supports only Void, so it shows that a resolver is chosen
         * only if it also supports the method.
         */
        @Bean
        Resolver higherResolverThatSupportsNothing() {
            return new Resolver(20, Void.class);
        }
    }
}
