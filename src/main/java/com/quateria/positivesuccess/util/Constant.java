package com.quateria.positivesuccess.util;

public class Constant {

    /**
     * The admin server every URL below is built on. It is a setting: the system property
     * "positivesuccess.server" points the app at another server, such as the stand-in on this
     * machine.
     */
    public static final String SERVER_URL = System.getProperty("positivesuccess.server",
            "http://quotes.example/Application/PositiveSuccessAdmin/");

    /**
     * Every URL below is computed once, when Constant is first loaded. Setting the server property
     * after that has no effect.
     */
    public static final String LATEST_URL = SERVER_URL + "api.php?latest";
    /**
     * The caller appends the image id, e.g. DETAILS_URL + "2" ends in "image_id=2".
     */
    public static final String DETAILS_URL = SERVER_URL + "api.php?image_id=";
    public static final String BACKIMAGE_URL = SERVER_URL + "api.php?back_image";
    public static final String SINGLE_QUOTES = SERVER_URL + "api.php?single_quote";
    public static final String ABOUT_URL = SERVER_URL + "api.php?app_details";
    /**
     * It ends in "/", so a bare file name can be appended.
     */
    public static final String IMAGE_PATH = SERVER_URL + "images/";
    public static final String UPLOAD_REPORT = SERVER_URL + "api_report.php";
    public static final String UPLOAD_IMAGE_REPORT = SERVER_URL + "api_image_report.php";

    // Audience Network placement ids.
    public static final String adMobNativeId = "YOUR_PLACEMENT_ID_NATIVE";
    public static final String adBannerId = "YOUR_PLACEMENT_ID_BANNER";
    public static final String adInterstitialId = "YOUR_PLACEMENT_ID_INTERSTITIAL";
}
