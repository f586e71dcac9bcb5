/*
 * Enables logging only for methods that carry an enabled Logging annotation. It builds the
 * LoggingInfo by merging the declaring class's annotation with the method's own. It then stamps a
 * random id and the request time, maps parameter names to argument values, and adds HTTP request
 * details when a current request can be obtained.
 */
package kode.boot.logging.autoconfigure;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import kode.boot.logging.Logging;
import kode.boot.logging.LoggingInfo;
import kode.boot.logging.LoggingResolver;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.core.annotation.AnnotationUtils;

public class DefaultLoggingResolver implements LoggingResolver {
    @Override
    public boolean support(Class<?> targetClass, Method method) {
        // A class-level annotation alone is not enough; only an enabled annotation found on the
        // method turns logging on.
        if (method != null){
            Logging methodLogging = AnnotationUtils.findAnnotation(method, Logging.class);
            return methodLogging != null && methodLogging.enabled();
        }
        return false;
    }

    @Override
    public LoggingInfo resolve(MethodInvocation invocation) {
        LoggingInfo info = new LoggingInfo();
        Method method = invocation.getMethod();
        // This is the declaring class, not the runtime target, so an annotation on a subclass that
        // does not redeclare the method is not seen.
        Class<?> clazz = method.getDeclaringClass();
        if (clazz != null) {
            Logging logging = AnnotationUtils.findAnnotation(clazz, Logging.class);
            if (logging != null && logging.enabled()) {
                info.setLogBefore(logging.before());
                info.setLogAfter(logging.after());
                info.setDetails(logging.details());
            }
        }


        Logging logging = AnnotationUtils.findAnnotation(method, Logging.class);
        if (logging != null && logging.enabled()) {
            // The method's before and after texts are appended after the class's texts, with " - "
            // as the separator.
            info.setLogBefore(LoggingUtil.joinWithoutEmpty(" - ", info.getLogBefore(), logging.before()));
            info.setLogAfter(LoggingUtil.joinWithoutEmpty(" - ", info.getLogAfter(), logging.after()));

            if (info.getDetails() == null) {
                info.setDetails(logging.details());
            } else {
                // Class details come first, then method details: class [a, b] plus method [c]
                // gives newLen 3 and [a, b, c].
                int newLen = info.getDetails().length + logging.details().length;
                String[] temp = Arrays.copyOf(info.getDetails(), newLen);
                System.arraycopy(logging.details(), 0, temp, info.getDetails().length, logging.details().length);
                info.setDetails(temp);
            }
        }

        info.setId(UUID.randomUUID().toString());

        info.setRequestTime(System.currentTimeMillis());

        setFromReflect(info, invocation);

        setFromRequest(info);

        return info;
    }

    @Override
    public int getOrder() {
        // The advice prefers the highest order, so any supporting resolver that returns a positive
        // value is chosen over this one.
        return 0;
    }

    protected void setFromReflect(LoggingInfo info, MethodInvocation invocation) {
        HashMap<String, Object> methodParams = new HashMap<>();

        Object[] argsValues = invocation.getArguments();

        Method method = invocation.getMethod();

        Class<?> clazz = method.getDeclaringClass();

        Parameter[] methodArgs = method.getParameters();

        // Parameter names come from reflection; without the -parameters compiler flag they read
        // arg0, arg1 and so on.
        for (int i = 0, j = methodArgs.length; i < j; i++) {
            methodParams.put(methodArgs[i].getName(), argsValues[i]);
        }

        info.setMethodParameters(methodParams);
        info.setTarget(clazz);
        info.setMethod(method);
    }

    protected void setFromRequest(LoggingInfo info) {
        // Any failure while reading the request is swallowed, leaving the request fields unset
        // rather than failing the intercepted call.
        try {
            HttpServletRequest request = LoggingUtil.getHttpServletRequest();
            if (null != request) {
                info.setHttpHeaders(LoggingUtil.getHeaders(request));
                info.setIp(LoggingUtil.getIpAddr(request));
                info.setHttpMethod(request.getMethod());
                info.setUrl(request.getRequestURL().toString());
                info.setPrincipal(request.getUserPrincipal());
            }
        } catch (Exception e) {
        }
    }
}
