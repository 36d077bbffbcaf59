/*
 * Holds the download, version-check and query URLs, plus the APK name.
 */
package com.game.mega333;

public class BasedConfigs {
    public String apkDownloadURL;
    public String packageDownloadURL;
    public String versionCheckRequestURL;
    public String apkName;
    public String QueryStringRequestURL;
}
