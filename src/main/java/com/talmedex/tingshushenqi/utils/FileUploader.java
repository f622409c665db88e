/*
 * Sends one file from dir/fileName as the "file" part of a multipart form POST through a shared
 * OkHttpClient, and reports the outcome to the caller's Callback.
 */
package com.talmedex.tingshushenqi.utils;

import java.io.File;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Uploads a file as a multipart form (field "file").
 */
public class FileUploader {
    private static final FileUploader INSTANCE = new FileUploader();
    private final OkHttpClient client = new OkHttpClient();

    public static FileUploader getInstance() {
        return INSTANCE;
    }

    public void uploadFile(String url, String dir, String fileName, Callback callback) {
        // The part is always labelled text/plain, whatever the file holds; the file is read when
        // the body is written, not here.
        RequestBody file = RequestBody.create(MediaType.parse("text/plain"), new File(dir, fileName));
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, file).build();
        // enqueue returns at once, and OkHttp calls the callback on its own worker thread rather
        // than the main thread.
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }
}
