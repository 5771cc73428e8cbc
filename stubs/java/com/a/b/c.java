/* Stand-in for an obfuscated HTTP request manager (not served): what a request was (url, HTTP status). */
package com.a.b;

public class c {
    private final String url;
    private final int code;

    public c(String url, int code) {
        this.url = url;
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public int getCode() {
        return code;
    }
}
