/*
 * Handles the app's folders on external storage and opens stored documents in viewer activities.
 * Each path is built under one root, made of the external storage directory and
 * EezyApplication.getRootDirectory(). Folders below it are created on demand, one level at a time
 * with mkdir, after the root is ensured. Node files sit under the ged folder by their downloaded
 * path. displayNodeFile picks the video or PDF route by MIME type; each route checks that the file
 * exists and that some installed app can view that type, then returns an Intent for the caller to
 * start. Most failures come back as PlatformException, with the error also logged in the display
 * routes.
 */
package com.seltaren.eezyandroidlib.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.seltaren.eezyandroidlib.EezyApplication;
import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.activities.EezyDisplayPDFActivity;
import com.seltaren.eezyandroidlib.activities.EezyDisplayPDFNativeActivity;
import com.seltaren.eezyandroidlib.activities.EezyVideoViewerActivity;
import com.seltaren.eezyandroidlib.entity.Node;
import com.seltaren.eezyandroidlib.exception.CacheException;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.google.common.io.Files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.List;

public class FileHelper {

    private static final String CAPTURE_DIRECTORY = "captures";
    private static final String TO_UPLOAD_DIRECTORY = "uploads";
    private static final String PDF_DIRECTORY = "pdf";
    private static final String GED_DIRECTORY = "ged";
    private static final String ICONS_DIRECTORY = "icons";

    public static final String PHOTO_EXTENSION = ".jpg";
    public static final String PDF_MIME_TYPE = "application/pdf";
    public static final String VIDEO_MP4_MIME_TYPE = "video/mp4";

    private static final String PHOTO_NAME_CAPTURED = "capture_photo.jpg";

    private static final Logger mLogger = Logger.getLogger(FileHelper.class);

    /**
     * Unlike the other folder helpers, this creates every missing parent with mkdirs, under any
     * base folder. It throws CacheException if the path still isn't a directory afterwards, for
     * example when a plain file already has that name.
     */
    public static File createDirectory(File whereFile, String directiryName) throws CacheException {
        File directory = new File(whereFile, directiryName);
        if (!directory.exists()) {
            boolean result = directory.mkdirs();
            if (mLogger != null) {
                mLogger.debug("Create Storage Directory : " + result);
                mLogger.debug("Environment External Storage : " + Environment.getExternalStorageDirectory().getPath());
                mLogger.debug("Environment External Storage State: " +
                        Environment.getExternalStorageState());
                mLogger.debug("Storage Directory Readable: " + directory.getAbsolutePath() + " " +
                        String.valueOf(directory.canRead()));
                mLogger.debug("Storage Directory Writable: " + directory.getAbsolutePath() + " " +
                        String.valueOf(directory.canWrite()));
            }
        }
        if (!directory.isDirectory()) {
            throw new CacheException(CodeException.CACHE_CREATION_ERROR,
                    "Impossible to create directory of cache.");
        }
        return directory;
    }

