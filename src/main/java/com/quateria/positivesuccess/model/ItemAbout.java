/*
 * Holds the seven text details of the app, each with a getter and a setter and no checks, so any
 * field not set stays null.
 */
package com.quateria.positivesuccess.model;

/**
 * The app details shown by AboutUsActivity, as the server's about answer gives them.
 */
public class ItemAbout {
    private String AppName;
    private String AppLogo;
    private String AppVersion;
    private String AppAuthor;
    private String AppEmail;
    private String AppWebsite;
    private String AppDescription;

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getAppLogo() {
        return AppLogo;
    }

    public void setAppLogo(String appLogo) {
        AppLogo = appLogo;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public String getAppAuthor() {
        return AppAuthor;
    }

    public void setAppAuthor(String appAuthor) {
        AppAuthor = appAuthor;
    }

    public String getAppEmail() {
        return AppEmail;
    }

    public void setAppEmail(String appEmail) {
        AppEmail = appEmail;
    }

    public String getAppWebsite() {
        return AppWebsite;
    }

    public void setAppWebsite(String appWebsite) {
        AppWebsite = appWebsite;
    }

    public String getAppDescription() {
        return AppDescription;
    }

    public void setAppDescription(String appDescription) {
        AppDescription = appDescription;
    }
}
