/*
 * File helpers for recursive deletion, saving a Bitmap as PNG, reading a file into a Base64
 * string, and zipping a file or directory tree. The methods are static and independent. compress
 * walks the tree through compressDirectory, which writes one zip entry per file. The PNG writer
 * and the Base64 reader log failures instead of throwing, while compress throws RuntimeException.
 */
package com.android.util;

import android.graphics.Bitmap;
import android.util.Base64;

import com.android.globle.LogGloble;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * 删除文件
     *
     * @param filePath 文件路径
     * @return 删除结果
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);

        // The path is not checked first, so a missing path returns false.
        return deleteFile(file);
    }

    /**
     * Deletes depth first and stops at the first failure, leaving the rest in place. A plain file
     * is deleted at once; a missing path deletes nothing and returns false.
     */
    public static boolean deleteFile(File file) {
        if (file.isFile()) return file.delete();
        boolean ret = false;
        // listFiles returns null for a missing path or one that cannot be listed, which leaves ret
        // false. An empty directory skips the loop and is deleted directly.
        File[] files = file.listFiles();

        if (files != null) {
            for (File deleteFile : files) {
                if (deleteFile.isDirectory()) {
                    ret = deleteFile(deleteFile);
                } else {
                    ret = deleteFile.delete();
                }

                // A failure on one child returns at once, so this directory and any remaining
                // children are kept.
                if (!ret) {
                    return ret;
                }
            }

            ret = file.delete();
        }

        return ret;
    }

    /**
     * 将图片数据转换为PNG文件保存到指定路径
     *
     * @param bitmap 图片数据
     * @param outputFilePath 输出文件的路径
     */
    public static void writeFileFromBitmap(Bitmap bitmap, String outputFilePath) {
        File file = null;
        ByteArrayOutputStream bStream = null;
        FileOutputStream fos = null;

        try {
            file = new File(outputFilePath);
            // Creates any missing parent directories before the output is opened.
            file.getParentFile().mkdirs();

            bStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect. The image is compressed
            // fully in memory and then written in one call. Errors are only logged, so the caller
            // gets no result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
            byte[] bytes = bStream.toByteArray();
            fos = new FileOutputStream(file);
            fos.write(bytes);

        } catch (Exception e) {
            LogGloble.e(TAG, "helper:write fiel from bitmap error!", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogGloble.e(TAG, "helper:fos close error!", e);
                }
            }

            if (bStream != null) {
                try {
                    bStream.close();
                } catch (IOException e) {
                    LogGloble.e(TAG, "helper:bStream close error!", e);
                }
            }
        }
    }

    /**
     * 读取文件数据并编码为Base64字符串
     *
     * @param inFile 输入文件
     */
    public static String getDataFromFile(File inFile) {

        String fileData = null;

        ByteArrayOutputStream bStream = null;
        FileInputStream fis = null;
        // These flags record which streams were opened, so the finally block closes only those.
        boolean bStreamOpened = false;
        boolean fisOpened = false;

        try {
            if (inFile.exists()) {
                bStream = new ByteArrayOutputStream();
                bStreamOpened = true;
                fis = new FileInputStream(inFile);
                fisOpened = true;

                byte[] buffer = new byte[1024];
                int len = -1;

                while ((len = fis.read(buffer)) != -1) {
                    bStream.write(buffer, 0, len);

                }

                // Base64.DEFAULT inserts line breaks into the output. A missing file gives an
                // empty string, while a read error leaves fileData null.
                fileData = Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
            } else {
                fileData = "";
            }

        } catch (Exception e) {
            LogGloble.e(TAG, "helper:get String from File process error!", e);

        } finally {
            if (fisOpened) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LogGloble.e(TAG, "helper:get file from String process error!", e);
                }
            }

            if (bStreamOpened) {
                try {
                    bStream.close();
                } catch (IOException e) {
                    LogGloble.e(TAG, "helper:get file from String process error!", e);
                }
            }
        }

        return fileData;
    }

    /**
     * 压缩成ZIP 方法1
     *
     * @param srcPathName 压缩的文件路径
     * @param zipFile 输出File zip     
     */
    public static boolean compress(String srcPathName, File zipFile) {
        File srcdir = new File(srcPathName);

        // A missing source throws. An empty directory returns false before the zip file is
        // created.
        if (!srcdir.exists())
            throw new RuntimeException(srcPathName + "不存在！");

        if (srcdir.isDirectory() && srcdir.listFiles().length == 0) {
            return false;
        }

        FileOutputStream fileOutputStream = null;
        CheckedOutputStream cos = null;
        ZipOutputStream out = null;

        try {
            fileOutputStream = new FileOutputStream(zipFile);
            cos = new CheckedOutputStream(fileOutputStream, new CRC32());
            out = new ZipOutputStream(cos);

            // With an empty base, a directory's children go to the zip root, so the source
            // directory's name does not appear in entry names. A single file becomes one entry
            // named after it. Example: source /a holding b/c.txt gives the entry b/c.txt.
            String basedir = "";

            if (srcdir.isDirectory()) {
                File[] files = srcdir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    compressDirectory(out, basedir, files[i]);
                }
            } else {
                compressDirectory(out, basedir, srcdir);
            }

            // Closing the ZipOutputStream finishes the last entry, writes the central directory
            // and closes the streams beneath it.
            out.close();
            return true;

        } catch (Exception e) {
            LogGloble.e(TAG, e.getMessage());
            try {
                // On failure, the file stream is closed and the error is rethrown wrapped in a
                // RuntimeException.
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (IOException ignored) {
            }
            throw new RuntimeException(e);
        }

    }

    /**
     * Copies one file into a new entry in 4 KB chunks. The entry name is basedir plus the file
     * name. A directory adds each file under it, with basedir plus its name and "/".
     */
    private static void compressDirectory(ZipOutputStream out, String basedir, File file) throws Exception {
        if (file.isDirectory()) {
            // An empty subdirectory adds no entry, because only files are written.
            for (File child : file.listFiles()) {
                compressDirectory(out, basedir + file.getName() + "/", child);
            }
            return;
        }
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
        ZipEntry entry = new ZipEntry(basedir + file.getName());
        // putNextEntry closes the previous entry, so no entry is closed explicitly here.
        out.putNextEntry(entry);
        int count;
        byte data[] = new byte[4096];

        while ((count = bis.read(data, 0, 4096)) != -1) {
            out.write(data, 0, count);
        }

        bis.close();
    }
}
