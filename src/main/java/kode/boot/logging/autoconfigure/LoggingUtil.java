/*
 * Stateless helpers for building labels and reading data from the current servlet request.
 */
package kode.boot.logging.autoconfigure;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public final class LoggingUtil {
    private LoggingUtil() {
    }

    /**
     * hasLength is false for both null and "", so ("", "a", null, "b") joined with " - " gives "a
     * - b".
     */
    public static String joinWithoutEmpty(final String separator, final String... parts) {
        return Arrays.stream(parts).filter(StringUtils::hasLength).collect(Collectors.joining(separator));
    }

    public static HttpServletRequest getHttpServletRequest() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // Yields null outside a servlet request, such as on a direct method call, so callers must
        // check before using it.
        return attributes instanceof ServletRequestAttributes ? ((ServletRequestAttributes) attributes).getRequest() : null;
    }

    public static Map<String, String> getHeaders(final HttpServletRequest request) {
        Map<String, String> headers = new LinkedHashMap<>();
        // getHeader returns only the first value of a repeated header; the LinkedHashMap keeps the
        // order the request lists names in.
        Collections.list(request.getHeaderNames()).forEach(name -> headers.put(name, request.getHeader(name)));
        return headers;
    }

    public static String getIpAddr(final HttpServletRequest request) {
        String forwarded = request.getHeader("X-Forwarded-For");
        // Takes the first X-Forwarded-For entry, so "client, proxy" gives "client"; without that
        // header, the socket's remote address is used.
        return StringUtils.hasText(forwarded) ? forwarded.split(",")[0].trim() : request.getRemoteAddr();
    }
}
