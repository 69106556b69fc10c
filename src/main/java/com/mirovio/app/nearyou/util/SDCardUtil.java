/*
 * Works with shared external storage: reports whether it is mounted and how much space is free,
 * sums and formats file sizes, appends text and copies files. getFilePath creates the nearyou
 * folder and its sounds, videos, voices, images and tmp subfolders on each call, then places a
 * name in the subfolder chosen by type. creatFile(name, type) wraps that path in a File, which is
 * how CameraUtil gets its output files.
 */
package com.mirovio.app.nearyou.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * 对SDCard操作的公用方法
 */
public class SDCardUtil {

    //文件类型
    public static final int FILE_TYPE_ALL =0;
    /**
     * These values select the subfolder in getFilePath, while FILE_TYPE_ALL and any other value
     * map to the nearyou root.
     */
    public static final int FILE_TYPE_SOUNDS =1;
    public static final int FILE_TYPE_VIDEOS =2;
    public static final int FILE_TYPE_VOICES =3;
    public static final int FILE_TYPE_IMAGES =4;
    public static final int FILE_TYPE_TMP =5;

    /**
     * True only for MEDIA_MOUNTED, so a read-only mount (MEDIA_MOUNTED_READ_ONLY) gives false.
     */
    public static boolean getExternalStorageCard() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    public static boolean diskSpaceAvailable() {
        boolean space = false;
        File mSDCardDirectory =getESD();

        if (mSDCardDirectory != null) {
            StatFs stat = new StatFs(mSDCardDirectory.getAbsolutePath());
            // Counts blocks, not bytes: the result is true when more than one block is available,
            // for example 2 blocks.
            space = stat.getAvailableBlocks() > 1;
        }
        return space;
    }

