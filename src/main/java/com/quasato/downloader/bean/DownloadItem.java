/*
 * Serializable holder of public string fields describing one download entry. type defaults to
 * "video" unless overwritten.
 */
package com.quasato.downloader.bean;

import java.io.Serializable;

public class DownloadItem implements Serializable {
    public String url;
    public String source;
    public String content;
    public String poster;
    public String name;
    public String avatar;
    public String type = "video";
}
