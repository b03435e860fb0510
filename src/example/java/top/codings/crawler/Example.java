/*
 * Runs a single-threaded breadth-first crawl from args[0], using processor classes whose simple
 * names are given in args[1..]. Each processor is created by reflection from the plugins package
 * and initialised with this object as its crawler, so it can push found links back into the shared
 * queue. Each fetched body goes through the processors in order, and each result feeds the next.
 * When the queue is empty the processors are closed, and JavaFX is told to exit if no window is
 * open.
 */
package top.codings.crawler;

import java.net.URI;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import javafx.application.Platform;
import javafx.stage.Window;

import org.jsoup.Jsoup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.codings.websiphon.light.crawler.ICrawler;
import top.codings.websiphon.light.function.processor.AbstractProcessor;
import top.codings.websiphon.light.requester.IRequest;

/**
 * 示例：扮演爬虫，按顺序用给定的处理器抓取起始地址及其推送的链接
 * <p>
 * 参数：起始地址，然后是 top.codings.crawler.processor.plugins 下处理器的类名
 */
public class Example implements ICrawler {
    private static final Logger log = LoggerFactory.getLogger(Example.class);
    /**
     * Pending URLs in FIFO order, so pages are fetched breadth-first from the start address.
     */
    private final Queue<String> queue = new ArrayDeque<>();
    /**
     * Every URL ever pushed, including ones already fetched; it is never cleared, so each exact
     * string is fetched at most once per run.
     */
    private final Set<String> pushed = new HashSet<>();

    @Override
    public void push(String url) {
        if (pushed.add(url)) {
            queue.add(url);
        }
    }

    public static void main(String[] args) throws Exception {
        // 宿主是 JavaFX 桌面程序
        Platform.startup(() -> {
        });
        Example crawler = new Example();
        List<AbstractProcessor<?>> processors = new ArrayList<>();
        // Index 0 is the start URL. Each named class needs a public no-argument constructor; an
        // unknown name throws out of main before anything is fetched.
        for (int i = 1; i < args.length; i++) {
            processors.add((AbstractProcessor<?>) Class.forName("top.codings.crawler.processor.plugins." + args[i])
                    .getDeclaredConstructor().newInstance());
        }
        for (AbstractProcessor<?> processor : processors) {
            processor.init(crawler);
        }
        crawler.push(args[0]);
        // URLs pushed while a page is being processed go to the tail and are polled in later
        // rounds.
        for (String url = crawler.queue.poll(); url != null; url = crawler.queue.poll()) {
            try {
                URI uri = URI.create(url);
                IRequest request = () -> uri;
                Object data = Jsoup.connect(url).execute().body();
                // A processor that returns null ends the chain for this page, so the processors
                // after it never see it.
                for (int i = 0; i < processors.size() && data != null; i++) {
                    data = processors.get(i).process(data, request, crawler);
                }
                log.info("已抓取 {}", url);
            } catch (Exception e) {
                log.warn("跳过 {} -> {}", url, e.toString());
            }
        }
        for (AbstractProcessor<?> processor : processors) {
            processor.close();
        }
        // 最后一个窗口关闭时退出；没有窗口则立即退出
        Platform.runLater(() -> {
            if (Window.getWindows().isEmpty()) {
                Platform.exit();
            }
        });
    }
}
