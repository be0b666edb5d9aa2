/*
 * Buffers log lines in memory, prints them to logcat, spills them to text files on external
 * storage, and can zip a log folder. An instance's init sets the two static folder paths and
 * creates both folders, so it must run before saveLog or zipFolder use those paths. The static
 * logE and logi calls print the message, append it to the shared cacheLog buffer, and call saveLog
 * once the buffer passes 200000 characters. saveLog appends the buffer to a file named by the
 * current time, clears the buffer and trims the folder; zipFolder and ZipFiles pack a folder into
 * a timestamped archive and report through onZipListener.
 */
package com.solnevia.libs.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MiaLog {

    /**
     * When false, logE returns at once, so nothing reaches logcat or cacheLog.
     */
    static boolean debug = true;
    /**
     * Folder for the plain-text files written by saveLog; null until init runs.
     */
    public static String LOG_PATH_SDCARD_DIR;
    /**
     * Folder that zipFolder writes archives into; also set only by init.
     */
    public static String LOG_ZIP_PATH_SDCARD_DIR;
    private Context mContext;
    private SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private OutputStreamWriter mWriter;
    /**
     * Shared buffer of pending log lines, filled by logE and emptied by saveLog after a successful
     * write.
     */
    public static StringBuffer cacheLog = new StringBuffer();

    /**
     * Chooses the base folder by API level: from Honeycomb on, both folders sit in mia under the
     * external Documents directory, otherwise in mia at the storage root; tempLog holds the raw
     * files and log holds the archives.
     */
    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //3.0及以上的系统中，日志的父目录存放在手机的DOCUMENTS目录下
            LOG_ZIP_PATH_SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOCUMENTS + File.separator + "mia" + File.separator + "log";
            LOG_PATH_SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOCUMENTS + File.separator + "mia" + File.separator + "tempLog";

        } else {
            LOG_ZIP_PATH_SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mia" + File.separator + "log";
            LOG_PATH_SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mia" + File.separator + "tempLog";
        }
        Log.e("TAG", "日志文件在sdcard中的路径 = " + LOG_PATH_SDCARD_DIR);
        Log.e("TAG", "压缩后的日志文件地址 = " + LOG_ZIP_PATH_SDCARD_DIR);
        createLogDir();

    }

    /**
     * 检测日志文件是否创建
     */
    private void createLogDir() {
        // Each folder is created only while external storage is mounted; if creating the tempLog
        // folder fails, the method returns before trying the log folder.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File dir = new File(LOG_PATH_SDCARD_DIR);
            if (!dir.isDirectory()) {
                if (!dir.mkdirs()) {
                    recordLogServiceLog("move file failed,dir is not created succ");
                    return;
                }
            }
        }

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File zipDir = new File(LOG_ZIP_PATH_SDCARD_DIR);
            if (!zipDir.isDirectory()) {
                if (!zipDir.mkdirs()) {
                    recordLogServiceLog("move file failed,dir is not created succ");
                    return;
                }
            }
        }
    }

    public MiaLog(Context context) {
        mContext = context;
    }

    /**
     * Writes a timestamped line to mWriter and flushes it; while mWriter is null the content is
     * dropped.
     */
    private void recordLogServiceLog(String content) {
        if (mWriter != null) {
            try {
                Date nowtime = new Date();
                String needWriteMiaLog = myLogSdf.format(nowtime) + " : "
                        + content;
                mWriter.write(needWriteMiaLog);
                mWriter.write("\n");
                mWriter.flush();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("TAG", e.getMessage(), e);
            }
        }
    }



    /**
     * Error-level shortcut for logE with level 0.
     */
    public static void logE(String tag, String msg) {
        logE(0, tag, msg);
    }

    /**
     * Info-level shortcut that routes to logE with level 1.
     */
    public static void logi(String tag, String msg) {
        logE(1, tag, msg);
    }

    /***
     *
     * @param level 0:error  1:info
     * @param tag
     * @param msg
     */
    public static void logE(int level, String tag, String msg) {
        if (!debug) {
            return;
        }
        // Null or empty messages are neither printed nor cached.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // Messages over 4000 characters are printed in pieces; a 9000-character message goes out
        // as 0 to 4000, 4000 to 8000 and 8000 to 9000.
        int segmentSize = 4000;
        if (msg.length() > segmentSize) {
            for (int i = 0; i < msg.length(); i += segmentSize) {
                if ((i + segmentSize) < msg.length()) {
                    log(level, tag, msg.substring(i, i + segmentSize));
                } else {
                    log(level, tag, msg.substring(i, msg.length()));
                }
            }
        } else {
            log(level, tag, msg);
        }

        //记录到缓存
        //"1,TAG,msg"
        String debugContent = level + "," + tag + "," + msg + "\r\n" + "\r\n";
        // The whole unsplit message is cached as level, tag and msg joined by commas plus two CRLF
        // pairs, so level 1, tag Net and message ok becomes 1,Net,ok followed by a blank line.
        cacheLog.append(debugContent);

        // Crossing 200000 characters flushes the buffer to disk, which also empties it.
        if (cacheLog.length() > 200000) {
            saveLog();
        }
    }

    /**
     * Level 0 goes to Log.e and level 1 to Log.i; any other level prints nothing, though logE
     * still caches it.
     */
    private static void log(int level, String tag, String msg) {
        //ERROR
        if (level == 0) {
            android.util.Log.e(tag, msg);
        } else if (level == 1) {//info
            android.util.Log.i(tag, msg);
        }
    }

    /**
     * Any exception, including one from a null folder path when init has not run, is swallowed
     * here, and the buffer stays as it was if the failure comes before it is cleared.
     */
    public static void saveLog() {
        //记录日志
        Calendar c = Calendar.getInstance();
        // Fields are not zero-padded, so month 3, hour 9, minute 7 and second 2 give 3 and 9:7:2;
        // two calls in the same second get the same name and the append-mode writer adds to that
        // file.
        String date = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
        try {

            String fileName = date + ".txt";

            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File dir = new File(LOG_PATH_SDCARD_DIR);
                if (!dir.exists())
                    dir.mkdirs();

                File file = new File(LOG_PATH_SDCARD_DIR + File.separator + fileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileWriter writer = new FileWriter(file, true);
                writer.write(cacheLog.toString());
                // The buffer is cleared only after write returns, so a failed write keeps the
                // pending lines in memory.
                cacheLog.delete(0, cacheLog.length());
                writer.close();

                // Sorted oldest first, so files[0] is the least recently modified; only one file
                // is removed per call, so a folder holding more than eleven files shrinks one file
                // at a time.
                File [] files = orderByDate(dir.getAbsolutePath());
                if(files != null && files.length > 10){
                    File fileDel = files[0];
                    boolean isDel = files[0].delete();
                    if(isDel){
                        // The deletion notice goes back through logE, so it lands in the freshly
                        // cleared cacheLog.
                        MiaLog.logE("Mialog" ,fileDel.getAbsolutePath()+"已删除");
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * 对文件按时间排序
     * @param filePath
     * @return
     */
    public static File[] orderByDate(String filePath) {
        // Returns the folder's entries sorted by ascending last-modified time.
        File file = new File(filePath);
        File[] files = file.listFiles();
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File f1, File f2) {
                // Returning only the sign of the long difference avoids the overflow that casting
                // the difference to int could cause.
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0)
                    return 1;
                else if (diff == 0)
                    return 0;
                else
                    return -1;
            }

            @Override
            public boolean equals(Object obj) {
                return true;
            }

        });
        return files;
    }


    /**
     * Formats a millisecond timestamp as a 14-digit yyyyMMddHHmmss string in the default time
     * zone, used in archive names.
     */
    public static String getStrTime2(long _time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        java.util.Date dt = new Date(_time);
        String sDateTime = sdf.format(dt); // 得到精确到秒的表示
        return sDateTime;
    }




    /**
     * Callback for zipFolder: onZipSuccess gets the archive name and its size in bytes, onZipErr
     * is called when any exception is thrown while zipping.
     */
    public interface onZipListener{
        void onZipSuccess(String fileName,long fileSize);
        void onZipErr();
    }

    /**
     * 删除本地文件。
     * @param dir
     */
    public static void deleteDirWihtFile(File dir) {
        // Deletes every file in the tree under dir but leaves the directories themselves in place,
        // emptying subfolders by recursion; null, missing or non-directory arguments are ignored,
        // and an exception is logged through logE and stops the walk.
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        try {
            for (File file : dir.listFiles()) {
                if (file.isFile()) {
                    file.delete(); // 删除所有文件
                } else if (file.isDirectory()) {
                    deleteDirWihtFile(file); // 递归删除子目录中的文件
                }
            }
        } catch (Exception e) {
            logE("TAG", "删除本地压缩包失败");
        }
    }

    /**
     * 压缩 android_miatable_手机号_时间.zip
     * @param srcFileString
     * @param liner
     */
    public static void zipFolder(String srcFileString, onZipListener liner) {

        // The archive goes into LOG_ZIP_PATH_SDCARD_DIR, named android_miatable_, the SettingUtils
        // phone key, an underscore, the getStrTime2 stamp and .zip.
        ZipOutputStream outZip = null;
        try {

            File folderToZip = new File(srcFileString);
            File zipFolder = new File(LOG_ZIP_PATH_SDCARD_DIR);
            if (!zipFolder.exists()){
                zipFolder.mkdirs();
            }

            //创建ZIP
            String zipName = "android_miatable_" + SettingUtils.getInstance().getKeyPhone() +"_"+getStrTime2(System.currentTimeMillis())+".zip";

             // Passing the parent path with a trailing separator plus the folder name lets
             // ZipFiles rebuild the full path at every level of recursion.
             outZip = new ZipOutputStream(new FileOutputStream(new File(zipFolder, zipName)));
            //压缩
            ZipFiles(folderToZip.getParent() + File.separator, folderToZip.getName(), outZip);
            outZip.finish();
            outZip.close();
            // Nulling the stream after a clean close stops the finally block from finishing and
            // closing it a second time.
            outZip = null;

            // The size is read from the finished archive on disk, after close has written
            // everything out.
            liner.onZipSuccess(zipName,new File(LOG_ZIP_PATH_SDCARD_DIR+ File.separator+zipName).length());
        } catch (Exception e) {
            // Any failure, including a missing source folder or an exception thrown by
            // onZipSuccess itself, ends here and reports onZipErr.
            liner.onZipErr();
            e.printStackTrace();
        } finally {
            if(outZip != null){
                try {
                    outZip.finish();
                    outZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 压缩文件
     * @param folderString
     * @param fileString
     * @param zipOutputSteam
     * @throws Exception
     */
    private static void ZipFiles(String folderString, String fileString, ZipOutputStream zipOutputSteam) throws Exception {
        // Adds one path to the archive: a file becomes one entry copied in 4 KB chunks, and a
        // folder is walked child by child.
        if(zipOutputSteam == null)
            return;
        FileInputStream in = null;
        try {
            File file = new File(folderString+fileString);
            if (file.isFile()) {
                // Entry names are only fileString, so files found in subfolders are also stored
                // under their bare names without the folder prefix.
                ZipEntry zipEntry =  new ZipEntry(fileString);
                in = new FileInputStream(file);
                zipOutputSteam.putNextEntry(zipEntry);
                int len = 0;
                byte[] buffer = new byte[1024*4];
                while((len=in.read(buffer)) != -1){
                    zipOutputSteam.write(buffer, 0, len);
                }
                zipOutputSteam.closeEntry();
            }
            else {
                //文件夹
                String fileList[] = file.list();
                //没有子文件和压缩
                if (fileList.length <= 0) {
                    // An empty folder gets its own entry ending in the separator so it still
                    // appears in the archive; if list returned null because the path is neither a
                    // file nor a readable folder, the NullPointerException from length is not
                    // caught here and reaches zipFolder.
                    ZipEntry zipEntry =  new ZipEntry(fileString+File.separator);
                    zipOutputSteam.putNextEntry(zipEntry);
                    zipOutputSteam.closeEntry();
                }

                //子文件和压缩
                for (int i = 0; i < fileList.length; i++) {
                    // Child paths are joined with a forward slash before recursing.
                    ZipFiles(folderString+fileString+"/", fileList[i], zipOutputSteam);
                }
            }
        } catch (IOException e) {
            // Only IOException is absorbed here; the current file's stream is closed in finally
            // either way.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
