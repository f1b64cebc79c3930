package com.sysazo.downloader;

/**
 * A query for the manager's downloads; an empty query (the only kind) asks for all of them.
 */
public class DownloadQuery {
}
