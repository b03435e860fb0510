// Stand-in for the websiphon-light crawler (its maker's, not to be had): only what the processors call.
package top.codings.websiphon.light.function.processor;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import top.codings.websiphon.light.crawler.ICrawler;
import top.codings.websiphon.light.requester.IRequest;

/**
 * 处理器：只处理类型参数 T 的数据，其余原样返回；返回 null 时页面不再往下传
 */
public abstract class AbstractProcessor<T> {
    private final Class<?> type = dataType();

    public void init(ICrawler crawler) {
        init0(crawler);
    }

    @SuppressWarnings("unchecked")
    public Object process(Object data, IRequest request, ICrawler crawler) throws Exception {
        if (type == Document.class && data instanceof String) {
            data = Jsoup.parse((String) data, request.getUri().toString());
        }
        return type.isInstance(data) ? process0((T) data, request, crawler) : data;
    }

    public void close() throws IOException {
        close0();
    }

    protected abstract void init0(ICrawler crawler);

    protected abstract void close0() throws IOException;

    protected abstract Object process0(T data, IRequest request, ICrawler crawler) throws Exception;

    private Class<?> dataType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<?>) argument;
            }
        }
        return Object.class;
    }
}
