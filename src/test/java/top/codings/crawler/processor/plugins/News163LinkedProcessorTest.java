/*
 * Checks that the link processor pushes only links on the page's own host, made absolute against
 * the page base URI, and stops after 5000 pushes in all. JUnit creates a new test instance for
 * each method, so each test starts with an empty pushed list and a fresh processor and count.
 */
package top.codings.crawler.processor.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.jupiter.api.Test;

import top.codings.websiphon.light.crawler.ICrawler;
import top.codings.websiphon.light.requester.IRequest;

/**
 * 链接提取：只推送同域名的链接（补全为绝对地址），总数不超过 5000
 */
class News163LinkedProcessorTest {
    private final List<String> pushed = new ArrayList<>();
    /**
     * Records pushed URLs in order, so the assertions also check ordering.
     */
    private final ICrawler crawler = pushed::add;
    private final IRequest request = () -> URI.create("http://news.163.com/domestic/");
    private final News163LinkedProcessor processor = new News163LinkedProcessor();

    @Test
    void pushesSameHostLinksOnly() throws Exception {
        processor.init(crawler);
        // Of the six hrefs, only the relative link and the same-host absolute link should be
        // pushed. The other host, javascript, fragment-only and blank hrefs are dropped, and
        // a1.html resolves against /domestic/.
        Document page = Jsoup.parse("<a href='a1.html'>1</a><a href='http://news.163.com/a2.html'>2</a>"
                + "<a href='http://www.163.com/'>3</a><a href='javascript:void(0)'>4</a><a href='#top'>5</a><a href=' '>6</a>",
                "http://news.163.com/domestic/");
        // The page is returned unchanged so later processors still receive it.
        assertSame(page, processor.process(page, request, crawler));
        assertEquals(List.of("http://news.163.com/domestic/a1.html", "http://news.163.com/a2.html"), pushed);
        processor.close();
    }

    @Test
    void stopsAtFiveThousandLinksInAll() throws Exception {
        // 3000 links processed twice offer 6000 pushes. The first pass pushes 3000 and the second
        // only 2000 (repeats of /p0 to /p1999), so the limit counts across calls and repeats are
        // not filtered here.
        Document page = Jsoup.parse(IntStream.range(0, 3000).mapToObj(i -> "<a href='/p" + i + "'>p</a>")
                .collect(Collectors.joining()), "http://news.163.com/");
        processor.process(page, request, crawler);
        processor.process(page, request, crawler);
        assertEquals(5000, pushed.size());
    }
}
