/*
 * Holds a download URL and an expected MD5 and checks a downloaded file against them. verify reads
 * the file through an MD5 digest in 8 KB chunks and compares the resulting hex text; read errors
 * and a missing algorithm both count as a failed check.
 */
package com.cyvoro.app.update.entity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 安装包的下载地址和 MD5
 */
public class DownloadEntity {
    private final String downloadUrl;
    private final String md5;

    public DownloadEntity(String downloadUrl, String md5) {
        this.downloadUrl = downloadUrl;
        this.md5 = md5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * 没有给出 MD5 时只要文件存在即通过，否则比较文件的 MD5（不分大小写）
     */
    public boolean verify(File file) {
        if (file == null || !file.exists()) return false;
        if (md5 == null || md5.isEmpty()) return true;
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            // Signum 1 makes the digest a positive number, and %032x pads leading zeros. A digest
            // whose first byte is 0x0f therefore still gives 32 hex digits, starting "0f" rather
            // than "f".
            String fileMd5 = String.format("%032x", new BigInteger(1, digest.digest()));
            return md5.equalsIgnoreCase(fileMd5);
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }
}
