/* Stand-in for an obfuscated HTTP request manager (not served): the request callback. */
package com.a.b;

public class b_2 {
    public void callback(String url, Object object, c requestInfo) {
    }
}
