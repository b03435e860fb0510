// Stand-in for the websiphon-light crawler (its maker's, not to be had): only what the processors call.
package top.codings.websiphon.light.requester;

import java.net.URI;

/**
 * 正在处理的页面请求
 */
public interface IRequest {
    URI getUri();
}
