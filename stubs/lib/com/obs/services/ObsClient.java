// Stand-in for Huawei OBS ObsClient: stores objects in the backend stand-in, PUT/GET {smartbike.base_url}obs/{bucket}/{key}.
package com.obs.services;

import com.obs.services.model.ObsObject;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ObsClient implements Closeable {
    /**
     * All four arguments are ignored. No credentials are sent, and the endpoint comes from the
     * smartbike.base_url system property, unlike the OBS client, which signs requests with the
     * keys and uses the given endpoint.
     */
    public ObsClient(String accessKey, String secretKey, String securityToken, String endPoint) {
    }

    public PutObjectResult putObject(PutObjectRequest request) {
        try (InputStream in = request.getInput()) {
            HttpURLConnection c = open(request.getBucketName(), request.getObjectKey());
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                in.transferTo(out);
            }
            check(c);
            c.disconnect();
            return new PutObjectResult(request.getObjectKey());
        } catch (IOException e) {
            // Failures surface as UncheckedIOException, not as the SDK's ObsException.
            throw new UncheckedIOException(e);
        }
    }

    public ObsObject getObject(String bucketName, String objectKey) {
        try {
            HttpURLConnection c = open(bucketName, objectKey);
            check(c);
            try (InputStream in = c.getInputStream()) {
                return new ObsObject(new ByteArrayInputStream(in.readAllBytes()));
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() throws IOException {
    }

    private static HttpURLConnection open(String bucket, String key) throws IOException {
        String base = System.getProperty("smartbike.base_url", "http://127.0.0.1:8080/");
        StringBuilder url = new StringBuilder(base.endsWith("/") ? base : base + "/").append("obs/").append(segment(bucket));
        for (String part : key.split("/", -1)) {
            url.append('/').append(segment(part));
        }
        return (HttpURLConnection) new URL(url.toString()).openConnection();
    }

    private static String segment(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static void check(HttpURLConnection c) throws IOException {
        int code = c.getResponseCode();
        if (code / 100 != 2) {
            c.disconnect();
            throw new IOException("OBS " + c.getRequestMethod() + " " + c.getURL() + ": HTTP " + code);
        }
    }
}
