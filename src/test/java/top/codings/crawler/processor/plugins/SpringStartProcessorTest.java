/*
 * Checks that init starts the Spring application and close stops it, while process passes its data
 * through unchanged. ContextWatcher is a component in this package. When the application's scan
 * reaches it, Spring hands it the context, which is stored in the static field so the test can
 * check isActive before and after close.
 */
package top.codings.crawler.processor.plugins;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.stereotype.Component;

import top.codings.websiphon.light.crawler.ICrawler;
import top.codings.websiphon.light.requester.IRequest;

/**
 * init 启动 SpringStartRunner 应用，close 关闭它
 */
class SpringStartProcessorTest {
    /**
     * volatile so a write made on another thread is visible to the test thread.
     */
    private static volatile ConfigurableApplicationContext started;

    /**
     * SpringStartRunner 扫描本包时注册，交出应用的上下文
     */
    @Component
    static class ContextWatcher implements ApplicationContextAware {
        @Override
        public void setApplicationContext(ApplicationContext context) {
            // isActive is declared on ConfigurableApplicationContext, hence the cast.
            started = (ConfigurableApplicationContext) context;
        }
    }

    @Test
    void runsApplicationFromInitToClose() throws Exception {
        ICrawler crawler = url -> {
        };
        IRequest request = () -> URI.create("http://news.163.com/");
        SpringStartProcessor processor = new SpringStartProcessor();
        processor.init(crawler);
        // If the scan never reached ContextWatcher, started is null and this line fails with a
        // NullPointerException.
        assertTrue(started.isActive());
        Object data = "响应内容";
        assertSame(data, processor.process(data, request, crawler));
        processor.close();
        assertFalse(started.isActive());
    }
}
