/*
 * Static helpers for files on disk and in the APK's assets: recursive delete, directory creation,
 * text read and write, byte copies, directory size, a one-day age test and MD5 hex digests.
 * Failures are mostly reported through return values (false, 0, null, or an empty or partial
 * string), and caught exceptions are printed or dropped rather than rethrown. readAssetFile and
 * readAssetFileLine differ only in whether line breaks are kept. getFileMd5(File) opens a stream
 * and hands it to the InputStream overload, which reads and closes it.
 */
package com.example.littleGame.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Date;

public class FileInner {
    /**
     * Deletes only a regular file; a missing path or a directory returns false.
     */
    private static boolean _deleteFile(String pathname) {
        File f = new File(pathname);
        if (f.exists() && f.isFile()) {
            return f.delete();
        }
        return false;
    }

    private static boolean _deleteDir(String pathname) {
        // The separator is appended only when absent, so "a/b" becomes "a/b/".
        if (!pathname.endsWith(File.separator)) {
            pathname = pathname + File.separator;
        }
        File dirFile = new File(pathname);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // listFiles returns null on an I/O error.
        File[] files = dirFile.listFiles();
        if (files == null) return false;
        // Children are deleted depth first. The loop stops at the first failure, leaving later
        // entries and the directory itself in place.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = _deleteFile(files[i].getAbsolutePath());
            } else {
                flag = _deleteDir(files[i].getAbsolutePath());
            }
            if (!flag) break;
        }
        if (!flag) return false;
        // Reached only when every child is gone, because File.delete cannot remove a non-empty
        // directory.
        return dirFile.delete();
    }

    /**
     * Returns false for a missing path; otherwise it dispatches to the file or the directory
     * helper.
     */
    public static boolean DeleteFile(String pathname){
        File f = new File(pathname);
        if (!f.exists()) {
            return false;
        }
        if (f.isFile()) {
            return _deleteFile(pathname);
        } else {
            return _deleteDir(pathname);
        }
    }

    public static boolean MakeDir(String dir) {
        if (dir != null) {
            File newFile = new File(dir);
            // mkdirs returns false when the directory already exists, so false does not always
            // mean failure.
            return newFile.mkdirs();
        }
        return false;
    }

    /**
     * enc is any charset name InputStreamReader accepts. An unknown name or a missing file prints
     * the exception and yields "".
     */
    public static String ReadFile(String path, String enc) {
        File f = new File(path);
        InputStreamReader reader = null;;
        try {
            FileInputStream instream = new FileInputStream(f);
            reader = new InputStreamReader(instream, enc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder sb=new StringBuilder("");
        if(reader != null){
            BufferedReader buffreader = new BufferedReader(reader);
            String line = "";
            try{
                while((line = buffreader.readLine()) != null){
                    // Every line gets a "\n" after it, so a file holding "a\r\nb" comes back as
                    // "a\nb\n".
                    sb.append(line);
                    sb.append("\n");
                }
                buffreader.close();
            }
            catch (IOException e){
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static boolean Exists(String path){
        if (path != null) {
            File f = new File(path);
            return f.exists();
        }
        return false;
    }

    public static boolean WriteFile(String path, String txt, String enc){
        if (path != null && enc != null && txt != null) {
            enc = enc.toLowerCase();
            // Only UTF-8 is accepted, in any case. "UTF-8" and "utf8" pass, while "gbk" returns
            // false without touching the file.
            if (!enc.equals("utf-8") && !enc.equals("utf8")) {
                return false;
            }
            File f = new File(path);
            FileOutputStream out;
            try {
                // Overwrites any existing file.
                out = new FileOutputStream(f);
                out.write(txt.getBytes("utf-8"));
                out.close();
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static boolean ExitsAsset(Context context,String filename){
        try {
            // An asset counts as present if it opens.
            InputStream is = context.getAssets().open(filename);
            is.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean CopyFile(String sourceFile,String savePath){
        try {
            File filePlistSource = new File(sourceFile);
            InputStream fisPlistSource = new FileInputStream(filePlistSource);
            // Any existing file at savePath is truncated and overwritten.
            FileOutputStream fosPlistTarget = new FileOutputStream(new File(savePath));
            // Copies in 4096-byte chunks; any exception is printed and the method returns false.
            byte[] buffer = new byte[1024*4];
            int byteread = 0;


            while((byteread = fisPlistSource.read(buffer))!=-1){
                // Only byteread bytes are written, so the final short chunk carries no leftover
                // bytes from the buffer.
                fosPlistTarget.write(buffer, 0, byteread);
            }

            fisPlistSource.close();
            fosPlistTarget.close();
        } catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void  readAssetFile(Context context,String fileName,String pathName){
        InputStream inputStream;
        try {
            inputStream = context.getAssets().open(fileName);
            // The placeholder "1" written here is truncated away when the stream below opens the
            // same path, so the result holds just the asset bytes.
            if(Exists(pathName) == false)
                WriteFile(pathName,"1","utf-8");
            FileOutputStream fosPlistTarget = new FileOutputStream(new File(pathName));;
            byte[] buffer = new byte[1024];
            int byteread = 0;
            while((byteread = inputStream.read(buffer))!=-1){
                fosPlistTarget.write(buffer, 0, byteread);
            }
            inputStream.close();
            fosPlistTarget.close();
        } catch (IOException e) {
            // A missing asset fails at open, before pathName is touched; later errors leave
            // whatever was written so far.
            e.printStackTrace();
        }
    }

    public static String readAssetFile(Context context,String fileName){
        if(TextUtils.isEmpty(fileName))
            return null;
        // String.replace removes every occurrence of the prefix, not only the leading one.
        if(fileName.startsWith("/android_asset/")){
            fileName = fileName.replace("/android_asset/", "");
        }
        StringBuffer sb = new StringBuffer();
        try {
            InputStream is = context.getAssets().open(fileName);
            InputStreamReader inputReader = new InputStreamReader(is,"utf-8" );
            BufferedReader  bufReader = new BufferedReader(inputReader);
            String line = "";
            // Lines are joined with no separator, so a two-line asset "a\nb" reads as "ab".
            while((line = bufReader.readLine()) != null){
                sb.append(line);
            }
            bufReader.close();
            inputReader.close();
            is.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On a read error the text gathered so far is returned, which may be empty.
        return sb.toString();
    }

    public static String readAssetFileLine(Context context,String fileName){
        if(TextUtils.isEmpty(fileName))
            return null;
        if(fileName.startsWith("/android_asset/")){
            fileName = fileName.replace("/android_asset/", "");
        }
        StringBuffer sb = new StringBuffer();
        try {
            InputStream is = context.getAssets().open(fileName);
            InputStreamReader inputReader = new InputStreamReader(is,"utf-8" );
            BufferedReader  bufReader = new BufferedReader(inputReader);
            String line = "";
            while((line = bufReader.readLine()) != null){
                // Unlike readAssetFile, each line keeps a trailing "\n", so "a\nb" reads as
                // "a\nb\n".
                sb.append(line+"\n");
            }
            bufReader.close();
            inputReader.close();
            is.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static long getFileDirSize(String dir) {
        return getFileSizes(new File(dir));
    }

    public static long getFileSizes(File f)
    {
        long size = 0;
        // listFiles is null for a plain file, a missing path or an unreadable directory, and all
        // of these count as 0.
        File flist[] = f.listFiles();
        if(flist == null){
            return 0;
        }
        if (flist != null) {
            for (int i = 0; i < flist.length; i++)
            {
                // Recursion adds nested directory totals; directories themselves contribute no
                // bytes.
                if (flist[i].isDirectory())
                {
                    size = size + getFileSizes(flist[i]);
                }
                else
                {
                    size = size + getFileSize(flist[i]);
                }
            }
        }
        return size;
    }

    public static long getFileSize(File f)
    {
        long size = 0;

        if (f.exists())
        {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                // On a freshly opened FileInputStream, available() gives the bytes left to read.
                // Its int return type bounds the result at Integer.MAX_VALUE.
                size = fis.available();
                return size;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Missing files and read errors both give 0.
        return 0;
    }

    public static boolean isFileTimeExpired(String path){
        if(Exists(path) == true){
            File file = new File(path);
            Long lastModifiedTime = file.lastModified();
            Date dateNow = new Date();
            Long nowTime = dateNow.getTime();
            // 24*60*60*1000 is 86,400,000 ms. A file last modified 25 hours ago is expired, one
            // modified exactly 24 hours ago is not, and a missing file never is.
            if(nowTime - lastModifiedTime > 24*60*60*1000){
                return true;
            }
        }
        return false;
    }

    public static String getFileMd5(File file) {
        // Directories and missing paths give null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream is = new FileInputStream(file);
            return getFileMd5(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getFileMd5(InputStream is) {
        int numRead = 0;
        byte[] buffer = new byte[4*1024];
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // Reads in 4096-byte chunks and feeds only the bytes actually read into the digest.
            while ((numRead = is.read(buffer, 0, buffer.length)) != -1) {
                messageDigest.update(buffer, 0, numRead);
            }
            is.close();
        }catch (Exception e) {
            // Any read or algorithm failure gives null rather than a partial digest.
            return null;
        }
        // An MD5 digest is 16 bytes, so the hex string is 32 lowercase characters.
        return bytesToHexString(messageDigest.digest());
    }

    private static String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF maps a negative byte into 0–255, so -1 becomes 255 and prints as
            // "ff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values get a leading zero: 10 prints as "a" and is stored as "0a",
            // keeping two characters per byte.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
}
