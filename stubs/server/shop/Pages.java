/*
 * Part of the shop server's replacement: the shop's web pages (help, agreement, member pages,
 * product details) as one short HTML page that names the page asked for.
 */
package shop;

import java.nio.charset.StandardCharsets;

final class Pages {
    private Pages() {
    }

    static byte[] page(String path) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>示例商城</title></head>"
                + "<body><h3>示例商城</h3><p>" + path.replace("<", "&lt;") + "</p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }
}
