/*
 * Wraps an HTTP entity so that reading it yields the gunzipped bytes.
 */
package com.aldenex.network.entry;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * gzip 压缩的应答体：读出的是解压后的内容，长度未知
 */
public class GzipDecompressingEntity extends HttpEntityWrapper {

    public GzipDecompressingEntity(HttpEntity entity) {
        super(entity);
    }

    @Override
    public InputStream getContent() throws IOException {
        // Each call wraps a new stream. GZIPInputStream reads the header at once, so a body that
        // is not gzip throws IOException here.
        return new GZIPInputStream(wrappedEntity.getContent());
    }

    @Override
    public long getContentLength() {
        // The wrapped length counts compressed bytes, so no true length can be given.
        return -1;
    }
}
