package com.tonyodev.fetch2.database;

import com.tonyodev.fetch2.Download;

/* Stand-in for the Fetch2 download library's stored download: only the members DispatchRunnable calls. */
public class DownloadInfo implements Download {
    public int id;
    public String namespace;
    public String url;
}
