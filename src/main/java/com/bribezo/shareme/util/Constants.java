/*
 * Shared values for the app: broadcast action names for file-transfer progress, endpoint-name
 * suffixes, file-extension groups, ad settings and a permission request code. All fields are
 * public static and not final, so any code can reassign them.
 */
package com.bribezo.shareme.util;

import java.util.Arrays;
import java.util.List;

public class Constants {
    public static String FILE_TRANSFER_COMPLETE_INTENT_FILTER = "com.bribezo.shareme.FILE_TRANSFER_COMPLETE";
    public static String FILE_TRANSFER_FOLDER_ZIP_INTENT_FILTER = "com.bribezo.shareme.FILE_TRANSFER_FOLDER_ZIP";
    public static String FILE_TRANSFER_INPROGRESS_INTENT_FILTER = "com.bribezo.shareme.FILE_TRANSFER_IN_PROGRESS";

    /**
     * Suffixes added to endpoint names; ConnectToClient builds user name + SEND_APP_ALIAS +
     * connection id, so "user" with id "7" gives "user_Y_SMX7".
     */
    public static String REC_APP_ALIAS="_Z_SMX";
    public static String SEND_APP_ALIAS="_Y_SMX";

    /**
     * Lowercase extensions with the leading dot; Arrays.asList lists are fixed-size, so add or
     * remove throws UnsupportedOperationException.
     */
    public static List<String> imgfiles = Arrays.asList(".jpg", ".png", ".gif", ".webp", ".bmp", ".jpeg");
    public static List<String> audiofiles = Arrays.asList(".mp3", ".wav", ".ogg", ".midi");
    public static List<String> videofiles = Arrays.asList(".mp4", ".rmvb", ".avi", ".flv", ".3gp", ".mkv", ".mov");
    public static List<String> internetfiles = Arrays.asList(".jsp", ".html", ".htm", ".js", ".php");
    public static List<String> txtfiles = Arrays.asList(".txt", ".c", ".cpp", ".xml", ".py", ".json",".log");
    public static List<String> xlsfiles = Arrays.asList(".xls", ".xlsx");
    public static List<String> docfiles = Arrays.asList(".doc", ".docx");
    public static List<String> pptfiles = Arrays.asList(".ppt", ".pptx");
    public static List<String> pdffiles = Arrays.asList(".pdf");
    public static List<String> jarfiles = Arrays.asList(".jar", ".zip", ".rar", ".gz");
    public static List<String> apkfiles = Arrays.asList(".apk");

    public static AdMode adMode = AdMode.PROD;
    public static String fbTestdeviceHash = "YOUR_FB_TEST_DEVICE_HASH";
    /**
     * Request code for a contact permission prompt; results carrying 1024 belong to that request.
     */
    public static int RC_PERMISSION_CONTACT = 1024;

}
