/*
 * Converts between Base64 text and files or plain strings using android.util.Base64. The file
 * methods use the DEFAULT flag, which wraps output into lines, and print IOExceptions instead of
 * throwing them; the string methods use NO_WRAP with UTF-8 and map a null input to an empty
 * string.
 */
package com.hd.patrolsdk.utils.app;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class Base64FileUtils {
    /**
     * 文件转成base64字符串
     */
    public static String fileToBase64(String path){
        // Returns null when the file cannot be opened or read. The buffer is sized from
        // available(), and encodeToString covers only the byte count that read reports.
        String base64 = null;
        InputStream in = null;
        File file=new File(path);
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[in.available()];
            int length = in.read(bytes);
            base64 = android.util.Base64.encodeToString(bytes, 0, length,android.util.Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }
    /**
     * base64字符串转成文件
     */
    public static File base64ToFile(String base64, String fileName, String directory){
        FileOutputStream fos = null;
        File file = null;
        try {
            file=new File(directory, fileName);
            // createNewFile runs only for a missing file; the FileOutputStream below truncates an
            // existing one, so its old contents are replaced.
            if (!file.exists()){
                file.createNewFile();
            }
            // decode throws IllegalArgumentException on malformed input, which is not caught here.
            // The returned File is non-null even when writing failed with an IOException.
            byte[] bytes = android.util.Base64.decode(base64,android.util.Base64.DEFAULT);
            ByteArrayInputStream in=new ByteArrayInputStream(bytes);
            int len = 0;
            byte[] shuzu=new byte[1024];
            fos = new FileOutputStream(file);
            while((len=in.read(shuzu))!=-1){
                fos.write(shuzu,0,len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
    public static String getBase64(String value){
        String base64="";
        if (value != null) {
            // For example "abc" encodes to "YWJj" with no trailing newline.
            byte[] bt = android.util.Base64.encode(value.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
            base64=new String(bt,StandardCharsets.UTF_8);
        }
        return base64;
    }
    public static String getFromBase64(String value){
        String data="";
        if (value != null) {
            byte[] wtEn = android.util.Base64.decode(value, android.util.Base64.NO_WRAP);
            data=new String(wtEn,StandardCharsets.UTF_8);
        }
        return data;
    }
}
