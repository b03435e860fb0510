/*
 * Ties a Spring Boot context to the processor's lifecycle. init0 starts it from SpringStartRunner,
 * close0 shuts it down, and process0 only logs each finished request and returns the data as
 * given.
 */
package top.codings.crawler.processor.plugins;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ApplicationContext;

import top.codings.websiphon.light.crawler.ICrawler;
import top.codings.websiphon.light.function.processor.AbstractProcessor;
import top.codings.websiphon.light.requester.IRequest;

public class SpringStartProcessor extends AbstractProcessor {
    private static final Logger log = LoggerFactory.getLogger(SpringStartProcessor.class);
    private ApplicationContext context;

    @Override
    protected void init0(ICrawler crawler) {
        try {
            // A startup failure is only printed; context stays null and init0 returns normally.
            context = SpringApplication.run(SpringStartRunner.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void close0() throws IOException {
        // 启动失败时没有上下文可关闭
        if (context != null) {
            SpringApplication.exit(context);
        }
    }

    @Override
    protected Object process0(Object data, IRequest request, ICrawler crawler) throws Exception {
        log.info("请求完成");
        return data;
    }
}