    public static File getExternalDirectory() {
        // Only one level is created here, so it depends on the external storage directory already
        // existing.
        File file = new File(Environment.getExternalStorageDirectory(), EezyApplication.getRootDirectory());
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * Shared by the icons, uploads and captures folders. Because getExternalDirectory runs first,
     * the parent exists before this single-level mkdir.
     */
    private static File getDirectory(String directory) {
        File file = new File(getExternalDirectory(), directory);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * When ged is missing but a pdf folder exists, the pdf folder is renamed to ged so its
     * contents stay reachable under the new name; otherwise an empty ged folder is made. The
     * rename result is not checked.
     */
    public static File getGedDirectory() {
        File file = new File(getExternalDirectory(), GED_DIRECTORY);
        if (!file.exists()) {
            File pdfFolder = new File(getExternalDirectory(), PDF_DIRECTORY);
            if (!pdfFolder.exists()) {
                file.mkdir();
            } else {
                pdfFolder.renameTo(file);
            }
        }
        return file;
    }

    public static File getIconsDirectory() {
        return getDirectory(ICONS_DIRECTORY);
    }

    public static File getToUploadDirectory() {
        return getDirectory(TO_UPLOAD_DIRECTORY);
    }

    public static File getCaptureDirectory() {
        return getDirectory(CAPTURE_DIRECTORY);
    }

    /**
     * Resolves iconPath relative to the icons folder without checking that the file exists.
     */
    public static File getIcon(final String iconPath) {
        return new File(getIconsDirectory(), iconPath);
    }

    public static Drawable getDrawableIcon(final String iconPath) {
        final File iconFile = getIcon(iconPath);
        if (iconFile.exists()) {
            return Drawable.createFromPath(iconFile.getAbsolutePath());
        }
        return null;
    }

    /**
     * Returns null only if the uploads folder can't be created. For a nested path such as a/b.jpg,
     * the missing parent folders of the file are created, but the file itself is not.
     */
    public static File getToUploadFile(String path) {
        File uploadDir = FileHelper.getToUploadDirectory();
        File result = null;
        boolean isCreated = true;
        if (!uploadDir.exists()) {
            isCreated = uploadDir.mkdir();
        }
        if (isCreated) {
            result = new File(uploadDir, path);
            if (!result.exists() && !result.getParentFile().exists()) {
                result.getParentFile().mkdirs();
            }
        }
        return result;
    }

    /**
     * Uses only the entity's name as a path inside the uploads folder. Returns null when that file
     * is absent or can't be decoded.
     */
    public static Drawable getDrawableUploadFile(com.seltaren.eezyandroidlib.entity.File uploadFile) {
        final File file = FileHelper.getToUploadFile(uploadFile.getName());
        if (file != null && file.exists()) {
            return Drawable.createFromPath(file.getAbsolutePath());
        }
        return null;
    }

    /**
     * PHOTO_NAME_CAPTURED already ends in .jpg, so the names come out as capture_photo.jpg.jpg, or
     * capture_photo.jpg3.jpg for order 3.
     */
    public static File getPhotoCaptured(Integer orderCaptured) {
        String fileName = PHOTO_NAME_CAPTURED + PHOTO_EXTENSION;
        if (orderCaptured != null) {
            fileName = PHOTO_NAME_CAPTURED + Integer.toString(orderCaptured) + PHOTO_EXTENSION;
        }
        return new File(FileHelper.getCaptureDirectory(), fileName);
    }

    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * The size is compared in whole megabytes by integer division. With a maximum of 5, a 6.2 MB
     * file counts as 6 and is emptied, while a 5.9 MB file counts as 5 and is kept.
     */
    public static void verifyLogFileSize(File f) throws PlatformException {
        if (f.length() / (1024 * 1024) > EezyApplication.getMaxLogFileSize()) {
            PrintWriter writer = null;
            try {
                // Opening a PrintWriter on the file truncates it to zero length; printing an empty
                // string adds nothing.
                writer = new PrintWriter(f);
                writer.print("");
                writer.close();
            } catch (FileNotFoundException e) {
                throw new PlatformException(CodeException.FILE_CLEAR_ERROR,
                        "Can't clear the log file");
            }
        }
    }

    /**
     * Moves source, which is not copied, to dir/name under the root using Guava's Files.move. Any
     * failure is wrapped in a PlatformException with FILE_CREATION_ERROR.
     */
    public static File createFileOnFS(String dir, String name, File source) throws PlatformException {
        if (!isExternalStorageWritable()) {
            throw new PlatformException(CodeException.CACHE_EXTERNAL_STORAGE_NOT_WRITABLE,
                    "External Storage is not writable.");
        }
        try {
            File file = createFileOnFS(dir, name);
            Files.move(source, file);
            return file;
        } catch (Exception e) {
            throw new PlatformException(CodeException.FILE_CREATION_ERROR,
                    "Error during create file on filesystem", e);
        }
    }

    /**
     * Creates dir, one level only, and returns the path for name; the file itself is not created.
     * The mkdir result is ignored, so this throws only on unwritable storage or an exception.
     */
    public static File createFileOnFS(String dir, String name) throws PlatformException {
        if (!isExternalStorageWritable()) {
            throw new PlatformException(CodeException.CACHE_EXTERNAL_STORAGE_NOT_WRITABLE,
                    "External Storage is not writable.");
        }
        try {
            File mediaStorage = new File(getExternalDirectory(), dir);
            mediaStorage.mkdir();
            return new File(mediaStorage, name);
        } catch (Exception e) {
            throw new PlatformException(CodeException.FILE_CREATION_ERROR,
                    "Error during create file on filesystem", e);
        }
    }

    /**
     * Resolves documentPath under the ged folder and returns null when the path is null or the
     * file doesn't exist.
     */
    public static File getDocumentFromFS(final String documentPath) throws PlatformException {
        if (!isExternalStorageReadable()) {
            throw new PlatformException(92,
                    "External Storage is not writable.");
        }
        File file = null;
        if (documentPath != null) {
            String path = getGedDirectory() + File.separator + documentPath;
            file = new File(path);
        }
        if (file == null || !file.exists()) {
            file = null;
        }
        return file;
    }

    /**
     * Returns null when node is null or its MIME type is neither MP4 nor PDF; in the second case a
     * toast is shown first. Errors from the chosen route propagate as PlatformException.
     */
    public static Intent displayNodeFile(
            final Activity activity,
            final Node node,
            final Class<? extends EezyDisplayPDFNativeActivity> nativePdfActivityClass,
            final Class<? extends EezyDisplayPDFActivity> pdfActivityClass,
            final Class<? extends EezyVideoViewerActivity> videoActivityClass)
            throws PlatformException {
        if (node != null) {
            if (node.getMimeType() != null && node.getMimeType().equals(FileHelper.VIDEO_MP4_MIME_TYPE)) {
                return displayVideo(activity, node, videoActivityClass);
            } else if (node.getMimeType() != null && node.getMimeType().equals(FileHelper.PDF_MIME_TYPE)) {
                return displayPDF(activity, node, nativePdfActivityClass, pdfActivityClass);
            } else {
                Toast.makeText(activity, activity.getString(R.string.error_mimetype_not_managed), Toast.LENGTH_LONG).show();
            }
        }
        return null;
    }

    /**
     * The installed-app query only checks that something on the device can view this MIME type;
     * the Intent it returns opens videoActivityClass with the file path under the displayVideo
     * key.
     */
    public static Intent displayVideo(final Activity activity, final Node node, final Class<? extends EezyVideoViewerActivity> videoActivityClass)
            throws PlatformException {
        if (!isExternalStorageReadable()) {
            throw new PlatformException(CodeException.CACHE_EXTERNAL_STORAGE_NOT_READABLE,
                    "External Storage is not readable.");
        }

        File fileToDisplay = getNode(node);
        // A null result from getNode and a path that is a folder or missing file are both reported
        // as error 72. The log line adds the node's downloaded and active flags.
        if (fileToDisplay == null || !fileToDisplay.isFile()) {
            PlatformException e = new PlatformException(72,
                    activity.getString(R.string.ged_document_not_in_filesystem));
            mLogger.error("File (name: " + node.getTitle() + ",id: " + node.getId() +
                    ") is not in storage while it is downloaded (" + node.isDownloaded() + ") and active (" + node.isActive() + ")", e);
            throw e;
        }
        PackageManager packageManager = activity.getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType(node.getMimeType());
        List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            Uri path = Uri.fromFile(fileToDisplay);
            Intent displayVideo = new Intent(activity, videoActivityClass);
            displayVideo.putExtra("displayVideo", path.getPath());
            return displayVideo;
        } else {
            PlatformException e = new PlatformException(CodeException.NO_VIDEO_READER,
                    activity.getString(R.string.no_video_reader));
            mLogger.error("No application to read video.", e);
            throw e;
        }
    }

    public static Intent displayPDF(
            final Context context,
            final Node node,
            final Class<? extends EezyDisplayPDFNativeActivity> nativePdfActivityClass,
            final Class<? extends EezyDisplayPDFActivity> pdfActivityClass)
            throws PlatformException {

        if (!isExternalStorageReadable()) {
            throw new PlatformException(CodeException.CACHE_EXTERNAL_STORAGE_NOT_READABLE,
                    "External Storage is not readable.");
        }
        File fileToDisplay = getNode(node);
        if (fileToDisplay == null || !fileToDisplay.isFile()) {
            PlatformException e = new PlatformException(72,
                    context.getString(R.string.ged_document_not_in_filesystem));
            mLogger.error("File (name: " + node.getTitle() + ",id: " + node.getId() +
                    ") is not in storage while it is downloaded (" + node.isDownloaded() + ") and active (" + node.isActive() + ")", e);
            throw e;
        }
        Uri path = Uri.fromFile(fileToDisplay);
        PackageManager packageManager = context.getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        // This query sets both the data URI and the type, unlike the video check, which sets only
        // the type.
        testIntent.setDataAndType(path, FileHelper.PDF_MIME_TYPE);

        List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            Intent displayPdf;
            // API 21 and above use nativePdfActivityClass; older versions use pdfActivityClass.
            // Both receive the path under the displayPdfintent key.
            if (Build.VERSION.SDK_INT >= 21) {
                displayPdf = new Intent(context, nativePdfActivityClass);
                displayPdf.putExtra("displayPdfintent", path.getPath());
            } else {
                displayPdf = new Intent(context, pdfActivityClass);
                displayPdf.putExtra("displayPdfintent", path.getPath());
            }
            return displayPdf;
        } else {
            PlatformException e = new PlatformException(CodeException.NO_PDF_READER,
                    context.getString(R.string.no_pdf_reader));
            mLogger.error("No application to read pdf.", e);
            throw e;

        }
    }

    /**
     * Resolves the node's downloaded path under the ged folder without checking that it exists.
     * Returns null when the node has no downloaded path, and node itself must be non-null.
     */
    public static File getNode(final Node node) throws PlatformException {

        if (!isExternalStorageReadable()) {
            throw new PlatformException(92,
                    "External Storage is not writable.");
        }
        File file = null;
        if (node.getDownloadedPath() != null) {
            String path = node.getDownloadedPath();
            file = new File(getGedDirectory(), path);
        }
        return file;
    }
}
