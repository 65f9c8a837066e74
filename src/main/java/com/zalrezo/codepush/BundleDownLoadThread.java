/*
 * Background task that downloads one bundle archive into localPath and hashes it while writing. It
 * compares the hash with the MD5 in BundleInfo and extracts the archive into the same folder only
 * when they match. The archive file is deleted in every case, and the Boolean result reaches the
 * handler as an empty message.
 */
package com.zalrezo.codepush;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 下载Bundle压缩包，校验MD5后解压到localPath；成功时发送what=3，失败时发送what=4
 */
public class BundleDownLoadThread extends AsyncTask<Void, Void, Boolean> {

    private BundleInfo bundleInfo;

    private String localPath;

    private Handler handler;

    public BundleDownLoadThread(Activity activity, BundleInfo bundleInfo, String localPath, Handler handler) {
        this.bundleInfo = bundleInfo;
        this.localPath = localPath;
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File folder = new File(localPath);
        // The archive sits inside the target folder under a fixed name, so it is extracted next to
        // itself before finally deletes it.
        File zipFile = new File(folder, Constants.KP_RN_RES_NAME);
        try {
            folder.mkdirs();
            String md5 = download(bundleInfo.getDownLoadUrl(), zipFile);
            // The check ignores case and trims spaces around the expected value, since the
            // computed hex is lower case; a null expected MD5 ends in the catch as a failure.
            if (!md5.equalsIgnoreCase(bundleInfo.getMd5().trim())) {
                return false;
            }
            unzip(zipFile, folder);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs after a success, a mismatch and an exception alike; a failed extraction can
            // leave partly written files in the folder.
            zipFile.delete();
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // AsyncTask calls this on the main thread after doInBackground returns, which is where the
        // handler's message is queued.
        handler.sendEmptyMessage(success ? 3 : 4);
    }

    /**
     * 下载到target，返回文件的MD5
     */
    private static String download(String url, File target) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // DigestOutputStream feeds every written byte into the MD5, so the hash covers exactly
            // the saved file without a second read; copy closes both streams.
            copy(conn.getInputStream(), new DigestOutputStream(new FileOutputStream(target), digest));
            // Signum 1 keeps the digest positive, and %032x pads with leading zeros. Example: a
            // digest starting with byte 0x0a gives a string starting "0a", not "a".
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } finally {
            conn.disconnect();
        }
    }

    private static void unzip(File zipFile, File folder) throws IOException {
        // The trailing separator makes the prefix test exact. Example: with folder /data/b, a path
        // /data/bx/f would otherwise pass startsWith.
        String folderPath = folder.getCanonicalPath() + File.separator;
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File file = new File(folder, entry.getName());
                // An entry whose canonical path leaves the folder, such as ../x, aborts the whole
                // extraction with an IOException.
                if (!file.getCanonicalPath().startsWith(folderPath)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        // zin.read stops at the end of the current entry, so each file gets only
                        // its own bytes.
                        while ((len = zin.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            zin.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
