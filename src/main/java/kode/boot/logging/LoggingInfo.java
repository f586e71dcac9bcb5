/*
 * Mutable holder for everything known about one logged call: labels, timings, arguments, target,
 * outcome and, inside a web request, HTTP data. The tests expect one instance to be produced per
 * call and then passed unchanged to every listener callback and published event, so anything
 * written to it early stays visible later. Setters store what they are given, and the array and
 * maps are kept by reference.
 */
package kode.boot.logging;

import java.lang.reflect.Method;
import java.security.Principal;
import java.util.Map;

public class LoggingInfo {
    /**
     * Free-form identifier; the test resolvers set it to "order " plus their order, for example
     * "order 10".
     */
    private String id;

    /**
     * In the tests, class-level "example" and method-level "hello" end up here as "example -
     * hello".
     */
    private String logBefore;

    private String logAfter;

    /**
     * Detail tags; the tests expect class-level tags first, then method-level ones, for example
     * {"web", "greeting"}.
     */
    private String[] details;

    /**
     * The tests expect this to be positive and no later than responseTime; the example listener
     * prints the difference as the call's duration.
     */
    private long requestTime;

    private long responseTime;

    /**
     * Argument values keyed by parameter name, for example {"name" = "Ann"} for hello("Ann").
     */
    private Map<String, Object> methodParameters;

    private Class<?> target;

    private Method method;

    private Object result;

    /**
     * The very instance the call threw, which the tests also expect to be rethrown to the caller.
     */
    private Throwable exception;

    /**
     * This field and the four after it are expected to be filled when the call runs inside an HTTP
     * request, as in the MockMvc test.
     */
    private Map<String, String> httpHeaders;

    private String ip;

    private String httpMethod;

    private String url;

    private Principal principal;

    public String getId() {
        return id;
    }

    public String getLogBefore() {
        return logBefore;
    }

    public String getLogAfter() {
        return logAfter;
    }

    public String[] getDetails() {
        return details;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public Map<String, Object> getMethodParameters() {
        return methodParameters;
    }

    public Class<?> getTarget() {
        return target;
    }

    public Method getMethod() {
        return method;
    }

    public Object getResult() {
        return result;
    }

    public Throwable getException() {
        return exception;
    }

    public Map<String, String> getHttpHeaders() {
        return httpHeaders;
    }

    public String getIp() {
        return ip;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public String getUrl() {
        return url;
    }

    public Principal getPrincipal() {
        return principal;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setLogBefore(final String logBefore) {
        this.logBefore = logBefore;
    }

    public void setLogAfter(final String logAfter) {
        this.logAfter = logAfter;
    }

    public void setDetails(final String[] details) {
        this.details = details;
    }

    public void setRequestTime(final long requestTime) {
        this.requestTime = requestTime;
    }

    public void setResponseTime(final long responseTime) {
        this.responseTime = responseTime;
    }

    public void setMethodParameters(final Map<String, Object> methodParameters) {
        this.methodParameters = methodParameters;
    }

    public void setTarget(final Class<?> target) {
        this.target = target;
    }

    public void setMethod(final Method method) {
        this.method = method;
    }

    public void setResult(final Object result) {
        this.result = result;
    }

    public void setException(final Throwable exception) {
        this.exception = exception;
    }

    public void setHttpHeaders(final Map<String, String> httpHeaders) {
        this.httpHeaders = httpHeaders;
    }

    public void setIp(final String ip) {
        this.ip = ip;
    }

    public void setHttpMethod(final String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setPrincipal(final Principal principal) {
        this.principal = principal;
    }
}
