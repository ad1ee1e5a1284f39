/*
 * Holds one notification setting: an identifier, an app package name and a one-byte category.
 * OHQNewAlert copies the category and identifier into each alert it builds.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

/**
 * The fields are public, so assigning them directly skips the setters' range and null handling.
 */
public class OHQNotificationSetting {

    /** 通知識別子データ */             public int     identifier;
    /** アプリケーションパッケージ名 */   public String  appPackageName;
    /** 通知カテゴリ */                 public byte    category;

    /**
     * コンストラクタ
     */
    public OHQNotificationSetting() {
        this.identifier     = 0;
        this.appPackageName = "";
        this.category       = 0;
    }

    /**
     * コンストラクタ
     */
    public OHQNotificationSetting(int identifier, String appPackageName, byte category) {
        // Uses the setters so the identifier range rule and the null-name rule also apply here.
        this.setIdentifier(identifier);
        this.setAppPackageName(appPackageName);
        this.setCategory(category);
    }

    /**
     * 識別子データ設定
     * @param identifier 識別子データ
     */
    public void setIdentifier(int identifier) {
        // Values above 0xFF are reset to 0, so 0x100 is stored as 0; values from 0 to 0xFF are
        // kept as given.
        if( identifier > 0x00FF ){
            identifier = 0;
        }
        this.identifier = identifier;
    }

    /**
     * アプリケーションパッケージ名設定
     * @param appPackageName アプリケーションパッケージ名
     */
    public void setAppPackageName(String appPackageName) {
        // A null package name is stored as an empty string, so getAppPackageName returns non-null
        // when only the setters have been used.
        if( appPackageName == null ){
            appPackageName = "";
        }
        this.appPackageName = appPackageName;
    }

    /**
     * 通知カテゴリ設定
     * @param category 通知カテゴリ
     */
    public void setCategory(byte category) {
        this.category = category;
    }

    /**
     * アプリケーションパッケージ名取得
     * @return アプリケーションパッケージ名
     */
    public String getAppPackageName() {
        return appPackageName;
    }

    /**
     * 通知カテゴリ取得
     * @return 通知カテゴリ
     */
    public byte getCategory() {
        return category;
    }

    /**
     * 識別子データ取得
     * @return 識別子データ
     */
    public int getIdentifier() {
        return identifier;
    }

}
