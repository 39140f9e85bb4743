package com.bribezo.shareme.activities.model;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * File work around a transfer: the temporary folder for outgoing zips and contact cards, the
 * receive folder, and zipping and unzipping folders.
 */
public class Filehandler {

    /**
     * Temporary folder for zipped folders and contact files. It is deleted on every disconnect and
     * re-created when next needed. On Android java.io.tmpdir is the app's cache folder.
     */
    public static final String TEMP_DIR = new File(System.getProperty("java.io.tmpdir"), "shareme_temp").getAbsolutePath();

    // Received files are kept in Download/ShareMe on the shared storage.
    private static final String RECEIVE_FOLDER_NAME = "ShareMe";

    public Filehandler() {
    }

    /**
     * Moves a received file into the receive folder under fileName, replacing a file or folder of
     * that name (a folder received before under the same name), and returns the new file. The
     * source is deleted after the copy.
     */
    public static File copyFileToDestination(File source, String fileName) throws IOException {
        File receiveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), RECEIVE_FOLDER_NAME);
        // The result is not checked. A folder that could not be made shows up as an exception when
        // the output is opened.
        receiveDir.mkdirs();
        File destination = new File(receiveDir, fileName);
        // Clears a folder of the same name, because FileOutputStream cannot open a folder.
        deleteFolderRecursive(destination);
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(destination)) {
            copy(in, out);
        }
        // Runs only after both streams closed without error. If the copy throws, the source stays.
        source.delete();
        return destination;
    }

    /**
     * Extracts dir + zipFileName into dir + outFolderName, keeping its subfolders, then deletes the
     * zip. dir must end with "/".
     */
    public void unpackZip(String dir, String zipFileName, String outFolderName) throws IOException {
        // The paths are joined as plain strings, hence the trailing "/" on dir: "/a/" + "b.zip"
        // gives "/a/b.zip".
        File zipFile = new File(dir + zipFileName);
        File outDir = new File(dir + outFolderName);
        outDir.mkdirs();
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Entries can come without entries for their folders, so parents are made
                    // here.
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        // copy stops at the end of the current entry. Only out is closed, so zin
                        // stays open for the next entry.
                        copy(zin, out);
                    }
                }
            }
        }
        // Reached only when extraction finished. An exception leaves the zip in place.
        zipFile.delete();
    }

    /**
     * Zips the folder at sourcePath, subfolders included, into TEMP_DIR/zipFileName and returns the
     * zip's path. Entry names are relative to the folder, so unpackZip restores its contents
     * directly inside the folder of the same name. The context and payload id are not needed to
     * zip.
     */
    public String zipFileAtTempPath(String sourcePath, String zipFileName, Context context, long payloadId) throws IOException {
        File tempDir = new File(TEMP_DIR);
        tempDir.mkdirs();
        File zipFile = new File(tempDir, zipFileName);
        try (ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zipFile))) {
            // With an empty prefix, entries read "a.txt" and "sub/b.txt", without the folder's own
            // name.
            addFolderToZip(zout, new File(sourcePath), "");
        }
        return zipFile.getAbsolutePath();
    }

    private void addFolderToZip(ZipOutputStream zout, File folder, String prefix) throws IOException {
        File[] children = folder.listFiles();
        // listFiles returns null when the path is not a folder or cannot be read.
        if (children == null) {
            throw new IOException("Cannot list " + folder);
        }
        // The root gets no entry of its own, so an empty root gives a zip with no entries.
        if (children.length == 0 && !prefix.isEmpty()) {
            // Keeps empty subfolders.
            zout.putNextEntry(new ZipEntry(prefix));
            zout.closeEntry();
        }
        for (File child : children) {
            if (child.isDirectory()) {
                addFolderToZip(zout, child, prefix + child.getName() + "/");
            } else {
                zout.putNextEntry(new ZipEntry(prefix + child.getName()));
                try (InputStream in = new FileInputStream(child)) {
                    copy(in, zout);
                }
                zout.closeEntry();
            }
        }
    }

    /**
     * Deletes a file, or a folder with everything in it. A missing file is not an error.
     */
    public static void deleteFolderRecursive(File file) {
        // listFiles is null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderRecursive(child);
            }
        }
        // Contents go first because File.delete fails on a non-empty folder. A failed delete is
        // ignored.
        file.delete();
    }

    /**
     * Neither stream is closed here. The callers own them.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        // read may fill less than the buffer, so only the bytes read are written.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
