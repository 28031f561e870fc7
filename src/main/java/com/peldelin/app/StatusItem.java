package com.peldelin.app;

import java.io.Serializable;

/**
 * Base for items that carry a download state
 */
class StatusItem implements Serializable
{

    StatusItem()
    {
        // Every item starts NOT_DOWNLOADED, which computeDownloadState counts as pending until the
        // status changes.
        status = DownloadState.NOT_DOWNLOADED;
    }

    public void setStatus(DownloadState downloadstate)
    {
        status = downloadstate;
    }

    public DownloadState getStatus()
    {
        return status;
    }

    protected DownloadState status;
}
