package app.listener;

/**
 * Progress and end of a media download: the number of the file being fetched, then how many
 * files were downloaded.
 */
public interface DownloadCallback {
    void onDownloadFinished(int downloadedFileCount);

    void progressUpdate(int fileNo);
}
