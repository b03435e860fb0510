/*
 * Spring Boot application class that SpringStartProcessor passes to SpringApplication.run.
 */
package top.codings.crawler.processor.plugins;

import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class SpringStartRunner {

}
