/* Stand-in for lzx MusicLibrary's SongInfo (com.lzx:MusicLibrary, not served). */
package com.lzx.musiclibrary.aidl.model;

public class SongInfo {
    private int trackNumber;
    private String songId;
    private String songName;
    private String songCover;
    private String songUrl;
    private String type;
    private String proxyCompany;
    private String artist;
    private String artistId;
    private String publishTime;
    private String genre;
    private long duration;
    private int favorites;
    private long playCount;
    private TempInfo tempInfo;
    public int getTrackNumber() { return trackNumber; }
    public void setTrackNumber(int trackNumber) { this.trackNumber = trackNumber; }
    public String getSongId() { return songId; }
    public void setSongId(String songId) { this.songId = songId; }
    public String getSongName() { return songName; }
    public void setSongName(String songName) { this.songName = songName; }
    public String getSongCover() { return songCover; }
    public void setSongCover(String songCover) { this.songCover = songCover; }
    public String getSongUrl() { return songUrl; }
    public void setSongUrl(String songUrl) { this.songUrl = songUrl; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getProxyCompany() { return proxyCompany; }
    public void setProxyCompany(String proxyCompany) { this.proxyCompany = proxyCompany; }
    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }
    public String getArtistId() { return artistId; }
    public void setArtistId(String artistId) { this.artistId = artistId; }
    public String getPublishTime() { return publishTime; }
    public void setPublishTime(String publishTime) { this.publishTime = publishTime; }
    public String getGenre() { return genre; }
    public void setGenre(String genre) { this.genre = genre; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public int getFavorites() { return favorites; }
    public void setFavorites(int favorites) { this.favorites = favorites; }
    public long getPlayCount() { return playCount; }
    public void setPlayCount(long playCount) { this.playCount = playCount; }
    public TempInfo getTempInfo() { return tempInfo; }
    public void setTempInfo(TempInfo tempInfo) { this.tempInfo = tempInfo; }
}
