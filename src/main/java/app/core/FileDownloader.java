/*
 * Downloads a list of URLs into private app files on an AsyncTask and skips files the server
 * reports as unchanged. needsDownload sends the Last-Modified value stored in PreferenceStore
 * under the file name as If-Modified-Since, and a 304 reply means skip. After a finished download
 * the new Last-Modified value is stored. Progress and the final count reach the DownloadCallback
 * on the main thread.
 */
package app.core;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import app.listener.DownloadCallback;

public class FileDownloader {
    private DownloadCallback listener;
    private Context context;
    /**
     * Holds only the most recent task, because download replaces it, so cancel reaches only the
     * last started download.
     */
    private DownloadTask downloadTask;

    public FileDownloader(Context context, DownloadCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * cancel(false) does not interrupt the worker thread; the loops stop at their next isCancelled
     * check, and AsyncTask then skips onPostExecute, so the listener gets no finish call.
     */
    public void cancel() {
        if (downloadTask != null) {
            downloadTask.cancel(false);
        }
    }

    public void download(List<URL> urls) {
        downloadTask = new DownloadTask(urls);
        downloadTask.execute();
    }

    private String getLastModified(String filename) {
        return PreferenceStore.getStoredString(filename);
    }

    /**
     * Returns true when no Last-Modified value is stored for the file, when the conditional
     * request throws, or for any status but 304; e.g. 200 or 404 both return true.
     */
    private boolean needsDownload(URL url, String filename) {
        if (TextUtils.isEmpty(getLastModified(filename))) {
            Log.i("IELTSAudDownloadManager", " File not presenet on sd card : " + filename);
            return true;
        }

        int statusCode;
        try {
            URL url2 = url;
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url2.openConnection());
            con.addRequestProperty("If-Modified-Since", getLastModified(filename));
            con.connect();
            int responseCode = con.getResponseCode();
            con.disconnect();
            Log.i("IELTSAudDownloadManager", "statusCode = " + responseCode);
            statusCode = responseCode;
        } catch (IOException e) {
            Log.e("IELTSAudDownloadManager", "Exception", e);
            return true;
        }
        return statusCode != 304;
    }

    private void saveLastModified(String filename, String lastModified) {
        PreferenceStore.setStringValue(filename, lastModified);
    }

    private class DownloadTask extends AsyncTask<Void, Integer, Integer> {
        private List<URL> urls;
        private long progress = 0;

        DownloadTask(List<URL> urls) {
            this.urls = urls;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Adds 1 for each file that was skipped as unchanged or read without an exception and
            // 0 for each failed file; the sum is what onDownloadFinished receives.
            int result = 0;
            int size = this.urls.size();
            for (int i = 0; i < size; i++) {
                // The base progress for file i divides before multiplying: with 3 files 100/3 =
                // 33, giving 0, 33 and 66, and with more than 100 files the base is always 0.
                long progress = 100 / ((long) size) * ((long) i);
                this.progress = progress;
                // The file name is everything after the last slash, so two URLs ending in the same
                // name share one file and one stored timestamp.
                String fileName = fileNameFromUrl(this.urls.get(i).toString());
                result += downloadFile(this.urls.get(i), fileName, size);
                if (isCancelled())
                    break;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer status) {
            listener.onDownloadFinished(status);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            listener.progressUpdate(progress[0]);
        }

        /**
         * Opens one connection only to read Last-Modified and the length, then disconnects and
         * streams the body over a second request.
         */
        private int downloadFile(URL url, String fileName, int size) {
            if (!needsDownload(url, fileName)) {
                return 1;
            }
            InputStream input = null;
            OutputStream output = null;
            String lastModified;
            try {
                URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                urlConnection.connect();
                lastModified = urlConnection.getHeaderField("Last-Modified");
                Log.i("IELTSAudDownloadManager", "lastModified = " + lastModified);
                // might be -1: server did not report the length
                int fileLength = urlConnection.getContentLength();
                if (urlConnection instanceof HttpURLConnection) {
                    ((HttpURLConnection) urlConnection).disconnect();
                }
                input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url));
                output = context.openFileOutput(fileName, Context.MODE_PRIVATE);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (fileLength > 0) {
                        // Scales this file's share to 1/size of the bar on top of the base: 512 of
                        // 1024 bytes with 2 files and base 50 gives 100*512/1024/2 + 50 = 75.
                        int progress = (int) (100 * total / fileLength / size + this.progress);
                        Log.i("IELTSAudDownloadManager", "Name : " + fileName + " , Progress : " + progress);
                        publishProgress(progress);
                    }
                    // writing data to file
                    if (isCancelled()) break;
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("IELTSAudDownloadManager", "Exception", e);
                return 0;
            } finally {
                try {
                    if (output != null)
                        output.close();
                } catch (IOException ignored) {
                    Log.e("IELTSAudDownloadManager", "Exception", ignored);
                }
                try {
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                    Log.e("IELTSAudDownloadManager", "Exception", ignored);
                }
            }

            // The timestamp is saved only for downloads that were not cancelled, so a partly
            // written file is fetched again on the next run.
            if (!isCancelled()) {
                saveLastModified(fileName, lastModified);
            }
            return 1;
        }

        private String fileNameFromUrl(String url) {
            return url.substring(url.lastIndexOf("/") + 1, url.length());
        }
    }
}
