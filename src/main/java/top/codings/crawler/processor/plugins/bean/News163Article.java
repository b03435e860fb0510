/*
 * Holds one scraped 163.com article: four text fields as read from the page, plus the crawl time
 * in epoch milliseconds. Instances are made through the nested builder, since the constructor is
 * package-private. The setters leave every field changeable after build.
 */
package top.codings.crawler.processor.plugins.bean;

/**
 * 获取到得文章实体
 */

public class News163Article {
    private String title;
    private String author;
    /**
     * The publication time is kept as the page's text, not parsed.
     */
    private String createdAt;
    private String content;
    /**
     * Milliseconds since the epoch; News163ArticleProcessor sorts the articles by this value and
     * formats it in the report.
     */
    private long crawledAt;

    News163Article(String title, String author, String createdAt, String content, long crawledAt) {
        this.title = title;
        this.author = author;
        this.createdAt = createdAt;
        this.content = content;
        this.crawledAt = crawledAt;
    }

    /**
     * Returns a fresh builder with no values set.
     */
    public static News163ArticleBuilder builder() {
        return new News163ArticleBuilder();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCrawledAt(long crawledAt) {
        this.crawledAt = crawledAt;
    }

    public String getTitle() {
        return this.title;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public String getContent() {
        return this.content;
    }

    public long getCrawledAt() {
        return this.crawledAt;
    }

    public static class News163ArticleBuilder {
        private String title;
        private String author;
        private String createdAt;
        private String content;
        /**
         * Stays 0, and the string fields stay null, when the matching method is never called
         * before build.
         */
        private long crawledAt;

        News163ArticleBuilder() {
        }

        public News163ArticleBuilder title(String title) {
            this.title = title;
            return this;
        }

        public News163ArticleBuilder author(String author) {
            this.author = author;
            return this;
        }

        public News163ArticleBuilder createdAt(String createdAt) {
            this.createdAt = createdAt;
            return this;
        }

        public News163ArticleBuilder content(String content) {
            this.content = content;
            return this;
        }

        public News163ArticleBuilder crawledAt(long crawledAt) {
            this.crawledAt = crawledAt;
            return this;
        }

        /**
         * Each call creates a new article from the builder's current values, so one builder can
         * produce several.
         */
        public News163Article build() {
            return new News163Article(title, author, createdAt, content, crawledAt);
        }

        @Override
        public String toString() {
            // Includes the full content text, so the output can be long.
            return "News163Article.News163ArticleBuilder(title=" + this.title + ", author=" + this.author + ", createdAt=" + this.createdAt + ", content=" + this.content + ", crawledAt=" + this.crawledAt + ")";
        }
    }
}
