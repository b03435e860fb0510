/*
 * Harvests same-host links from each fetched page and pushes them to the crawler until a fixed
 * total is reached. Each page's anchors are turned into absolute URLs, and those on another host
 * or that cannot be parsed are dropped. The rest are pushed while the shared counter stays under
 * the limit, and the Document is returned unchanged.
 */
package top.codings.crawler.processor.plugins;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.concurrent.atomic.LongAdder;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.codings.websiphon.light.crawler.ICrawler;
import top.codings.websiphon.light.function.processor.AbstractProcessor;
import top.codings.websiphon.light.requester.IRequest;
import top.codings.websiphon.light.utils.HttpPathUtil;

/**
 * 网易新闻主页链接提取，并且放入爬虫等待抓取链接池
 */
public class News163LinkedProcessor extends AbstractProcessor<Document> {
    private static final Logger log = LoggerFactory.getLogger(News163LinkedProcessor.class);
    /**
     * The cap counts across all pages this processor handles, not per page; totalLinks holds the
     * count so far.
     */
    private int maxLinks = 5000;
    private LongAdder totalLinks = new LongAdder();

    @Override
    protected void init0(ICrawler crawler) {

    }

    @Override
    protected void close0() throws IOException {

    }

    @Override
    protected Object process0(Document data, IRequest request, ICrawler crawler) throws Exception {
        URI uri = request.getUri();
        //所有aLink
        Elements atag = data.getElementsByTag("a");
        //所有可用链接
        List<String> links = atag.parallelStream()
                .map(element -> element.attr("href"))
                //去除js 超链接
                .filter(s -> StringUtils.isNotBlank(s) && !(s.startsWith("java") || s.startsWith("#")))
                //补全网址
                .map(s -> {
                    // Whitespace anywhere in the resolved URL is removed. An empty resolution
                    // becomes "", whose URI has no host, so the host check below drops it.
                    String absolutePath = HttpPathUtil.absolutely(s, uri).orElse("").replaceAll("\\s+", "");
                    URI absoluteUri;
                    try {
                        absoluteUri = URI.create(absolutePath);
                    } catch (Exception e) {
                        return null;
                    }
                    String host = uri.getHost();
                    if (!host.equals(absoluteUri.getHost())) {
                        return null;
                    }
                    if (log.isTraceEnabled()) {
                        log.trace("{} -> {}", s, absolutePath);
                    }
                    return absolutePath;
                }).filter(s -> StringUtils.isNotBlank(s))
                .collect(Collectors.toList());

        for (String link : links) {
            // The cap is checked before each push, so once the total reaches 5000 the rest of this
            // page's links and all later pages add nothing.
            if (totalLinks.sum() >= maxLinks) {
                break;
            }
            try {
                crawler.push(link);
                // A link is counted only after a successful push; links the crawler rejects are
                // logged and not counted.
                totalLinks.increment();
            } catch (Exception e) {
                log.error("链接格式有误 -> 原[{}] | 新[{}]", uri.toString(), link, e);
            }
        }
        return data;
    }
}
