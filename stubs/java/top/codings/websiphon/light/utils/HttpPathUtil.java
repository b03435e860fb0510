// Stand-in for the websiphon-light crawler (its maker's, not to be had): only what the processors call.
package top.codings.websiphon.light.utils;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Optional;

/**
 * 链接补全
 */
public class HttpPathUtil {
    /**
     * href（相对或绝对）按页面地址补全为绝对地址，无法补全时为空
     */
    public static Optional<String> absolutely(String href, URI base) {
        try {
            return Optional.of(new URL(base.toURL(), href).toString());
        } catch (MalformedURLException | IllegalArgumentException e) {
            return Optional.empty();
        }
    }
}
