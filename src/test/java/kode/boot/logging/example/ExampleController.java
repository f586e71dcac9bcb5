/*
 * Sample REST controller that covers four logging cases: class and method settings merged (hello),
 * a throwing call (fail), logging turned off (quiet) and no method annotation (plain).
 */
package kode.boot.logging.example;

import kode.boot.logging.Logging;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Logging(before = "example", details = "web")
public class ExampleController {
    @Logging(before = "hello", after = "said hello", details = "greeting")
    @GetMapping("/hello")
    public String hello(@RequestParam final String name) {
        return "Hello, " + name;
    }

    @Logging(before = "fail")
    @GetMapping("/fail")
    public String fail() {
        throw new IllegalStateException("failed on purpose");
    }

    /**
     * enabled = false is expected to leave this method unlogged even though the class is
     * annotated.
     */
    @Logging(enabled = false)
    @GetMapping("/quiet")
    public String quiet() {
        return "not logged";
    }

    @GetMapping("/plain")
    public String plain() {
        return "not logged";
    }
}