    /**
     * Appends the text plus a newline, creating the file if needed. IO errors are only printed,
     * and the file is closed either way.
     */
    public static void writeToFile(File f, String result) {
        try (FileWriter fw = new FileWriter(f, true)) {
            fw.flush();
            fw.write(result + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static long getSdcardFreeSize() {
        String sDcString = Environment.getExternalStorageState();
        long nSDFreeSize = 0;
        // Returns 0 when storage is not mounted.
        if (sDcString.equals(Environment.MEDIA_MOUNTED)) {
            File pathFile = getESD();

            // Free bytes are available blocks times block size in long, so 1,000,000 blocks of
            // 4096 bytes gives 4,096,000,000, beyond int range.
            StatFs statfs = new StatFs(pathFile.getPath());

            // 获取SDCard上每个block的SIZE
            long nBlocSize = statfs.getBlockSize();

            // 获取可供程序使用的Block的数量
            long nAvailaBlock = statfs.getAvailableBlocks();

            // 计算SDCard 剩余大小(字节)
            nSDFreeSize = nAvailaBlock * nBlocSize;
        }

        return nSDFreeSize;
    }

    public static String getESDString() {

        return getESD().toString();
    }

    public static File getESD() {
        return Environment.getExternalStorageDirectory();// 返回根目录
    }

    /**
     * getFileSize:计算文件或文件夹的总大小(字节).     <br/>.
     *
     * @param path
     * @return long
     */
    public static long getFileSize(String path) {

        // Breadth-first over a queue of directory paths, adding only file lengths. A missing path
        // counts as 0, and a folder that cannot be listed counts as empty.
        long mbyte = 0;
        // 没有用递归，用遍历计算文件夹大小，不容易爆栈。
        ArrayList<String> dirpaths = new ArrayList<String>();
        File r_f = new File(path);
        if (r_f.isDirectory()) {
            dirpaths.add(path);
            // For example, a folder holding a.txt of 100 bytes and sub/b.txt of 50 bytes: the
            // first pass adds 100 and queues sub, the second adds 50, total 150.
            while (dirpaths.size() > 0) {
                File f = new File(dirpaths.get(0));
                File[] fs = f.listFiles();
                for (File ff : fs == null ? new File[0] : fs) {
                    if (ff.isDirectory()) {
                        dirpaths.add(ff.getAbsolutePath());
                    } else {
                        mbyte += ff.length();
                    }
                }
                // The head is removed only after its children are queued, so the loop runs until
                // every nested folder has been visited.
                dirpaths.remove(0);
            }
        } else {
            mbyte += r_f.length();
        }
        return mbyte;
    }

    public static String getFileSizeName(String path) {
        return getSizeName(getFileSize(path));
    }

    /**
     * Steps through 1024-based units with two decimals: exactly 1024 prints "1024B", 1025 prints
     * "1.00KB" and 1,048,576 prints "1.00MB".
     */
    public static String getSizeName(long size) {
        double result = size;
        String s = null;
        if (size <= 1024) {
            s = size + "B";
        } else {
            result = result / 1024;
            if (result < 1024) {
                s = String.format("%.2fKB", result);
            } else {
                result = result / 1024;
                if (result < 1024) {
                    s = String.format("%.2fMB", result);
                } else {
                    result = result / 1024;
                    // Everything from 1024 MB up is shown in GB, since there is no larger unit.
                    s = String.format("%.2fGB", result);
                }
            }
        }
        return s;
    }

    /**
     * Copies the whole source, one transferTo after another until all of it is moved, and
     * overwrites the target. Errors are only printed, so the target may be left partial.
     */
    public static void fileChannelCopy(File s, File t) {
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            fi = new FileInputStream(s);
            fo = new FileOutputStream(t);
            in = fi.getChannel();//得到对应的文件通道
            out = fo.getChannel();//得到对应的文件通道
            for (long done = 0; done < in.size(); ) {
                done += in.transferTo(done, in.size() - done, out);//连接两个通道，并且从in通道读取，然后写入out通道
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing each stream also closes its channel, so the channel closes that follow
                // have no further effect.
                if (fi != null) fi.close();
                if (in != null) in.close();
                if (fo != null) fo.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * creatFile:根据文件名和类型创建文件对象.     <br/>.
     * @param name
     * @param type 为 SDCardUtil.FILE_TYPE_*
     * @return File
     */
    public static File creatFile(String name,int type) {
        // Creates only the directories, not the file; the returned File points into the subfolder
        // chosen by type.
        return new File(getFilePath(name,type));
    }

    /**
     * 创建应用目录，并返回给定路径的文件
     * @param name
     * @return
     */
    public static File creatFile(String name) {
        // mkdir makes one level and returns false when the folder already exists, so the parent is
        // made first and repeat calls do no harm.
        new File(Environment.getExternalStorageDirectory()+"/nearyou").mkdir();
        new File(Environment.getExternalStorageDirectory()+"/nearyou/sounds").mkdir();
        new File(Environment.getExternalStorageDirectory()+"/nearyou/videos").mkdir();
        new File(Environment.getExternalStorageDirectory()+"/nearyou/voices").mkdir();
        new File(Environment.getExternalStorageDirectory()+"/nearyou/images").mkdir();
        new File(Environment.getExternalStorageDirectory()+"/nearyou/tmp").mkdir();
        // The name is used as given and is not placed under nearyou; a relative name resolves
        // against the process working directory.
        return new File(name);
    }

    public static String getFilePath(String name, int type){
        new File(Environment.getExternalStorageDirectory() + "/nearyou").mkdir();
        new File(Environment.getExternalStorageDirectory()+"/nearyou/sounds").mkdir();
        new File(Environment.getExternalStorageDirectory()+"/nearyou/videos").mkdir();
        new File(Environment.getExternalStorageDirectory()+"/nearyou/voices").mkdir();
        new File(Environment.getExternalStorageDirectory()+"/nearyou/images").mkdir();
        new File(Environment.getExternalStorageDirectory()+"/nearyou/tmp").mkdir();
        // For example, ("a.jpg", FILE_TYPE_IMAGES) gives <storage root>/nearyou/images/a.jpg, and
        // an unknown type gives <storage root>/nearyou/a.jpg.
        if (type == FILE_TYPE_SOUNDS) {
            return Environment.getExternalStorageDirectory() + "/nearyou/sounds/" + name;
        }else if(type==FILE_TYPE_VIDEOS){
            return Environment.getExternalStorageDirectory() + "/nearyou/videos/"+name;
        }else if (type == FILE_TYPE_VOICES) {
            return Environment.getExternalStorageDirectory() + "/nearyou/voices/" + name;
        }else if (type == FILE_TYPE_IMAGES) {
            return Environment.getExternalStorageDirectory() + "/nearyou/images/" + name;
        }else if (type == FILE_TYPE_TMP) {
            return Environment.getExternalStorageDirectory() + "/nearyou/tmp/" + name;
        }else {
            return Environment.getExternalStorageDirectory() + "/nearyou/" + name;
        }
    }

    public static String getSharePicPath(Context context){
        // Points into the app's internal files directory, not the external nearyou folders.
        return context.getFilesDir()+ File.separator+"share.jpg";
    }
}
