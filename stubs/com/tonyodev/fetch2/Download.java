package com.tonyodev.fetch2;

/* Stand-in for the Fetch2 download library's download record: only the members DispatchRunnable calls. */
public interface Download {
}
