package com.tonyodev.fetch2core;

/* Stand-in for the Fetch2 download library's progress of one block (slice) of a download: only the members DispatchRunnable calls. */
public class DownloadBlockInfo {
    public int downloadId;
    public int blockPosition;
    public long startByte;
    public long endByte;
    public long downloadedBytes;
}
