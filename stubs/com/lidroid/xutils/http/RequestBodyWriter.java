// Part of the xUtils 2 stand-in (see com.lidroid.xutils.HttpUtils): writes RequestParams as a request body.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Future;

public final class RequestBodyWriter {
    private RequestBodyWriter() {
    }

    public static void write(HttpURLConnection connection, RequestParams params) throws IOException {
        if (params.bodyEntity != null) {
            String type = params.contentType != null ? params.contentType
                    : params.bodyEntity.getContentType() != null ? params.bodyEntity.getContentType().getValue() : null;
            if (type != null) {
                connection.setRequestProperty("Content-Type", type);
            }
            try (OutputStream out = connection.getOutputStream()) {
                params.bodyEntity.writeTo(out);
            }
        } else if (!params.fileParams.isEmpty()) {
            String boundary = "----xutils" + System.currentTimeMillis();
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = connection.getOutputStream()) {
                for (Map.Entry<String, String> e : params.bodyParams.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
                }
                for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + e.getValue().getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    try (InputStream in = new FileInputStream(e.getValue())) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            }
        } else {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.bodyParams.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            connection.setRequestProperty("Content-Type",
                    params.contentType != null ? params.contentType : "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
        }
    }

    public static ResponseStream stream(int status, InputStream in) {
        return new ResponseStream(status, in);
    }

    public static void setFuture(HttpHandler<?> handler, Future<?> future) {
        handler.setFuture(future);
    }
}
