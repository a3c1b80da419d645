package jp.obnovio.android.manager;

/**
 * The investigation apps that can be fetched from storage and installed: the apk's file name in
 * storage and the package it installs.
 */
public enum InvestigateAppType {
    TEST_1("test1.apk", "jp.obnovio.android.investigate.test1"),
    TEST_2("test2.apk", "jp.obnovio.android.investigate.test2");

    private final String fileName;
    private final String packageName;

    InvestigateAppType(String fileName, String packageName) {
        this.fileName = fileName;
        this.packageName = packageName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPackageName() {
        return packageName;
    }
}
