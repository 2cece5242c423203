/* Stand-in for RxDownload3's Mission (zlc.season:rxdownload3, not served). */
package zlc.season.rxdownload3.core;

public class Mission {
    private final String url;
    private final String saveName;
    private final String savePath;

    public Mission(String url, String saveName, String savePath) {
        this.url = url;
        this.saveName = saveName;
        this.savePath = savePath;
    }

    public Mission(Mission other) { this(other.url, other.saveName, other.savePath); }

    public String getUrl() { return url; }
    public String getSaveName() { return saveName; }
    public String getSavePath() { return savePath; }
}
