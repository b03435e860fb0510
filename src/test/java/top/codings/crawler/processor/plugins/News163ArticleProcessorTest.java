/*
 * Checks that the article processor keeps every article page from the news host, and that its
 * output goes only into the report written on close. The test points user.home at a JUnit temp
 * folder so the report lands under home/opt/spider-ui/data, and restores the old value in finally
 * so later tests see the real home. It also checks that non-article documents are passed on and
 * that articles from another host are dropped.
 */
package top.codings.crawler.processor.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import top.codings.websiphon.light.crawler.ICrawler;
import top.codings.websiphon.light.requester.IRequest;

/**
 * 文章提取：网易新闻文章入集合，关闭时写出结果文件
 */
class News163ArticleProcessorTest {
    /**
     * This processor is not expected to push links, so pushes are ignored.
     */
    private final ICrawler crawler = url -> {
    };
    private final IRequest news = () -> URI.create("http://news.163.com/26/1210/article.html");

    /**
     * Every field carries i, so report lines can be matched to the page that produced them.
     */
    private static Document article(int i) {
        return Jsoup.parse("<div class='post_content_main'><h1>标题" + i + "</h1>"
                + "<div class='post_time_source'>2026-12-0" + i + " 10:00:00 来源: <a href='#'>来源" + i + "</a></div>"
                + "<div class='post_text'><p>正文" + i + "</p></div></div>");
    }

    @Test
    void takesArticlesAndWritesReportOnClose(@TempDir Path home) throws Exception {
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        try {
            News163ArticleProcessor processor = new News163ArticleProcessor();
            processor.init(crawler);
            // 解析好的不同文章背靠背处理，常落在同一毫秒
            List<Document> pages = List.of(article(1), article(2), article(3), article(4));
            for (Document page : pages) {
                // Null means the article was taken and the chain stops for this page.
                assertNull(processor.process(page, news, crawler));
            }
            Document other = Jsoup.parse("<h1>不是文章</h1>");
            // A page without the article markup comes back as the same instance, so later
            // processors still get it.
            assertSame(other, processor.process(other, news, crawler));
            // This page has article markup but a different host; it returns null yet is not
            // counted in the report.
            assertNull(processor.process(article(9), () -> URI.create("http://www.163.com/"), crawler));
            processor.close();

            String report = Files.readString(home.resolve("opt/spider-ui/data/News163_Result.txt"));
            // A total of 4 shows that all four same-host articles were kept, that the non-article
            // page and article 9 were left out, and that timestamps falling in one millisecond did
            // not merge any entries.
            assertTrue(report.startsWith("本次爬取结果\n总计获得文章数:4\n"), report);
            // Titles appear in the order the pages were processed.
            assertEquals(List.of("标题:标题1", "标题:标题2", "标题:标题3", "标题:标题4"),
                    report.lines().filter(line -> line.startsWith("标题:")).toList());
            // Each entry lists title, source as author, time and body text, in that order, one per
            // line.
            assertTrue(report.contains("标题:标题1\n作者:来源1\n发表时间:2026-12-01 10:00:00\n内容:正文1\n"), report);
        } finally {
            System.setProperty("user.home", userHome);
        }
    }
}
