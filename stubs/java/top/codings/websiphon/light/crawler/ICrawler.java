// Stand-in for the websiphon-light crawler (its maker's, not to be had): only what the processors call.
package top.codings.websiphon.light.crawler;

/**
 * 爬虫：接收待抓取的链接
 */
public interface ICrawler {
    void push(String url);
}
