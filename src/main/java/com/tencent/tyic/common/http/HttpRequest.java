/*
 * Holds the target URL and the raw body bytes that HttpHandler writes for POST; a null body is
 * sent as empty.
 */
package com.tencent.tyic.common.http;

/**
 * HTTP 请求：地址和请求体
 */
public class HttpRequest {
    private String url;
    private byte[] data;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
