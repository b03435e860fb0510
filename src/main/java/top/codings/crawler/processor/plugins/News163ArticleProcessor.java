/*
 * Collects 163.com news articles from jsoup Documents and writes them to one text report when the
 * processor closes. process0 pulls title, time, author and body into a JSONObject, and stores a
 * News163Article in the shared list only when all four were found. close0 sorts that list by crawl
 * time and writes every stored article.
 */
package top.codings.crawler.processor.plugins;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import top.codings.crawler.processor.plugins.bean.News163Article;
import top.codings.websiphon.light.crawler.ICrawler;
import top.codings.websiphon.light.function.processor.AbstractProcessor;
import top.codings.websiphon.light.requester.IRequest;

/**
 * 获取网易新闻文章
 */
public class News163ArticleProcessor extends AbstractProcessor<Document> {
    /**
     * Appended by process0, then sorted and read by close0. The copy-on-write list copies its
     * array on each add, so concurrent appends need no extra locking.
     */
    private List<News163Article> articles = new CopyOnWriteArrayList<>();


    @Override
    protected void init0(ICrawler crawler) {

    }

    @Override
    protected void close0() throws IOException {
        // The report goes under the user's home directory, e.g. home /home/u gives
        // /home/u/opt/spider-ui/data/News163_Result.txt. The file is overwritten on each close,
        // not appended to.
        String path = FileUtils.getUserDirectoryPath();
        // 按爬取时间排序，同一毫秒的文章保持处理顺序
        articles.sort(Comparator.comparingLong(News163Article::getCrawledAt));
        StringBuilder sb = new StringBuilder();
        sb.append("本次爬取结果\n总计获得文章数:").append(articles.size())
                .append("\n").append("-----------------------------------------------------------------\n");
        for (News163Article article : articles) {
            sb.append("标题:").append(article.getTitle()).append("\n")
                    .append("作者:").append(article.getAuthor()).append("\n")
                    .append("发表时间:").append(article.getCreatedAt()).append("\n")
                    .append("内容:").append(article.getContent()).append("\n")
                    .append("爬取时间:").append(DateFormatUtils.format(article.getCrawledAt(), "yyyy-MM-dd HH:mm:ss")).append("\n")
                    .append("-----------------------------------------------------------------\n");
        }
        File file = new File(String.join("/", path, "opt/spider-ui/data/News163_Result.txt"));
        if (!file.getParentFile().exists()) {
            FileUtils.forceMkdirParent(file);
        }
        FileUtils.writeStringToFile(file, sb.toString(), "utf-8");
    }

    @Override
    protected Object process0(Document data, IRequest request, ICrawler crawler) throws Exception {
        URI uri = request.getUri();
        String host = uri.getHost();
        // The check is a plain suffix match, so news.163.com and sports.news.163.com both pass.
        // Any other host returns null and stores nothing.
        if (!host.endsWith("news.163.com")) {
            return null;
        }
        JSONObject bean = new JSONObject();
        Element title = data.selectFirst(".post_content_main>h1");
        Element source = data.selectFirst("div.post_time_source");
        Element content = data.selectFirst("div.post_text");
        if (null != title) {
            bean.put("标题", title.text());
        }
        //能进来的只能是有源头的
        if (null != source) {
            // ownText skips text inside child elements, so the author link text is left out of the
            // time string. The source label is then stripped and the rest trimmed.
            String createdAt = source.ownText();
            createdAt = createdAt.replace("来源:", "")
                    .trim();
            bean.put("时间", createdAt);
            bean.put("作者", source.selectFirst("a").text());
        }
        if (null != content) {
            bean.put("内容", content.text());
        }
        //放入到集合里
        if (bean.containsKey("标题") && bean.containsKey("时间") && bean.containsKey("作者") && bean.containsKey("内容")) {
            News163Article article = News163Article.builder()
                    .title(bean.getString("标题"))
                    .author(bean.getString("作者"))
                    .createdAt(bean.getString("时间"))
                    .content(bean.getString("内容"))
                    .crawledAt(System.currentTimeMillis()).build();

            articles.add(article);
            return null;
        }
        return data;
    }
}
